/*
 * Session-bound request carrying a password and a session token, both required elements, mapped
 * through Simple XML.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PasswordValidationRequest", strict = false)
public class PasswordValidationRequest implements SessionRequest {

	/**
	 * Required: a request without a Password element fails to read.
	 */
	@Element(name = "Password", required = true)
	private String password;

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	public String getPassword() {
		return password;
	}
	@Override
	public String getSessionToken() {
		return sessionToken;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * Returns true for every instance, flagging this request as needing a valid session in
	 * addition to the password it carries.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
