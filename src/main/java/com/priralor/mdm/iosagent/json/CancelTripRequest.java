/*
 * Request to cancel a trip, naming the trip, a reason code and the caller's session token.
 */
package com.priralor.mdm.iosagent.json;

public class CancelTripRequest {
	private String reasonCode;
	private String sessionToken;
	/**
	 * Stored as a String here, while AddressInfo stores its trip ID as an Integer.
	 */
	private String tripId;

	public String getReasonCode() {
		return reasonCode;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getTripId() {
		return tripId;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
}
