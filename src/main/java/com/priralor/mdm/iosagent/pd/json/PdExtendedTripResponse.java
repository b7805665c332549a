package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.json.Trip;
import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

/**
 * Response to an extended trip request. Its fields match PdEstimateTripResponse one for one, and
 * the two classes share no code beyond AbstractPdResponse.
 */
public class PdExtendedTripResponse extends AbstractPdResponse{
    private String couponCode;
    private Integer couponId;
    private String couponMessage;
    /**
     * Cost and discount are Double wrappers and stay null when absent. This class calculates
     * nothing from them.
     */
    private Double discountAmount;
    /**
     * Long wrapper, null when unset, with no unit fixed by this class.
     */
    private Long offset;
    private String paymentModeAvailable;
    private Boolean phNumberVerified;
    private Double rideCost;
    private Double totalCost;
    private Trip trip;
    private Integer tripEstimateId;
    /**
     * A primitive boolean, so an unset coupon flag reads as false and cannot be told apart from an
     * explicit false.
     */
    private boolean validCoupon;
    
    /**
     * @return the couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }
    /**
     * @return the couponId
     */
    public Integer getCouponId() {
        return couponId;
    }
    /**
     * @return the couponMessage
     */
    public String getCouponMessage() {
        return couponMessage;
    }
    /**
     * @return the discountAmount
     */
    public Double getDiscountAmount() {
        return discountAmount;
    }
    /**
     * @return the offset
     */
    public Long getOffset() {
        return offset;
    }
    /**
     * @return the paymentModeAvailable
     */
    public String getPaymentModeAvailable() {
        return paymentModeAvailable;
    }
    /**
     * @return the phNumberVerified
     */
    public Boolean getPhNumberVerified() {
        return phNumberVerified;
    }
    /**
     * @return the rideCost
     */
    public Double getRideCost() {
        return rideCost;
    }
    /**
     * @return the totalCost
     */
    public Double getTotalCost() {
        return totalCost;
    }
    /**
     * @return the trip
     */
    public Trip getTrip() {
        return trip;
    }
    /**
     * @return the tripEstimateId
     */
    public Integer getTripEstimateId() {
        return tripEstimateId;
    }
    /**
     * @return the validCoupon
     */
    public boolean getValidCoupon() {
        return validCoupon;
    }
    /**
     * @param couponCode the couponCode to set
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    /**
     * @param couponId the couponId to set
     */
    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }
    /**
     * @param couponMessage the couponMessage to set
     */
    public void setCouponMessage(String couponMessage) {
        this.couponMessage = couponMessage;
    }
    /**
     * @param discountAmount the discountAmount to set
     */
    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }
    /**
     * @param offset the offset to set
     */
    public void setOffset(Long offset) {
        this.offset = offset;
    }
    /**
     * @param paymentModeAvailable the paymentModeAvailable to set
     */
    public void setPaymentModeAvailable(String paymentModeAvailable) {
        this.paymentModeAvailable = paymentModeAvailable;
    }
    /**
     * @param phNumberVerified the phNumberVerified to set
     */
    public void setPhNumberVerified(Boolean phNumberVerified) {
        this.phNumberVerified = phNumberVerified;
    }
    /**
     * @param rideCost the rideCost to set
     */
    public void setRideCost(Double rideCost) {
        this.rideCost = rideCost;
    }
    /**
     * @param totalCost the totalCost to set
     */
    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }
    /**
     * @param trip the trip to set
     */
    public void setTrip(Trip trip) {
        this.trip = trip;
    }
    /**
     * @param tripEstimateId the tripEstimateId to set
     */
    public void setTripEstimateId(Integer tripEstimateId) {
        this.tripEstimateId = tripEstimateId;
    }
    /**
     * @param validCoupon the validCoupon to set
     */
    public void setValidCoupon(boolean validCoupon) {
        this.validCoupon = validCoupon;
    }
    
}
