package com.priralor.mdm.iosagent.pd.json;

import unnamed.StringHelpers;

/**
 * Asks for tracking details of one trip, given its tripId and the session token.
 */
public class PdTrackRequest {
    private String sessionToken;
    private String tripId;

    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }
    /**
     * @return the tripId
     */
    public String getTripId() {
        return tripId;
    }
    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    /**
     * @param tripId the tripId to set
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
    /**
     * tripId and the closing bracket are passed to StringHelpers.builderAppendTwo, not appended.
     */
    @Override
    public String toString() {
        return StringHelpers.builderAppendTwo(StringHelpers
                .newBuilderOf("PdTrackRequest [sessionToken=")
                .append(sessionToken).append(", tripId="), tripId, "]");
    }
    
}
