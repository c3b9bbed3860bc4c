// Stand-in for Minecraft's EntityAttribute (class_1320); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

public class class_1320 {
    private final String translationKey;
    private final double defaultValue;

    public class_1320(String translationKey, double defaultValue) {
        this.translationKey = Objects.requireNonNull(translationKey, "translationKey");
        this.defaultValue = defaultValue;
    }

    public String getTranslationKey() {
        return this.translationKey;
    }

    public double getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String toString() {
        return this.translationKey;
    }
}
