/*
 * Carries a session token and two flags asking for user and vehicle information, read from or
 * written to an AppUserInfoRequest XML element. Through SessionRequest it exposes the token and
 * reports that a valid session is required. The strict root rejects unknown child elements.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppUserInfoRequest")
public class AppUserInfoRequest implements SessionRequest {

	@Element(name = "SessionToken", required = false)
	private String sessionToken;
	@Element(name = "UserInfoRequired", required = false)
	private Boolean userInfoRequired;

	@Element(name = "VehicleInfoRequired", required = false)
	private Boolean vehicleInfoRequired;

	public AppUserInfoRequest() {
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public Boolean getUserInfoRequired() {
		return userInfoRequired;
	}

	public Boolean getVehicleInfoRequired() {
		return vehicleInfoRequired;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserInfoRequired(Boolean userInfoRequired) {
		this.userInfoRequired = userInfoRequired;
	}

	public void setVehicleInfoRequired(Boolean vehicleInfoRequired) {
		this.vehicleInfoRequired = vehicleInfoRequired;
	}

	/**
	 * Constant true, so every instance of this request demands a valid session.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
