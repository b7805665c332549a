package com.solvilio.dataman.sdk.exceptions;

/**
 * The reader refused the user name and password.
 */
public class LoginFailedException extends DataManException {
    private static final long serialVersionUID = 1L;

    public LoginFailedException() {
        super("Login failed.");
    }
}
