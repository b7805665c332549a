/*
 * Describes a trip for estimation as one flat request. It holds pickup and drop-off addresses as
 * PickUpDropAddress objects, pickup and drop-off times as strings, and the rider with a rider
 * type. It also holds ride, trip and appointment types, wait and reservation times, a coupon code,
 * an estimate id, comments and the session token. Nothing is parsed or validated here, so
 * date-time strings keep whatever format the caller supplied. toString reports most of these
 * fields.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.json.PickUpDropAddress;

import java.util.List;

public class PdEstimateTripRequest {
  private String appointmentType;
  private List<PdExtendedTripComment> comments;
  private String couponCode;
  private PickUpDropAddress dropOffAddress;
  /**
   * The drop-off and pickup times are strings, not Dates as in EstimateTripRequest, and no format
   * is enforced on them.
   */
  private String dropOffTripDTTM;
  private PickUpDropAddress pickUpAddress;
  private String pickUpTripDTTM;
  /**
   * reservationTime and waitTime are boxed Integers, so each may be null, and this class sets no
   * unit for either.
   */
  private Integer reservationTime;
  private String rideType;
  private PdExtendedTripRider rider;
  private String riderType;
  private String sessionToken;
  /**
   * This field is named tripEstimateId here, while EstimateTripRequest and BillingAPIRequest use
   * estimateTripId, so values must be moved across by hand.
   */
  private Integer tripEstimateId;
  private String tripType;
  private Integer waitTime;

  public String getAppointmentType() {
    return this.appointmentType;
  }

  public List<PdExtendedTripComment> getComments() {
    return this.comments;
  }

  public String getCouponCode() {
    return this.couponCode;
  }

  public PickUpDropAddress getDropOffAddress() {
    return this.dropOffAddress;
  }

  public String getDropOffTripDTTM() {
    return this.dropOffTripDTTM;
  }

  public PickUpDropAddress getPickUpAddress() {
    return this.pickUpAddress;
  }

  public String getPickUpTripDTTM() {
    return this.pickUpTripDTTM;
  }

  public Integer getReservationTime() {
    return this.reservationTime;
  }

  public String getRideType() {
    return this.rideType;
  }

  public PdExtendedTripRider getRider() {
    return this.rider;
  }

  public String getRiderType() {
    return this.riderType;
  }

  public String getSessionToken() {
    return this.sessionToken;
  }

  public Integer getTripEstimateId() {
    return this.tripEstimateId;
  }

  public String getTripType() {
    return this.tripType;
  }

  public Integer getWaitTime() {
    return this.waitTime;
  }

  public void setAppointmentType(String appointmentType) {
    this.appointmentType = appointmentType;
  }

  public void setComments(List<PdExtendedTripComment> comments) {
    this.comments = comments;
  }

  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public void setDropOffAddress(PickUpDropAddress dropOffAddress) {
    this.dropOffAddress = dropOffAddress;
  }

  public void setDropOffTripDTTM(String dropOffTripDTTM) {
    this.dropOffTripDTTM = dropOffTripDTTM;
  }

  public void setPickUpAddress(PickUpDropAddress pickUpAddress) {
    this.pickUpAddress = pickUpAddress;
  }

  public void setPickUpTripDTTM(String pickUpTripDTTM) {
    this.pickUpTripDTTM = pickUpTripDTTM;
  }

  public void setReservationTime(Integer reservationTime) {
    this.reservationTime = reservationTime;
  }

  public void setRideType(String rideType) {
    this.rideType = rideType;
  }

  public void setRider(PdExtendedTripRider rider) {
    this.rider = rider;
  }

  public void setRiderType(String riderType) {
    this.riderType = riderType;
  }

  public void setSessionToken(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  public void setTripEstimateId(Integer tripEstimateId) {
    this.tripEstimateId = tripEstimateId;
  }

  public void setTripType(String tripType) {
    this.tripType = tripType;
  }

  public void setWaitTime(Integer waitTime) {
    this.waitTime = waitTime;
  }

  @Override
  public String toString() {
    // The label reads PdExtendedTripRequest, and rider, riderType, comments and tripEstimateId are
    // left out. The two addresses print through PickUpDropAddress's own toString, and any null
    // field prints as "null".
    return new StringBuilder().append("PdExtendedTripRequest [sessionToken=").append(this.sessionToken)
        .append(", appointmentType=").append(this.appointmentType).append(", pickUpTripDTTM=")
        .append(this.pickUpTripDTTM).append(", dropOffTripDTTM=").append(this.dropOffTripDTTM)
        .append(", waitTime=").append(this.waitTime).append(", reservationTime=")
        .append(this.reservationTime).append(", tripType=").append(this.tripType).append(", rideType=")
        .append(this.rideType).append(", couponCode=").append(this.couponCode).append(", pickUpAddress=")
        .append(this.pickUpAddress).append(", dropOffAddress=").append(this.dropOffAddress).append("]")
        .toString();
  }
}
