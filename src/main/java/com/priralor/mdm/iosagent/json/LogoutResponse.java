/*
 * Holds only a primitive session flag, which reads false until setSessionValid sets it.
 */
package com.priralor.mdm.iosagent.json;

public class LogoutResponse {
	
	private boolean sessionValid;
	
	public boolean isSessionValid() {
		return sessionValid;
	}
	
	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}
}
