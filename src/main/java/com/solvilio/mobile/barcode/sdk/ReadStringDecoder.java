/*
 * Turns raw barcode bytes into a string. readStringFromBytes picks a decoding in priority order:
 * an explicit encoding, then the caller's default charset name, then a charset chosen per
 * symbology through the overridable retrieveCharsetName. A null, malformed or unsupported charset
 * name falls back to printable-ASCII decoding, and the decoded text then passes through the
 * overridable onDecoded hook. The nonPrintableFound flag is shared between the byte-by-byte
 * decoder and decodeNonPrintable, and readStringFromBytes resets it to false before returning.
 */
package com.solvilio.mobile.barcode.sdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReadStringDecoder {

    private static final Charset DEFAULT_CHARSET_FROM_SYMBOLOGY = StandardCharsets.UTF_8;
    /**
     * Set by decodeByteByByteWithNonPrintable when a byte lies outside 0x20 to 0x7E. The finally
     * block in readStringFromBytes clears it, including after the catch path, so it is false once
     * that method returns.
     */
    public boolean nonPrintableFound = false;

    public String readStringFromBytes(byte[] bytes, ReadStringEncoding readStringEncoding, String defaultCharset, Symbology symbology) {
        // Null or empty input returns an empty string without calling onDecoded.
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        String decodedString = null;
        try {
            boolean readStringEncodingSpecified = readStringEncoding != null && readStringEncoding != ReadStringEncoding.AUTO;
            boolean decodeNonPrintable = readStringEncodingSpecified && readStringEncoding == ReadStringEncoding.US_ASCII_SHOW_NON_PRINTABLE;
            String charset;

            if (decodeNonPrintable) {
                decodedString = decodeNonPrintable(bytes);
                charset = null;
            } else if (readStringEncodingSpecified) {
                charset = readStringEncoding.toString();
            } else if (defaultCharset != null) {
                charset = defaultCharset;
            } else {
                charset = retrieveCharsetName(bytes, symbology);
            }

            if (decodedString == null) {
                Charset charsetRef = Charset.forName(charset);
                decodedString = new String(bytes, charsetRef);
            }
        } catch (UnsupportedOperationException | IllegalArgumentException exception) {
            decodedString = decodeNonPrintable(bytes);
        } finally {
            nonPrintableFound = false;
        }

        decodedString = onDecoded(bytes, decodedString);

        return decodedString;
    }

    private String decodeNonPrintable(byte[] bytes) {
        String decodedString = decodeByteByByteWithNonPrintable(bytes);
        // If the flag is set, the escaped form is kept; otherwise the same bytes are decoded as
        // plain US-ASCII.
        if (nonPrintableFound) {
            return decodedString;
        }

        return new String(bytes, StandardCharsets.US_ASCII);
    }

    // This method can be overridden to implement custom decoding logic
    public String retrieveCharsetName(byte[] bytes, Symbology symbology) {
        return retrieveCharsetNameFromSymbology(symbology);
    }

    // This method can be overridden to implement post processing of decoded string
    public String onDecoded(byte[] bytes, String string) {
        return string;
    }

    private String retrieveCharsetNameFromSymbology(Symbology symbology) {
        if (symbology == null) {
            return DEFAULT_CHARSET_FROM_SYMBOLOGY.toString();
        }

        switch (symbology) {
            case AZTECCODE:
                return StandardCharsets.ISO_8859_1.toString();
            default:
                return DEFAULT_CHARSET_FROM_SYMBOLOGY.toString();
        }
    }

    public String decodeByteByByteWithNonPrintable(byte[] bytes) {
        StringBuilder decodedString = new StringBuilder();

        for (byte b : bytes) {
            int byteValue = b & 0xFF;

            // Printable ASCII is copied as is; any other byte becomes an upper-case hex tag, so
            // bytes 0x41 0x0A give A<0xA>.
            if (byteValue >= 0x20 && byteValue < 0x7f) {
                decodedString.append(String.format("%c", byteValue));
            } else {
                nonPrintableFound = true;
                decodedString.append(String.format("<0x%X>", byteValue));
            }
        }

        return decodedString.toString();
    }
}
