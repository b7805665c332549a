/*
 * Contract for a login payload carrying a username and a password.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppLoginRequest {
	public String getPassword();

	public String getUsername();

	public void setPassword(String password);

	public void setUsername(String username);

}
