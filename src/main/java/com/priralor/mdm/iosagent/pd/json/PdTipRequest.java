package com.priralor.mdm.iosagent.pd.json;

import unnamed.StringHelpers;

/**
 * Request to add a tip to a trip, identified by tripId and an Integer userId.
 */
public class PdTipRequest {
    private String sessionToken;
    /**
     * A Double wrapper, so it can be null. This class checks no sign or range.
     */
    private Double tipAmount;
    private String tripId;
    private Integer userId;

    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }
    /**
     * @return the tipAmount
     */
    public Double getTipAmount() {
        return tipAmount;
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
    public Integer getUserId() {
        return userId;
    }
    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    /**
     * @param tipAmount the tipAmount to set
     */
    public void setTipAmount(Double tipAmount) {
        this.tipAmount = tipAmount;
    }
    /**
     * @param tripId the tripId to set
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
    /**
     * @param userId the userId to set
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    /**
     * Prints tripId before tipAmount and userId, and ends with the builder's own toString rather
     * than StringHelpers.builderAppendTwo.
     */
    @Override
    public String toString() {
        return StringHelpers.newBuilderOf("PdTipRequest [sessionToken=")
                .append(sessionToken).append(", tripId=").append(tripId)
                .append(", tipAmount=").append(tipAmount).append(" , userId=")
                .append(userId).append("]").toString();
    }
    
    
}
