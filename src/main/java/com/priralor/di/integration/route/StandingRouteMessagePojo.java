/*
 * Pairs a route id with a list of ids for a standing-route message; the setter keeps the caller's
 * list itself, so later changes to that list show through the getter.
 */
package com.priralor.di.integration.route;

import java.util.List;

public class StandingRouteMessagePojo {

	private String routeId;
	private List<String> vizzonIds;

	public String getRouteId() {
		return routeId;
	}

	public List<String> getVizzonIds() {
		return vizzonIds;
	}

	public void setRouteId(final String routeId) {
		this.routeId = routeId;
	}

	public void setVizzonIds(final List<String> vizzonIds) {
		this.vizzonIds = vizzonIds;
	}

}
