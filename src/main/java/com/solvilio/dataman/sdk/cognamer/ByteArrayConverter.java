package com.solvilio.dataman.sdk.cognamer;

/**
 * Unsigned 16- and 32-bit values to and from bytes, most significant byte first.
 */
public final class ByteArrayConverter {

    private ByteArrayConverter() {
    }

    public static byte[] getBytes16(long value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }

    public static byte[] getBytes32(long value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The bytes as read from a stream, each 0 to 255. */
    public static long toUInt16(int[] bytes) {
        return ((long) (bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static long toUInt32(int[] bytes) {
        return ((long) (bytes[0] & 0xFF) << 24) | ((long) (bytes[1] & 0xFF) << 16) | ((long) (bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }
}
