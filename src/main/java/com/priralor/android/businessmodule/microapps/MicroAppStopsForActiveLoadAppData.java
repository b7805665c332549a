/*
 * Models the outer JSON envelope of a stops-for-active-loads exchange: a command name, a status,
 * an error code and message, and an appdata object that holds the loads. Gson fills each field by
 * its SerializedName key, and the nesting runs from appdata to activeLoads, then to each load and
 * its stops.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppStopsForActiveLoadAppData {
    @SerializedName("command")
    private String command;

    @SerializedName("status")
    private String status;

    @SerializedName("errorCode")
    private String errorCode;

    /**
     * The JSON key is errorMsg while the field and accessors use errorMessage, so renaming the
     * field does not change the key.
     */
    @SerializedName("errorMsg")
    private String errorMessage;

    @SerializedName("appdata")
    private MicroAppStopsForActiveLoadsData microAppStopsForActiveLoadsData;

    public String getCommand() {
        return command;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public MicroAppStopsForActiveLoadsData getMicroAppStopsForActiveLoadsData() {
        return microAppStopsForActiveLoadsData;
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

    public void setMicroAppStopsForActiveLoadsData(MicroAppStopsForActiveLoadsData microAppStopsForActiveLoadsData) {
        this.microAppStopsForActiveLoadsData = microAppStopsForActiveLoadsData;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
