package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

/**
 * Tracking details for a trip. driverId is an Integer wrapper, and trackUrl is kept as a plain
 * string that is not parsed or checked here.
 */
public class PdTrackResponse  extends AbstractPdResponse{
	
    private Integer driverId;
    private String trackId;
    private String trackUrl;

    /**
     * @return the driverId
     */
    public Integer getDriverId() {
        return driverId;
    }
    /**
     * @return the trackId
     */
    public String getTrackId() {
        return trackId;
    }
    /**
     * @return the trackUrl
     */
    public String getTrackUrl() {
        return trackUrl;
    }
    /**
     * @param driverId the driverId to set
     */
    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }
    /**
     * @param trackId the trackId to set
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
    /**
     * @param trackUrl the trackUrl to set
     */
    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
