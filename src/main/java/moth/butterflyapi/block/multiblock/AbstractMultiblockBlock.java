/*
 * Base block that fills a shape of up to 2 by 4 by 2 cells, with each cell storing its facing and
 * its part coordinates in the block state. Placement checks that every cell can be placed and sets
 * the origin part at the target position; the server then fills in the whole shape. A neighbor
 * update on a part whose shape is no longer complete turns that part into air, and removing one
 * part removes the rest. A thread-local flag marks when the block is changing its own parts, so
 * these reactions skip those changes.
 */
package moth.butterflyapi.block.multiblock;

import java.util.Objects;

import net.minecraft.class_10225;
import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractMultiblockBlock extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2741.field_12481;
    /**
     * The part ranges match the largest size MultiblockShape accepts, so every part of any valid
     * shape has a block state.
     */
    public static final class_2758 PART_X = class_2758.method_11867("part_x", 0, 1);
    public static final class_2758 PART_Y = class_2758.method_11867("part_y", 0, 3);
    public static final class_2758 PART_Z = class_2758.method_11867("part_z", 0, 1);

    // Set while this block places or removes its own parts, so those changes don't cascade.
    private static final ThreadLocal<Boolean> UPDATING_PARTS = ThreadLocal.withInitial(() -> false);

    private final MultiblockShape shape;

    protected AbstractMultiblockBlock(MultiblockShape shape, class_4970.class_2251 settings) {
        super(settings);
        this.shape = Objects.requireNonNull(shape, "shape");
        // The default state is the origin part facing north.
        this.method_9590(this.method_9564()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(PART_X, 0)
                .method_11657(PART_Y, 0)
                .method_11657(PART_Z, 0));
    }

    public MultiblockShape shape() {
        return this.shape;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The block faces the opposite of the context's horizontal facing, and every part offset
        // is laid out from that facing.
        class_2350 facing = context.method_8042().method_10153();
        class_2338 origin = context.method_8037();
        // Every cell must pass before anything is set; returning null means nothing is placed.
        if (!MultiblockPlacement.canPlace(context.method_8045(), origin, facing, this.shape, context)) {
            return null;
        }
        // The target position becomes part (0,0,0); the other cells extend right, up and forward
        // from it, as MultiblockPart.offset computes.
        return this.stateForPart(facing, new MultiblockPart(0, 0, 0));
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        // Only the server fills in the remaining parts.
        if (world.method_8608()) {
            return;
        }

        class_2350 facing = state.method_11654(FACING);
        // Derived from the state rather than assuming pos is the origin.
        class_2338 origin = originOf(pos, state);
        // Setting parts fires neighbor updates on parts already placed; the flag stops those from
        // finding an incomplete shape and turning to air mid-placement.
        runUpdatingParts(() -> MultiblockPlacement.place(world, origin, facing, this.shape, part -> this.stateForPart(facing, part)));
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return this.shape.contains(this.partOf(state));
    }

    @Override
    protected class_2680 method_9559(
            class_2680 state,
            class_4538 world,
            class_10225 tickView,
            class_2338 pos,
            class_2350 direction,
            class_2338 neighborPos,
            class_2680 neighborState,
            class_5819 random
    ) {
        // For a 1x3x1 shape, breaking the middle part makes the top and bottom fail this check on
        // their next neighbor update, so they become air.
        if (!UPDATING_PARTS.get() && !this.isComplete(world, pos, state)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, world, tickView, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        super.method_66388(state, world, pos, moved);
        // Moved blocks skip the cascade, and so do removals made by this block, which would
        // otherwise recurse through each part's own removal.
        if (moved || UPDATING_PARTS.get()) {
            return;
        }

        class_2338 origin = originOf(pos, state);
        class_2350 facing = state.method_11654(FACING);
        // Only cells that still hold this block are broken, without drops.
        runUpdatingParts(() -> MultiblockPlacement.remove(world, origin, facing, this.shape, this));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART_X, PART_Y, PART_Z);
    }

    protected class_2680 stateForPart(class_2350 facing, MultiblockPart part) {
        if (!this.shape.contains(part)) {
            throw new IllegalArgumentException("Part " + part + " is outside shape " + this.shape);
        }

        return this.method_9564()
                .method_11657(FACING, MultiblockShape.horizontal(facing))
                .method_11657(PART_X, part.x())
                .method_11657(PART_Y, part.y())
                .method_11657(PART_Z, part.z());
    }

    protected MultiblockPart partOf(class_2680 state) {
        return new MultiblockPart(state.method_11654(PART_X), state.method_11654(PART_Y), state.method_11654(PART_Z));
    }

    /**
     * Undoes the part's offset: facing north, part (0,2,0) at pos has its origin two blocks below
     * pos.
     */
    protected class_2338 originOf(class_2338 pos, class_2680 state) {
        return MultiblockPlacement.originOf(pos, state.method_11654(FACING), this.partOf(state));
    }

    /**
     * True only when every cell of the shape, counted from this part's origin, holds this block
     * with the same facing and the expected part coordinates.
     */
    private boolean isComplete(class_4538 world, class_2338 pos, class_2680 state) {
        if (!this.shape.contains(this.partOf(state))) {
            return false;
        }

        class_2350 facing = state.method_11654(FACING);
        class_2338 origin = this.originOf(pos, state);
        return this.shape.parts().allMatch(part -> {
            class_2680 partState = world.method_8320(MultiblockPlacement.partPos(origin, facing, part));
            return partState.method_27852(this) && partState.method_11654(FACING) == facing && this.partOf(partState).equals(part);
        });
    }

    private static void runUpdatingParts(Runnable action) {
        // Restoring the previous value rather than clearing it keeps nested calls flagged until
        // the outermost one finishes.
        boolean wasUpdating = UPDATING_PARTS.get();
        UPDATING_PARTS.set(true);
        try {
            action.run();
        } finally {
            UPDATING_PARTS.set(wasUpdating);
        }
    }
}
