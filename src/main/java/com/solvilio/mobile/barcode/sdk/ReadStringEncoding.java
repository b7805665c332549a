package com.solvilio.mobile.barcode.sdk;

/**
 * How a result's bytes become its read string: AUTO takes the charset the result or its
 * symbology gives, US_ASCII_SHOW_NON_PRINTABLE shows other bytes as hex tags, and the rest name a
 * charset, which toString returns.
 */
public enum ReadStringEncoding {
    AUTO("AUTO"),
    US_ASCII_SHOW_NON_PRINTABLE("US-ASCII"),
    US_ASCII("US-ASCII"),
    ISO_8859_1("ISO-8859-1"),
    UTF_8("UTF-8"),
    UTF_16("UTF-16"),
    SHIFT_JIS("Shift_JIS"),
    WINDOWS_1252("windows-1252");

    private final String charsetName;

    ReadStringEncoding(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public String toString() {
        return charsetName;
    }
}
