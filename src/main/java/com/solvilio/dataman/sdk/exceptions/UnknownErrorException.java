package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader answered with an unknown error status.
 */
public class UnknownErrorException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public UnknownErrorException(String command, int status) {
        super(command, status);
    }
}
