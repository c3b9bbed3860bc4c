// Stand-in for Fabric API's ServerPlayNetworking; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Sends payloads from the server to a player. The only client here is the stand-in client, reached when the player
 * is the one joined to it (see {@link ClientPlayNetworking#connect}).
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Whether {@code player} is joined to the client and the client has a receiver for {@code id}. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(id, "id");
        return ClientPlayNetworking.getPlayer() == player && ClientPlayNetworking.getReceiverIds().contains(id);
    }

    /**
     * Writes {@code payload} with its registered codec into a new buffer, reads a new payload back from it, and hands
     * that to the client if {@code player} is the one joined to it; otherwise the payload goes nowhere.
     */
    public static void send(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "player");
        Objects.requireNonNull(payload, "payload");
        class_8710.class_9154<?> id = payload.method_56479();
        class_9139<? super class_9129, ?> codec = PayloadTypeRegistry.playS2C().getCodec(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id.id() + " is not registered");
        }
        class_9129 buf = new class_9129();
        encode(codec, buf, payload);
        Object decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + id.id() + " left " + buf.readableBytes() + " bytes unread");
        }
        if (ClientPlayNetworking.getPlayer() == player) {
            ClientPlayNetworking.receive((class_8710) decoded);
        }
    }

    @SuppressWarnings("unchecked")
    private static <V> void encode(class_9139<? super class_9129, V> codec, class_9129 buf, class_8710 payload) {
        codec.encode(buf, (V) payload);
    }
}
