package com.priralor.mdm.iosagent.pd.json;

import unnamed.StringHelpers;

/**
 * Request to record a wait time for a trip. Here userId is a String, while PdTipRequest uses an
 * Integer.
 */
public class PdWaitTimeRequest {

    private String sessionToken;
    private String tripId;
    private String userId;
    /**
     * A Long wrapper, null when unset. This class fixes no unit or range.
     */
    private Long waitTime;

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
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the waitTime
     */
    public Long getWaitTime() {
        return waitTime;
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

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param waitTime
     *            the waitTime to set
     */
    public void setWaitTime(Long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Prints waitTime before userId. userId and the closing bracket are passed to
     * StringHelpers.builderAppendTwo.
     */
    @Override
    public String toString() {
        return StringHelpers
                .builderAppendTwo(StringHelpers
                        .newBuilderOf("PdWaitTimeRequest [sessionToken=")
                        .append(sessionToken).append(", tripId=")
                        .append(tripId).append(", waitTime=").append(waitTime)
                        .append(", userId="), userId, "]");
    }

}
