/*
 * Holds one live update request as a header (company id, request type) and a body (driver status
 * or route/trip update), both null until set and returned unchanged.
 */
package com.priralor.di.integration.liveupdate;

/**
 * @Description object definition for the request to DI from Livetracking POJO
 */

public class LiveUpdateRequest {

	private LiveUpdateRequestBody liveUpdateRequestBody;
	private LiveUpdateRequestHeader liveUpdateRequestHeader;

	public LiveUpdateRequestBody getLiveUpdateRequestBody() {
		return liveUpdateRequestBody;
	}

	public LiveUpdateRequestHeader getLiveUpdateRequestHeader() {
		return liveUpdateRequestHeader;
	}

	/**
	 * Stores the reference itself, so later changes to that body object show through this request.
	 */
	public void setLiveUpdateRequestBody(LiveUpdateRequestBody liveUpdateRequestBody) {
		this.liveUpdateRequestBody = liveUpdateRequestBody;
	}

	public void setLiveUpdateRequestHeader(LiveUpdateRequestHeader liveUpdateRequestHeader) {
		this.liveUpdateRequestHeader = liveUpdateRequestHeader;
	}

}
