// Stand-in for Minecraft 1.21.1 PacketByteBuf (intermediary net.minecraft.class_2540): a growable byte buffer with the game's codecs.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Big-endian like netty's ByteBuf, with a reader and a writer index. Strings are a VarInt byte length plus
 * UTF-8, limited as in the game (default 32767 characters, at most 3 bytes per character).
 */
public class class_2540 {
    private static final int DEFAULT_MAX_STRING_LENGTH = 32767;

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public class_2540() {
        this.data = new byte[64];
    }

    /** Host helper: a buffer holding these bytes, ready to read. */
    public class_2540(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    /** Host helper: a copy of the readable bytes (readerIndex to writerIndex). */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void put(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
    }

    private int take() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++] & 0xFF;
    }

    private long takeBig(int bytes) {
        if (readableBytes() < bytes) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + bytes + ") exceeds writerIndex(" + writerIndex + ")");
        }
        long v = 0;
        for (int i = 0; i < bytes; i++) {
            v = (v << 8) | take();
        }
        return v;
    }

    private void putBig(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            put((int) (v >>> (8 * i)));
        }
    }

    /** writeBoolean. */
    public class_2540 method_52964(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return take() != 0;
    }

    /** writeInt. */
    public class_2540 method_53002(int value) {
        putBig(value, 4);
        return this;
    }

    public int readInt() {
        return (int) takeBig(4);
    }

    /** writeLong. */
    public class_2540 method_52974(long value) {
        putBig(value, 8);
        return this;
    }

    public long readLong() {
        return takeBig(8);
    }

    /** writeFloat. */
    public class_2540 method_52941(float value) {
        return method_53002(Float.floatToRawIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /** writeVarInt. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            put((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    /** readVarInt: at most 5 bytes. */
    public int method_10816() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = take();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString with the default limit. */
    public class_2540 method_10814(String string) {
        return method_10788(string, DEFAULT_MAX_STRING_LENGTH);
    }

    /** writeString(string, maxLength): throws when too long, as the game does. */
    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int maxBytes = maxLength * 3;
        if (bytes.length > maxBytes) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        method_10804(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
        return this;
    }

    /** readString with the default limit. */
    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING_LENGTH);
    }

    /** readString(maxLength): throws when the encoded or decoded string is too long, as the game does. */
    public String method_10800(int maxLength) {
        int maxBytes = maxLength * 3;
        int length = method_10816();
        if (length > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        if (readableBytes() < length) {
            throw new IndexOutOfBoundsException("Not enough bytes in buffer, expected " + length + ", but got " + readableBytes());
        }
        String string = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        }
        return string;
    }
}
