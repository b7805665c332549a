/*
 * Contract for a password-change payload carrying the username, the new password and a session
 * token.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppPasswordChangeRequest {

	public String getNewPwd();

	public String getSessionToken();

	public String getUsername();

	public void setNewPwd(String newPwd);

	public void setSessionToken(String sessionToken);

	public void setUsername(String username);

}
