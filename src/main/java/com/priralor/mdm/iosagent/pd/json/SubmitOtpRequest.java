package com.priralor.mdm.iosagent.pd.json;

/**
 * Submits a one-time password for a rider. Two Boolean flags say whether it serves a password
 * reset or phone number verification.
 */
public class SubmitOtpRequest {
	
    private String otp;
    /**
     * The flags are wrappers and start null, not false.
     */
    private Boolean passwordReset;
    private Boolean phNumberVerification;
    private String riderId;
    private String sessionToken;
    
    /**
     * @return the otp
     */
    public String getOtp() {
        return otp;
    }
   
    /**
     * @return the riderId
     */
    public String getRiderId() {
        return riderId;
    }
    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }
    /**
     * @return the passwordReset
     */
    public Boolean isPasswordReset() {
        return passwordReset;
    }
    /**
     * @return the phNumberVerification
     */
    public Boolean isPhNumberVerification() {
        return phNumberVerification;
    }
    /**
     * @param otp the otp to set
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }
  /**
     * @param passwordReset the passwordReset to set
     */
    public void setPasswordReset(Boolean passwordReset) {
        this.passwordReset = passwordReset;
    }
    /**
     * @param phNumberVerification the phNumberVerification to set
     */
    public void setPhNumberVerification(Boolean phNumberVerification) {
        this.phNumberVerification = phNumberVerification;
    }
    /**
     * @param riderId the riderId to set
     */
    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }
    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
   
   
}
