/*
 * Session-bound request from a named user carrying a required Vizzons list of DIVizzon entries and
 * an optional RouteAware flag. SessionToken, Username and Vizzons must all be present for it to
 * deserialize.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TripActionRequest", strict = false)
public class TripActionRequest implements SessionRequest {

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

	public List<DIVizzon> getVizzon() {
		return vizzon;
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

	public void setVizzon(List<DIVizzon> vizzon) {
		this.vizzon = vizzon;
	}

	/**
	 * Boxed Boolean: null when RouteAware is omitted, which differs from an explicit false.
	 */
	@Element(name = "RouteAware", required = false)
	private Boolean routeAware;

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	@Element(name = "Username", required = true)
	private String username;

	/**
	 * The element name Vizzons is plural while the field and its accessors are singular; code
	 * reaches the list through getVizzon and setVizzon.
	 */
	@ElementList(name = "Vizzons", required = true)
	private List<DIVizzon> vizzon;

	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
