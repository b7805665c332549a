/*
 * Extends SessionInitDataResponse with the data a login returns: code details, emergency and SOS
 * contact lists, feedback questions, and the employee's id, gender and phone data. It also carries
 * session and JWT token ids, payment mode and transport desk values, and host and assumed-login
 * flags. Every field is a nullable reference that its setter stores as given, with no copying of
 * lists and no cross-field checks. Getters and setters are grouped alphabetically rather than in
 * declaration order.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class LoginResponse extends SessionInitDataResponse{
	
	private List<CodeDetail> codeDetailList;	
	/**
	 * Emergency and SOS contacts are plain strings here, unlike EmergencyContactResponse, which
	 * carries EmergencyContact objects.
	 */
	private List<String> emergencyContacts;
	private List<String> sosContacts;
	private String employeeId;
	private List<FeedbackQuestion> feedbackQuestions;
	private String gender;
	/**
	 * isAssumedLogin, isHost and phNumberVerified are Boolean wrappers, so null stays distinct
	 * from false, and a caller must handle an unset value before unboxing it.
	 */
	private Boolean isAssumedLogin;
	private Boolean isHost;
	private String jwtTokenId;
	private String paymentModeAvailable;
	private Boolean phNumberVerified;
	private String phoneNumber; 
	private String sessionToken;
	private String transportDesk;
	
	public List<CodeDetail> getCodeDetailList() {
		return codeDetailList;
	}
	public List<String> getEmergencyContacts() {
		return emergencyContacts;
	}
	public String getEmployeeId() {
		return employeeId;
	}
	public List<FeedbackQuestion> getFeedbackQuestions() {
		return feedbackQuestions;
	}
	public String getGender() {
		return gender;
	}
	public Boolean getIsAssumedLogin() {
		return isAssumedLogin;
	}
	public Boolean getIsHost() {
		return isHost;
	}
	public String getJwtTokenId() {
		return jwtTokenId;
	}
	public String getPaymentModeAvailable() {
		return paymentModeAvailable;
	}
	public Boolean getPhNumberVerified() {
		return phNumberVerified;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	public List<String> getSosContacts() {
		return sosContacts;
	}
	public String getTransportDesk() {
		return transportDesk;
	}
	public void setCodeDetailList(List<CodeDetail> codeDetailList) {
		this.codeDetailList = codeDetailList;
	}
	public void setEmergencyContacts(List<String> emergencyContacts) {
		this.emergencyContacts = emergencyContacts;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
	public void setFeedbackQuestions(List<FeedbackQuestion> feedbackQuestions) {
		this.feedbackQuestions = feedbackQuestions;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setIsAssumedLogin(Boolean isAssumedLogin) {
		this.isAssumedLogin = isAssumedLogin;
	}
	public void setIsHost(Boolean isHost) {
		this.isHost = isHost;
	}
	public void setJwtTokenId(String jwtTokenId) {
		this.jwtTokenId = jwtTokenId;
	}
	public void setPaymentModeAvailable(String paymentModeAvailable) {
		this.paymentModeAvailable = paymentModeAvailable;
	}
	public void setPhNumberVerified(Boolean phNumberVerified) {
		this.phNumberVerified = phNumberVerified;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public void setSosContacts(List<String> sosContacts) {
		this.sosContacts = sosContacts;
	}
	public void setTransportDesk(String transportDesk) {
		this.transportDesk = transportDesk;
	}
}
