/*
 * Extends BaseResponse with a required PasswordResetStatus element.
 * MessageResponse.setPasswordResetResponse takes a BaseResponse but casts it to this class.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PasswordResetResponse", strict = false)
public class PasswordResetResponse extends BaseResponse
{
	@Element(name = "PasswordResetStatus", required = true)
	private String passwordResetStatus;

	public String getPasswordResetStatus() {
		return passwordResetStatus;
	}

	public void setPasswordResetStatus(String passwordResetStatus) {
		this.passwordResetStatus = passwordResetStatus;
	}
	
}
