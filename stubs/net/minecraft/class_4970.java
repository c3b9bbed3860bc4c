// Stand-in for Minecraft's AbstractBlock (class_4970); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** The hooks a block overrides, with the game's default behaviour. */
public abstract class class_4970 {
    protected final class_2251 settings;

    public class_4970(class_2251 settings) {
        this.settings = Objects.requireNonNull(settings, "settings");
    }

    /** The registry key its settings named, or null. */
    public class_5321<class_2248> getRegistryKey() {
        return this.settings.registryKey;
    }

    /** Whether the state may stand at pos; true by default. */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    /** The state to hold after the neighbour at neighborPos changed; unchanged by default. */
    protected class_2680 method_9559(
            class_2680 state,
            class_4538 world,
            class_10225 tickView,
            class_2338 pos,
            class_2350 direction,
            class_2338 neighborPos,
            class_2680 neighborState,
            class_5819 random
    ) {
        return state;
    }

    /** Called on a server world after the block at pos was replaced by another; does nothing by default. */
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    }

    public static class class_2251 {
        private class_5321<class_2248> registryKey;

        private class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_63500(class_5321<class_2248> registryKey) {
            this.registryKey = registryKey;
            return this;
        }
    }
}
