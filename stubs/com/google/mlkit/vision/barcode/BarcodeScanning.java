package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's barcode scanner factory (see BarcodeScanner in this folder).
 */
public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
