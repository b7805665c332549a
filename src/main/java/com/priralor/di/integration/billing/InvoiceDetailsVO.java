/*
 * Serializable record of a single charge, holding amounts, card and user details, a date and a
 * status. Every field is public and also has a getter and setter, so both routes read and change
 * the same state. toString prints every field, including the card type and the last4 value, so
 * logging this object writes those values out.
 */
package com.priralor.di.integration.billing;

import java.io.Serializable;
import java.util.Date;

public class InvoiceDetailsVO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String chargeId;
	public Double amount;
	public Double preAuthAmount;
	public String type;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same instance through, so
	 * changes a caller makes to it show up here.
	 */
	public Date date;
	public String message;
	public String userName;
	public String cardType;
	/**
	 * Kept as a String, which keeps leading zeros such as 0042 that a numeric type would drop.
	 */
	public String last4;
	public String status;
	public String getChargeId() {
		return chargeId;
	}
	public Double getAmount() {
		return amount;
	}
	public Double getPreAuthAmount() {
		return preAuthAmount;
	}
	public String getType() {
		return type;
	}
	public Date getDate() {
		return date;
	}
	public String getMessage() {
		return message;
	}
	public String getUserName() {
		return userName;
	}
	public String getCardType() {
		return cardType;
	}
	public String getLast4() {
		return last4;
	}
	public String getStatus() {
		return status;
	}
	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public void setPreAuthAmount(Double preAuthAmount) {
		this.preAuthAmount = preAuthAmount;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setLast4(String last4) {
		this.last4 = last4;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "InvoiceDetailsVO [chargeId=" + chargeId + ", amount=" + amount
				+ ", preAuthAmount=" + preAuthAmount + ", type=" + type
				+ ", date=" + date + ", message=" + message + ", userName="
				+ userName + ", cardType=" + cardType + ", last4=" + last4
				+ ", status=" + status + "]";
	}
	
}
