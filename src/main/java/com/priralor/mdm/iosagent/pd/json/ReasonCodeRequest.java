package com.priralor.mdm.iosagent.pd.json;

import unnamed.StringHelpers;

/**
 * Asks for the reason codes available for one trip, identified by tripId along with the session
 * token.
 */
public class ReasonCodeRequest {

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
     * @param sessionToken
     *            the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * @param tripId
     *            the tripId to set
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String toString() {
        return StringHelpers.builderAppendTwo(StringHelpers
                .newBuilderOf("PdTipRequest [sessionToken=")
                .append(sessionToken).append(", tripId="), tripId, "]");
    }

}
