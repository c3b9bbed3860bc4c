// Stand-in for Minecraft's BlockItem (class_1747); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** The item of a block; making one makes it the block's item. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = Objects.requireNonNull(block, "block");
        block.item = this;
    }

    public class_2248 getBlock() {
        return this.block;
    }

    /**
     * Places the block as the game does: the target must be replaceable, the block must give a placement state
     * that can stand there; then the state is set and the block told it was placed.
     */
    public class_1269 method_7712(class_1750 context) {
        Objects.requireNonNull(context, "context");
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!world.method_8320(pos).method_26166(context)) {
            return class_1269.FAIL;
        }
        class_2680 state = this.block.method_9605(context);
        if (state == null || !state.getBlock().method_9558(state, world, pos)) {
            return class_1269.FAIL;
        }
        if (!this.place(context, state)) {
            return class_1269.FAIL;
        }
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(state.getBlock())) {
            placed.getBlock().method_9567(world, pos, placed, null, context.getStack());
        }
        return class_1269.SUCCESS;
    }

    /** Sets the state with flags 11 (notify neighbours and listeners, redraw on the main thread). */
    protected boolean place(class_1750 context, class_2680 state) {
        return context.method_8045().method_8652(context.method_8037(), state, 11);
    }
}
