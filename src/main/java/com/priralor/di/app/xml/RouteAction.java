/*
 * One requested action on a route, read as an entry of the Routes list in RouteActionRequest. Its
 * root name is Route, the same as the Route class, and both of its fields are optional.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Route", strict = false)
public class RouteAction {

	public String getAction() {
		return action;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	@Element(name = "Action", required = false)
	private String action;

	@Element(name = "RouteId", required = false)
	private String routeId;

}
