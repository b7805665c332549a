/*
 * Carries a password change request: the account email, the new password and a session token. All
 * three are plain strings, stored exactly as set, with no validation in this class.
 */
package com.priralor.mdm.iosagent.json;

public class PasswordChangeRequest {
	private String emailId;
	private String newPassword;
	private String sessionToken;

	public String getEmailId() {
		return emailId;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

}
