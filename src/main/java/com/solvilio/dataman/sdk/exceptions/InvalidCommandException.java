package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader does not know the command.
 */
public class InvalidCommandException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public InvalidCommandException(String command, int status) {
        super(command, status);
    }
}
