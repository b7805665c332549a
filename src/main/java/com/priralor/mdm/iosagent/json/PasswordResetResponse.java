/*
 * Adds a password-reset status string to whatever BaseResponse provides; the status is null until
 * set.
 */
package com.priralor.mdm.iosagent.json;

public class PasswordResetResponse extends BaseResponse {
	private String passwordResetStatus;

	public String getPasswordResetStatus() {
		return passwordResetStatus;
	}

	public void setPasswordResetStatus(String passwordResetStatus) {
		this.passwordResetStatus = passwordResetStatus;
	}

}
