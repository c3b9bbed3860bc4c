// Stand-in for Minecraft's Window (class_1041); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The game window; here it only keeps which keys (GLFW key codes) are held, as the host sets them. */
public final class class_1041 {
    private final Set<Integer> pressedKeys = ConcurrentHashMap.newKeySet();

    public class_1041() {
    }

    /** Host: marks a key held or released. */
    public void setKeyPressed(int key, boolean pressed) {
        if (pressed) {
            pressedKeys.add(key);
        } else {
            pressedKeys.remove(key);
        }
    }

    /** Host: whether the key is held. */
    public boolean isKeyPressed(int key) {
        return pressedKeys.contains(key);
    }
}
