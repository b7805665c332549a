package com.priralor.di.integration.liveupdate;

/**
 * @Description the POJO request body format for live updates.
 */

public class LiveUpdateRequestBody {

	// expect only one of these to be set for a request
	private DriverStatusUpdateRequest driverStatusUpdateRequest;
	/**
	 * Nothing here enforces the one-of rule: setting either part leaves the other untouched, so
	 * both can be non-null at once.
	 */
	private RouteOrTripUpdateRequest routeOrTripUpdateRequest;

	public DriverStatusUpdateRequest getDriverStatusUpdateRequest() {
		return driverStatusUpdateRequest;
	}

	public RouteOrTripUpdateRequest getRouteOrTripUpdateRequest() {
		return routeOrTripUpdateRequest;
	}

	public void setDriverStatusUpdateRequest(DriverStatusUpdateRequest driverStatusUpdateRequest) {
		this.driverStatusUpdateRequest = driverStatusUpdateRequest;
	}

	public void setRouteOrTripUpdateRequest(RouteOrTripUpdateRequest routeOrTripUpdateRequest) {
		this.routeOrTripUpdateRequest = routeOrTripUpdateRequest;
	}

}
