package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.json.Trip;
import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

/**
 * Response to a trip estimate. It has the same fields as PdExtendedTripResponse, so a field added
 * to one class does not appear in the other.
 */
public class PdEstimateTripResponse  extends AbstractPdResponse{
	
    private String couponCode;
    private Integer couponId;
    private String couponMessage;
    /**
     * Amounts use Double rather than double, so a missing value stays null. Callers that unbox a
     * field must check for null first.
     */
    private Double discountAmount;
    /**
     * Offset is a Long wrapper, so it is null when unset. This class fixes no unit for it.
     */
    private Long offset;
    private String paymentModeAvailable;
    private Boolean phNumberVerified;
    private Double rideCost;
    private Double totalCost;
    private Trip trip;
    private Integer tripEstimateId;
    /**
     * validCoupon is a primitive. If it is never set it reads false, which looks the same as an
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
