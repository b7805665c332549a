/*
 * Registration request holding device details, an optional registration token and a session token;
 * DeviceInfo is a nested mapped object rather than text.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.DeviceInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class RegistrationRequest
{
	@Element(name = "DeviceInfo", required = true)
	private DeviceInfo deviceInfo;
	
	@Element(name = "RegistrationToken", required = false)
	private String registrationToken;
	
	/**
	 * With no required attribute the element defaults to required, so, as with DeviceInfo, a
	 * missing SessionToken makes reading fail; only RegistrationToken may be absent.
	 */
	@Element(name = "SessionToken")
	private String sessionToken;
	
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getRegistrationToken() {
		return registrationToken;
	}
	
	public String getSessionToken() {
		return sessionToken;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}


	public void setRegistrationToken(String registrationToken) {
		this.registrationToken = registrationToken;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
