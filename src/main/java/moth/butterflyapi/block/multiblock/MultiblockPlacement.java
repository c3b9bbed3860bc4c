/*
 * Static helpers that convert between a multiblock's origin and each part's world position, and
 * that check, place or remove the whole shape. Every offset goes through
 * MultiblockShape.horizontal, so a vertical facing is handled as north everywhere and the three
 * steps agree. partPos and originOf undo each other for the same facing and part.
 */
package moth.butterflyapi.block.multiblock;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4538;

public final class MultiblockPlacement {
    private MultiblockPlacement() {
    }

    public static class_2338 partPos(class_2338 origin, class_2350 facing, MultiblockPart part) {
        return Objects.requireNonNull(origin, "origin").method_10081(part.offset(facing));
    }

    public static class_2338 originOf(class_2338 partPos, class_2350 facing, MultiblockPart part) {
        return Objects.requireNonNull(partPos, "partPos").method_10059(part.offset(facing));
    }

    public static boolean canPlace(class_4538 world, class_2338 origin, class_2350 facing, MultiblockShape shape, class_1750 context) {
        Objects.requireNonNull(world, "world");
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(context, "context");

        class_2350 checkedFacing = MultiblockShape.horizontal(facing);
        // Fails as soon as one cell is outside the world's height limits or holds a state that
        // cannot be replaced. Each cell is tested with the original placement context moved to
        // that cell, with up as the side.
        return shape.parts().allMatch(part -> {
            class_2338 pos = partPos(origin, checkedFacing, part);
            if (world.method_31606(pos)) {
                return false;
            }

            class_1750 partContext = class_1750.method_16355(context, pos, class_2350.field_11036);
            return world.method_8320(pos).method_26166(partContext);
        });
    }

    public static void place(
            class_1937 world,
            class_2338 origin,
            class_2350 facing,
            MultiblockShape shape,
            Function<MultiblockPart, class_2680> stateFactory
    ) {
        Objects.requireNonNull(world, "world");
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(stateFactory, "stateFactory");

        class_2350 checkedFacing = MultiblockShape.horizontal(facing);
        // Flag 3 sets each state with both block updates and client notification. Parts go in the
        // order MultiblockShape.parts gives, origin included, so the origin cell is set again.
        shape.parts().forEach(part -> world.method_8652(
                partPos(origin, checkedFacing, part),
                stateFactory.apply(part),
                3
        ));
    }

    public static void remove(class_1937 world, class_2338 origin, class_2350 facing, MultiblockShape shape, class_2248 block) {
        Objects.requireNonNull(world, "world");
        Objects.requireNonNull(shape, "shape");
        Objects.requireNonNull(block, "block");

        class_2350 checkedFacing = MultiblockShape.horizontal(facing);
        shape.parts().forEach(part -> {
            class_2338 pos = partPos(origin, checkedFacing, part);
            // Cells already taken by another block are left alone; matching cells are broken
            // without drops.
            if (world.method_8320(pos).method_27852(block)) {
                world.method_22352(pos, false);
            }
        });
    }
}
