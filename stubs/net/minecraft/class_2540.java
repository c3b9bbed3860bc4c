// Stand-in for Minecraft's PacketByteBuf (class_2540); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * An in-memory byte buffer. Writes append at the end, reads take from the front, in the order written; reading past
 * what was written throws {@link IndexOutOfBoundsException}. Numbers are big-endian, as on the wire.
 */
public class class_2540 {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public class_2540() {
    }

    /** Host: how many written bytes are not read yet. */
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public class_2540 writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeInt(int value) {
        writeByte(value >>> 24);
        writeByte(value >>> 16);
        writeByte(value >>> 8);
        writeByte(value);
        return this;
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    public class_2540 writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** writeVarInt: 7 bits a byte, low bits first, high bit set while more bytes follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    /** writeUuid */
    public class_2540 method_10797(UUID uuid) {
        Objects.requireNonNull(uuid, "uuid");
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid */
    public UUID method_10790() {
        long most = readLong();
        long least = readLong();
        return new UUID(most, least);
    }

    /** writeBlockPos */
    public class_2540 method_10807(class_2338 pos) {
        Objects.requireNonNull(pos, "pos");
        // Writes the position as three 4-byte ints, 12 bytes in all; the game's buffer packs it
        // into one 8-byte long, so bytes written here don't match its wire format.
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
        return this;
    }

    /** readBlockPos */
    public class_2338 method_10811() {
        int x = readInt();
        int y = readInt();
        int z = readInt();
        return new class_2338(x, y, z);
    }

    /** writeIdentifier: as its "namespace:path" string. */
    public class_2540 method_10812(class_2960 id) {
        Objects.requireNonNull(id, "id");
        writeString(id.toString());
        return this;
    }

    /** readIdentifier */
    public class_2960 method_10810() {
        String text = readString();
        int colon = text.indexOf(':');
        // Text without a colon throws here; the game's reader gives it the "minecraft" namespace
        // instead.
        if (colon < 0) {
            throw new IllegalStateException("Not an identifier: " + text);
        }
        return class_2960.method_60655(text.substring(0, colon), text.substring(colon + 1));
    }

    private void writeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
    }

    private String readString() {
        int length = method_10816();
        // Only the readable byte count bounds the length here; the game's string reader also
        // rejects strings over its maximum length, 32767 by default.
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes, " + readableBytes() + " readable");
        }
        String text = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return text;
    }

    private void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    private long readLong() {
        long high = readInt();
        long low = readInt() & 0xFFFFFFFFL;
        return high << 32 | low;
    }

    private void writeByte(int value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writerIndex + " bytes written)");
        }
        return data[readerIndex++];
    }

    private void ensureWritable(int count) {
        if (writerIndex + count > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + count));
        }
    }
}
