package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

/**
 * Stand-in for ML Kit's barcode result (see BarcodeScanner in this folder): the decoded value and
 * where it lies in the frame.
 */
public class Barcode {

    private final String rawValue;
    private final Rect boundingBox;

    public Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
