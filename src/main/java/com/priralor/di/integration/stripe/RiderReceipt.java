/*
 * Holds the values for a rider receipt: colour and text settings, driver and rider names, the
 * puAddress, puTime, doAddress and doTime values, several amounts and two Boolean toggles.
 * Amounts, times and dates are all Strings, so any formatting is done before they are set, and
 * nothing here computes or checks a total.
 */
package com.priralor.di.integration.stripe;

public class RiderReceipt {
	private String bgColor;
	/**
	 * bgolorShade is spelled this way in the field, the getter and the setter alike, so the
	 * property name derived from them is bgolorShade.
	 */
	private String bgolorShade;
	private String contactUs;
	private String couponDiscount;
	private String customerSupport;
	/**
	 * Unlike the other fields, this one starts with a capital letter; it is still read and written
	 * only through getDriverName and setDriverName.
	 */
	private String DriverName;
	private String doAddress;
	private String doTime;
	private String emailMsgContent;
	private String fareEstimation;
	private String headerText;
	/**
	 * The two toggles are boxed Booleans, so an unset toggle is null, and a check such as if
	 * (getIsTipEnabled()) throws NullPointerException on it.
	 */
	private Boolean isFeedbackEnabled;
	private Boolean isTipEnabled;
	/**
	 * paidAmount, tipAmount, couponDiscount, fareEstimation and totalBill are text, so nothing
	 * here sums or compares them as numbers; totalBill is set on its own rather than derived from
	 * the others.
	 */
	private String paidAmount;
	private String paidAmountDate;
	private String puAddress;
	private String puTime;
	private String riderName;
	private String tipAmount;
	private String totalBill;

	public String getBgColor() {
		return bgColor;
	}

	public String getBgolorShade() {
		return bgolorShade;
	}

	public String getContactUs() {
		return contactUs;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	public String getCustomerSupport() {
		return customerSupport;
	}

	public String getDoAddress() {
		return doAddress;
	}

	public String getDoTime() {
		return doTime;
	}

	public String getDriverName() {
		return DriverName;
	}

	public String getEmailMsgContent() {
		return emailMsgContent;
	}

	public String getFareEstimation() {
		return fareEstimation;
	}

	public String getHeaderText() {
		return headerText;
	}

	public Boolean getIsFeedbackEnabled() {
		return isFeedbackEnabled;
	}

	public Boolean getIsTipEnabled() {
		return isTipEnabled;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public String getPaidAmountDate() {
		return paidAmountDate;
	}

	public String getPuAddress() {
		return puAddress;
	}

	public String getPuTime() {
		return puTime;
	}

	public String getRiderName() {
		return riderName;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	public String getTotalBill() {
		return totalBill;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setBgolorShade(String bgolorShade) {
		this.bgolorShade = bgolorShade;
	}

	public void setContactUs(String contactUs) {
		this.contactUs = contactUs;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public void setCustomerSupport(String customerSupport) {
		this.customerSupport = customerSupport;
	}

	public void setDoAddress(String doAddress) {
		this.doAddress = doAddress;
	}

	public void setDoTime(String doTime) {
		this.doTime = doTime;
	}

	public void setDriverName(String driverName) {
		// No this. qualifier is needed because the parameter name differs in case from the field,
		// so the assignment reaches DriverName directly.
		DriverName = driverName;
	}

	public void setEmailMsgContent(String emailMsgContent) {
		this.emailMsgContent = emailMsgContent;
	}

	public void setFareEstimation(String fareEstimation) {
		this.fareEstimation = fareEstimation;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public void setIsFeedbackEnabled(Boolean isFeedbackEnabled) {
		this.isFeedbackEnabled = isFeedbackEnabled;
	}

	public void setIsTipEnabled(Boolean isTipEnabled) {
		this.isTipEnabled = isTipEnabled;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setPaidAmountDate(String paidAmountDate) {
		this.paidAmountDate = paidAmountDate;
	}

	public void setPuAddress(String puAddress) {
		this.puAddress = puAddress;
	}

	public void setPuTime(String puTime) {
		this.puTime = puTime;
	}

	public void setRiderName(String riderName) {
		this.riderName = riderName;
	}

	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}

	public void setTotalBill(String totalBill) {
		this.totalBill = totalBill;
	}

}
