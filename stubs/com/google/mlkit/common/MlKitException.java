package com.google.mlkit.common;

/**
 * Stand-in for ML Kit's exception (the ML Kit barcode AAR needs a native decoder or Play
 * services, which this host lacks); see vision/barcode/BarcodeScanner.
 */
public class MlKitException extends Exception {

    public static final int INVALID_ARGUMENT = 3;
    public static final int UNAVAILABLE = 14;

    private final int code;

    public MlKitException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
