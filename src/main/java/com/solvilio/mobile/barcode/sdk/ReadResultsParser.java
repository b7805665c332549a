package com.solvilio.mobile.barcode.sdk;

/**
 * Settings of read-result parsing.
 */
public final class ReadResultsParser {

    public static final ReadStringEncoding DEFAULT_READ_STRING_ENCODING = ReadStringEncoding.AUTO;

    private ReadResultsParser() {
    }
}
