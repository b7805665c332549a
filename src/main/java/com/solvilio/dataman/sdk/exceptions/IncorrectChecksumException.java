package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader found a wrong checksum in the command.
 */
public class IncorrectChecksumException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public IncorrectChecksumException(String command, int status) {
        super(command, status);
    }
}
