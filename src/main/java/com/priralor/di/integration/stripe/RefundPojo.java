/*
 * Carries the input for a refund: the charge and its BigDecimal amount, a comment and a reason,
 * the customer and company, the trip identified three ways, and the ids of the user and of the one
 * recorded as issuing the refund. It only stores values.
 */
package com.priralor.di.integration.stripe;

import java.math.BigDecimal;

public class RefundPojo {
	private String customerId;
	private String companyCode;
	private BigDecimal amount;
	private String chargeId;
	private String comment;
	private String reason;
	/**
	 * tripId is a Long here, while ChargePojo holds its tripId as an Integer, so moving the value
	 * between the two needs a conversion.
	 */
	private Long tripId;
	private String tripNbr;
	private String tripUUID;
	private Integer userId;
	private Integer refundedById;
	
	public BigDecimal getAmount() {
		return amount;
	}
	public String getChargeId() {
		return chargeId;
	}
	public String getComment() {
		return comment;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public String getCustomerId() {
		return customerId;
	}
	public String getReason() {
		return reason;
	}
	public Integer getRefundedById() {
		return refundedById;
	}
	public Long getTripId() {
		return tripId;
	}
	public String getTripNbr() {
		return tripNbr;
	}
	public String getTripUUID() {
		return tripUUID;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setRefundedById(Integer refundedById) {
		this.refundedById = refundedById;
	}
	public void setTripId(Long tripId) {
		this.tripId = tripId;
	}
	public void setTripNbr(String tripNbr) {
		this.tripNbr = tripNbr;
	}
	public void setTripUUID(String tripUUID) {
		this.tripUUID = tripUUID;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
	    // Only chargeId and amount are written, so log output from this method leaves out the
	    // customer, trip, user, comment and reason fields.
	    StringBuilder b = new StringBuilder();
		b.append("RefundPojo [chargeId=").append(chargeId);
		b.append(", amount=").append(amount);
		b.append("]");
		return b.toString();
	}
}
