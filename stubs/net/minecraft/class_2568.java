// Stand-in for Minecraft's HoverEvent (class_2568); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** What hovering over a piece of text shows; one record per kind the mod uses. */
public interface class_2568 {
    /** ShowItem. */
    record class_10612(class_1799 stack) implements class_2568 {
        public class_10612 {
            Objects.requireNonNull(stack, "stack");
        }
    }

    /** ShowText. */
    record class_10613(class_2561 value) implements class_2568 {
        public class_10613 {
            Objects.requireNonNull(value, "value");
        }
    }
}
