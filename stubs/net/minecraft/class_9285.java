// Stand-in for Minecraft's AttributeModifiersComponent (class_9285); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The attribute modifiers of an item, in the order they were added. */
public record class_9285(List<Entry> modifiers) {
    public class_9285 {
        modifiers = List.copyOf(modifiers);
    }

    public static Builder method_57480() {
        return new Builder();
    }

    public record Entry(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
        public Entry {
            Objects.requireNonNull(attribute, "attribute");
            Objects.requireNonNull(modifier, "modifier");
            Objects.requireNonNull(slot, "slot");
        }
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        private Builder() {
        }

        public Builder method_57487(class_6880<class_1320> attribute, class_1322 modifier, class_9274 slot) {
            this.entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public class_9285 method_57486() {
            return new class_9285(this.entries);
        }
    }
}
