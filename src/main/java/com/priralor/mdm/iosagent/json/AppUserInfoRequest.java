/*
 * Request that identifies a user by email address and session token, with two flags selecting
 * whether user details and vehicle details are wanted.
 */
package com.priralor.mdm.iosagent.json;

public class AppUserInfoRequest {
	private String emailId;
	private String sessionToken;
	/**
	 * These flags are primitive booleans, so one that is never set reads as false rather than
	 * null.
	 */
	private boolean userInfoRequired;

	private boolean vehicleInfoRequired;

	public String getEmailId() {
		return emailId;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public boolean isUserInfoRequired() {
		return userInfoRequired;
	}

	public boolean isVehicleInfoRequired() {
		return vehicleInfoRequired;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserInfoRequired(boolean userInfoRequired) {
		this.userInfoRequired = userInfoRequired;
	}

	public void setVehicleInfoRequired(boolean vehicleInfoRequired) {
		this.vehicleInfoRequired = vehicleInfoRequired;
	}
}
