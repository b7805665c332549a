/*
 * Session-bound request asking for a driver location by StopId. Its root element is
 * DriverLocationRequest, not the class name, and both StopId and SessionToken are required.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DriverLocationRequest", strict = false)
public class TripSeeDriverLocationRequest implements SessionRequest {

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public String getStopId() {
		return stopId;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	@Element(name = "StopId", required = true)
	private String stopId;

	/**
	 * Always true: this request asks for session validation.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
