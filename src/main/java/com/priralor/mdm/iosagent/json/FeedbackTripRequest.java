/*
 * Identifies a trip by id together with the session token; both are plain String fields, stored as
 * given.
 */
package com.priralor.mdm.iosagent.json;

public class FeedbackTripRequest {
	
	private String sessionToken;
	private String tripId;
	
	public String getSessionToken() {
		return sessionToken;
	}
	public String getTripId() {
		return tripId;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
}
