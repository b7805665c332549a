/*
 * Reports only whether the session was valid; the primitive flag reads false until set.
 */
package com.priralor.mdm.iosagent.json;

public class SOSResponse {
	private boolean sessionValid;

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

}
