/*
 * Response carrying a user's list of places on top of the shared BaseResponse status fields.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetUserPlaceResponse", strict = false)
public class GetUserPlaceResponse extends BaseResponse {

	@ElementList(name = "Places",required = false)
	private List<Place> places;

	public List<Place> getPlaces() {
		return places;
	}

	public void setPlaces(List<Place> places) {
		this.places = places;
	}
	
	public GetUserPlaceResponse() {}
	
	/**
	 * Copies session validity, error message, error code and error message data from another
	 * response and leaves places null, so the result carries only status.
	 */
	public GetUserPlaceResponse(BaseResponse response) {
		this.setSessionValid(response.getSessionValid());
		this.setErrorMessage(response.getErrorMessage());
		this.setErrorCode(response.getErrorCode());
		this.setErrorMessageData(response.getErrorMessageData());
	}

}
