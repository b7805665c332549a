package com.solvilio.dataman.sdk.exceptions;

/**
 * The command was cancelled before the reader answered.
 */
public class OperationCanceledException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public OperationCanceledException(String command, int status) {
        super(command, status);
    }
}
