/*
 * Holds a user's account, company, contact, payment and password fields plus nested Preferences,
 * all with plain accessors. Three fields carry Simple XML @Element annotations giving capitalised
 * element names; the rest carry none. Every value is stored as given, with no checks between
 * fields.
 */
package com.priralor.mdm.iosagent.json;

import org.simpleframework.xml.Element;

public class UserInfo {
	/**
	 * Maps this field to an XML element named AuthStatus; required = false lets deserialisation
	 * succeed when the element is absent, leaving the field null.
	 */
	@Element(name = "AuthStatus", required = false)
	private String authStatus;
	private String companyCode;
	/**
	 * companyId is numeric while companyCode and companyName are strings; the class does not tie
	 * the three together.
	 */
	private Integer companyId;
	private String companyName;
	private String email;
	/**
	 * Boolean wrappers such as enabled and forcePwdChg may be null; check before unboxing, since
	 * if (getEnabled()) throws NullPointerException on null.
	 */
	private Boolean enabled;
	private String firstName;
	private Boolean forcePwdChg;
	private String lastName;
	/**
	 * Same optional mapping, to an element named LicenseState.
	 */
	@Element(name = "LicenseState", required = false)
	private String licenseState;
	/**
	 * Integer, so an absent value is null, not 0; code doing arithmetic on it must handle null
	 * first.
	 */
	private Integer passExpiryDays;
	private String paymentAccount;
	private String paymentModeAvailable;
	/**
	 * Optional element named Preferences holding a nested object; when absent the field stays
	 * null, so callers must check before reading its contents.
	 */
	@Element(name = "Preferences", required = false)
	private Preferences preferences;
	private String phoneNumber;
	private String riderAccount;
	private String userId;
	private String username;

	public String getAuthStatus() {
		return authStatus;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getEmail() {
		return email;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getFirstName() {
		return firstName;
	}

	public Boolean getForcePwdChg() {
		return forcePwdChg;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLicenseState() {
		return licenseState;
	}

	public Integer getPassExpiryDays() {
		return passExpiryDays;
	}

	public String getPaymentAccount() {
		return paymentAccount;
	}

	public String getPaymentModeAvailable() {
		return paymentModeAvailable;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public String getRiderAccount() {
		return riderAccount;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setForcePwdChg(Boolean forcePwdChg) {
		this.forcePwdChg = forcePwdChg;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLicenseState(String licenseState) {
		this.licenseState = licenseState;
	}

	public void setPassExpiryDays(Integer passExpiryDays) {
		this.passExpiryDays = passExpiryDays;
	}

	public void setPaymentAccount(String paymentAccount) {
		this.paymentAccount = paymentAccount;
	}

	public void setPaymentModeAvailable(String paymentModeAvailable) {
		this.paymentModeAvailable = paymentModeAvailable;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	public void setRiderAccount(String riderAccount) {
		this.riderAccount = riderAccount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
