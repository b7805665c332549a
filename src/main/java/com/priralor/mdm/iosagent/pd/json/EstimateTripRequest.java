/*
 * Gathers the inputs for a trip estimate. These are a company code, contract id and reference,
 * rider id, coupon code, the coordinates doLat, doLng, puLat and puLng, trip distance and
 * duration, tripDate and pickUpDttm, a rate attribute, a load id, the los value and a
 * pre-authorization flag. Every field is an independent mutable property with no checks across
 * fields, so whoever fills the object must keep related values consistent, such as both
 * coordinates of a pair. toString reports only a subset of the fields.
 */
package com.priralor.mdm.iosagent.pd.json;

import java.math.BigDecimal;
import java.util.Date;

public class EstimateTripRequest {
  private String companyCode;
  private Integer contractId;
  private String contractRef;
  private String couponCode;
  /**
   * All four coordinates are boxed Doubles, so any one of them can be null while its partner is
   * set.
   */
  private Double doLat;
  private Double doLng;
  private Integer estimateTripId;
  private Integer loadId;
  private String los;
  /**
   * pickUpDttm and tripDate are mutable java.util.Date instances that are stored and returned by
   * reference, not copied.
   */
  private Date pickUpDttm;
  /**
   * This is a primitive, so it reads false unless set, and it is exposed through isPreAuthRequired
   * rather than a get-prefixed getter.
   */
  private boolean preAuthRequired;
  private Double puLat;
  private Double puLng;
  private String rateAttribute;
  private Integer riderId;
  private Date tripDate;
  /**
   * BigDecimal keeps the distance exact. This class fixes no unit and applies no rounding.
   */
  private BigDecimal tripDistance;
  /**
   * This is a boxed Integer with no unit conversion here, and it is null when unset.
   */
  private Integer tripDuration;

  public String getCompanyCode() {
    return this.companyCode;
  }

  public Integer getContractId() {
    return this.contractId;
  }

  public String getContractRef() {
    return this.contractRef;
  }

  public String getCouponCode() {
    return this.couponCode;
  }

  public Double getDoLat() {
    return this.doLat;
  }

  public Double getDoLng() {
    return this.doLng;
  }

  public Integer getEstimateTripId() {
    return this.estimateTripId;
  }

  public Integer getLoadId() {
    return this.loadId;
  }

  public String getLos() {
    return this.los;
  }

  public Date getPickUpDttm() {
    return this.pickUpDttm;
  }

  public Double getPuLat() {
    return this.puLat;
  }

  public Double getPuLng() {
    return this.puLng;
  }

  public String getRateAttribute() {
    return this.rateAttribute;
  }

  public Integer getRiderId() {
    return this.riderId;
  }

  public Date getTripDate() {
    return this.tripDate;
  }

  public BigDecimal getTripDistance() {
    return this.tripDistance;
  }

  public Integer getTripDuration() {
    return this.tripDuration;
  }

  public boolean isPreAuthRequired() {
    return this.preAuthRequired;
  }

  public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
  }

  public void setContractId(Integer contractId) {
    this.contractId = contractId;
  }

  public void setContractRef(String contractRef) {
    this.contractRef = contractRef;
  }

  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public void setDoLat(Double doLat) {
    this.doLat = doLat;
  }

  public void setDoLng(Double doLng) {
    this.doLng = doLng;
  }

  public void setEstimateTripId(Integer estimateTripId) {
    this.estimateTripId = estimateTripId;
  }

  public void setLoadId(Integer loadId) {
    this.loadId = loadId;
  }

  public void setLos(String los) {
    this.los = los;
  }

  public void setPickUpDttm(Date pickUpDttm) {
    this.pickUpDttm = pickUpDttm;
  }

  public void setPreAuthRequired(boolean preAuthRequired) {
    this.preAuthRequired = preAuthRequired;
  }

  public void setPuLat(Double puLat) {
    this.puLat = puLat;
  }

  public void setPuLng(Double puLng) {
    this.puLng = puLng;
  }

  public void setRateAttribute(String rateAttribute) {
    this.rateAttribute = rateAttribute;
  }

  public void setRiderId(Integer riderId) {
    this.riderId = riderId;
  }

  public void setTripDate(Date tripDate) {
    this.tripDate = tripDate;
  }

  public void setTripDistance(BigDecimal tripDistance) {
    this.tripDistance = tripDistance;
  }

  public void setTripDuration(Integer tripDuration) {
    this.tripDuration = tripDuration;
  }

  @Override
  public String toString() {
    // The output covers companyCode, tripDistance, tripDuration, tripDate, los, couponCode,
    // riderId and pickUpDttm. The contract, coordinate, load, rate, estimate-id and pre-auth
    // fields are left out. Any null among the included fields prints as "null" because
    // append(Object) goes through String.valueOf.
    return new StringBuilder().append("EstimateTripRequest [companyCode=").append(this.companyCode)
        .append(", tripDistance=").append(this.tripDistance).append(", tripDuration=")
        .append(this.tripDuration).append(", tripDate=").append(this.tripDate).append(", los=")
        .append(this.los).append(", couponCode=").append(this.couponCode).append(", riderId=")
        .append(this.riderId).append(", pickUpDttm=").append(this.pickUpDttm).append("]").toString();
  }
}
