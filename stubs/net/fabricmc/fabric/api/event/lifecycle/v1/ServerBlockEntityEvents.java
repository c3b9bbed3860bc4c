// Stand-in for Fabric API's ServerBlockEntityEvents; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

/** Fired by the host when a block entity leaves a server world. */
public final class ServerBlockEntityEvents {
    public static final Event<Unload> BLOCK_ENTITY_UNLOAD = new Event<>(listeners -> (blockEntity, world) -> {
        for (Unload listener : listeners) {
            listener.onUnload(blockEntity, world);
        }
    });

    private ServerBlockEntityEvents() {
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(class_2586 blockEntity, class_3218 world);
    }
}
