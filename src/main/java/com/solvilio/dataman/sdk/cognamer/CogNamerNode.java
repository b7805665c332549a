/*
 * Static helpers encode and decode CogNamer fields. They handle single bytes, 16- and 32-bit
 * unsigned values through ByteArrayConverter, varints that hold 7 bits per byte with the lowest
 * group first, and strings prefixed by their UTF-8 byte count as a varint. The read methods pull
 * bytes directly from an InputStream and, instead of failing, mostly return 0 or partial data when
 * the stream ends early.
 */
package com.solvilio.dataman.sdk.cognamer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Abstract class representing CogNamer node.
 */
public abstract class CogNamerNode {

    private static Charset mUtf8Charset = Charset.forName("UTF-8");

    /**
     * Layout: a varint of the UTF-8 byte count, then the UTF-8 bytes.
     */
    public static byte[] makeString(final String value) {
        byte[] bytes = value.getBytes(mUtf8Charset);
        byte[] length = makeVarInt(bytes.length);
        byte[] arrayToReturn = new byte[length.length + bytes.length];
        System.arraycopy(length, 0, arrayToReturn, 0, length.length);
        System.arraycopy(bytes, 0, arrayToReturn, length.length, bytes.length);
        return arrayToReturn;
    }

    public static byte[] makeU16(final long value) {
        return ByteArrayConverter.getBytes16(value);
    }

    public static byte[] makeU32(final long value) {
        return ByteArrayConverter.getBytes32(value);
    }

    public static byte[] makeU8(final byte value) {
        return new byte[]{value};
    }

    /**
     * Values below 1, negatives included, encode as a single zero byte. The first loop counts
     * significant bits to size the array at 7 bits per byte. For example, 300 has 9 bits, so it
     * needs 2 bytes: 300 % 128 = 44, plus the 128 flag, gives 0xAC, and 300 / 128 = 2 gives 0x02.
     */
    public static byte[] makeVarInt(final int value) {
        int number = value;
        if (number < 1) {
            return new byte[1];
        }

        int arraySize = 0;
        int bits = number;
        while (bits > 0) {
            bits = bits >>> 1;
            arraySize++;
        }

        byte[] array = new byte[(int) Math.ceil((double) arraySize / 7)]; // Round up to nearest integer.
        int index = 0;
        while (number > 127) {
            array[index] = ((byte) (number % 128));
            array[index] += 128; // Set the high bit to indicate that more bytes follow.
            number = number / 128;
            index++;
        }

        array[index] = (byte) number;
        return array;
    }

    public static String readString(final InputStream inputStream, final int stringLength) throws IOException {
        if (stringLength < 0) {
            throw new IOException("Invalid string length: " + stringLength);
        }

        // Reads in chunks of at most 1024 bytes, so a large declared length does not allocate a
        // large buffer up front. If the stream ends early, the shorter text read so far is
        // returned.
        byte[] chunk = new byte[Math.min(stringLength, 1024)];
        ByteArrayOutputStream output = new ByteArrayOutputStream(chunk.length);
        int remaining = stringLength;
        while (remaining > 0) {
            int read = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (read == -1) {
                break;
            }
            output.write(chunk, 0, read);
            remaining -= read;
        }

        return new String(output.toByteArray(), mUtf8Charset);
    }

    public static long readU16(final InputStream inputStream) throws IOException {
        // Both bytes are read before the check, so a stream that ends after one byte still
        // consumes that byte and yields 0.
        int[] buffer = new int[]{inputStream.read(), inputStream.read()};
        if (buffer[0] == -1 || buffer[1] == -1) {
            return 0;
        }

        return ByteArrayConverter.toUInt16(buffer);
    }

    public static long readU32(final InputStream inputStream) throws IOException {
        int[] buffer = new int[]{
                inputStream.read(),
                inputStream.read(),
                inputStream.read(),
                inputStream.read()
        };
        if (buffer[0] == -1 || buffer[1] == -1 || buffer[2] == -1 || buffer[3] == -1) {
            return 0;
        }

        return ByteArrayConverter.toUInt32(buffer);
    }

    public static long readU8(final InputStream inputStream) throws IOException {
        // End of stream reads as 0, which cannot be told apart from a real zero byte.
        int fragment = inputStream.read();
        return fragment == -1 ? 0 : fragment;
    }

    /**
     * Reverses makeVarInt: each byte above 127 adds its low 7 bits times 128^index, and the first
     * byte of 127 or less ends the value. For example, 0xAC followed by 0x02 gives 44 + 2 * 128 =
     * 300. A stream that ends before that final byte yields 0.
     */
    public static long readVarInt(final InputStream inputStream) throws IOException {
        int fragment;
        int index = 0;
        long result = 0;
        while ((fragment = inputStream.read()) != -1) {
            if (fragment <= 0b01111111) { // End of the encoded integer.
                return fragment * ((long) Math.pow(128, index)) + result;
            }

            fragment -= 128; // Turn bit with decimal value 128 to 0.
            result += fragment * ((long) Math.pow(128, index));
            index++;
        }

        return 0;
    }
}
