// Stand-in for Minecraft's Property (class_2769); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.List;
import java.util.Objects;

/** A named block-state property with a fixed list of allowed values; the first one is the default. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = Objects.requireNonNull(name, "name");
        this.type = Objects.requireNonNull(type, "type");
    }

    public String getName() {
        return this.name;
    }

    public Class<T> getType() {
        return this.type;
    }

    public abstract List<T> getValues();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + this.name + ", values=" + getValues() + "}";
    }
}
