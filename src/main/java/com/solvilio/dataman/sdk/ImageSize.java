package com.solvilio.dataman.sdk;

/**
 * Size of an image that LIVEIMG.SEND asks for: the number of times the frame is halved.
 */
public enum ImageSize {
    FULL(0),
    QUARTER(1),
    SIXTEENTH(2),
    SIXTY_FOURTH(3);

    private final int value;

    ImageSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
