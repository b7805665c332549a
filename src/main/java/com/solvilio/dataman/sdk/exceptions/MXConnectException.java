package com.solvilio.dataman.sdk.exceptions;

/**
 * The MX Connect service could not open or close a connection. Unchecked: the connector's
 * connectImpl raises it through a signature that does not name it.
 */
public class MXConnectException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MXConnectException(String message) {
        super(message);
    }
}
