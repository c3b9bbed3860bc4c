// Stand-in for Minecraft's ItemPlacementContext (class_1750); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** Where a stack is being placed: the world, the target position, the player's horizontal facing and the stack. */
public class class_1750 {
    private final class_1937 world;
    private final class_2338 pos;
    private final class_2350 horizontalPlayerFacing;
    private final class_1799 stack;

    public class_1750(class_1937 world, class_2338 pos, class_2350 horizontalPlayerFacing, class_1799 stack) {
        this.world = Objects.requireNonNull(world, "world");
        this.pos = Objects.requireNonNull(pos, "pos");
        this.horizontalPlayerFacing = Objects.requireNonNull(horizontalPlayerFacing, "horizontalPlayerFacing");
        this.stack = Objects.requireNonNull(stack, "stack");
        if (!horizontalPlayerFacing.method_10166().method_10179()) {
            throw new IllegalArgumentException("Player facing must be horizontal: " + horizontalPlayerFacing);
        }
    }

    /** The same placement aimed at pos, clicked on the given side. */
    public static class_1750 method_16355(class_1750 context, class_2338 pos, class_2350 side) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(side, "side");
        return new class_1750(context.world, pos, context.horizontalPlayerFacing, context.stack);
    }

    public class_1937 method_8045() {
        return this.world;
    }

    public class_2338 method_8037() {
        return this.pos;
    }

    public class_2350 method_8042() {
        return this.horizontalPlayerFacing;
    }

    public class_1799 getStack() {
        return this.stack;
    }
}
