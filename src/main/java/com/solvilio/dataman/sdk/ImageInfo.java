package com.solvilio.dataman.sdk;

/**
 * A grayscale image, one byte a pixel, row after row.
 */
public class ImageInfo {
    private final int width;
    private final int height;
    private final byte[] pixels;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new byte[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getPixels() {
        return pixels;
    }
}
