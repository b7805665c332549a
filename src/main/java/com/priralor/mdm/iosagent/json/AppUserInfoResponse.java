/*
 * Reply to a user-info lookup with an error code and message, a session-validity flag and the
 * UserProfile. It does not extend BaseResponse and declares its own copies of those fields.
 */
package com.priralor.mdm.iosagent.json;

public class AppUserInfoResponse {

	private String errorCode;
	private String errorMessage;

	/**
	 * Primitive, so it reads as false until set, unlike the nullable Boolean in BaseResponse.
	 */
	private boolean sessionValid;

	private UserProfile userProfile;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}
}
