package com.priralor.mdm.iosagent.pd.json;

import unnamed.StringHelpers;

/**
 * Changes the payment source of an existing trip, identified by tripId.
 */
public class TripUpdateRequest {
    private String paymentSource;
    private String sessionToken;
    private String tripId;

    /**
     * @return the paymentSource
     */
    public String getPaymentSource() {
        return paymentSource;
    }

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
     * @param paymentSource
     *            the paymentSource to set
     */
    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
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
     * Prints sessionToken last. It is passed to StringHelpers.builderAppendTwo with the closing bracket, not
     * appended.
     */
    @Override
    public String toString() {
        return StringHelpers.builderAppendTwo(StringHelpers
                .newBuilderOf("TripUpdateRequest [paymentSource=")
                .append(paymentSource).append(", tripId=")
                .append(tripId).append(", sessionToken="), sessionToken, "]");
    }

}
