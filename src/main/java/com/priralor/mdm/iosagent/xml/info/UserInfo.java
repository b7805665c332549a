package com.priralor.mdm.iosagent.xml.info;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict is off, so unknown elements are skipped. Only CompanyCode, CompanyId and CompanyName are
 * required, and reading fails without any of them. Every other field stays null when its element
 * is absent.
 */
@Root(strict=false)
public class UserInfo {
	
	@Element(name="CompanyCode", required = true)
	private String companyCode;
	
	@Element(name="CompanyId", required = true)
	private Integer companyId;
	
	@Element(name="CompanyName", required = true)
	private String companyName;
	
	/**
	 * Element names are matched case-sensitively and mix styles. companies, deviceGroups and roles
	 * are lowercase with explicit entry names, while UserGroups is capitalised.
	 */
	@ElementList(name="companies", entry="companyInfo", required = false)
	private List<CompanyInfo> companies;
	
	/**
	 * Read under the element name DriverSignatureDocument, not the Document root name that
	 * EntityRowDocument declares. When present, its own required elements must all be there.
	 */
	@Element(name="DriverSignatureDocument", required = false)
	private EntityRowDocument driverSignatureDocument;
	
	@ElementList(name="deviceGroups", entry="deviceGroupInfo", required = false)
	private List<DeviceGroupInfo> deviceGroups;
	
	@Element(name="AuthStatus", required = false)
	private String authStatus;
	
	/**
	 * Boxed, so an absent Enabled or ForcePwdChg reads as null rather than false. Unboxing either
	 * one directly would then throw a NullPointerException.
	 */
	@Element(name="Enabled", required = false)
	private Boolean enabled;
	
	@Element(name="Email", required = false)
	private String email;
	
	@Element(name="FirstName", required = false)
	private String firstName;
	
	@Element(name="ForcePwdChg", required = false)
	private Boolean forcePwdChg;
	
	@Element(name="LastName", required = false)
	private String lastName;
	
	/**
	 * No entry name is given, so each entry's element name comes from the UserGroupInfo type
	 * rather than from this field.
	 */
	@ElementList(name="UserGroups", required = false)
	private List<UserGroupInfo> userGroups;
	
	@Element(name="DutyStatus", required = false)
	private DutyStatus dutyStatus;
	
	@Element(name="LicenseState", required = false)
	private String licenseState;
	
	/**
	 * Null when absent, not zero. The value is taken as sent, with no range check here.
	 */
	@Element(name="PassExpiryDays", required = false)
	private Integer passExpiryDays;
	
	@Element(name="Preferences", required = false)
	private Preferences preferences;
	
	@ElementList(name="roles", entry="roleInfo", required = false)
	private List<RoleInfo> roles;
	
	@Element(name="UserId", required = false)
	private Integer userId;
	
	@Element(name="Username", required = false)
	private String username;

	/**
	 * @return the companyCode
	 */
	public String getCompanyCode() {
		return companyCode;
	}

	/**
	 * @return the companyId
	 */
	public Integer getCompanyId() {
		return companyId;
	}

	/**
	 * @return the companyName
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * @return the companies
	 */
	public List<CompanyInfo> getCompanies() {
		// Returned as stored, with no copy, and null when the companies element was absent. The
		// other list getters and setters here behave the same way.
		return companies;
	}
	
	/**
	 * @return the driverSignatureDocument
	 */
	public EntityRowDocument getDriverSignatureDocument() {
		return driverSignatureDocument;
	}
	
	/**
	 * @return the deviceGroups
	 */
	public List<DeviceGroupInfo> getDeviceGroups() {
		return deviceGroups;
	}

	/**
	 * @return the authStatus
	 */
	public String getAuthStatus() {
		return authStatus;
	}

	/**
	 * @return the enabled
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @return the forcePwdChg
	 */
	public Boolean getForcePwdChg() {
		return forcePwdChg;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @return the userGroups
	 */
	public List<UserGroupInfo> getUserGroups() {
		return userGroups;
	}

	/**
	 * @return the dutyStatus
	 */
	public DutyStatus getDutyStatus() {
		return dutyStatus;
	}

	/**
	 * @return the licenseState
	 */
	public String getLicenseState() {
		return licenseState;
	}

	/**
	 * @return the passExpiryDays
	 */
	public Integer getPassExpiryDays() {
		return passExpiryDays;
	}

	/**
	 * @return the preferences
	 */
	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * @return the roles
	 */
	public List<RoleInfo> getRoles() {
		return roles;
	}

	/**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param companyCode the companyCode to set
	 */
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	/**
	 * @param companyName the companyName to set
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * @param companies the companies to set
	 */
	public void setCompanies(List<CompanyInfo> companies) {
		this.companies = companies;
	}

	/**
	 * @param driverSignatureDocument the driverSignatureDocument to set
	 */
	public void setDriverSignatureDocument(
			EntityRowDocument driverSignatureDocument) {
		this.driverSignatureDocument = driverSignatureDocument;
	}

	/**
	 * @param deviceGroups the deviceGroups to set
	 */
	public void setDeviceGroups(List<DeviceGroupInfo> deviceGroups) {
		this.deviceGroups = deviceGroups;
	}

	/**
	 * @param authStatus the authStatus to set
	 */
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @param forcePwdChg the forcePwdChg to set
	 */
	public void setForcePwdChg(Boolean forcePwdChg) {
		this.forcePwdChg = forcePwdChg;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @param dutyStatus the dutyStatus to set
	 */
	public void setDutyStatus(DutyStatus dutyStatus) {
		this.dutyStatus = dutyStatus;
	}

	/**
	 * @param licenseState the licenseState to set
	 */
	public void setLicenseState(String licenseState) {
		this.licenseState = licenseState;
	}

	/**
	 * @param passExpiryDays the passExpiryDays to set
	 */
	public void setPassExpiryDays(Integer passExpiryDays) {
		this.passExpiryDays = passExpiryDays;
	}

	/**
	 * @param preferences the preferences to set
	 */
	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * @param roles the roles to set
	 */
	public void setRoles(List<RoleInfo> roles) {
		this.roles = roles;
	}

	/**
	 * @param userGroups the userGroups to set
	 */
	public void setUserGroups(List<UserGroupInfo> userGroups) {
		this.userGroups = userGroups;
	}
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
}
