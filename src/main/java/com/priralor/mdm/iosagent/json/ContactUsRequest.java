/*
 * Contact message sent from the app: a free-text comment and the ID of the trip it concerns, both
 * kept as strings.
 */
package com.priralor.mdm.iosagent.json;

public class ContactUsRequest {
	private String comment;
	private String tripId;

	public String getComment() {
		return comment;
	}

	public String getTripId() {
		return tripId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

}
