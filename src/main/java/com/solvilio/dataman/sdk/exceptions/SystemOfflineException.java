package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader is offline.
 */
public class SystemOfflineException extends DataManOperationException {
    private static final long serialVersionUID = 1L;

    public SystemOfflineException(String command, int status) {
        super(command, status);
    }
}
