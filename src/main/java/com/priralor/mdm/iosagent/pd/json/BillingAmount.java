/*
 * Result of a billing calculation: ride cost, discount amount, total cost, coupon id, whether the
 * coupon was valid, and an error code and message. Amounts are boxed Doubles that stay null until
 * set.
 */
package com.priralor.mdm.iosagent.pd.json;

public class BillingAmount {
  private Integer couponId;
  private Double discountAmount;
  private String errorCode;
  private String errorMessage;
  private Double rideCost;
  private Double totalCost;
  /**
   * This is a primitive, so a result built without calling setValidCoupon reports the coupon as
   * invalid. It is read through getValidCoupon rather than an is-prefixed getter.
   */
  private boolean validCoupon;

  public Integer getCouponId() {
    return this.couponId;
  }

  public Double getDiscountAmount() {
    return this.discountAmount;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  public Double getRideCost() {
    return this.rideCost;
  }

  public Double getTotalCost() {
    return this.totalCost;
  }

  public boolean getValidCoupon() {
    return this.validCoupon;
  }

  public void setCouponId(Integer couponId) {
    this.couponId = couponId;
  }

  public void setDiscountAmount(Double discountAmount) {
    this.discountAmount = discountAmount;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public void setRideCost(Double rideCost) {
    this.rideCost = rideCost;
  }

  public void setTotalCost(Double totalCost) {
    this.totalCost = totalCost;
  }

  public void setValidCoupon(boolean validCoupon) {
    this.validCoupon = validCoupon;
  }
}
