/*
 * Carries the input for changing an existing trip: the trip id, a new appointment time string, PU
 * and DO address tags and a session token. Each has a pass-through getter and setter.
 */
package com.priralor.mdm.iosagent.json;

public class EditTripRequest {

    private String appointmentDTTM;
    private String doAddressTag;
    private String puAddressTag;
    private String sessionToken;
    /**
     * Held as a String, unlike the Integer tripId in DriverInfo; nothing here checks that it is
     * numeric.
     */
    private String tripId;

    public String getAppointmentDTTM() {
        return appointmentDTTM;
    }

    public String getDoAddressTag() {
        return doAddressTag;
    }

    public String getPuAddressTag() {
        return puAddressTag;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTripId() {
        return tripId;
    }

    public void setAppointmentDTTM(String appointmentDTTM) {
        this.appointmentDTTM = appointmentDTTM;
    }

    public void setDoAddressTag(String doAddressTag) {
        this.doAddressTag = doAddressTag;
    }

    public void setPuAddressTag(String puAddressTag) {
        this.puAddressTag = puAddressTag;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
