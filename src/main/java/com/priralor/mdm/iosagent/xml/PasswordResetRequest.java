package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks the server to start a password reset for one user name.
 */
@Root(name = "PasswordResetRequest", strict = false)
public class PasswordResetRequest implements AppPasswordResetRequest {

	@Element(name = "Username", required = false)
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
