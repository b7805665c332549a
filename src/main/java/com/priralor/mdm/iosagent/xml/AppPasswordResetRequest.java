/*
 * Contract for a password-reset payload, which carries only a username.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppPasswordResetRequest {

	public String getUsername();

	public void setUsername(String username);

}
