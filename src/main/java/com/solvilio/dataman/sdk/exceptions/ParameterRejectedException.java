package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader rejected the value: it cannot be changed.
 */
public class ParameterRejectedException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public ParameterRejectedException(String command, int status) {
        super(command, status);
    }
}
