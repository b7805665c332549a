/*
 * Gson model of a response envelope: the appdata key holds the WorkTypePhotoCapture payload, while
 * command, status, errorCode and errorMsg describe the outcome. Readers typically check status or
 * the error fields before using the payload, which Gson leaves null when the key is absent.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class WorkTypePhotoCaptureAppdata {
    @SerializedName("appdata")
    private WorkTypePhotoCapture photoCaptureAppdata;

    @SerializedName("command")
    private String command;

    @SerializedName("errorCode")
    private String errorCode;

    /**
     * The JSON key is errorMsg while the field is errorMessage, so the annotation must stay in
     * step with the server's spelling.
     */
    @SerializedName("errorMsg")
    private String errorMessage;

    @SerializedName("status")
    private String status;

    public String getCommand() {
        return command;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public WorkTypePhotoCapture getPhotoCaptureAppdata() {
        return photoCaptureAppdata;
    }

    public String getStatus() {
        return status;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPhotoCaptureAppdata(WorkTypePhotoCapture photoCaptureAppdata) {
        this.photoCaptureAppdata = photoCaptureAppdata;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
