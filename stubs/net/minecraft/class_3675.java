// Stand-in for Minecraft's InputUtil (class_3675); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

public final class class_3675 {
    private class_3675() {
    }

    /** isKeyPressed(window, GLFW key code). */
    public static boolean method_15987(class_1041 window, int key) {
        return Objects.requireNonNull(window, "window").isKeyPressed(key);
    }
}
