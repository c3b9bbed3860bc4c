// Stand-in for Minecraft's KeyBinding (class_304); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** A key binding: its bound key's display name and whether it is held (set by the host). */
public class class_304 {
    private final class_2561 boundKeyText;
    private volatile boolean pressed;

    /** Host: a binding whose bound key shows as the given text. */
    public class_304(class_2561 boundKeyText) {
        this.boundKeyText = Objects.requireNonNull(boundKeyText, "boundKeyText");
    }

    /** getBoundKeyLocalizedText(). */
    public class_2561 method_16007() {
        return boundKeyText;
    }

    /** isPressed(). */
    public boolean method_1434() {
        return pressed;
    }

    /** Host: marks the binding held or released. */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
