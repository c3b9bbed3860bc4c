// Stand-in for Minecraft's LayeringTransform (class_12246); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A render-setup option saying how a layer is layered over others; a plain named value. */
public final class class_12246 {
    public static final class_12246 field_63981 = new class_12246();

    private class_12246() {
    }
}
