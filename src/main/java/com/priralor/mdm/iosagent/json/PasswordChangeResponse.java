/*
 * Adds a password-change status string to whatever BaseResponse provides; the status is null until
 * set.
 */
package com.priralor.mdm.iosagent.json;

public class PasswordChangeResponse extends BaseResponse {
	private String passwordChangeStatus;

	public String getPasswordChangeStatus() {
		return passwordChangeStatus;
	}

	public void setPasswordChangeStatus(String passwordChangeStatus) {
		this.passwordChangeStatus = passwordChangeStatus;
	}

}
