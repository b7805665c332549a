/*
 * Carries trip-list filters: session token, phone number, trip number, a botRequest flag, and
 * start and end times both as DTTM strings and as java.util.Date values. Each string and its Date
 * twin are set separately and are never derived from each other here.
 */
package com.priralor.mdm.iosagent.json;

import java.util.Date;

public class TripListRequest {

	/**
	 * Starts as Boolean.FALSE so a request that never sets it reads false, but setBotRequest(null)
	 * replaces it with null, which then throws when unboxed.
	 */
	private Boolean botRequest = Boolean.FALSE;
	private String phoneNumber;
	private String sessionToken;
	private String tripEndDTTM;
	/**
	 * java.util.Date is mutable and is stored and returned by reference, so changing the returned
	 * Date also changes this request.
	 */
	private Date tripEndDateTime;
	private String tripNumber;
	private String tripStartDTTM;
	private Date tripStartDateTime;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getTripEndDTTM() {
		return tripEndDTTM;
	}

	public Date getTripEndDateTime() {
		return tripEndDateTime;
	}

	public String getTripNumber() {
		return tripNumber;
	}

	public String getTripStartDTTM() {
		return tripStartDTTM;
	}

	public Date getTripStartDateTime() {
		return tripStartDateTime;
	}

	public Boolean isBotRequest() {
		return botRequest;
	}

	public void setBotRequest(Boolean botRequest) {
		this.botRequest = botRequest;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setTripEndDTTM(String tripEndDTTM) {
		this.tripEndDTTM = tripEndDTTM;
	}

	public void setTripEndDateTime(Date tripEndDateTime) {
		this.tripEndDateTime = tripEndDateTime;
	}

	public void setTripNumber(String tripNumber) {
		this.tripNumber = tripNumber;
	}

	public void setTripStartDTTM(String tripStartDTTM) {
		this.tripStartDTTM = tripStartDTTM;
	}

	public void setTripStartDateTime(Date tripStartDateTime) {
		this.tripStartDateTime = tripStartDateTime;
	}

}
