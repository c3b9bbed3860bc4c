// Stand-in for Minecraft's EnumProperty (class_2754); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.List;

/** A subset of an enum's constants, in the given order. */
public final class class_2754<T extends Enum<T>> extends class_2769<T> {
    private final List<T> values;

    class_2754(String name, Class<T> type, List<T> values) {
        super(name, type);
        // Repeated values are kept here, while the game's EnumProperty rejects two values with the
        // same name.
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Trying to make empty EnumProperty '" + name + "'");
        }
        this.values = List.copyOf(values);
    }

    @Override
    public List<T> getValues() {
        return this.values;
    }
}
