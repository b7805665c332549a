/*
 * Holds one server response message for the agent, which the Simple framework serializes. Every
 * element is optional, so only the fields that are set appear in the written XML, and elements
 * absent on reading stay null. Most AppMessageResponse setters take the shared BaseResponse type
 * and cast it to the concrete class each field stores, so the caller must pass the matching
 * subclass or get a ClassCastException. Getters return each field's declared type unchanged.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.AgentConfig;
import com.priralor.mdm.iosagent.xml.info.AppManagementRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false makes reading ignore unknown elements rather than reject the message.
 */
@Root(strict=false)
public class MessageResponse implements AppMessageResponse
{
	
	   @Element(name = "AgentConfig", required = false)
	   private AgentConfig agentConfig;
		
		
	   /**
	    * This field, named response, holds the check-registration reply, and only
	    * getCheckRegResponse and setCheckRegResponse reach it.
	    */
	   @Element(name = "CheckRegistrationResponse", required = false)
	   private CheckRegistrationResponse response;
	   
	   
	   @Element(name = "CheckInResponse", required = false)
	   private CheckInResponse checkInResponse;
	   
	   @Element(name = "AppManagementRequest", required = false)
	   private AppManagementRequest appManagementRequest;
	   
	   @Element(name = "LoginResponse", required = false)
	   private LoginResponse loginResponse;
	   
	   
	   @Element(name = "SecurityPolicyResponse", required = false)
	   private SecurityPolicyResponse securityPolicyResponse;
	   
	   @Element(name = "UserDeviceAppInfoResponse", required = false)
	   private UserDeviceAppInfoResponse userDeviceAppInfoResponse;
	   
	   
	   @Element(name = "NotifAckResponse", required = false)
	   private NotificationAckResponse notifAckResponse;
	   
	    @Element(name = "UserSessionInitResponse", required = false)
	    private UserSessionInitResponse userSessionInitResponse;
	    
	    @Element(name = "RegistrationResponse", required = false)
	    private RegistrationResponse registrationResponse;
	    
	    @Element(name = "UserAppRegistrationResponse", required = false)
	    private UserAppRegistrationResponse userAppRegistrationResponse;
	    
	    @Element(name = "PasswordResetResponse", required = false)
	    private PasswordResetResponse passwordResetResponse;
	    
	    @Element(name = "PasswordChangeResponse", required = false)
	    private PasswordChangeResponse passwordChangeResponse;
	       
	    @Element(name = "GetPortalUserInfoResponse", required = false)
	    private GetPortalUserInfoResponse getPortalUserInfoResponse;
	    
	    /**
	     * The XML element is LocateDevicesResponse, not the field's deviceLocations name.
	     */
	    @Element(name = "LocateDevicesResponse", required = false)
	    private DeviceLocationsResponse deviceLocationsResponse;
	    
	    @Element(name = "LoginCheckResponse", required = false)
	    private LoginCheckResponse loginCheckResponse;
	    
		public AgentConfig getAgentConfig() {
			return agentConfig;
		}
		
		@Override
		public AppManagementRequest getAppManagementRequest() {
			return appManagementRequest;
		}
		
		@Override
		public CheckInResponse getCheckInResponse() {
			return checkInResponse;
		}
		
		@Override
		public CheckRegistrationResponse getCheckRegResponse() {
			return response;
		}
		

		
		@Override
		public DeviceLocationsResponse getDeviceLocationsResponse() {
			return deviceLocationsResponse;
		}

		@Override
		public GetPortalUserInfoResponse getGetPortalUserInfoResponse() {
			return getPortalUserInfoResponse;
		}
		
		public LoginCheckResponse getLoginCheckResponse() {
			return loginCheckResponse;
		}
		
		@Override
		public LoginResponse getLoginResponse() {
			return loginResponse;
		}
		
		@Override
		public NotificationAckResponse getNotifAckResponse() {
			return notifAckResponse;
		}
		
		@Override
		public PasswordChangeResponse getPasswordChangeResponse() {
			return passwordChangeResponse;
		}
		
		@Override
		public PasswordResetResponse getPasswordResetResponse() {
			return passwordResetResponse;
		}
		
		@Override
		public RegistrationResponse getRegistrationResponse() {
			return registrationResponse;
		}
		
		@Override
		public SecurityPolicyResponse getSecurityPolicyResponse() {
			return securityPolicyResponse;
		}
		
		@Override
		public UserAppRegistrationResponse getUserAppRegistrationResponse() {
			return userAppRegistrationResponse;
		}
		
		@Override
		public UserDeviceAppInfoResponse getUserDeviceAppInfoResponse() {
			return userDeviceAppInfoResponse;
		}
		@Override
		public UserSessionInitResponse getUserSessionInitResponse() {
			return userSessionInitResponse;
		}
		public void setAgentConfig(AgentConfig agentConfig) {
			this.agentConfig = agentConfig;
		}
		@Override	
		public void setAppManagementRequest(AppManagementRequest appManagementRequest) {
			this.appManagementRequest = appManagementRequest;
		}
		/**
		 * The BaseResponse must really be a CheckInResponse; null passes the cast and clears the
		 * field.
		 */
		@Override
		public void setCheckInResponse(BaseResponse baseResponse) {
			this.checkInResponse = (CheckInResponse) baseResponse;
		}
		/**
		 * The argument must be a CheckRegistrationResponse, or the cast throws ClassCastException.
		 */
		@Override
		public void setCheckRegResponse(BaseResponse regServerResponse) {
			this.response =  (CheckRegistrationResponse) regServerResponse;
		}
		
		/**
		 * The argument must be a DeviceLocationsResponse; the parameter reuses the field's name,
		 * so this. is needed to assign the field.
		 */
		@Override
		public void setDeviceLocationsResponse(BaseResponse deviceLocationsResponse) {
			this.deviceLocationsResponse = (DeviceLocationsResponse) deviceLocationsResponse;
		}
		@Override
		public void setGetPortalUserInfoResponse(GetPortalUserInfoResponse getPortalUserInfoResponse) {
			this.getPortalUserInfoResponse = getPortalUserInfoResponse;
		}
		
		/**
		 * Takes the concrete class directly, so no cast is involved.
		 */
		public void setLoginCheckResponse(LoginCheckResponse verificationResponse) {
			this.loginCheckResponse = verificationResponse;
		}
		/**
		 * A LoginResponse is expected here, and any other BaseResponse subclass fails at the cast.
		 */
		@Override
		public void setLoginResponse(BaseResponse baseResponse) {
			this.loginResponse = (LoginResponse) baseResponse;
		}
		
		/**
		 * The argument must be a NotificationAckResponse, such as the empty subclass of
		 * BaseResponse.
		 */
		@Override
		public void setNotifAckResponse(BaseResponse baseResponse) {
			this.notifAckResponse = (NotificationAckResponse) baseResponse;
		}

		/**
		 * The argument must be a PasswordChangeResponse, whose required PasswordChangeStatus must
		 * be set before writing.
		 */
		@Override
		public void setPasswordChangeResponse(BaseResponse baseResponse) {
			this.passwordChangeResponse = (PasswordChangeResponse) baseResponse;
		}
		
		/**
		 * The argument must be a PasswordResetResponse, whose required PasswordResetStatus must be
		 * set before writing.
		 */
		@Override
		public void setPasswordResetResponse(BaseResponse baseResponse) {
			this.passwordResetResponse = (PasswordResetResponse) baseResponse;
		}
		
		/**
		 * The argument must be a RegistrationResponse, or the cast throws ClassCastException.
		 */
		@Override
		public void setRegistrationResponse(BaseResponse baseResponse) {
			this.registrationResponse = (RegistrationResponse) baseResponse;
		}
		
		@Override
		public void setSecurityPolicyResponse(BaseResponse baseResponse) {
			this.securityPolicyResponse = (SecurityPolicyResponse) baseResponse;
		}
		
		/**
		 * The argument must be a UserAppRegistrationResponse, or the cast throws
		 * ClassCastException.
		 */
		@Override
		public void setUserAppRegistrationResponse(BaseResponse baseResponse) {
			this.userAppRegistrationResponse = (UserAppRegistrationResponse) baseResponse;
		}
		
		/**
		 * Unlike most setters here, this one takes the concrete type, so it needs no cast.
		 */
		@Override	
		public void setUserDeviceAppInfoResponse(UserDeviceAppInfoResponse userDeviceAppInfoResponse) {
			this.userDeviceAppInfoResponse = userDeviceAppInfoResponse;
		}
		@Override
		public void setUserSessionInitResponse(UserSessionInitResponse userSessionInitResponse) {
			this.userSessionInitResponse = userSessionInitResponse;
		}
	
}
