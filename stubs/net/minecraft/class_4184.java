// Stand-in for Minecraft's Camera (class_4184); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** Where the world is seen from. */
public final class class_4184 {
    private final class_243 pos;

    public class_4184(class_243 pos) {
        this.pos = Objects.requireNonNull(pos, "pos");
    }

    /** getPos(). */
    public class_243 method_19326() {
        return pos;
    }
}
