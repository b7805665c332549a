package com.solvilio.dataman.sdk.exceptions;

/**
 * No reader is attached as a USB accessory.
 */
public class NoAccessoryDeviceException extends DataManException {
    private static final long serialVersionUID = 1L;

    public NoAccessoryDeviceException(String message, Throwable cause) {
        super(message, cause);
    }
}
