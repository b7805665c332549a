/*
 * Response, under the root DriverLocationResponse, holding one optional DIDriverLocation element
 * plus the inherited session and error fields.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DriverLocationResponse", strict = false)
public class TripSeeDriverLocationResponse extends BaseResponse {

	public DIDriverLocation getDriverLocation() {
		return driverLocation;
	}

	public void setDriverLocation(DIDriverLocation driverLocation) {
		this.driverLocation = driverLocation;
	}

	@Element(name = "DriverLocation", required = false)
	private DIDriverLocation driverLocation;

	public TripSeeDriverLocationResponse() {
	}
	/**
	 * Copies session validity, error message, error code and error message data; driverLocation
	 * stays null, which the optional element permits.
	 */
	public TripSeeDriverLocationResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
		setErrorMessageData(baseResponse.getErrorMessageData());
	}

}
