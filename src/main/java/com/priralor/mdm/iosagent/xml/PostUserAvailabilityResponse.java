/*
 * Response for PostUserAvailability holding optional lists of available times and error entries,
 * each null when its wrapper element is absent. It can be built empty for the XML framework or
 * from another BaseResponse.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PostUserAvailabilityResponse", strict=false)
public class PostUserAvailabilityResponse extends BaseResponse {

	@ElementList(name = "AvailableTimeList", required = false)
	private List<AvailableTime> availableTimeList;

	@ElementList(name = "ErrorCodeList", required = false)
	private List<Errors> errorCodeList;

	public PostUserAvailabilityResponse() {}

	public List<AvailableTime> getAvailableTimeList() {
		return availableTimeList;
	}

	public List<Errors> getErrorCodeList() {
		return errorCodeList;
	}

	public void setAvailableTimeList(List<AvailableTime> availableTimeList) {
		this.availableTimeList = availableTimeList;
	}

	public void setErrorCodeList(List<Errors> errorCodeList) {
		this.errorCodeList = errorCodeList;
	}

	/**
	 * Only session validity is taken from baseResponse; both lists stay null until set, so the
	 * caller must fill them afterwards.
	 */
	public PostUserAvailabilityResponse(BaseResponse baseResponse) {
		// Copy the session validity from the given response
		this.setSessionValid(baseResponse.getSessionValid());
	}

}
