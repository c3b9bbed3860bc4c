package moth.butterflyapi.outline;

/**
 * Describes where an outline box should be placed relative to its input bounds.
 */
public enum OutlinePlacement {
    /**
     * Centers the outline on the input bounds.
     */
    CENTERED(0),

    /**
     * Expands the outline outward from the input bounds.
     */
    OUTSIDE(1),

    /**
     * Insets the outline inward from the input bounds.
     */
    INSIDE(2);

    /**
     * The id is fixed per constant instead of taken from the ordinal, so reordering the constants
     * does not change it.
     */
    private final int id;

    OutlinePlacement(int id) {
        this.id = id;
    }

    /**
     * @return the stable identifier for this placement
     */
    public int id() {
        return this.id;
    }

    /**
     * Looks up an outline placement by its stable identifier.
     *
     * @param id the stable identifier
     * @return the matching placement
     */
    public static OutlinePlacement fromId(int id) {
        // These cases must mirror the constructor arguments. Any other id, including negatives,
        // throws.
        return switch (id) {
            case 0 -> CENTERED;
            case 1 -> OUTSIDE;
            case 2 -> INSIDE;
            default -> throw new IllegalArgumentException("Unknown outline placement id: " + id);
        };
    }
}
