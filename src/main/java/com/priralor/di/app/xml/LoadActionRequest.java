/*
 * Request naming a user, a session token and the loads to act on, with an optional RouteAware
 * flag. It is mapped through Simple XML and marked as session-bound through SessionRequest.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LoadActionRequest", strict = false)
public class LoadActionRequest implements SessionRequest{
	
	
	@ElementList(name = "Loads", required = true)
	private List<DILoad> load;
	
	/**
	 * Boxed Boolean, so null means the element was absent; callers must not unbox it without a
	 * null check.
	 */
	@Element(name = "RouteAware", required = false)
	private Boolean routeAware;
	
	@Element(name = "SessionToken", required = true)
	private String sessionToken;
	
	@Element(name = "Username", required = true)
	private String username;


	public List<DILoad> getLoad() {
		return load;
	}


	public Boolean getRouteAware() {
		return routeAware;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}


	public String getUsername() {
		return username;
	}


	public void setLoad(List<DILoad> load) {
		this.load = load;
	}


	public void setRouteAware(Boolean routeAware) {
		this.routeAware = routeAware;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}


	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns true for every instance, flagging this request as one that needs a valid session.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
