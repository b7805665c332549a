package com.priralor.mdm.iosagent.pd.json;

/**
 * Names the card to remove by sourceId and carries the session token.
 */
public class RemoveCardRequest {
    private String sessionToken;
    private String sourceId;
    
    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }
    /**
     * @return the sourceId
     */
    public String getSourceId() {
        return sourceId;
    }
    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    /**
     * @param sourceId the sourceId to set
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
