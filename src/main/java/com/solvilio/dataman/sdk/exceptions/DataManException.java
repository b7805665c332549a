package com.solvilio.dataman.sdk.exceptions;

/**
 * Base of the errors that the reader SDK raises while connecting to or commanding a reader.
 */
public class DataManException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataManException() {
        super();
    }

    public DataManException(String message) {
        super(message);
    }

    public DataManException(String message, Throwable cause) {
        super(message, cause);
    }
}
