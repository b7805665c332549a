package com.solvilio.dataman.sdk;

/**
 * Format of an image that LIVEIMG.SEND asks for.
 */
public enum ImageFormat {
    BITMAP(0),
    JPEG(1);

    private final int value;

    ImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
