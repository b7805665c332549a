/*
 * Holds the rider location, session token and trip id of an SOS request; setters store their
 * arguments as given and getters return them unchecked, so unset fields read null.
 */
package com.priralor.mdm.iosagent.json;

public class SOSRequest {

	private RiderLocation riderLocation;
	private String sessionToken;
	private String tripId;

	public RiderLocation getRiderLocation() {
		return riderLocation;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getTripId() {
		return tripId;
	}

	public void setRiderLocation(RiderLocation riderLocation) {
		this.riderLocation = riderLocation;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

}
