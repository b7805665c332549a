/*
 * Extends BaseResponse with a required PasswordChangeStatus element.
 * MessageResponse.setPasswordChangeResponse takes a BaseResponse but casts it to this class.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PasswordChangeResponse", strict = false)
public class PasswordChangeResponse extends BaseResponse
{
	@Element(name = "PasswordChangeStatus", required = true)
	private String passwordChangeStatus;

	public String getPasswordChangeStatus() {
		return passwordChangeStatus;
	}

	public void setPasswordChangeStatus(String passwordChangeStatus) {
		this.passwordChangeStatus = passwordChangeStatus;
	}
}
