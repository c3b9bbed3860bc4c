/*
 * Connects client-side outline syncing to Fabric. Receivers pass both outline update packets to
 * ClientOutlineManager, and lifecycle hooks report entity and block entity loads and unloads,
 * connection join and disconnect, and the end of each client tick. Both registration groups are
 * passed as separate steps to a Bootstrap held in a static field.
 */
package moth.butterflyapi.client.outline.internal;

import moth.butterflyapi.bootstrap.Bootstrap;
import moth.butterflyapi.outline.internal.network.BlockEntityOutlineUpdateS2CPacket;
import moth.butterflyapi.outline.internal.network.EntityOutlineUpdateS2CPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class ClientOutlineBootstrap {
    private static final Bootstrap BOOTSTRAP = Bootstrap.create();

    private ClientOutlineBootstrap() {}

    /**
     * Entry point for client setup. Receiver registration and hook registration go to BOOTSTRAP as
     * two steps, and that Bootstrap decides how and when they run.
     */
    public static void initialize() {
        BOOTSTRAP.run(ClientOutlineBootstrap::registerReceivers, ClientOutlineBootstrap::registerLifecycleHooks);
    }

    private static void registerReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(EntityOutlineUpdateS2CPacket.ID,
                (packet, context) -> ClientOutlineManager.accept(packet));
        ClientPlayNetworking.registerGlobalReceiver(BlockEntityOutlineUpdateS2CPacket.ID,
                (packet, context) -> ClientOutlineManager.accept(packet));
    }

    private static void registerLifecycleHooks() {
        ClientEntityEvents.ENTITY_LOAD.register(ClientOutlineManager::onEntityLoad);
        ClientEntityEvents.ENTITY_UNLOAD.register(ClientOutlineManager::onEntityUnload);
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.register(ClientOutlineManager::onBlockEntityLoad);
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register(ClientOutlineManager::onBlockEntityUnload);
        // Joining resets all outline state to the client's current world field, so styles from an
        // earlier session are dropped before any packet of the new one is handled.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                ClientOutlineManager.onJoin(client.field_1687));
        // The manager's onDisconnect throws when called off the render thread. If this callback
        // fires on another thread, the reset is queued onto the client with execute instead of
        // being run directly.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            if (client.method_18854()) {
                ClientOutlineManager.onDisconnect();
                return;
            }
            client.execute(ClientOutlineManager::onDisconnect);
        });
        ClientTickEvents.END_CLIENT_TICK.register(ClientOutlineManager::onEndClientTick);
    }
}
