/*
 * Handles read results whose raw bytes open with a seven-character ECI marker: a backslash
 * followed by six digits. The map turns the marker into a charset name. retrieveCharsetName
 * reports that charset, or the parent's choice when there is no marker. onDecoded strips the
 * marker from the decoded text, and decodes the remaining bytes itself when the marker was not
 * kept at the front of the string.
 */
package com.solvilio.mobile.barcode.sdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MXReadStringDecoder extends ReadStringDecoder {
    private static final int ECI_INFO_LENGTH = 7;
    private static final Charset ECI_INFO_CHARSET = StandardCharsets.US_ASCII;

    @SuppressWarnings("Convert2Diamond")
    static private final Map<String, String> eciCharsetMap = new HashMap<String, String>() {{
        put("\\000000", "IBM437");
        put("\\000002", "IBM437"); // 2 and 0 are the same
        put("\\000001", StandardCharsets.ISO_8859_1.name());
        put("\\000003", StandardCharsets.ISO_8859_1.name());
        put("\\000004", "ISO-8859-2");
        put("\\000005", "ISO-8859-3");
        put("\\000006", "ISO-8859-4");
        put("\\000007", "ISO-8859-5");
        put("\\000008", "ISO-8859-6");
        put("\\000009", "ISO-8859-7");
        put("\\000010", "ISO-8859-8");
        put("\\000011", "ISO-8859-9");
        put("\\000012", "ISO-8859-10");
        put("\\000013", "ISO-8859-11");
        put("\\000015", "ISO-8859-13");
        put("\\000016", "ISO-8859-14");
        put("\\000017", "ISO-8859-15");
        put("\\000018", "ISO-8859-16");
        put("\\000020", "Shift_JIS");
        put("\\000021", "Windows-1250");
        put("\\000022", "Windows-1251");
        put("\\000023", "Windows-1252");
        put("\\000024", "Windows-1256");
        put("\\000025", StandardCharsets.UTF_16.name());
        put("\\000026", StandardCharsets.UTF_8.name());
        put("\\000027", StandardCharsets.US_ASCII.name());
        put("\\000028", "Big5");
        put("\\000029", "GB18030");
        put("\\000030", "EUC-KR");
    }};

    private boolean isEciInfoPresent(byte[] resultBytes) {
        // The whole buffer is read as ASCII only to inspect its first seven characters. The length
        // must exceed seven, so a marker with nothing after it counts as absent. For example,
        // "\000026" followed by the two UTF-8 bytes of é gives a nine-character string whose
        // prefix is a key.
        final String eciMessagePortion = new String(resultBytes, ECI_INFO_CHARSET);
        boolean isInfoPresent = false;
        if (eciMessagePortion.length() > ECI_INFO_LENGTH) {
            isInfoPresent = eciCharsetMap.containsKey(eciMessagePortion.substring(0, ECI_INFO_LENGTH));
        }
        return isInfoPresent;
    }

    private String retrieveCharsetNameFromResultBytes(byte[] resultBytes) {
        final String eciMessagePortion = new String(resultBytes, ECI_INFO_CHARSET);
        String charset = null;
        if (eciMessagePortion.length() > ECI_INFO_LENGTH) {
            // Returns null when the buffer is seven characters or shorter, or when its prefix is
            // not a key.
            charset = eciCharsetMap.get(eciMessagePortion.substring(0, ECI_INFO_LENGTH));
        }
        return charset;
    }

    @Override
    public String onDecoded(byte[] fullMessage, String readString) {
        if (!isEciInfoPresent(fullMessage)) {
            return readString;
        }
        // When readString does not start with the 7 prefix characters of the raw bytes, the prefix
        // was decoded together with the content, so the content bytes are decoded on their own.
        final String eciInfo = new String(fullMessage, 0, ECI_INFO_LENGTH, ECI_INFO_CHARSET);
        // Cannot be null here, because isEciInfoPresent has already found the prefix in the map.
        final String charsetName = retrieveCharsetNameFromResultBytes(fullMessage);
        if (!readString.startsWith(eciInfo) && Charset.isSupported(charsetName)) {
            return new String(fullMessage, ECI_INFO_LENGTH, fullMessage.length - ECI_INFO_LENGTH,
                    Charset.forName(charsetName));
        }
        // Reached when the prefix is at the front of readString, or when its charset is
        // unsupported on this runtime. Either way the first seven characters are dropped.
        return readString.substring(ECI_INFO_LENGTH);
    }

    @Override
    public String retrieveCharsetName(byte[] resultBytes, Symbology symbology) {
        // Falls back to the superclass choice when the bytes carry no known marker.
        String retrievedCharset = retrieveCharsetNameFromResultBytes(resultBytes);
        return retrievedCharset == null ? super.retrieveCharsetName(resultBytes, symbology) : retrievedCharset;
    }
}
