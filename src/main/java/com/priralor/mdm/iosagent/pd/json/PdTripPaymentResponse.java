package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

/**
 * Billing result for a trip: cost, amount paid, coupon discount, driver tip and any refund.
 */
public class PdTripPaymentResponse extends AbstractPdResponse {
    
    /**
     * Every amount is a Double wrapper and null when absent. This class derives none of them from
     * the others, so a total such as cost minus discount plus tip is never checked here.
     */
    private Double actualTripCost;
    private Double amountPaid;
    /**
     * The bill date and status are plain strings, with no format or set of values enforced here.
     */
    private String billDate;
    private String billStatus;
    private String couponCode;
    private Double couponDiscount;
    private Double driverTip;
    /**
     * refundReason and refundedAmount are set independently, and nothing ties one to the other.
     */
    private String refundReason;
    private Double refundedAmount;

    /**
     * @return the actualTripCost
     */
    public Double getActualTripCost() {
        return actualTripCost;
    }

    /**
     * @return the amountPaid
     */
    public Double getAmountPaid() {
        return amountPaid;
    }

    /**
     * @return the billDate
     */
    public String getBillDate() {
        return billDate;
    }

    /**
     * @return the billStatus
     */
    public String getBillStatus() {
        return billStatus;
    }

    /**
     * @return the couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     * @return the couponDiscount
     */
    public Double getCouponDiscount() {
        return couponDiscount;
    }

    /**
     * @return the driverTip
     */
    public Double getDriverTip() {
        return driverTip;
    }

    /**
     * @return the refundReason
     */
    public String getRefundReason() {
        return refundReason;
    }

    /**
     * @return the refundedAmount
     */
    public Double getRefundedAmount() {
        return refundedAmount;
    }

    /**
     * @param actualTripCost
     *            the actualTripCost to set
     */
    public void setActualTripCost(Double actualTripCost) {
        this.actualTripCost = actualTripCost;
    }

    /**
     * @param amountPaid
     *            the amountPaid to set
     */
    public void setAmountPaid(Double amountPaid) {
        this.amountPaid = amountPaid;
    }

    /**
     * @param billDate
     *            the billDate to set
     */
    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    /**
     * @param billStatus
     *            the billStatus to set
     */
    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * @param couponCode
     *            the couponCode to set
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * @param couponDiscount
     *            the couponDiscount to set
     */
    public void setCouponDiscount(Double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    /**
     * @param driverTip
     *            the driverTip to set
     */
    public void setDriverTip(Double driverTip) {
        this.driverTip = driverTip;
    }

    /**
     * @param refundReason
     *            the refundReason to set
     */
    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    /**
     * @param refundedAmount
     *            the refundedAmount to set
     */
    public void setRefundedAmount(Double refundedAmount) {
        this.refundedAmount = refundedAmount;
    }
    
}
