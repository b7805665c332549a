package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader refused a parameter of the command as invalid.
 */
public class InvalidParameterException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public InvalidParameterException(String command, int status) {
        super(command, status);
    }
}
