/*
 * Carries the command text and the response status code of a failed operation, and puts the status
 * code into the exception message.
 */
package com.solvilio.dataman.sdk.exceptions;

import unnamed.StringHelpers;

public class DataManOperationException extends DataManException {
    private static final long serialVersionUID = 6475467537145191640L;

    public int mStatus;
    public String mCommand;

    public DataManOperationException(String command, int status) {
        super(StringHelpers.concatInt("Response status: ", status));
        mCommand = command;
        mStatus = status;
    }

    public String getCommand() {
        return mCommand;
    }
    public int getStatus() {
        return mStatus;
    }
}
