// Stand-in for Minecraft's RegistryEntry (class_6880); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** A direct holder of a value. */
public final class class_6880<T> {
    private final T value;

    private class_6880(T value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public static <T> class_6880<T> of(T value) {
        return new class_6880<>(value);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_6880<?> other && this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }
}
