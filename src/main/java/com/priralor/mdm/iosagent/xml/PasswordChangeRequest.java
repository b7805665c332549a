/*
 * Maps a PasswordChangeRequest element with SessionToken, Username and NewPwd children. All three
 * are required, so a request missing any of them fails to parse.
 * MessageRequest.setPasswordChangeRequest casts its argument to this class, so this is the
 * concrete type stored for that element.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PasswordChangeRequest", strict = false)
public class PasswordChangeRequest implements AppPasswordChangeRequest
{
	@Element(name = "SessionToken", required = true)
	private String sessionToken;
	
	@Element(name = "Username", required = true)
	private String username;
	
	@Element(name = "NewPwd", required = true)
	private String newPwd;
	
	
	public String getNewPwd()
	{
		return newPwd;
	}
	public String getSessionToken()
	{
		return sessionToken;
	}
	public String getUsername()
	{
		return username;
	}
	public void setNewPwd(String newPwd)
	{
		this.newPwd = newPwd;
	}
	public void setSessionToken(String sessionToken)
	{
		this.sessionToken = sessionToken;
	}
	public void setUsername(String username)
	{
		this.username = username;
	}
	
}
