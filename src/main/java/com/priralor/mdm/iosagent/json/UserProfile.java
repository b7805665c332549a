/*
 * Describes a user's profile: names, contact details, three emergency numbers, employee id,
 * gender, time zone, address info, documents and privileges, each stored and returned as given.
 * Lists and the address object are shared by reference, so a caller changing a returned list
 * changes this profile.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class UserProfile {

	private AppUserAddressInfo addressInfo;
	/**
	 * The list may be null when unset; getDocuments hands back this same list rather than a copy.
	 */
	private List<Document> documents;
	private String email;

	/**
	 * Three separate numbered fields rather than a list, so adding a fourth needs a new field,
	 * getter and setter; unused ones read null.
	 */
	private String emergencyNumber1;
	private String emergencyNumber2;
	private String emergencyNumber3;
	private String employeeId;
	private String firstName;
	private String gender;
	private String lastName;
	private String phoneNumber;
	/**
	 * Privileges are plain strings; nothing here removes duplicates or checks values, so a list
	 * like ["A", "A"] is kept as is.
	 */
	private List<String> privilegeList;
	/**
	 * Time zone is kept as an unparsed string; no validation happens here.
	 */
	private String timeZone;
	private String userId;

	public AppUserAddressInfo getAddressInfo() {
		return addressInfo;
	}

	public List<Document> getDocuments() {
		return documents;
	}

	public String getEmail() {
		return email;
	}

	public String getEmergencyNumber1() {
		return emergencyNumber1;
	}

	public String getEmergencyNumber2() {
		return emergencyNumber2;
	}

	public String getEmergencyNumber3() {
		return emergencyNumber3;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGender() {
		return gender;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public List<String> getPrivilegeList() {
		return privilegeList;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getUserId() {
		return userId;
	}

	public void setAddressInfo(AppUserAddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public void setDocuments(List<Document> documents) {
		this.documents = documents;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmergencyNumber1(String emergencyNumber1) {
		this.emergencyNumber1 = emergencyNumber1;
	}

	public void setEmergencyNumber2(String emergencyNumber2) {
		this.emergencyNumber2 = emergencyNumber2;
	}

	public void setEmergencyNumber3(String emergencyNumber3) {
		this.emergencyNumber3 = emergencyNumber3;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPrivilegeList(List<String> privilegeList) {
		this.privilegeList = privilegeList;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
