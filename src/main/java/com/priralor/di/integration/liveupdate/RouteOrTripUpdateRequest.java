package com.priralor.di.integration.liveupdate;

import java.util.List;

/**
 * 
 * @Description: POJO definition for the request body for Route Trip updates.
 *
 */

public class RouteOrTripUpdateRequest {

	private String eventCode;
	private String eventOrigin;
	private List<String> vizzonRefList;

	private List<String> routeRefList;
	/**
	 * set this value to true if the route ref list is to be picked up as part
	 * of this message. When set true , then routeRefList should also be
	 * populated in this request
	 */
	private Boolean triggerRouteUpdateRequest = false;

	public String getEventCode() {
		return eventCode;
	}

	public String getEventOrigin() {
		return eventOrigin;
	}

	public List<String> getRouteRefList() {
		return routeRefList;
	}

	/**
	 * Starts as false, but the setter accepts a boxed Boolean and can store null, so unboxing this
	 * result may throw.
	 */
	public Boolean getTriggerRouteUpdateRequest() {
		return triggerRouteUpdateRequest;
	}

	public List<String> getVizzonRefList() {
		return vizzonRefList;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void setEventOrigin(String eventOrigin) {
		this.eventOrigin = eventOrigin;
	}

	/**
	 * The list reference is stored as given, and setting it leaves the trigger flag unchanged; the
	 * flag is set separately.
	 */
	public void setRouteRefList(List<String> routeRefList) {
		this.routeRefList = routeRefList;
	}

	public void setTriggerRouteUpdateRequest(Boolean triggerRouteUpdateRequest) {
		this.triggerRouteUpdateRequest = triggerRouteUpdateRequest;
	}

	public void setVizzonRefList(List<String> vizzonRefList) {
		this.vizzonRefList = vizzonRefList;
	}
}
