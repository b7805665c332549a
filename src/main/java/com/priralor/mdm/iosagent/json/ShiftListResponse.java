/*
 * Returns shifts as a map from string keys to lists of strings, plus an error code, an error
 * message and a session flag that reads false until set.
 */
package com.priralor.mdm.iosagent.json;

import java.util.HashMap;
import java.util.List;

public class ShiftListResponse {

	private String errorCode;
	private String errorMessage;
	private boolean sessionValid;
	private HashMap<String, List<String>> shifts;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the stored map itself, so changes made through the result alter this response.
	 */
	public HashMap<String, List<String>> getShifts() {
		return shifts;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

	public void setShifts(HashMap<String, List<String>> shifts) {
		this.shifts = shifts;
	}

}
