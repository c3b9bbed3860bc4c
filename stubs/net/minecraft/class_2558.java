// Stand-in for Minecraft's ClickEvent (class_2558); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.net.URI;
import java.util.Objects;

/** What clicking a piece of text does; one record per kind the mod uses. */
public interface class_2558 {
    /** CopyToClipboard. */
    record class_10606(String value) implements class_2558 {
        public class_10606 {
            Objects.requireNonNull(value, "value");
        }
    }

    /** OpenUrl. */
    record class_10608(URI uri) implements class_2558 {
        public class_10608 {
            Objects.requireNonNull(uri, "uri");
        }
    }

    /** RunCommand. */
    record class_10609(String command) implements class_2558 {
        public class_10609 {
            Objects.requireNonNull(command, "command");
        }
    }

    /** SuggestCommand. */
    record class_10610(String command) implements class_2558 {
        public class_10610 {
            Objects.requireNonNull(command, "command");
        }
    }
}
