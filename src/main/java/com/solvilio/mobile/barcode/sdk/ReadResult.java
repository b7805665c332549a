package com.solvilio.mobile.barcode.sdk;

import android.graphics.Bitmap;

/**
 * One read: whether it was good, the string and symbology read, and the image and SVG graphics
 * when they were asked for.
 */
public class ReadResult {
    private final boolean goodRead;
    private final String readString;
    private final Symbology symbology;
    private final Bitmap image;
    private final String imageGraphics;

    public ReadResult(boolean goodRead, String readString, Symbology symbology, Bitmap image, String imageGraphics) {
        this.goodRead = goodRead;
        this.readString = readString;
        this.symbology = symbology;
        this.image = image;
        this.imageGraphics = imageGraphics;
    }

    public boolean isGoodRead() {
        return goodRead;
    }

    public String getReadString() {
        return readString;
    }

    public Symbology getSymbology() {
        return symbology;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImageGraphics() {
        return imageGraphics;
    }
}
