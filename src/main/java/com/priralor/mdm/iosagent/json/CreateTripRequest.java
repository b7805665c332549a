/*
 * Carries the input for creating one trip: pick-up and drop-off times as strings, an appointment
 * type and a session token. Each end of the trip is given both as an address tag and as a
 * PickUpDropAddress object. Values pass through the accessors unchanged, and nothing here checks
 * that the times or addresses agree.
 */
package com.priralor.mdm.iosagent.json;

public class CreateTripRequest {

    private String appointmentType;
    private String doAddressTag;
    private PickUpDropAddress dropOffAddress;
    private String dropOffTripDTTM;
    /**
     * Starts as Boolean.FALSE rather than null, but the setter accepts null. After that,
     * getIsFlexiTrip returns null, and unboxing the result into a boolean throws a
     * NullPointerException.
     */
    private Boolean isFlexiTrip = false;
    private PickUpDropAddress pickUpAddress;
    private String pickUpTripDTTM;
    private String puAddressTag;
    private String sessionToken;

    public String getAppointmentType() {
        return appointmentType;
    }

    public String getDoAddressTag() {
        return doAddressTag;
    }

    public PickUpDropAddress getDropOffAddress() {
        return dropOffAddress;
    }

    public String getDropOffTripDTTM() {
        return dropOffTripDTTM;
    }

    public Boolean getIsFlexiTrip() {
        return isFlexiTrip;
    }

    public PickUpDropAddress getPickUpAddress() {
        return pickUpAddress;
    }

    public String getPickUpTripDTTM() {
        return pickUpTripDTTM;
    }

    public String getPuAddressTag() {
        return puAddressTag;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public void setDoAddressTag(String doAddressTag) {
        this.doAddressTag = doAddressTag;
    }

    public void setDropOffAddress(PickUpDropAddress dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public void setDropOffTripDTTM(String dropOffTripDTTM) {
        this.dropOffTripDTTM = dropOffTripDTTM;
    }

    public void setIsFlexiTrip(Boolean isFlexiTrip) {
        this.isFlexiTrip = isFlexiTrip;
    }

    public void setPickUpAddress(PickUpDropAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public void setPickUpTripDTTM(String pickUpTripDTTM) {
        this.pickUpTripDTTM = pickUpTripDTTM;
    }

    public void setPuAddressTag(String puAddressTag) {
        this.puAddressTag = puAddressTag;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
