/*
 * Carries the data for one charge: the customer and company codes, a BigDecimal amount, the charge
 * id, trip references, a source value and a capture flag. It only holds values and performs no
 * checks.
 */
package com.priralor.di.integration.stripe;

import java.math.BigDecimal;

public class ChargePojo {
	private String customerId;
	private String companyCode;
	private BigDecimal amount;
	private String chargeId;
	/**
	 * Starts as Boolean.TRUE, so isCapture returns true unless setCapture is called; passing null
	 * makes isCapture return null.
	 */
	private Boolean capture = Boolean.TRUE;
	private String tripNbr;
	private Integer tripId;
	private String source;

	public BigDecimal getAmount() {
		return amount;
	}

	public String getChargeId() {
		return chargeId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getSource() {
		return source;
	}

	public Integer getTripId() {
		return tripId;
	}

	public String getTripNbr() {
		return tripNbr;
	}

	public Boolean isCapture() {
		return capture;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCapture(Boolean capture) {
		this.capture = capture;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}

	public void setTripNbr(String tripNbr) {
		this.tripNbr = tripNbr;
	}

	@Override
	public String toString() {
	    // Every field is written out, with unset fields printed as "null", so the output includes
	    // the customer id and the amount of the charge.
	    StringBuilder b = new StringBuilder();
	    b.append("ChargePojo [customerId=").append(customerId);
	    b.append(", companyCode=").append(companyCode);
		b.append(", amount=").append(amount);
		b.append(", chargeId=").append(chargeId);
		b.append(", capture=").append(capture);
		b.append(", tripId=").append(tripId);
		b.append(", source=").append(source);
		b.append(", tripNbr=").append(tripNbr);
		b.append("]");
		return b.toString();
	}

}
