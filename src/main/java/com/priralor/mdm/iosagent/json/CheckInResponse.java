/*
 * Check-in reply that declares the session, error and expiry fields itself instead of inheriting
 * them from BaseResponse. It adds an app-data flag, a list of DIAppNotification entries and two
 * update fields.
 */
package com.priralor.mdm.iosagent.json;

import java.util.ArrayList;

public class CheckInResponse {
    /**
     * Fully qualified because this json package has its own DIAppExpiry, which the short name
     * would resolve to. The verification result below has the same reason.
     */
    private com.priralor.mdm.iosagent.xml.DIAppExpiry appExpiry;
    private com.priralor.mdm.iosagent.xml.MobileVerificationResult verificationResult;
    private Boolean sessionValid;
    private String errorCode;
    private String errorMessage;
    private Integer errorMessageData;
    /**
     * Boxed, so it is null until set.
     */
    private Boolean appData;
    /**
     * Declared as ArrayList, so the setter accepts only ArrayList instances, not any List.
     */
    private ArrayList<DIAppNotification> notifications;
    /**
     * The class does not link the update URL to appUpdate or check the URL's format.
     */
    private String updateURL;
    private String appUpdate;

    public Boolean getAppData() {
        return appData;
    }

    public com.priralor.mdm.iosagent.xml.DIAppExpiry getAppExpiry() {
        return appExpiry;
    }

    public String getAppUpdate() {
        return appUpdate;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getErrorMessageData() {
        return errorMessageData;
    }

    public ArrayList<DIAppNotification> getNotifications() {
        return notifications;
    }

    public Boolean getSessionValid() {
        return sessionValid;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public com.priralor.mdm.iosagent.xml.MobileVerificationResult getVerificationResult() {
        return verificationResult;
    }

    public void setAppData(Boolean appData) {
        this.appData = appData;
    }

    public void setAppExpiry(com.priralor.mdm.iosagent.xml.DIAppExpiry appExpiry) {
        this.appExpiry = appExpiry;
    }

    public void setAppUpdate(String appUpdate) {
        this.appUpdate = appUpdate;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorMessageData(Integer errorMessageData) {
        this.errorMessageData = errorMessageData;
    }

    public void setNotifications(ArrayList<DIAppNotification> notifications) {
        this.notifications = notifications;
    }

    public void setSessionValid(Boolean sessionValid) {
        this.sessionValid = sessionValid;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public void setVerificationResult(com.priralor.mdm.iosagent.xml.MobileVerificationResult verificationResult) {
        this.verificationResult = verificationResult;
    }
}
