package com.priralor.mdm.iosagent.pd.json;

/**
 * Asks for a rider's saved addresses. The rider is given as a string id together with the session
 * token.
 */
public class PdRiderAddressesRequest {
    private String riderId;
    private String sessionToken;
    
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
