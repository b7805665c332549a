/*
 * Holds one client request message that the Simple framework maps to and from XML through the
 * field annotations. Command is the only required element. Every other element fills a sub-request
 * object or string and stays null when the incoming XML leaves it out, so handlers check the field
 * they need for null first. Methods marked @Override fulfil AppMessageRequest, which uses
 * interface types, and several of those setters cast the argument down to the concrete class
 * stored here.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.di.app.xml.DILoginRequest;
import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;
import com.priralor.mdm.iosagent.xml.info.LocationInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets reading skip XML elements and attributes that have no matching field here
 * instead of failing.
 */
@Root(strict=false)
public class MessageRequest implements AppMessageRequest
{
		/**
		 * Required, so reading XML without a Command element fails, and writing a message whose
		 * command is null fails too.
		 */
		@Element(name = "Command", required = true)
		private String command;
		
		@Element(name = "Location", required = false)
        private LocationInfo location;
		
		/**
		 * Plain string fields like this one are written only when set, because Simple omits null
		 * optional elements on output.
		 */
		@Element(name = "Email", required = false)
		private String email;
		
		@Element(name = "CompanyCode", required = false)
		private String companyCode;
				
		@Element(name = "CertificateHash", required = false)
		private String certificateHash; 
				
		@Element(name = "RequestDate", required = false)
	    private String requestDate;
		
		@Element(name = "Entity", required = false)
		private String entity;
		
		@Element(name = "UserDeviceAppInfoRequest", required = false)
		private UserDeviceAppInfoRequest userDeviceAppInfoRequest;
		
		@Element(name = "CheckInRequest", required = false)
		private CheckInRequest checkInRequest;
		
		@Element(name = "AppManagementResponse", required = false)
		private AppManagementResponse appManagementResponse;
		
		/**
		 * The declared type comes from another package, and the getter returns it as
		 * AppLoginRequest, so DILoginRequest must keep implementing that interface.
		 */
		@Element(name = "LoginRequest", required = false)
		private DILoginRequest loginRequest;
		
		@Element(name = "SecurityPolicyRequest", required = false)
		private SecurityPolicyRequest securityPolicyRequest;
		
		
		
		@Element(name = "NotifAckRequest", required = false)
		private NotificationAckRequest notifAckRequest;
		
		
	    @Element(name = "UserSessionInitRequest", required = false)
	    private UserSessionInitRequest userSessionInitRequest;
		
	    
	    @Element(name = "RegistrationRequest", required = false)
	    private RegistrationRequest registrationRequest;
	    
	    @Element(name = "PasswordResetRequest", required = false)
	    private PasswordResetRequest passwordResetRequest;
	    
	    @Element(name = "PasswordChangeRequest", required = false)
	    private PasswordChangeRequest passwordChangeRequest;
	    
	    @Element(name = "GetPortalUserInfoRequest", required = false)
	    private GetPortalUserInfoRequest getPortalUserInfoRequest;
	    
	    /**
	     * The XML element is LocateDevicesRequest even though the field and its accessors say
	     * deviceLocations, so the XML must use the element name.
	     */
	    @Element(name = "LocateDevicesRequest", required = false)
        private DeviceLocationsRequest deviceLocationsRequest;
	    
	    /**
	     * A Boolean rather than a boolean, so an absent RouteAware element leaves it null, which
	     * is a separate state from false.
	     */
	    @Element(name = "RouteAware", required = false)
	    private Boolean routeAware;
	    
	    
		public AppManagementResponse getAppManagementResponse() {
			return appManagementResponse;
		}
		public String getCertificateHash() {
			return certificateHash;
		}
		@Override
		public AppCheckInRequest getCheckInRequest() {
			return checkInRequest;
		}
		public String getCommand() {
			return command;
		}
		public String getCompanyCode() {
			return companyCode;
		}
		public DeviceLocationsRequest getDeviceLocationsRequest() {
			return deviceLocationsRequest;
		}
		@Override
		public String getEmail() {
			return email;
		}
		@Override
		public String getEntity() {
			return entity;
		}
		
		public GetPortalUserInfoRequest getGetPortalUserInfoRequest() {
			return getPortalUserInfoRequest;
		}
		public LocationInfo getLocation() {
			return location;
		}
		@Override
		public AppLoginRequest getLoginRequest() {
			return loginRequest;
		}
		@Override
		public PasswordChangeRequest getPasswordChangeRequest() {
			return passwordChangeRequest;
		}
		@Override
		public PasswordResetRequest getPasswordResetRequest() {
			return passwordResetRequest;
		}
		
		public RegistrationRequest getRegistrationRequest() {
			return registrationRequest;
		}
		@Override
		public String getRequestDate() {
			return requestDate;
		}
		public Boolean getRouteAware() {
			return routeAware;
		}
		@Override
		public SecurityPolicyRequest getSecurityPolicyRequest() {
			return securityPolicyRequest;
		}
		
		public UserDeviceAppInfoRequest getUserDeviceAppInfoRequest() {
			return userDeviceAppInfoRequest;
		}
		@Override
		public UserSessionInitRequest getUserSessionInitRequest() {
			return userSessionInitRequest;
		}
		public void setAppManagementResponse(AppManagementResponse appManagementResponse) {
			this.appManagementResponse = appManagementResponse;
		}
		public void setCertificateHash(String certificateHash) {
			this.certificateHash = certificateHash;
		}
		/**
		 * The cast means an AppCheckInRequest that is not a CheckInRequest throws
		 * ClassCastException, while null passes and clears the field.
		 */
		@Override	
		public void setCheckInRequest(AppCheckInRequest checkInRequest) {
			this.checkInRequest = (CheckInRequest) checkInRequest;
		}
		public void setCommand(String command) {
			this.command = command;
		}
		public void setCompanyCode(String companyCode) {
			this.companyCode = companyCode;
		}
		public void setDeviceLocationsRequest(DeviceLocationsRequest deviceLocationsRequest) {
			this.deviceLocationsRequest = deviceLocationsRequest;
		}
		@Override
		public void setEmail(String email) {
			this.email = email;
		}
		@Override
		public void setEntity(String entity) {
			this.entity = entity;
		}
		
		public void setGetPortalUserInfoRequest(GetPortalUserInfoRequest getPortalUserInfoRequest) {
			this.getPortalUserInfoRequest = getPortalUserInfoRequest;
		}
		public void setLocation(LocationInfo location) {
			this.location = location;
		}
		/**
		 * Accepts only a DILoginRequest or null; any other AppLoginRequest throws
		 * ClassCastException at this cast.
		 */
		@Override
		public void setLoginRequest(AppLoginRequest appLoginRequest) {
			loginRequest = (DILoginRequest) appLoginRequest;
		}
		/**
		 * Same downcast rule: the argument must be a PasswordChangeRequest, yet the matching
		 * getter returns that concrete class rather than the interface.
		 */
		@Override
		public void setPasswordChangeRequest(AppPasswordChangeRequest appPasswordChangeRequest) {
			this.passwordChangeRequest = (PasswordChangeRequest) appPasswordChangeRequest;
		}
		/**
		 * The argument must be a PasswordResetRequest, or the cast throws ClassCastException.
		 */
		@Override
		public void setPasswordResetRequest(AppPasswordResetRequest appPasswordResetRequest) {
			this.passwordResetRequest = (PasswordResetRequest) appPasswordResetRequest;
		}
		
		public void setRegistrationRequest(RegistrationRequest registrationRequest) {
			this.registrationRequest = registrationRequest;
		}
		@Override
		public void setRequestDate(String requestDate) {
			this.requestDate = requestDate;
		}
		public void setRouteAware(Boolean routeAware) {
			this.routeAware = routeAware;
		}
		/**
		 * The argument must be a SecurityPolicyRequest, or the cast throws ClassCastException.
		 */
		@Override
		public void setSecurityPolicyRequest(AppSecurityPolicyRequest appSecurityPolicyRequest) {
			this.securityPolicyRequest = (SecurityPolicyRequest) appSecurityPolicyRequest;
		}
		public void setUserDeviceAppInfoRequest(UserDeviceAppInfoRequest userDeviceAppInfoRequest) {
			this.userDeviceAppInfoRequest = userDeviceAppInfoRequest;
		}
		@Override
		public void setUserSessionInitRequest(UserSessionInitRequest userSessionInitRequest) {
			this.userSessionInitRequest = userSessionInitRequest;
		}
		@Override
		public NotificationAckRequest getNotifAckRequest() {
			return notifAckRequest;
		}
		@Override
		public void setNotifAckRequest(NotificationAckRequest ackRequest) {
			this.notifAckRequest = ackRequest;
		}
		
		
}
