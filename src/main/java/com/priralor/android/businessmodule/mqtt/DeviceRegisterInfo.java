/*
 * Gson model for the device registration request, holding the device UUID, company code, driver id
 * and session token. The toString method gives a bracketed, comma-separated summary of these four
 * fields for logging.
 */
package com.priralor.android.businessmodule.mqtt;

import com.google.gson.annotations.SerializedName;

import unnamed.StringHelpers;

public class DeviceRegisterInfo {

    @SerializedName("deviceUUID")
    private String deviceUUID;
    @SerializedName("companyCode")
    private String companyCode;
    /**
     * driverId is a boxed Integer, so it is null when unset and serializes as absent or null
     * rather than 0.
     */
    @SerializedName("driverId")
    private Integer driverId;
    @SerializedName("sessionToken")
    private String sessionToken;

    public String getCompanyCode() {
        return companyCode;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderOf("DeviceRegisterInfo [");
        builder.append("deviceUUID=").append(deviceUUID).append(", ");
        builder.append("companyCode=").append(companyCode).append(", ");
        builder.append("driverId=").append(driverId).append(", ");
        builder.append("token=");
        return StringHelpers.builderAppendTwo(builder, sessionToken, "]");
    }
}
