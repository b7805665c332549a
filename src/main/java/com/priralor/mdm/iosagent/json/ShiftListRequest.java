/*
 * Carries a session token and an appointmentDTTM string for a shift-list request; the string is
 * stored without parsing, so its format is whatever the caller supplies.
 */
package com.priralor.mdm.iosagent.json;

public class ShiftListRequest {

	private String appointmentDTTM;
	private String sessionToken;

	public String getAppointmentDTTM() {
		return appointmentDTTM;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setAppointmentDTTM(String appointmentDTTM) {
		this.appointmentDTTM = appointmentDTTM;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

}
