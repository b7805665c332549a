/*
 * Carries a list of available times and a session token as the PostUserAvailability XML request.
 * Through SessionRequest, request handling can read and replace the token and learn that a valid
 * session is needed.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PostUserAvailability", strict = false)
public class PostUserAvailabilityRequest implements SessionRequest {

	@ElementList(name = "AvailableTimeList", required = false)
	private List<AvailableTime> availableTimeList;

	/**
	 * SessionToken is optional in the XML, so the token can be null after parsing even though
	 * requiresValidSession reports true.
	 */
	@Element(name = "SessionToken", required = false)
	private String sessionToken;
	public List<AvailableTime> getAvailableTimeList() {
		return availableTimeList;
	}
	@Override
	public String getSessionToken() {
		return sessionToken;
	}
	public void setAvailableTimeList(List<AvailableTime> availableTimeList) {
		this.availableTimeList = availableTimeList;
	}
	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
