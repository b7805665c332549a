package com.solvilio.dataman.sdk.exceptions;

/**
 * The camera mode is not supported on this platform.
 */
public class UnsupportedCameraModeException extends DataManException {
    private static final long serialVersionUID = 1L;

    public UnsupportedCameraModeException(String message) {
        super(message);
    }
}
