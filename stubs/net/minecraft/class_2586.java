// Stand-in for Minecraft's BlockEntity (class_2586); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** A block entity: its position, its world once added to one, and whether it was removed. */
public class class_2586 {
    private final class_2338 pos;
    @Nullable
    private class_1937 world;
    private boolean removed;

    public class_2586(class_2338 pos) {
        this.pos = Objects.requireNonNull(pos, "pos").method_10062();
    }

    public class_2338 method_11016() {
        return this.pos;
    }

    @Nullable
    public class_1937 method_10997() {
        return this.world;
    }

    public boolean method_11002() {
        return this.world != null;
    }

    public boolean method_11015() {
        return this.removed;
    }

    public void setWorld(class_1937 world) {
        this.world = Objects.requireNonNull(world, "world");
    }

    public void markRemoved() {
        this.removed = true;
    }

    public void cancelRemoval() {
        this.removed = false;
    }
}
