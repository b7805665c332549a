/*
 * Pairs a trip id with a one-time code string. Because tripId is an Integer, it stays null until
 * set rather than defaulting to zero.
 */
package com.priralor.mdm.iosagent.json;

public class OTPInfo {
	private Integer tripId;
	private String otp;
	
	public String getOtp() {
		return otp;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}
}
