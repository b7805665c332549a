/*
 * Requests a user's availability under the root element GetUserAvailability, not the class name.
 * It holds a session token and an optional parameter block, and it implements SessionRequest,
 * whose setSessionToken it overrides.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetUserAvailability", strict = false)
public class GetUserAvailabilityRequest implements SessionRequest {

	@Element(name = "SessionToken", required = false)
	private String sessionToken;

	@Element(name = "UserAvailabilityRequestParams", required = false)
	private UserAvailabilityRequestParams userAvailabilityRequestParams;

	public GetUserAvailabilityRequest() {
		super();
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public UserAvailabilityRequestParams getUserAvailabilityRequestParams() {
		return userAvailabilityRequestParams;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserAvailabilityRequestParams(UserAvailabilityRequestParams userAvailabilityRequestParams) {
		this.userAvailabilityRequestParams = userAvailabilityRequestParams;
	}

	/**
	 * Returns true unconditionally, so this request type demands a valid session. SessionToken is
	 * still marked optional, so a missing token is not rejected at parse time.
	 */
	public boolean requiresValidSession() {
		return true;
	}

}
