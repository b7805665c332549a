/*
 * Carries a list of EmergencyContact entries with a primitive session flag, which reads false
 * until set; getters and setters store and return references with no checks.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class EmergencyContactResponse {

	private List<EmergencyContact> emergencyContactList;
	
	private boolean SessionValid;

	public List<EmergencyContact> getEmergencyContactList() {
		return emergencyContactList;
	}

	public boolean isSessionValid() {
		return SessionValid;
	}

	public void setEmergencyContactList(List<EmergencyContact> emergencyContactList) {
		this.emergencyContactList = emergencyContactList;
	}

	public void setSessionValid(boolean sessionValid) {
		SessionValid = sessionValid;
	}
}
