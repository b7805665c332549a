/*
 * Request for an OTP carrying a phone number, rider id and session token, plus two optional flags,
 * passwordReset and phNumberVerification.
 */
package com.priralor.mdm.iosagent.pd.json;

public class GetOtpRequest {
  private Boolean passwordReset;
  private Boolean phNumberVerification;
  private String phoneNbr;
  private String riderId;
  private String sessionToken;

  public String getPhoneNbr() {
    return this.phoneNbr;
  }

  public String getRiderId() {
    return this.riderId;
  }

  public String getSessionToken() {
    return this.sessionToken;
  }

  /**
   * Both flags are boxed Booleans returned from is-prefixed getters, so they can be null. Using a
   * null result directly in a condition unboxes it and throws NullPointerException.
   */
  public Boolean isPasswordReset() {
    return this.passwordReset;
  }

  public Boolean isPhNumberVerification() {
    return this.phNumberVerification;
  }

  public void setPasswordReset(Boolean passwordReset) {
    this.passwordReset = passwordReset;
  }

  public void setPhNumberVerification(Boolean phNumberVerification) {
    this.phNumberVerification = phNumberVerification;
  }

  public void setPhoneNbr(String phoneNbr) {
    this.phoneNbr = phoneNbr;
  }

  public void setRiderId(String riderId) {
    this.riderId = riderId;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }
}
