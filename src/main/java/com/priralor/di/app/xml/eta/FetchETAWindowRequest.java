/*
 * Carries a client's request for an ETA window: session token, window type, load id, optional stop
 * id and driver location, bound to XML by Simple. As a SessionRequest, it exposes its token
 * through the overridden accessors and declares that it needs a valid session.
 */
package com.priralor.di.app.xml.eta;

import com.priralor.di.app.xml.DIDriverLocation;
import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FetchETAWindowRequest", strict = false)
public class FetchETAWindowRequest implements SessionRequest {

    /*
	    <SessionToken>{STRING}</SessionToken>
    	<Type>{ETA-WINDOW-TYPE}</Type>
    	<LoadId>{STRING}</LoadId>
    	<StopId>{STRING|null}</StopId>
    	<DriverLocation>{DIDRIVERLOCATION}</DriverLocation>
    */

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	@Element(name = "Type", required = true)
	private String type;

	@Element(name = "LoadId", required = true)
	private String loadId;

	/**
	 * StopId is the only optional element; leaving it null omits it from written XML.
	 */
	@Element(name = "StopId", required = false)
	private String stopId;

	/**
	 * The driver location is required, so reading fails without DriverLocation and writing fails
	 * when it is null.
	 */
	@Element(name = "DriverLocation", required = true)
	private DIDriverLocation diDriverLocation;

	public DIDriverLocation getDiDriverLocation() {
		return diDriverLocation;
	}

	public String getLoadId() {
		return loadId;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public String getStopId() {
		return stopId;
	}

	public String getType() {
		return type;
	}

	public void setDiDriverLocation(DIDriverLocation diDriverLocation) {
		this.diDriverLocation = diDriverLocation;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Always returns true, marking this request under the SessionRequest contract as one that
	 * needs a valid session.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
