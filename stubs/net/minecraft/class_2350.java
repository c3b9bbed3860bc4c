// Stand-in for Minecraft's Direction (class_2350); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The six directions, in the game's order; those the sources never name keep plain names. */
public enum class_2350 {
    DOWN(0, -1, 0, class_2351.Y),
    field_11036(0, 1, 0, class_2351.Y),
    field_11043(0, 0, -1, class_2351.Z),
    SOUTH(0, 0, 1, class_2351.Z),
    WEST(-1, 0, 0, class_2351.X),
    EAST(1, 0, 0, class_2351.X);

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;
    private final class_2351 axis;

    class_2350(int offsetX, int offsetY, int offsetZ, class_2351 axis) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.axis = axis;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getOffsetZ() {
        return this.offsetZ;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case DOWN -> field_11036;
            case field_11036 -> DOWN;
            case field_11043 -> SOUTH;
            case SOUTH -> field_11043;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public class_2351 method_10166() {
        return this.axis;
    }

    /** North, east, south, west, north; vertical directions have no Y rotation. */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public enum class_2351 {
        X,
        Y,
        Z;

        public boolean method_10179() {
            return this != Y;
        }
    }
}
