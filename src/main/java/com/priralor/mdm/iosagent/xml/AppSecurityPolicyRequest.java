/*
 * Contract for a security-policy request identified by a username and a session token.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppSecurityPolicyRequest {

	public String getSessionToken();

	public String getUsername();

	public void setSessionToken(String token);

	public void setUsername(String username);

}
