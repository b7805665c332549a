/*
 * Request for a cancellation charge on one trip, carrying a session token, the trip id and a
 * reason code, all as strings.
 */
package com.priralor.mdm.iosagent.pd.json;

public class CancellationChargeRequest {

  private String reasonCode;
  private String sessionToken;
  private String tripId;

  public String getReasonCode() {
    return reasonCode;
  }

  public String getSessionToken() {
    return sessionToken;
  }

  public String getTripId() {
    return tripId;
  }

  public void setReasonCode(String reasonCode) {
    this.reasonCode = reasonCode;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  public void setTripId(String tripId) {
    this.tripId = tripId;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The text is labelled PdTipRequest and lists only sessionToken and tripId, so reasonCode
    // never appears in output from this method.
    builder.append("PdTipRequest [sessionToken=");
    builder.append(sessionToken);
    builder.append(", tripId=");
    builder.append(tripId);
    builder.append("]");
    return builder.toString();
  }

}
