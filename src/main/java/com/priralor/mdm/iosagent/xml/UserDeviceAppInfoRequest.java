/*
 * Request sending app info, device info, a mode string and user auth details, all four required on
 * read. It does not need a valid session: requiresValidSession returns false, and it has no
 * session-token element to read or write.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.DeviceInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserDeviceAppInfoRequest", strict = false)
public class UserDeviceAppInfoRequest implements SessionRequest {
	
	@Element(name="AppInfo", required=true)
	private AppInfo appInfo;
	@Element(name="DeviceInfo", required=true)
	private DeviceInfo deviceInfo;
	@Element(name="Mode", required=true)
	private String mode;
	@Element(name="UserAuthDetails", required=true)
	private UserAuthDetails userAuthDetails;
	
	public AppInfo getAppInfo() {
		return appInfo;
	}
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	public String getMode() {
		return mode;
	}
	public UserAuthDetails getUserAuthDetails() {
		return userAuthDetails;
	}
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public void setUserAuthDetails(UserAuthDetails userAuthDetails) {
		this.userAuthDetails = userAuthDetails;
	}
	

	@Override
	public boolean requiresValidSession() {
		return false;
	}
	/**
	 * Accepts the token and discards it, so getSessionToken still returns null afterwards. Code
	 * that sets a token generically on any SessionRequest has no effect here.
	 */
	@Override
	public void setSessionToken(String sessionToken) {

	}
	@Override
	public String getSessionToken() {
		return null;
	}


}
