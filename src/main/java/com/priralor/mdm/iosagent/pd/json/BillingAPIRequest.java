/*
 * Input for a billing calculation: the company id, an optional coupon code, the estimate trip id,
 * the ride cost and the trip date.
 */
package com.priralor.mdm.iosagent.pd.json;

import java.util.Date;

public class BillingAPIRequest {
  private Integer companyId;
  private String couponCode;
  private Integer estimateTripId;
  /**
   * This is a boxed Double, so an unset cost is null rather than 0.0, and any arithmetic on it
   * must handle null first.
   */
  private Double rideCost;
  /**
   * java.util.Date is mutable, and the getter returns the stored instance, so changes made through
   * it alter this request.
   */
  private Date tripDate;

  public Integer getCompanyId() {
    return this.companyId;
  }

  public String getCouponCode() {
    return this.couponCode;
  }

  public Integer getEstimateTripId() {
    return this.estimateTripId;
  }

  public Double getRideCost() {
    return this.rideCost;
  }

  public Date getTripDate() {
    return this.tripDate;
  }

  public void setCompanyId(Integer companyId) {
    this.companyId = companyId;
  }

  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public void setEstimateTripId(Integer estimateTripId) {
    this.estimateTripId = estimateTripId;
  }

  public void setRideCost(Double rideCost) {
    this.rideCost = rideCost;
  }

  public void setTripDate(Date tripDate) {
    this.tripDate = tripDate;
  }
}
