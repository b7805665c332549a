package com.solvilio.dataman.sdk.exceptions;

/**
 * Camera access is not granted to the app.
 */
public class CameraPermissionException extends DataManException {
    private static final long serialVersionUID = 1L;

    public CameraPermissionException(String message) {
        super(message);
    }
}
