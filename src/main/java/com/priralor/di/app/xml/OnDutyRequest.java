/*
 * Session-bound request carrying a session token and the user's time zone, both required elements.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "OnDutyRequest", strict = false)
public class OnDutyRequest implements SessionRequest {

	@Element(name = "SessionToken", required = true)
	private String sessionToken;
	
	/**
	 * Kept as a raw string; nothing here checks that it names a real time zone.
	 */
	@Element(name = "UserTimeZone", required = true)
	private String userTimeZone;

	@Override
	public String getSessionToken() {
		return sessionToken;
	}
	
	public String getUserTimeZone() {
		return userTimeZone;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}

	/**
	 * Returns true for every instance, flagging this request as needing a valid session.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
