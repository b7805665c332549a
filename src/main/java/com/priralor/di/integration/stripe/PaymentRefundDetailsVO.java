/*
 * Holds the payment and refund details for one charge as a set of nullable fields with plain
 * accessors and no logic. Most money values are Double, but amount is a Long, so combining amount
 * with the others needs an explicit conversion.
 */
package com.priralor.di.integration.stripe;

public class PaymentRefundDetailsVO {

	private Double actualTripCost;
	/**
	 * Unlike the Double money fields around it, amount is a Long and cannot hold a fractional
	 * value.
	 */
	private Long amount;
	private Double amountPaid;
	/**
	 * The bill date is kept as a String, and nothing here parses it or checks its format.
	 */
	private String billDate;
	private String chargeId;
	private String comment;
	private String couponCode;
	private Double couponDiscount;
	private Double driverTip;
	/**
	 * Both eligibility flags are boxed Booleans, so null (never set) is a third state apart from
	 * true and false, and unboxing null throws NullPointerException.
	 */
	private Boolean isEligbleForRefund;
	private Boolean isEligibleForReceipt;
	/**
	 * reason and refundReason are separate fields, as are status and refundStatus, so setting one
	 * of a pair leaves the other unchanged.
	 */
	private String reason;
	private String refundReason;
	private String refundStatus;
	private Double refundedAmount;
	private String status;

	public Double getActualTripCost() {
		return actualTripCost;
	}

	public Long getAmount() {
		return amount;
	}

	public Double getAmountPaid() {
		return amountPaid;
	}

	public String getBillDate() {
		return billDate;
	}

	public String getChargeId() {
		return chargeId;
	}

	public String getComment() {
		return comment;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public Double getCouponDiscount() {
		return couponDiscount;
	}

	public Double getDriverTip() {
		return driverTip;
	}

	/**
	 * The accessor names follow the field spelling, so under JavaBeans naming the property is
	 * isEligbleForRefund; renaming the getter or setter changes that property name.
	 */
	public Boolean getIsEligbleForRefund() {
		return isEligbleForRefund;
	}

	public Boolean getIsEligibleForReceipt() {
		return isEligibleForReceipt;
	}

	public String getReason() {
		return reason;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public Double getRefundedAmount() {
		return refundedAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setActualTripCost(Double actualTripCost) {
		this.actualTripCost = actualTripCost;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public void setAmountPaid(Double amountPaid) {
		this.amountPaid = amountPaid;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCouponDiscount(Double couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public void setDriverTip(Double driverTip) {
		this.driverTip = driverTip;
	}

	public void setIsEligbleForRefund(Boolean isEligbleForRefund) {
		this.isEligbleForRefund = isEligbleForRefund;
	}

	public void setIsEligibleForReceipt(Boolean isEligibleForReceipt) {
		this.isEligibleForReceipt = isEligibleForReceipt;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setRefundedAmount(Double refundedAmount) {
		this.refundedAmount = refundedAmount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
