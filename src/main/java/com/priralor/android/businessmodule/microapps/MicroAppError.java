package com.priralor.android.businessmodule.microapps;

/**
 * One error of a micro-app submit result: its code and message.
 */
public class MicroAppError {
    private String errorCode;
    private String errorMsg;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
