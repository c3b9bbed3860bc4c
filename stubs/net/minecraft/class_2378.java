// Stand-in for Minecraft's Registry (class_2378); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Ids to values, in registration order. An id or a value can be registered once. */
public final class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idByValue = new IdentityHashMap<>();

    class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = Objects.requireNonNull(key, "key");
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        Objects.requireNonNull(registry, "registry").add(id, entry);
        return entry;
    }

    private void add(class_2960 id, Object entry) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(entry, "entry");
        @SuppressWarnings("unchecked")
        T value = (T) entry;
        if (this.byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + this.key.method_29177());
        }
        if (this.idByValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this.key.method_29177());
        }
        this.byId.put(id, value);
        this.idByValue.put(value, id);
    }

    /** The value registered under the id, or null. */
    public T get(class_2960 id) {
        return this.byId.get(id);
    }

    /** getId(value): the id of the value, or null when it is not registered. */
    public class_2960 method_10221(T value) {
        return this.idByValue.get(value);
    }

    public boolean containsId(class_2960 id) {
        return this.byId.containsKey(id);
    }

    /** Every registered id, in registration order. */
    public Set<class_2960> getIds() {
        return Collections.unmodifiableSet(this.byId.keySet());
    }
}
