package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the places saved for the user.
 */
@Root(name = "GetUserPlaceRequest", strict = false)
public class GetUserPlaceRequest implements SessionRequest {

	@Element(name = "SessionToken", required = false)
	private String sessionToken;

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
