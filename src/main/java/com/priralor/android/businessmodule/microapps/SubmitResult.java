/*
 * Gson model of a submit response, carrying the command name, a list of MicroAppError entries and
 * a success value.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmitResult {
    @SerializedName("command")
    private String command;

    @SerializedName("errors")
    private List<MicroAppError> errors;

    /**
     * success is kept as text rather than a boolean, so callers compare strings instead of testing
     * a flag.
     */
    @SerializedName("success")
    private String success;

    public String getCommand() {
        return command;
    }

    public List<MicroAppError> getErrors() {
        return errors;
    }

    public String getSuccess() {
        return success;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setErrors(List<MicroAppError> errors) {
        this.errors = errors;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
