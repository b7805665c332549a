/*
 * Returns a Trip alongside a primitive session flag that reads false until setSessionValid is
 * called.
 */
package com.priralor.mdm.iosagent.json;

public class FeedbackTripResponse {
	
	private boolean sessionValid;
	private Trip trip;
	
	public Trip getTrip() {
		return trip;
	}
	public boolean isSessionValid() {
		return sessionValid;
	}
	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}
	public void setTrip(Trip trip) {
		this.trip = trip;
	}
}
