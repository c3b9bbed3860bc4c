// Stand-in for Minecraft's Item (class_1792); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** An item; it keeps the registry key and attribute modifiers of its settings, and refuses settings without a key. */
public class class_1792 implements class_1935 {
    private final class_5321<class_1792> registryKey;
    private final class_9285 attributeModifiers;

    public class_1792(class_1793 settings) {
        Objects.requireNonNull(settings, "settings");
        this.registryKey = Objects.requireNonNull(settings.registryKey, "Item id not set");
        this.attributeModifiers = settings.attributeModifiers;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** The registry key its settings named. */
    public class_5321<class_1792> getRegistryKey() {
        return this.registryKey;
    }

    /** The attribute modifiers its settings named (empty by default). */
    public class_9285 getAttributeModifiers() {
        return this.attributeModifiers;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }

    public static class class_1793 {
        @Nullable
        private class_5321<class_1792> registryKey;
        private class_9285 attributeModifiers = class_9285.method_57480().method_57486();

        public class_1793() {
        }

        public class_1793 method_63686(class_5321<class_1792> registryKey) {
            this.registryKey = registryKey;
            return this;
        }

        public class_1793 method_57348(class_9285 attributeModifiers) {
            this.attributeModifiers = Objects.requireNonNull(attributeModifiers, "attributeModifiers");
            return this;
        }
    }
}
