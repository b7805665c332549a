/*
 * Returns a list of AvailableTime entries with the common BaseResponse fields. A second
 * constructor builds an instance from another BaseResponse.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetUserAvailabilityResponse", strict = false)
public class GetUserAvailabilityResponse extends BaseResponse {

    @ElementList(name = "AvailableTimeList", required = false)
    private java.util.List<AvailableTime> availableTimeList;

    public GetUserAvailabilityResponse() {
        super();
    }

    public java.util.List<AvailableTime> getAvailableTimeList() {
        return availableTimeList;
    }

    public void setAvailableTimeList(java.util.List<AvailableTime> availableTimeList) {
        this.availableTimeList = availableTimeList;
    }

    /**
     * Copies only the session-valid flag, the error message and the error code from the given
     * response, and leaves the time list null. Passing null throws NullPointerException.
     */
    public GetUserAvailabilityResponse(BaseResponse response) {
        super();
        this.setSessionValid(response.getSessionValid());
        this.setErrorMessage(response.getErrorMessage());
        this.setErrorCode(response.getErrorCode());
    }

}
