package com.priralor.mdm.iosagent.xml;

/**
 * For requests that carry a session token. requiresValidSession says whether the server session
 * must be valid before handling.
 */
public interface SessionRequest {

	/**
	 * Returns the session token.
	 * 
	 * @return The session token
	 */
	String getSessionToken();

	/**
	 * Returns true if this request requires a valid server session.
	 */
	boolean requiresValidSession();

	/**
	 * Sets the session token.
	 * 
	 * @param sessionToken
	 *            The session token
	 */
	void setSessionToken(String sessionToken);

}
