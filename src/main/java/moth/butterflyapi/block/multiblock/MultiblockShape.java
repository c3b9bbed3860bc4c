/*
 * Size of a multiblock in cells, capped at 2 wide, 4 tall and 2 deep so that every part fits the
 * block's part properties; it lists its cells and tests whether a part lies inside.
 */
package moth.butterflyapi.block.multiblock;

import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.class_2350;

public record MultiblockShape(int width, int height, int depth) {
    public static final MultiblockShape ONE_BY_THREE_BY_ONE = new MultiblockShape(1, 3, 1);
    public static final MultiblockShape ONE_BY_FOUR_BY_ONE = new MultiblockShape(1, 4, 1);

    public static final MultiblockShape TWO_BY_TWO_BY_TWO = new MultiblockShape(2, 2, 2);
    public static final MultiblockShape TWO_BY_ONE_BY_TWO = new MultiblockShape(2, 1, 2);

    public MultiblockShape {
        if (width <= 0 || height <= 0 || depth <= 0) {
            throw new IllegalArgumentException("Multiblock dimensions must be positive");
        }
        // These upper bounds must stay in step with the ranges of PART_X, PART_Y and PART_Z, or
        // some parts would have no block state.
        if (width > 2 || height > 4 || depth > 2) {
            throw new IllegalArgumentException("Butterfly multiblock properties support up to 2x4x2");
        }
    }

    public Stream<MultiblockPart> parts() {
        Stream.Builder<MultiblockPart> builder = Stream.builder();
        // Cells come out layer by layer from the bottom; for 2x2x2 the order is (0,0,0), (1,0,0),
        // (0,0,1), (1,0,1), then the same for y=1. A new stream is built on each call because a
        // stream can be used only once.
        for (int y = 0; y < this.height; y++) {
            for (int z = 0; z < this.depth; z++) {
                for (int x = 0; x < this.width; x++) {
                    builder.add(new MultiblockPart(x, y, z));
                }
            }
        }
        return builder.build();
    }

    public boolean contains(MultiblockPart part) {
        Objects.requireNonNull(part, "part");
        return part.x() >= 0 && part.x() < this.width
                && part.y() >= 0 && part.y() < this.height
                && part.z() >= 0 && part.z() < this.depth;
    }

    // Vertical directions fall back to north.
    public static class_2350 horizontal(class_2350 direction) {
        class_2350 checkedDirection = Objects.requireNonNull(direction, "direction");
        return checkedDirection.method_10166().method_10179() ? checkedDirection : class_2350.field_11043;
    }
}
