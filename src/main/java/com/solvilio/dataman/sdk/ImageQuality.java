package com.solvilio.dataman.sdk;

/**
 * JPEG quality, 0 to 100, of an image that LIVEIMG.SEND asks for.
 */
public enum ImageQuality {
    LOW(15),
    MEDIUM(CommonData.DEFAULT_JPEG_QUALITY),
    HIGH(90);

    private final int value;

    ImageQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
