package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppCustomCmdRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomCmdRequest", strict = false)
public class DICustomCmdRequest implements AppCustomCmdRequest
{


	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	/**
	 * Optional, unlike SessionToken; a request with no command parses and leaves customCmd null.
	 */
	@Element(name = "CustomCommand", required = false)
	private String customCmd;
	
	/**
	 * data = true writes UserData as CDATA, so markup in the payload is kept as text rather than
	 * read as elements.
	 */
	@Element(data = true, name = "UserData", required = false)
	private String userData;

	/**
	 * @return the customCmd
	 */
	@Override
	public String getCustomCmd()
	{
		return customCmd;
	}

	/**
	 * @return the sessionToken
	 */
	@Override
	public String getSessionToken()
	{
		return sessionToken;
	}


	/**
	 * @return the userData
	 */
	@Override
	public String getUserData()
	{
		return userData;
	}

	/**
	 * @param customCmd
	 *            the customCmd to set
	 */
	@Override
	public void setCustomCmd(String customCmd)
	{
		this.customCmd = customCmd;
	}

	/**
	 * @param sessionToken
	 *            the sessionToken to set
	 */
	@Override
	public void setSessionToken(String sessionToken)
	{
		this.sessionToken = sessionToken;
	}


	/**
	 * @param userData
	 *            the userData to set
	 */
	@Override
	public void setUserData(String userData)
	{
		this.userData = userData;
	}

	/**
	 * Always reports that a valid session is needed, whatever the command.
	 */
	@Override
	public boolean requiresValidSession()
	{
		return true;
	}
}
