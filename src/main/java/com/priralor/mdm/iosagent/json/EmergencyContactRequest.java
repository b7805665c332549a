/*
 * Bundles a list of EmergencyContact entries with a session token into one request object with
 * plain getters and setters.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class EmergencyContactRequest {

    private List<EmergencyContact> emergencyContactList;
    private String sessionToken;


    public List<EmergencyContact> getEmergencyContactList() {
        return emergencyContactList;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to it are seen here;
     * null is accepted.
     */
    public void setEmergencyContactList(List<EmergencyContact> emergencyContactList) {
        this.emergencyContactList = emergencyContactList;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
