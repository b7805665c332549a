package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RouteTripListResponse", strict = false)
public class RouteTripListResponse extends BaseResponse {

	/**
	 * Required: reading fails without a Stops element, and writing with a null list throws.
	 */
	@ElementList(name = "Stops", required = true)
	private List<DIAppStop> stops;

	public List<DIAppStop> getStops() {
		return stops;
	}

	public void setStops(List<DIAppStop> stops) {
		this.stops = stops;
	}

	public RouteTripListResponse() {
	}
	/**
	 * Copies session validity, error message and error code from baseResponse. Stops starts
	 * empty, so the error reply can be written.
	 */
	public RouteTripListResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
		this.stops = new ArrayList<DIAppStop>();
	}



}
