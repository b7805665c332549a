/*
 * Session-bound request whose only payload is StopParams, a required plain string that this class
 * does not parse. requiresValidSession always returns true.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TripSeeStopListRequest", strict = false)
public class TripSeeStopListRequest implements SessionRequest {

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public String getStopParams() {
		return stopParams;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setStopParams(String stopParams) {
		this.stopParams = stopParams;
	}

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	/**
	 * A missing StopParams or SessionToken element makes deserialization fail.
	 */
	@Element(name = "StopParams", required = true)
	private String stopParams;

	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
