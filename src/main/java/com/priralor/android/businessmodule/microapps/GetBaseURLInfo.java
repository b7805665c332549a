/*
 * Gson-mapped bundle of a base URL, company code, session token and user id, all read from
 * capitalized JSON keys and held without any validation.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class GetBaseURLInfo {
    @SerializedName("BaseURL")
    private String baseURL;
    @SerializedName("CompanyCode")
    private String companyCode;
    @SerializedName("SessionToken")
    private String sessionToken;
    /**
     * Boxed Integer, so an absent or null UserId stays null instead of becoming 0; unboxing it
     * into an int in that case throws NullPointerException.
     */
    @SerializedName("UserId")
    private Integer userId;

    public String getBaseURL() { return baseURL; }

    public String getCompanyCode() { return companyCode; }

    public String getSessionToken() { return sessionToken; }

    public Integer getUserId() { return userId; }

    public void setBaseURL(String value) { this.baseURL = value; }

    public void setCompanyCode(String value) { this.companyCode = value; }

    public void setSessionToken(String value) { this.sessionToken = value; }

    public void setUserId(Integer value) { this.userId = value; }
}
