// Stand-in for Minecraft's BlockState (class_2680); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** A value: a block and the values of its properties. */
public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = Objects.requireNonNull(block, "block");
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public class_2248 getBlock() {
        return this.block;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    /** Whether this state is air. */
    public boolean isAir() {
        // Cave air and void air, which are air in the game, are not air here.
        return this.block == class_2246.field_10124;
    }

    /** Air can be replaced; nothing else can. */
    public boolean method_26166(class_1750 context) {
        Objects.requireNonNull(context, "context");
        // The game also lets water and other replaceable blocks be replaced.
        return isAir();
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = this.values.get(Objects.requireNonNull(property, "property"));
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.block);
        }
        return property.getType().cast(value);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Objects.requireNonNull(property, "property");
        Objects.requireNonNull(value, "value");
        Comparable<?> current = this.values.get(property);
        if (current == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.block);
        }
        if (!property.getValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.block + ", it is not an allowed value");
        }
        if (current.equals(value)) {
            return this;
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(this.values);
        changed.put(property, value);
        // This makes a new instance each time; the game keeps one instance per state, so compare
        // these with equals, not ==.
        return new class_2680(this.block, changed);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2680 other && this.block == other.block && this.values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(this.block) + this.values.hashCode();
    }
}
