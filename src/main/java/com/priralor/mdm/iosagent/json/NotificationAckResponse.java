/*
 * Reply to a notification acknowledgement that carries only whether the session is still valid;
 * the flag is false until set.
 */
package com.priralor.mdm.iosagent.json;

public class NotificationAckResponse {
	private boolean sessionValid;

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}
}
