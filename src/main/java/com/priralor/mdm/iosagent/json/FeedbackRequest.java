/*
 * Carries one trip's feedback: a free-text comment, the driver's id and rating, a list of
 * FeedbackInfo answers, the trip id and a session token. All fields are nullable and stored as
 * given, with no validation of ratings or list contents.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class FeedbackRequest {
	
	private String comment;	
	private Integer driverId;
	private Integer driverRating;
	/**
	 * Each entry pairs a question id with its rating; the setter keeps the caller's list reference
	 * as it is.
	 */
	private List<FeedbackInfo> feedbackList;
	private String sessionToken;
	private String tripId;
	
	public String getComment() {
		return comment;
	}
	public Integer getDriverId() {
		return driverId;
	}
	public Integer getDriverRating() {
		return driverRating;
	}
	public List<FeedbackInfo> getFeedbackList() {
		return feedbackList;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	public String getTripId() {
		return tripId;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}
	public void setDriverRating(Integer driverRating) {
		this.driverRating = driverRating;
	}
	public void setFeedbackList(List<FeedbackInfo> feedbackList) {
		this.feedbackList = feedbackList;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
}
