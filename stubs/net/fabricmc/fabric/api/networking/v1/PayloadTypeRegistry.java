// Stand-in for Fabric API's PayloadTypeRegistry; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Keeps the codec of each payload type, by its id. A second registration of an id is refused. */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry() {
    }

    /** The payload types the server sends to clients during play. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(codec, "codec");
        if (codecs.containsKey(id)) {
            throw new IllegalArgumentException("Payload type " + id.id() + " is already registered");
        }
        codecs.put(id, codec);
    }

    /** Host: the ids registered so far, in registration order. */
    public synchronized Set<class_8710.class_9154<?>> getIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(codecs.keySet()));
    }

    /** Host: the codec registered for {@code id}, or null. */
    public synchronized class_9139<? super B, ?> getCodec(class_8710.class_9154<?> id) {
        return codecs.get(id);
    }
}
