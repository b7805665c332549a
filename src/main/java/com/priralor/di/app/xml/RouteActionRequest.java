/*
 * Session-bound request carrying a required Routes list of RouteAction entries. The SessionRequest
 * methods expose the token and report that a valid session is needed.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RouteActionRequest", strict = false)
public class RouteActionRequest implements SessionRequest {

	@ElementList(name = "Routes", required = true)
	private List<RouteAction> routes;
	
	public List<RouteAction> getRoutes() {
		return routes;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public void setRoutes(List<RouteAction> routes) {
		this.routes = routes;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	@Element(name = "SessionToken", required = true)
	private String sessionToken;


	/**
	 * Fixed at true for every instance, so this request type always asks for session validation.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
