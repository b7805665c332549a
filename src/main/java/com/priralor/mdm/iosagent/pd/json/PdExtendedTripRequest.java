package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.json.PickUpDropAddress;

import java.util.List;

import unnamed.StringHelpers;

/**
 * Request to book a trip with pickup and drop-off addresses, rider, coupon, payment source and
 * forward-trip details. Every field is optional here, and nothing is checked in this class.
 */
public class PdExtendedTripRequest {
	
    private String appointmentType;
    /**
     * The setters store these lists by reference without copying, so later changes by the caller
     * show through.
     */
    private List<PdExtendedTripComment> comments;
    private String couponCode;
    private List<PdCustomAttribute> customAttributes;
    private PickUpDropAddress dropOffAddress;
    /**
     * Date-times are kept as plain strings. This class neither parses them nor checks their
     * format.
     */
    private String dropOffTripDTTM;
    private ForwardTrip forwardTrip;
    /**
     * Starts as FALSE, so a request that never sets it reports false rather than null.
     * setIsDaRequired(null) can still clear it.
     */
    private Boolean isDaRequired = Boolean.FALSE;
    private Integer passengers;
    private String paymentSource;
    private PickUpDropAddress pickUpAddress;
    private String pickUpTripDTTM;
    /**
     * Wait and reservation times are Integer wrappers with no unit or range enforced here, and
     * null when unset.
     */
    private Integer reservationTime;
    private String rideType;
    private PdExtendedTripRider rider;
    private String riderType;
    private String sessionToken;
    private Integer tripEstimateId;
    private String tripType;
    private Integer waitTime;
    
    /**
     * @return the appointmentType
     */
    public String getAppointmentType() {
        return appointmentType;
    }
    /**
     * @return the comments
     */
    public List<PdExtendedTripComment> getComments() {
        return comments;
    }
    /**
     * @return the couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }
    /**
     * @return the customAttributes
     */
    public List<PdCustomAttribute> getCustomAttributes() {
        return customAttributes;
    }
   
    /**
     * @return the dropOffAddress
     */
    public PickUpDropAddress getDropOffAddress() {
        return dropOffAddress;
    }
    /**
     * @return the dropOffTripDTTM
     */
    public String getDropOffTripDTTM() {
        return dropOffTripDTTM;
    }
    /**
     * @return the forwardTrip
     */
    public ForwardTrip getForwardTrip() {
        return forwardTrip;
    }
  
    /**
     * @return the passengers
     */
    public Integer getPassengers() {
        return passengers;
    }
    /**
     * @return the paymentSource
     */
    public String getPaymentSource() {
        return paymentSource;
    }
    /**
     * @return the pickUpAddress
     */
    public PickUpDropAddress getPickUpAddress() {
        return pickUpAddress;
    }
    /**
     * @return the pickUpTripDTTM
     */
    public String getPickUpTripDTTM() {
        return pickUpTripDTTM;
    }
    /**
     * @return the reservationTime
     */
    public Integer getReservationTime() {
        return reservationTime;
    }
    /**
     * @return the rideType
     */
    public String getRideType() {
        return rideType;
    }
    /**
     * @return the rider
     */
    public PdExtendedTripRider getRider() {
        return rider;
    }
    /**
     * @return the riderType
     */
    public String getRiderType() {
        return riderType;
    }
    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }
   
    /**
     * @return the tripEstimateId
     */
    public Integer getTripEstimateId() {
        return tripEstimateId;
    }
    /**
     * @return the tripType
     */
    public String getTripType() {
        return tripType;
    }
    /**
     * @return the waitTime
     */
    public Integer getWaitTime() {
        return waitTime;
    }
    /**
     * @return the isDaRequired
     */
    public Boolean isDaRequired() {
        return isDaRequired;
    }
    /**
     * @param appointmentType the appointmentType to set
     */
    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }
    /**
     * @param comments the comments to set
     */
    public void setComments(List<PdExtendedTripComment> comments) {
        this.comments = comments;
    }
    /**
     * @param couponCode the couponCode to set
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    /**
     * @param customAttributes the customAttributes to set
     */
    public void setCustomAttributes(List<PdCustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }
    
    /**
     * @param dropOffAddress the dropOffAddress to set
     */
    public void setDropOffAddress(PickUpDropAddress dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }
    /**
     * @param dropOffTripDTTM the dropOffTripDTTM to set
     */
    public void setDropOffTripDTTM(String dropOffTripDTTM) {
        this.dropOffTripDTTM = dropOffTripDTTM;
    }
    /**
     * @param forwardTrip the forwardTrip to set
     */
    public void setForwardTrip(ForwardTrip forwardTrip) {
        this.forwardTrip = forwardTrip;
    }
    /**
     * @param isDaRequired the isDaRequired to set
     */
    public void setIsDaRequired(Boolean isDaRequired) {
        this.isDaRequired = isDaRequired;
    }
    /**
     * @param passengers the passengers to set
     */
    public void setPassengers(Integer passengers) {
        this.passengers = passengers;
    }
    /**
     * @param paymentSource the paymentSource to set
     */
    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }
    /**
     * @param pickUpAddress the pickUpAddress to set
     */
    public void setPickUpAddress(PickUpDropAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }
    /**
     * @param pickUpTripDTTM the pickUpTripDTTM to set
     */
    public void setPickUpTripDTTM(String pickUpTripDTTM) {
        this.pickUpTripDTTM = pickUpTripDTTM;
    }
    /**
     * @param reservationTime the reservationTime to set
     */
    public void setReservationTime(Integer reservationTime) {
        this.reservationTime = reservationTime;
    }
    /**
     * @param rideType the rideType to set
     */
    public void setRideType(String rideType) {
        this.rideType = rideType;
    }
    /**
     * @param rider the rider to set
     */
    public void setRider(PdExtendedTripRider rider) {
        this.rider = rider;
    }
    /**
     * @param riderType the riderType to set
     */
    public void setRiderType(String riderType) {
        this.riderType = riderType;
    }
    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    
    /**
     * @param tripEstimateId the tripEstimateId to set
     */
    public void setTripEstimateId(Integer tripEstimateId) {
        this.tripEstimateId = tripEstimateId;
    }
    /**
     * @param tripType the tripType to set
     */
    public void setTripType(String tripType) {
        this.tripType = tripType;
    }
    /**
     * @param waitTime the waitTime to set
     */
    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }
    /**
     * Lists fields in a fixed order that differs from the declaration order, starting with
     * sessionToken. Nested addresses, rider, lists and forwardTrip appear through their own
     * toString.
     */
    @Override
    public String toString() {
        // paymentSource and the closing bracket go to StringHelpers.builderAppendTwo instead of being
        // appended, so a new last field must move into that call.
        return StringHelpers.builderAppendTwo(StringHelpers
                .newBuilderOf(
                        "PdExtendedTripRequest [sessionToken=")
                .append(sessionToken)
                .append(", appointmentType=")
                .append(appointmentType)
                .append(", pickUpTripDTTM=")
                .append(pickUpTripDTTM)
                .append(", dropOffTripDTTM=")
                .append(dropOffTripDTTM)
                .append(", waitTime=")
                .append(waitTime)
                .append(", reservationTime=")
                .append(reservationTime)
                .append(", tripType=")
                .append(tripType)
                .append(", rideType=")
                .append(rideType)
                .append(", couponCode=")
                .append(couponCode)
                .append(", pickUpAddress=")
                .append(pickUpAddress)
                .append(", dropOffAddress=")
                .append(dropOffAddress)
                .append(", tripEstimateId=")
                .append(tripEstimateId)
                .append(", rider=")
                .append(rider)
                .append(", riderType=")
                .append(riderType)
                .append(", isDaRequired=")
                .append(isDaRequired)
                .append(", passengers=")
                .append(passengers)
                .append(", customAttributes=")
                .append(customAttributes)
                .append(", comments=")
                .append(comments)
                .append(", forwardTrip=")
                .append(forwardTrip)
                .append(", paymentSource="), paymentSource, "]");
    }
    
}
