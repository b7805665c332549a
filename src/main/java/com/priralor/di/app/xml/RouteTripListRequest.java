/*
 * Session-bound request naming one load by LoadId. Both LoadId and SessionToken must be present
 * for the request to deserialize, and requiresValidSession always answers true.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RouteTripListRequest", strict = false)
public class RouteTripListRequest implements SessionRequest {

	public String getLoadId() {
		return loadId;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	@Element(name = "LoadId", required = true)
	private String loadId;

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
