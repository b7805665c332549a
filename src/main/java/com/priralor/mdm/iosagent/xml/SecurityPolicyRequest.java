/*
 * Request naming a user and a session token for a security policy lookup, exposed through the
 * AppSecurityPolicyRequest accessors.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SecurityPolicyRequest", strict = false)
public class SecurityPolicyRequest implements AppSecurityPolicyRequest {

	/**
	 * Both elements are required, so XML missing either one fails to parse; the field's capital S
	 * affects only the Java name, not the mapped element.
	 */
	@Element(name = "SessionToken", required=true)
	private String SessionToken;

	@Element(name = "Username", required=true)
	private String username;


	@Override
	public String getSessionToken() {
		return SessionToken;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.SessionToken = sessionToken;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

}
