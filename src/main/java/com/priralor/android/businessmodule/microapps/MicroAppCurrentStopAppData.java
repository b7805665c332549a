package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope that the micro app bridge sends for the getAppCurrentStop command: command, status and error
 * fields, plus the payload under the key "appdata" (the same shape as
 * MicroAppStopsForActiveLoadAppData).
 */
public class MicroAppCurrentStopAppData {
    @SerializedName("command")
    private String command;

    @SerializedName("status")
    private String status;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMsg")
    private String errorMessage;

    @SerializedName("appdata")
    private MicroAppStopData appData;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCurrentStopAppdata(MicroAppStopData appData) {
        this.appData = appData;
    }
}
