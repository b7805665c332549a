/*
 * Holds the four values sent when registering a device (device UUID, company code, driver id and
 * token), plus a toString that prints all four.
 */
package com.priralor.mdm.iosagent.json;

public class DeviceRegisterInfo {

	private String deviceUUID;
	private String companyCode;
	private Integer driverId;
	private String token;

	public String getCompanyCode() {
		return companyCode;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public Integer getDriverId() {
		return driverId;
	}

	public String getToken() {
		return token;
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

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Formats each field with %s, so a null prints as the word null. For example, driverId 42 with
	 * nothing else set gives DeviceRegisterInfo [deviceUUID=null, companyCode=null, driverId=42,
	 * token=null].
	 */
	@Override
	public String toString() {
		return String.format("DeviceRegisterInfo [deviceUUID=%s, companyCode=%s, driverId=%s, token=%s]", deviceUUID,
				companyCode, driverId, token);
	}

}
