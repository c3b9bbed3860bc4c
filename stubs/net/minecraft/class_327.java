// Stand-in for Minecraft's TextRenderer (class_327); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The text renderer; a plain object here (no glyphs are drawn). */
public class class_327 {
    public class_327() {
    }

    /** TextLayerType. */
    public enum class_6415 {
    }
}
