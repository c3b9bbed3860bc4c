// Stand-in for Minecraft's EntityAttributeModifier (class_1322); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

public record class_1322(class_2960 id, double value, class_1323 operation) {
    public class_1322 {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(operation, "operation");
    }

    /** How the modifier's value applies; the sources name only ADD_VALUE. */
    public enum class_1323 {
        field_6328
    }
}
