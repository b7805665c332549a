package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Unknown child elements are ignored on read, since strict is false.
 */
@Root(name = "TripSeeStopListResponse", strict = false)
public class TripSeeStopListResponse extends BaseResponse {

    /**
     * Optional: when the Stops element is absent, stops stays null rather than an empty list.
     */
    @ElementList(name = "Stops", required = false)
    private List<DIAppStop> stops;

    /**
     * @return the stops
     */
    public List<DIAppStop> getStops() {
        return stops;
    }

    /**
     * @param stops the stops to set
     */
    public void setStops(List<DIAppStop> stops) {
        this.stops = stops;
    }

    /**
     * creates a blank response
     */
    public TripSeeStopListResponse() {
    }

    /**
     * creates a TripSeeStopListResponse from a {@link BaseResponse} object's properties
     */
    public TripSeeStopListResponse(BaseResponse response) {
        // Copies only the base status fields; stops stays null until set, so no Stops element is
        // written.
        setSessionValid(response.getSessionValid());
        setErrorMessage(response.getErrorMessage());
        setErrorCode(response.getErrorCode());
        setErrorMessageData(response.getErrorMessageData());
    }
}
