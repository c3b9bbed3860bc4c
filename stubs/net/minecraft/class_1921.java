// Stand-in for Minecraft's RenderLayer (class_1921); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;
import java.util.Optional;

/** A named render layer over a {@link class_12247} setup. Equality is identity. */
public final class class_1921 {
    private final String name;
    private final class_12247 setup;

    class_1921(String name, class_12247 setup) {
        this.name = Objects.requireNonNull(name, "name");
        this.setup = Objects.requireNonNull(setup, "setup");
    }

    /** The factory the mod reaches through its invoker mixin. */
    private static class_1921 of(String name, class_12247 setup) {
        return new class_1921(name, setup);
    }

    public class_12247 getSetup() {
        return setup;
    }

    /** isOutline: whether this layer is drawn into the outline buffer. */
    public boolean method_24295() {
        return setup.getOutlineMode() == class_12247.class_4750.field_21854;
    }

    /** getAffectedOutline: the outline layer of this layer's texture, when this layer affects the outline. */
    public Optional<class_1921> method_23289() {
        if (setup.getOutlineMode() != class_12247.class_4750.AFFECTS_OUTLINE || setup.getTexture() == null) {
            return Optional.empty();
        }
        return Optional.of(class_12249.method_76018(setup.getTexture()));
    }

    @Override
    public String toString() {
        return "RenderLayer[" + name + "]";
    }
}
