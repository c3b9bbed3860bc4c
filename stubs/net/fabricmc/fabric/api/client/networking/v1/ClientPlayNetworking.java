// Stand-in for Fabric API's ClientPlayNetworking; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Keeps the client's payload receivers, and which server player (if any) is the client's own, joined player.
 * Joining and leaving here only links the two sides; the host fires the connection events itself.
 */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static class_3222 player;

    private ClientPlayNetworking() {
    }

    /** Registers the handler for payloads of type {@code id}; false (and nothing changes) if one is already there. */
    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
            PlayPayloadHandler<T> handler) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(handler, "handler");
        if (RECEIVERS.containsKey(id)) {
            return false;
        }
        RECEIVERS.put(id, handler);
        return true;
    }

    /** Host: the payload types the client has a receiver for, in registration order. */
    public static synchronized Set<class_8710.class_9154<?>> getReceiverIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(RECEIVERS.keySet()));
    }

    /** Host: joins {@code serverPlayer} to the client as its local player. Refused while another is joined. */
    public static synchronized void connect(class_3222 serverPlayer) {
        Objects.requireNonNull(serverPlayer, "serverPlayer");
        if (player != null && player != serverPlayer) {
            throw new IllegalStateException("Another player is already joined to the client");
        }
        player = serverPlayer;
    }

    /** Host: the client leaves; no player is joined afterwards. */
    public static synchronized void disconnect() {
        player = null;
    }

    /** Host: the server player joined to the client, or null. */
    public static synchronized class_3222 getPlayer() {
        return player;
    }

    /**
     * Host: a payload arrived from the server. Its receiver runs on the client thread: now if this is the client
     * thread, else through {@code client.execute}. A payload with no receiver is dropped.
     */
    public static void receive(class_8710 payload) {
        Objects.requireNonNull(payload, "payload");
        PlayPayloadHandler<?> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = RECEIVERS.get(payload.method_56479());
        }
        if (handler == null) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client == null) {
            throw new IllegalStateException("No client to receive " + payload.method_56479().id());
        }
        Context context = new Context() {
        };
        Runnable task = () -> deliver(handler, payload, context);
        if (client.method_18854()) {
            task.run();
        } else {
            client.execute(task);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> void deliver(PlayPayloadHandler<T> handler, class_8710 payload, Context context) {
        handler.receive((T) payload, context);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver is told besides the payload; nothing the sources read. */
    public interface Context {
    }
}
