/*
 * One user record as mapped by Simple XML under its own namespace, used as the entry type of the
 * user list in DIUser documents. Every element is optional, so a missing one leaves its field null
 * and a null field is left out on write. The root is strict by default, so an element with no
 * matching field makes the read fail. The getters and setters only read and assign fields and take
 * no part in the mapping, which Simple does on the annotated fields directly.
 */
package com.priralor.di.integration.user.xml;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "User")
@Namespace(reference = "http://www.vendor.example/schemas/deliverit/User", prefix = "di")
public class User {

	@Element(name = "AccountNumber", required = false)
	private String accountNumber;

	@Element(name = "Address1", required = false)
	private String address1;

	@Element(name = "Address2", required = false)
	private String address2;

	/**
	 * AssignedCompanies and AssignedGroups are single Strings, not lists, so each element's text
	 * is kept whole with no splitting here.
	 */
	@Element(name = "AssignedCompanies", required = false)
	private String assignedCompanies;

	@Element(name = "AssignedGroups", required = false)
	private String assignedGroups;

	@Element(name = "AssignmentType", required = false)
	private String assignmentType;

	@Element(name = "AuthStatus", required = false)
	private String authStatus;

	/**
	 * Shared by two accessor pairs, getCDLNumber/setCDLNumber and getCdlNumber/setCdlNumber, so a
	 * value set through either is read back through both.
	 */
	@Element(name = "CDLNumber", required = false)
	private String cdlNumber;

	@Element(name = "City", required = false)
	private String city;

	/**
	 * CompanyCode text and numeric CompanyID are separate elements with no link kept between them;
	 * CompanyID text that is not an integer fails the read.
	 */
	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "CompanyID", required = false)
	private Integer companyId;

	@Element(name = "Country", required = false)
	private String country;

	/**
	 * Not inline, so a CustomAttribute element wraps the entries; the getter hands back this same
	 * list, so edits through it change the record.
	 */
	@ElementList(name = "CustomAttribute", required = false)
	private List<CustomAttribute> customAttributes;

	/**
	 * DOB and LicenseExpirationDTTM go through Simple's own Date conversion, so their text must
	 * match the format it reads and writes.
	 */
	@Element(name = "DOB", required = false)
	private Date dob;

	@Element(name = "Email", required = false)
	private String email;

	/**
	 * Flag-like elements such as Enabled, ForcePwdChg, PasswordNeverExpires and UnableToUseApp are
	 * Strings, so their text passes through unparsed, unlike Update.
	 */
	@Element(name = "Enabled", required = false)
	private String enabled;

	@Element(name = "FacilityName", required = false)
	private String facilityName;

	@Element(name = "FirstName", required = false)
	private String firstName;

	@Element(name = "ForcePwdChg", required = false)
	private String forcePwdChg;

	@Element(name = "Function", required = false)
	private String function;

	@Element(name = "Gender", required = false)
	private String gender;

	@Element(name = "Landmark", required = false)
	private String landmark;

	@Element(name = "LastKnownVehicle", required = false)
	private String lastKnownVehicle;

	/**
	 * Integer, so non-numeric text here fails the read, while an absent element leaves null.
	 */
	@Element(name = "LastKnownVehicleId", required = false)
	private Integer lastKnownVehicleId;

	@Element(name = "LastName", required = false)
	private String lastName;

	@Element(name = "LicenseAuthority", required = false)
	private String licenseAuthority;

	@Element(name = "LicenseExpirationDTTM", required = false)
	private Date licenseExpirationDttm;

	@Element(name = "LicenseState", required = false)
	private String licenseState;

	@Element(name = "MiddleName", required = false)
	private String middleName;

	/**
	 * Password and SSN are plain Strings, written as element text whenever set, like every other
	 * field.
	 */
	@Element(name = "Password", required = false)
	private String password;

	@Element(name = "PasswordNeverExpires", required = false)
	private String passwordNeverExpires;

	@Element(name = "PhoneNumber", required = false)
	private String phoneNumber;

	@Element(name = "ProfilePicture", required = false)
	private String profilePicture;

	@Element(name = "SecLvl", required = false)
	private String secLvl;

	@Element(name = "SMSNumber", required = false)
	private String smsNumber;

	@Element(name = "SSN", required = false)
	private String ssn;

	@Element(name = "State", required = false)
	private String state;

	@Element(name = "UnableToUseApp", required = false)
	private String unableToUseApp;

	/**
	 * Boxed Boolean: null means the element was absent and is omitted on write, which a primitive
	 * boolean could not express.
	 */
	@Element(name = "Update", required = false)
	private Boolean update;

	@Element(name = "UserGroup", required = false)
	private String userGroup;

	@Element(name = "UserKey", required = false)
	private String userKey;

	@Element(name = "UserName", required = false)
	private String userName;

	/**
	 * The field name differs from the element: it maps to Roles, and under strict reading a
	 * UserRoles element would fail the read.
	 */
	@Element(name = "Roles", required = false)
	private String userRoles;

	@Element(name = "UserType", required = false)
	private String userType;

	@Element(name = "VIN", required = false)
	private String vin;

	@Element(name = "Zip", required = false)
	private String zip;

	public String getAccountNumber() {
		return this.accountNumber;
	}

	public String getAddress1() {
		return this.address1;
	}

	public String getAddress2() {
		return this.address2;
	}

	public String getAssignedCompanies() {
		return this.assignedCompanies;
	}

	public String getAssignedGroups() {
		return this.assignedGroups;
	}

	public String getAssignmentType() {
		return this.assignmentType;
	}

	public String getAuthStatus() {
		return this.authStatus;
	}

	/**
	 * Reads the same field as getCdlNumber below.
	 */
	public String getCDLNumber() {
		return this.cdlNumber;
	}

	public String getCdlNumber() {
		return this.cdlNumber;
	}

	public String getCity() {
		return this.city;
	}

	public String getCompanyCode() {
		return this.companyCode;
	}

	public Integer getCompanyId() {
		return this.companyId;
	}

	public String getCountry() {
		return this.country;
	}

	public List<CustomAttribute> getCustomAttributes() {
		return this.customAttributes;
	}

	public Date getDob() {
		return this.dob;
	}

	public String getEmail() {
		return this.email;
	}

	public String getEnabled() {
		return this.enabled;
	}

	public String getFacilityName() {
		return this.facilityName;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getForcePwdChg() {
		return this.forcePwdChg;
	}

	public String getFunction() {
		return this.function;
	}

	public String getGender() {
		return this.gender;
	}

	public String getLandmark() {
		return this.landmark;
	}

	public String getLastKnownVehicle() {
		return this.lastKnownVehicle;
	}

	public Integer getLastKnownVehicleId() {
		return this.lastKnownVehicleId;
	}

	public String getLastName() {
		return this.lastName;
	}

	public String getLicenseAuthority() {
		return this.licenseAuthority;
	}

	public Date getLicenseExpirationDttm() {
		return this.licenseExpirationDttm;
	}

	public String getLicenseState() {
		return this.licenseState;
	}

	public String getMiddleName() {
		return this.middleName;
	}

	public String getPassword() {
		return this.password;
	}

	public String getPasswordNeverExpires() {
		return this.passwordNeverExpires;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getProfilePicture() {
		return this.profilePicture;
	}

	public String getSecLvl() {
		return this.secLvl;
	}

	public String getSmsNumber() {
		return this.smsNumber;
	}

	public String getSsn() {
		return this.ssn;
	}

	public String getState() {
		return this.state;
	}

	public String getUnableToUseApp() {
		return this.unableToUseApp;
	}

	public Boolean getUpdate() {
		return this.update;
	}

	public String getUserGroup() {
		return this.userGroup;
	}

	public String getUserKey() {
		return this.userKey;
	}

	public String getUserName() {
		return this.userName;
	}

	/**
	 * Returns the value read from the Roles element.
	 */
	public String getUserRoles() {
		return this.userRoles;
	}

	public String getUserType() {
		return this.userType;
	}

	public String getVin() {
		return this.vin;
	}

	public String getZip() {
		return this.zip;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setAssignedCompanies(String assignedCompanies) {
		this.assignedCompanies = assignedCompanies;
	}

	public void setAssignedGroups(String assignedGroups) {
		this.assignedGroups = assignedGroups;
	}

	public void setAssignmentType(String assignmentType) {
		this.assignmentType = assignmentType;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setCDLNumber(String cdlNumber) {
		this.cdlNumber = cdlNumber;
	}

	/**
	 * Writes the same field as setCDLNumber, so whichever of the two runs last wins.
	 */
	public void setCdlNumber(String cdlNumber) {
		this.cdlNumber = cdlNumber;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Keeps the caller's list itself, not a copy; null leaves the CustomAttribute element out on
	 * write.
	 */
	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setForcePwdChg(String forcePwdChg) {
		this.forcePwdChg = forcePwdChg;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public void setLastKnownVehicle(String lastKnownVehicle) {
		this.lastKnownVehicle = lastKnownVehicle;
	}

	public void setLastKnownVehicleId(Integer lastKnownVehicleId) {
		this.lastKnownVehicleId = lastKnownVehicleId;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLicenseAuthority(String licenseAuthority) {
		this.licenseAuthority = licenseAuthority;
	}

	/**
	 * Null here leaves LicenseExpirationDTTM out of the written XML.
	 */
	public void setLicenseExpirationDttm(Date licenseExpirationDttm) {
		this.licenseExpirationDttm = licenseExpirationDttm;
	}

	public void setLicenseState(String licenseState) {
		this.licenseState = licenseState;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordNeverExpires(String passwordNeverExpires) {
		this.passwordNeverExpires = passwordNeverExpires;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public void setSecLvl(String secLvl) {
		this.secLvl = secLvl;
	}

	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUnableToUseApp(String unableToUseApp) {
		this.unableToUseApp = unableToUseApp;
	}

	/**
	 * Null sets the flag back to absent, which is not the same as false.
	 */
	public void setUpdate(Boolean update) {
		this.update = update;
	}

	public void setUserGroup(String userGroup) {
		this.userGroup = userGroup;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Sets the value written under the Roles element.
	 */
	public void setUserRoles(String userRoles) {
		this.userRoles = userRoles;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * Zip is kept as a String, so leading zeros in the element text are preserved.
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}

}
