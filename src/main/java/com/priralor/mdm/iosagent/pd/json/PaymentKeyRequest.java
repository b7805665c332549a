/*
 * Identifies the rider and session for a payment key lookup, holding the rider id and session
 * token as plain strings.
 */
package com.priralor.mdm.iosagent.pd.json;

public class PaymentKeyRequest {
  private String riderId;
  private String sessionToken;

  public String getRiderId() {
    return this.riderId;
  }

  public String getSessionToken() {
    return this.sessionToken;
  }

  public void setRiderId(String riderId) {
    this.riderId = riderId;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }
}
