// Stand-in for Minecraft's PacketCodec (class_9139); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** Writes values of type V to a buffer B and reads them back. */
public interface class_9139<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    /** PacketCodec.of: a codec from an encoder taking the value first and a decoder. */
    static <B, V> class_9139<B, V> method_56438(ValueFirstEncoder<B, V> encoder, Decoder<B, V> decoder) {
        Objects.requireNonNull(encoder, "encoder");
        Objects.requireNonNull(decoder, "decoder");
        return new class_9139<>() {
            @Override
            public void encode(B buf, V value) {
                encoder.encode(value, buf);
            }

            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }
        };
    }

    @FunctionalInterface
    interface ValueFirstEncoder<B, V> {
        void encode(V value, B buf);
    }

    @FunctionalInterface
    interface Decoder<B, V> {
        V decode(B buf);
    }
}
