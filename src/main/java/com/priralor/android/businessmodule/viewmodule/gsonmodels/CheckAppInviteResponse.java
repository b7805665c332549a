/*
 * Gson-mapped response of six strings: an error code and message, plus portal, company, invite and
 * user values, each filled from the JSON key in its @SerializedName annotation. It implements
 * Serializable so an instance can be passed wherever Java serialization is used.
 */
package com.priralor.android.businessmodule.viewmodule.gsonmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing members changes it and older serialized forms no longer read back.
 */
public class CheckAppInviteResponse implements Serializable {
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * The key is errMsg, unlike the errorCode key beside it; the annotation must keep that exact
     * spelling or the message stays null.
     */
    @SerializedName("errMsg")
    private String errMsg;

    @SerializedName("portalUrl")
    private String portalUrl;

    @SerializedName("companyCode")
    private String companyCode;

    @SerializedName("inviteGuid")
    private String inviteGuid;

    @SerializedName("userName")
    private String userName;

    public String getCompanyCode() {
        return companyCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getInviteGuid() {
        return inviteGuid;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setInviteGuid(String inviteGuid) {
        this.inviteGuid = inviteGuid;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
