// Stand-in for Minecraft's Identifier (class_2960); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** A namespaced id, "namespace:path". */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = check(namespace, "namespace", false);
        this.path = check(path, "path", true);
    }

    /** Identifier.of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Identifier.ofVanilla(path): namespace "minecraft". */
    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    /** getNamespace. */
    public String method_12836() {
        return this.namespace;
    }

    /** getPath. */
    public String method_12832() {
        return this.path;
    }

    /** withPrefixedPath. */
    public class_2960 method_45138(String prefix) {
        return new class_2960(this.namespace, Objects.requireNonNull(prefix, "prefix") + this.path);
    }

    /** withSuffixedPath. */
    public class_2960 method_48331(String suffix) {
        return new class_2960(this.namespace, this.path + Objects.requireNonNull(suffix, "suffix"));
    }

    private static String check(String value, String what, boolean slashAllowed) {
        Objects.requireNonNull(value, what);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.'
                    || (slashAllowed && c == '/');
            if (!ok) {
                // This throws IllegalArgumentException, while the game throws its own
                // InvalidIdentifierException, so a catch for that type misses this.
                throw new IllegalArgumentException("Invalid character in " + what + " of identifier: " + value);
            }
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2960 other
                && this.namespace.equals(other.namespace) && this.path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * this.namespace.hashCode() + this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
