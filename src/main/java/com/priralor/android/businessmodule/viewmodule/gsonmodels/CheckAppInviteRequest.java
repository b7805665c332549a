/*
 * Gson-mapped request body of three strings: device type, app bundle id and app name. Each is sent
 * under the JSON key in its @SerializedName annotation and is filled only through the setters.
 */
package com.priralor.android.businessmodule.viewmodule.gsonmodels;

import com.google.gson.annotations.SerializedName;

public class CheckAppInviteRequest {
    /**
     * The annotation keys, not the Java field names, fix the JSON shape, so a field can be renamed
     * safely but changing a key changes what is sent.
     */
    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("appBundleId")
    private String appBundleId;

    @SerializedName("appName")
    private String appName;


    public String getAppBundleId() {
        return appBundleId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setAppBundleId(String appBundleId) {
        this.appBundleId = appBundleId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
