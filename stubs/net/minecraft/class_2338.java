// Stand-in for Minecraft's BlockPos (class_2338); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** An immutable block position. */
public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    private static final int SIZE_BITS_XZ = 26;
    private static final int SIZE_BITS_Y = 12;
    private static final long BITS_XZ = (1L << SIZE_BITS_XZ) - 1L;
    private static final long BITS_Y = (1L << SIZE_BITS_Y) - 1L;
    private static final int BIT_SHIFT_Z = SIZE_BITS_Y;
    private static final int BIT_SHIFT_X = SIZE_BITS_Y + SIZE_BITS_XZ;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** Offset by {@code distance} steps towards {@code direction}. */
    public class_2338 method_10079(class_2350 direction, int distance) {
        Objects.requireNonNull(direction, "direction");
        if (distance == 0) {
            return this;
        }
        return new class_2338(
                getX() + direction.getOffsetX() * distance,
                getY() + direction.getOffsetY() * distance,
                getZ() + direction.getOffsetZ() * distance);
    }

    /** Up by {@code distance}. */
    public class_2338 method_10086(int distance) {
        return method_10079(class_2350.field_11036, distance);
    }

    public class_2338 method_10081(class_2382 vec) {
        Objects.requireNonNull(vec, "vec");
        return new class_2338(getX() + vec.getX(), getY() + vec.getY(), getZ() + vec.getZ());
    }

    public class_2338 method_10059(class_2382 vec) {
        Objects.requireNonNull(vec, "vec");
        return new class_2338(getX() - vec.getX(), getY() - vec.getY(), getZ() - vec.getZ());
    }

    /** Positions here are immutable already. */
    public class_2338 method_10062() {
        return this;
    }

    /** Packs x (26 bits), z (26 bits) and y (12 bits) into a long, as the game does. */
    public long method_10063() {
        return ((long) getX() & BITS_XZ) << BIT_SHIFT_X
                | ((long) getY() & BITS_Y)
                | ((long) getZ() & BITS_XZ) << BIT_SHIFT_Z;
    }
}
