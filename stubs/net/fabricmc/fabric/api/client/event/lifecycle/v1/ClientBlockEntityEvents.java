// Stand-in for Fabric API's ClientBlockEntityEvents; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2586;
import net.minecraft.class_638;

/** Fired by the host when a block entity enters or leaves a client world. */
public final class ClientBlockEntityEvents {
    public static final Event<Load> BLOCK_ENTITY_LOAD = new Event<>(listeners -> (blockEntity, world) -> {
        for (Load listener : listeners) {
            listener.onLoad(blockEntity, world);
        }
    });

    public static final Event<Unload> BLOCK_ENTITY_UNLOAD = new Event<>(listeners -> (blockEntity, world) -> {
        for (Unload listener : listeners) {
            listener.onUnload(blockEntity, world);
        }
    });

    private ClientBlockEntityEvents() {
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(class_2586 blockEntity, class_638 world);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(class_2586 blockEntity, class_638 world);
    }
}
