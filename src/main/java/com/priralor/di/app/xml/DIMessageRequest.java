/*
 * Binds an XML "Request" element with the Simple XML framework: two required header values
 * (CompanyCode, Command), a few optional header values, and one optional field per kind of nested
 * sub-request. Binding goes by the annotation element names, not the Java field names, so several
 * XML names differ from their fields. After parsing, findSessionRequestByCommand matches the
 * Command text to pick one sub-request as a SessionRequest, and findSessionByCommand reads its
 * session token. Setters declared by AppMessageRequest take interface types and cast them to the
 * concrete types stored here, and a few interface members have no backing field at all.
 */
package com.priralor.di.app.xml;

import com.priralor.di.app.xml.eta.FetchETAWindowRequest;
import com.priralor.di.app.xml.signature.StopSignatureOTPRequest;
import com.priralor.di.integration.DIConstants;
import com.priralor.mdm.iosagent.xml.AppCheckInRequest;
import com.priralor.mdm.iosagent.xml.AppLoginRequest;
import com.priralor.mdm.iosagent.xml.AppMessageRequest;
import com.priralor.mdm.iosagent.xml.AppPasswordChangeRequest;
import com.priralor.mdm.iosagent.xml.AppPasswordResetRequest;
import com.priralor.mdm.iosagent.xml.AppSecurityPolicyRequest;
import com.priralor.mdm.iosagent.xml.CheckInRequest;
import com.priralor.mdm.iosagent.xml.DeviceLocationsRequest;
import com.priralor.mdm.iosagent.xml.GetPortalUserInfoRequest;
import com.priralor.mdm.iosagent.xml.GetUserAvailabilityRequest;
import com.priralor.mdm.iosagent.xml.JobTimeSlotListRequest;
import com.priralor.mdm.iosagent.xml.NotificationAckRequest;
import com.priralor.mdm.iosagent.xml.PasswordChangeRequest;
import com.priralor.mdm.iosagent.xml.PasswordResetRequest;
import com.priralor.mdm.iosagent.xml.PostUserAvailabilityRequest;
import com.priralor.mdm.iosagent.xml.RegistrationRequest;
import com.priralor.mdm.iosagent.xml.SecurityPolicyRequest;
import com.priralor.mdm.iosagent.xml.SessionRequest;
import com.priralor.mdm.iosagent.xml.TimeSlotStatusChangeRequest;
import com.priralor.mdm.iosagent.xml.UserDeviceAppInfoRequest;
import com.priralor.mdm.iosagent.xml.UserSessionInitRequest;
import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;
import com.priralor.mdm.iosagent.xml.info.LocationInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, child elements or attributes that have no matching annotated field are
 * skipped during reading rather than making the whole read fail, so a payload may carry extra
 * sub-requests this class does not know.
 */
@Root(name = "Request", strict = false)
public class DIMessageRequest implements AppMessageRequest, DIConstants {
	/**
	 * Marked required, so the framework's read fails when the CompanyCode element is absent
	 * instead of leaving the field null.
	 */
	@Element(name = "CompanyCode", required = true)
	private String companyCode;
	
	/**
	 * Also required on read; its text is what findSessionRequestByCommand compares, with exact
	 * case-sensitive equals and no trimming, so " EventSync" or "eventsync" selects nothing.
	 */
	@Element(name = "Command", required = true)
	private String command;
	
	@Element(name = "Email", required = false)
	private String email;
	
	@Element(name = "CertificateHash", required = false)
	private String certificateHash;
	
	/**
	 * Nested LocationInfo element; stays null when the request carries no Location.
	 */
	@Element(name = "Location", required = false)
	private LocationInfo location;
	
	@Element(name = "RequestDate", required = false)
	private String requestDate;
	
	/**
	 * Declared as the Boolean wrapper, so a request without RouteAware leaves it null, which
	 * callers can tell apart from an explicit false.
	 */
	@Element(name = "RouteAware", required = false)
	private Boolean routeAware;
	
	/**
	 * Stored as the concrete DILoginRequest; setLoginRequest casts whatever AppLoginRequest it
	 * receives to this type.
	 */
	@Element(name = "LoginRequest", required = false)
	private DILoginRequest loginRequest;
	
	@Element(name = "PasswordChangeRequest", required = false)
	private PasswordChangeRequest passwordChangeRequest;
	
	@Element(name = "PasswordResetRequest", required = false)
	private PasswordResetRequest passwordResetRequest;
	
	@Element(name = "SecurityPolicyRequest", required = false)
	private SecurityPolicyRequest securityPolicyRequest;
	
	@Element(name = "RegistrationRequest", required = false)
	private RegistrationRequest registrationRequest;
	
	@Element(name = "AppUserInfoRequest", required = false)
	private AppUserInfoRequest appUserInfoRequest;
	
	@Element(name = "AppUserInfoUpdateRequest", required = false)
	private AppUserInfoUpdateRequest appUserInfoUpdateRequest;
	
	@Element(name = "PasswordValidationRequest", required = false)
	private PasswordValidationRequest passwordValidationRequest;
	
	@Element(name = "LogoutRequest", required = false)
	private AppLogoutRequest logoutRequest;
	
	/**
	 * Held as the concrete CheckInRequest while the interface accessors use AppCheckInRequest; no
	 * command branch returns it.
	 */
	@Element(name = "CheckInRequest", required = false)
	private CheckInRequest checkInRequest;
	
	/**
	 * The XML element is DriverLocationRequest; the "DriverLocation" command returns this field.
	 */
	@Element(name = "DriverLocationRequest", required = false)
	private TripSeeDriverLocationRequest driverLocationRequest;
	
	@Element(name = "TripActionRequest", required = false)
	private TripActionRequest tripActionRequest;
	
	@Element(name = "LoadActionRequest", required = false)
	private LoadActionRequest loadActionRequest;
	
	@Element(name = "RouteActionRequest", required = false)
	private RouteActionRequest routeActionRequest;
	
	/**
	 * Shares the AppRouteRequest type with offeredRouteRequest below; the element name decides
	 * which field is filled, and the "ConfirmedRouteList" command returns this one.
	 */
	@Element(name = "ConfirmRouteRequest", required = false)
	private AppRouteRequest confirmRouteRequest;
	
	/**
	 * Returned only for the exact command "OfferedRouteList"; "OfferedRouteListV2" goes to
	 * routeAssignmentListRequest instead.
	 */
	@Element(name = "OfferedRouteRequest", required = false)
	private AppRouteRequest offeredRouteRequest;
	
	/**
	 * Returned for three commands: "RouteAssignmentList", "RouteAssignmentListV2" and
	 * "OfferedRouteListV2".
	 */
	@Element(name = "RouteAssignmentListRequest", required = false)
	private RouteAssignmentListRequest routeAssignmentListRequest;
	
	@Element(name = "LoadAssignmentListRequest", required = false)
	private DILoadAssignmentListRequest loadAssignmentListRequest;
	
	@Element(name = "LoadAssignmentRequest", required = false)
	private DILoadAssignmentRequest loadAssignmentRequest;
	
	@Element(name = "LoadCheckinRequest", required = false)
	private DILoadCheckInRequest loadCheckInRequest;
	
	@Element(name = "LoadArrivalRequest", required = false)
	private DILoadArrivalRequest loadArrivalRequest;
	
	@Element(name = "LoadDepartureRequest", required = false)
	private DILoadDepartureRequest loadDepartureRequest;
	
	@Element(name = "MultiLoadCheckinRequest", required = false)
	private DIMultiLoadCheckInRequest multiLoadCheckInRequest;
	
	@Element(name = "OpenLoadListRequest", required = false)
	private AppOpenLoadListRequest openLoadListRequest;
	
	/**
	 * The capitalized field name has no effect on the XML, which binds through the annotation
	 * name; getAcceptLoadRequest and setAcceptLoadRequest are its accessors, and the command
	 * "AcceptLoadRequest" returns it.
	 */
	@Element(name = "AcceptLoadRequest", required = false)
	private AppLoadAcceptRequest AcceptLoadRequest;
	
	@Element(name = "CompletedLoadListRequest", required = false)
	private AppCompletedLoadListRequest completedLoadListRequest;
	
	@Element(name = "ChangeVehicleRequest", required = false)
	private DIChangeVehicleRequest changeVehicleRequest;
	
	@Element(name = "AssignLoadListServiceRequest", required = false)
	private DIAssignLoadListServiceRequest assignLoadListServiceRequest;
	
	/**
	 * Returned for both "AssignLoadServiceRequest" and "RejectLoadServiceRequest", so both
	 * commands read the same AssignLoadServiceRequest element.
	 */
	@Element(name = "AssignLoadServiceRequest", required = false)
	private DIAssignLoadServiceRequest assignLoadServiceRequest;
	
	/**
	 * The element is named "EventSync" with no Request suffix, matching the command text of the
	 * same name.
	 */
	@Element(name = "EventSync", required = false)
	private DIEventSyncRequest eventSyncRequest;
	
	@Element(name = "ActivityLogSyncRequest", required = false)
	private ActivityLogSyncRequest activityLogSyncRequest;
	
	@Element(name = "OnDutyRequest", required = false)
	private OnDutyRequest onDutyRequest;
	
	@Element(name = "RouteTripListRequest", required = false)
	private RouteTripListRequest routeTripListRequest;
	
	@Element(name = "OfferedTripListRequest", required = false)
	private OfferedTripListRequest offeredTripListRequest;
	
	/**
	 * Bound to the element "NotifAckRequest"; no command branch returns it.
	 */
	@Element(name = "NotifAckRequest", required = false)
	private NotificationAckRequest notifAckRequest;
	
	@Element(name = "TripSeeStopListRequest", required = false)
	private TripSeeStopListRequest tripSeeStopListRequest;
	
	@Element(name = "CustomCmdRequest", required = false)
	private DICustomCmdRequest customCmdRequest;
	
	/**
	 * Bound to the element "LocateDevicesRequest", which differs from the field name; no command
	 * branch returns it.
	 */
	@Element(name = "LocateDevicesRequest", required = false)
	private DeviceLocationsRequest deviceLocationsRequest;
	
	/**
	 * An AppManagementResponse element read as part of this request; it is not a SessionRequest
	 * candidate in the command lookup.
	 */
	@Element(name = "AppManagementResponse", required = false)
	private AppManagementResponse appManagementResponse;
	
	@Element(name = "UpdateVINRequest", required = false)
	private UpdateVINRequest updateVINRequest;
	
	/**
	 * Element name is "GetUserAvailability" without a Request suffix; the command of the same text
	 * returns it.
	 */
	@Element(name = "GetUserAvailability", required = false)
	private GetUserAvailabilityRequest getUserAvailabilityRequest;
	
	/**
	 * Element name is "PostUserAvailability" without a Request suffix; the command of the same
	 * text returns it.
	 */
	@Element(name = "PostUserAvailability", required = false)
	private PostUserAvailabilityRequest postUserAvailabilityRequest;
	
	/**
	 * The element carries a "Get" prefix and Request suffix while the matching command is
	 * "GetJobTimeSlotList".
	 */
	@Element(name = "GetJobTimeSlotListRequest", required = false)
	private JobTimeSlotListRequest jobTimeSlotListRequest;
	
	@Element(name = "TimeSlotStatusChangeRequest", required = false)
	private TimeSlotStatusChangeRequest timeSlotStatusChangeRequest;
	
	@Element(name = "SetUserPlaceRequest", required = false)
	private SetUserPlaceRequest setUserPlaceRequest;
	
	@Element(name = "GetUserPlaceRequest", required = false)
	private GetUserPlaceRequest getUserPlaceRequest;
	
	/**
	 * Read from its own element and returned for the command "AssignLoadListService2", separate
	 * from the non-2 field above.
	 */
	@Element(name = "AssignLoadListService2Request", required = false)
	private DIAssignLoadListService2Request assignLoadListService2Request;
	
	/**
	 * Returned for the command "AssignLoadService2"; the non-2 commands never reach it.
	 */
	@Element(name = "AssignLoadService2Request", required = false)
	private DIAssignLoadService2Request assignLoadService2Request;
	
	@Element(name = "FetchAppSettingsRequest", required = false)
	private DIFetchAppSettingsRequest fetchAppSettingsRequest;
	
	@Element(name = "FetchETAWindowRequest", required = false)
	private FetchETAWindowRequest fetchETAWindowRequest;
	
	@Element(name = "StopSignatureOTPRequest", required = false)
	private StopSignatureOTPRequest stopSignatureOTPRequest;

	/**
	 * No field backs the entity, so this always returns null.
	 */
	@Override
	public String getEntity() {
		return null;
	}

	/**
	 * Discards the argument; a later getEntity still returns null.
	 */
	@Override
	public void setEntity(String entity) {
		
	}

	/**
	 * Returns the session token of whichever sub-request the command selects, or null when none is
	 * selected. Example: Command "LoadCheckin" with a LoadCheckinRequest element returns that
	 * element's token, while Command "LoadCheckin" with no such element returns null.
	 */
	public String findSessionByCommand() {
		String ret = null;
		// Each step of choosing the sub-request happens in findSessionRequestByCommand; this
		// method only adds the token read.
		SessionRequest sessionRequest = findSessionRequestByCommand();
		// Null here covers three cases alike: command null or empty, command text with no branch,
		// or a matched branch whose element was absent from the XML.
		if (sessionRequest != null) {
			ret = sessionRequest.getSessionToken();
		}
		return ret;
	}
	
	/**
	 * Maps the Command text to the one sub-request field that holds the session, by a chain of
	 * exact string comparisons. Each listed command maps to a single field, and some fields serve
	 * several commands. The result is the field value as parsed, so a known command whose element
	 * is missing still gives null. Sub-requests with no branch here (login, password change and
	 * reset, security policy, registration, check-in, notification ack, device locations, app
	 * management) are never returned.
	 */
	public SessionRequest findSessionRequestByCommand() {
		SessionRequest ret = null;
		// A null or empty command skips every comparison and leaves the result null, so equals is
		// never called on null.
		if (this.command!=null && !this.command.equals("")) {
			// The compared strings are all distinct, so at most one branch can match and the order
			// of the chain does not change the result.
			if (this.command.equals("LoadAssignmentList")) {
				ret = this.getLoadAssignmentListRequest();
			}
			else if (this.command.equals("LoadAssignment")) {
				ret = this.getLoadAssignmentRequest();
			}
			else if (this.command.equals("LoadCheckin")) {
				ret = this.getLoadCheckInRequest();
			}
			else if (this.command.equals("MultiLoadCheckin")) {
				ret = this.getMultiLoadCheckInRequest();
			}
			else if (this.command.equals("AppUserInfo")) {
				ret = this.getAppUserInfoRequest();
			}
			else if (this.command.equals("OpenLoadList")) {
				ret = this.getOpenLoadListRequest();
			}
			else if (this.command.equals("AcceptLoadRequest")) {
				ret = this.getAcceptLoadRequest();
			}
			else if (this.command.equals("CompletedLoadList")) {
				ret = this.getCompletedLoadListRequest();
			}
			else if (this.command.equals("LoadAction")) {
				ret = this.getLoadActionRequest();
			}
			else if (this.command.equals("ChangeVehicle")) {
				ret = this.getChangeVehicleRequest();
			}
			else if (this.command.equals("TripSeeStopList")) {
				ret = this.getTripSeeStopListRequest();
			}
			else if (this.command.equals("EventSync")) {
				ret = this.getEventSyncRequest();
			}
			else if (this.command.equals("ActivityLogSync")) {
				// Reads the field directly; the getter returns the same field, so this is
				// equivalent to calling it.
				ret = this.activityLogSyncRequest;
			}
			else if (this.command.equals("AssignLoadListServiceRequest")) {
				ret = this.assignLoadListServiceRequest;
			}
			else if (this.command.equals("AssignLoadServiceRequest") || this.command.equals("RejectLoadServiceRequest")) {
				ret = this.assignLoadServiceRequest;
			}
			else if (this.command.equals("CustomCommand")) {
				ret = this.customCmdRequest;
			}
			else if (this.command.equals("DriverLocation")) {
				ret = this.getDriverLocationRequest();
			}
			else if (this.command.equals("Logout")) {
				ret = this.getLogoutRequest();
			}
			else if (this.command.equals("LoadArrival")) {
				// Field read directly, the same value its getter returns.
				ret = this.loadArrivalRequest;
			}
			else if (this.command.equals("LoadDeparture")) {
				ret = this.loadDepartureRequest;
			}
			else if (this.command.equals("GetUserAvailability")) {
				ret = this.getGetUserAvailabilityRequest();
			}
			else if (this.command.equals("PostUserAvailability")) {
				ret = this.getPostUserAvailabilityRequest();
			}
			else if (this.command.equals("GetJobTimeSlotList")) {
				ret = this.getJobTimeSlotListRequest();
			}
			else if (this.command.equals("TimeSlotStatusChange")) {
				ret = this.getTimeSlotStatusChangeRequest();
			}
			else if (this.command.equals("UpdateVIN")) {
				ret = this.getUpdateVINRequest();
			}
			else if (this.command.equals("SetUserPlace")) {
				ret = this.getSetUserPlaceRequest();
			}
			else if (this.command.equals("GetUserPlace")) {
				ret = this.getGetUserPlaceRequest();
			}
			else if (this.command.equals("AppUserInfoUpdate")) {
				ret = this.getAppUserInfoUpdateRequest();
			}
			else if (this.command.equals("AssignLoadListService2")) {
				ret = this.getAssignLoadListService2Request();
			}
			else if (this.command.equals("AssignLoadService2")) {
				ret = this.getAssignLoadService2Request();
			}
			else if (this.command.equals("FetchAppSettings")) {
				ret = this.getFetchAppSettingsRequest();
			}
			else if (this.command.equals("FetchETAWindow")) {
				ret = this.getFetchETAWindowRequest();
			}
			else if (this.command.equals("StopSignatureOTP")) {
				ret = this.getStopSignatureOTPRequest();
			}
			else if (this.command.equals("OfferedRouteList")) {
				ret = this.getOfferedRouteRequest();
			}
			else if (this.command.equals("RouteAction") || this.command.equals("RouteActionV2")) {
				ret = this.getRouteActionRequest();
			}
			else if (this.command.equals("ConfirmedRouteList")) {
				ret = this.getConfirmRouteRequest();
			}
			else if (this.command.equals("RouteAssignmentList") 
					|| this.command.equals("RouteAssignmentListV2")
					|| this.command.equals("OfferedRouteListV2")) {
				ret = this.getRouteAssignmentListRequest();
			}
			else if (this.command.equals("TripAction") || this.command.equals("TripActionV2")) {
				ret = this.getTripActionRequest();
			}
			else if (this.command.equals("RouteTripList")) {
				ret = this.getRouteTripListRequest();
			}
			else if (this.command.equals("PasswordValidation")) {
				ret = this.getPasswordValidationRequest();
			}
			else if (this.command.equals("OfferedTripListV2")) {
				ret = this.getOfferedTripListRequest();
			}
			else if (this.command.equals("OnDuty")) {
				ret = this.getOnDutyRequest();
			}
		}
		// Null unless a branch matched and its element was present in the parsed request.
		return ret;
	}

	/**
	 * No field backs this interface member, so it always returns null.
	 */
	@Override
	public GetPortalUserInfoRequest getGetPortalUserInfoRequest() {
		return null;
	}

	/**
	 * Always returns null; this class holds no UserDeviceAppInfoRequest.
	 */
	@Override
	public UserDeviceAppInfoRequest getUserDeviceAppInfoRequest() {
		return null;
	}

	/**
	 * Always returns null; this class holds no UserSessionInitRequest.
	 */
	@Override
	public UserSessionInitRequest getUserSessionInitRequest() {
		return null;
	}

	/**
	 * Ignores its argument, so the matching getter keeps returning null.
	 */
	@Override
	public void setGetPortalUserInfoRequest(
			GetPortalUserInfoRequest getPortalUserInfoRequest) {
		
	}

	/**
	 * Ignores its argument; nothing is stored.
	 */
	@Override
	public void setUserDeviceAppInfoRequest(
			UserDeviceAppInfoRequest userDeviceAppInfoRequest) {
		
	}

	/**
	 * Ignores its argument; nothing is stored.
	 */
	@Override
	public void setUserSessionInitRequest(
			UserSessionInitRequest userSessionInitRequest) {
		
	}

	@Override
	public String getCompanyCode() {
		return companyCode;
	}

	@Override
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getCertificateHash() {
		return certificateHash;
	}

	@Override
	public void setCertificateHash(String certificateHash) {
		this.certificateHash = certificateHash;
	}

	@Override
	public LocationInfo getLocation() {
		return location;
	}

	@Override
	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	@Override
	public String getRequestDate() {
		return requestDate;
	}

	@Override
	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	@Override
	public Boolean getRouteAware() {
		return routeAware;
	}

	@Override
	public void setRouteAware(Boolean routeAware) {
		this.routeAware = routeAware;
	}

	/**
	 * Returns the concrete DILoginRequest, a narrower type than the interface may declare, so
	 * callers of this class need no cast.
	 */
	@Override
	public DILoginRequest getLoginRequest() {
		return loginRequest;
	}

	/**
	 * Accessor for the capitalized AcceptLoadRequest field, which the "AcceptLoadRequest" command
	 * branch reads.
	 */
	public AppLoadAcceptRequest getAcceptLoadRequest() {
		return AcceptLoadRequest;
	}

	public void setAcceptLoadRequest(AppLoadAcceptRequest acceptLoadRequest) {
		AcceptLoadRequest = acceptLoadRequest;
	}

	@Override
	public PasswordChangeRequest getPasswordChangeRequest() {
		return passwordChangeRequest;
	}

	@Override
	public PasswordResetRequest getPasswordResetRequest() {
		return passwordResetRequest;
	}

	@Override
	public SecurityPolicyRequest getSecurityPolicyRequest() {
		return securityPolicyRequest;
	}
	
	public RegistrationRequest getRegistrationRequest() {
		return registrationRequest;
	}

	public AppUserInfoRequest getAppUserInfoRequest() {
		return appUserInfoRequest;
	}

	public AppUserInfoUpdateRequest getAppUserInfoUpdateRequest() {
		return appUserInfoUpdateRequest;
	}

	public AppLogoutRequest getLogoutRequest() {
		return logoutRequest;
	}

	/**
	 * The downcast throws ClassCastException for any AppLoginRequest that is not a DILoginRequest;
	 * a null argument passes the cast and clears the field.
	 */
	@Override
	public void setLoginRequest(AppLoginRequest loginRequest) {
		this.loginRequest = (DILoginRequest) loginRequest;
	}

	@Override
	public void setPasswordChangeRequest(
			AppPasswordChangeRequest passwordChangeRequest) {
		// Casts to the concrete PasswordChangeRequest, so another AppPasswordChangeRequest
		// implementation fails with ClassCastException while null is stored as is.
		this.passwordChangeRequest = (PasswordChangeRequest) passwordChangeRequest;
	}

	@Override
	public void setPasswordResetRequest(
			AppPasswordResetRequest passwordResetRequest) {
		// Same cast rule: only a PasswordResetRequest or null is accepted.
		this.passwordResetRequest = (PasswordResetRequest) passwordResetRequest;
	}

	@Override
	public void setSecurityPolicyRequest(
			AppSecurityPolicyRequest securityPolicyRequest) {
		// Same cast rule: only a SecurityPolicyRequest or null is accepted.
		this.securityPolicyRequest = (SecurityPolicyRequest) securityPolicyRequest;
	}

	public void setRegistrationRequest(RegistrationRequest registrationRequest) {
		this.registrationRequest = registrationRequest;
	}

	public void setAppUserInfoRequest(AppUserInfoRequest appUserInfoRequest) {
		this.appUserInfoRequest = appUserInfoRequest;
	}

	public void setAppUserInfoUpdateRequest(
			AppUserInfoUpdateRequest appUserInfoUpdateRequest) {
		this.appUserInfoUpdateRequest = appUserInfoUpdateRequest;
	}

	public void setLogoutRequest(AppLogoutRequest logoutRequest) {
		this.logoutRequest = logoutRequest;
	}

	/**
	 * Exposes the concrete CheckInRequest field under the wider interface type.
	 */
	@Override
	public AppCheckInRequest getCheckInRequest() {
		return checkInRequest;
	}

	@Override
	public void setCheckInRequest(AppCheckInRequest checkInRequest) {
		// Casts to CheckInRequest; a different AppCheckInRequest implementation throws
		// ClassCastException.
		this.checkInRequest = (CheckInRequest) checkInRequest;
	}

	public TripSeeDriverLocationRequest getDriverLocationRequest() {
		return driverLocationRequest;
	}

	public void setDriverLocationRequest(
			TripSeeDriverLocationRequest driverLocationRequest) {
		this.driverLocationRequest = driverLocationRequest;
	}

	public TripActionRequest getTripActionRequest() {
		return tripActionRequest;
	}

	public void setTripActionRequest(TripActionRequest tripActionRequest) {
		this.tripActionRequest = tripActionRequest;
	}

	public LoadActionRequest getLoadActionRequest() {
		return loadActionRequest;
	}

	public void setLoadActionRequest(LoadActionRequest actionRequest) {
		// The parameter name differs from the field, but it sets loadActionRequest, the value the
		// "LoadAction" command returns.
		this.loadActionRequest = actionRequest;
	}

	public AppRouteRequest getConfirmRouteRequest() {
		return confirmRouteRequest;
	}

	public void setConfirmRouteRequest(AppRouteRequest confirmRouteRequest) {
		// Sets only the confirmed-route field; offeredRouteRequest of the same type is left
		// untouched.
		this.confirmRouteRequest = confirmRouteRequest;
	}

	public RouteActionRequest getRouteActionRequest() {
		return routeActionRequest;
	}

	public void setRouteActionRequest(RouteActionRequest routeActionRequest) {
		this.routeActionRequest = routeActionRequest;
	}

	public RouteAssignmentListRequest getRouteAssignmentListRequest() {
		return routeAssignmentListRequest;
	}

	public void setRouteAssignmentListRequest(RouteAssignmentListRequest routeAssignmentListRequest) {
		this.routeAssignmentListRequest = routeAssignmentListRequest;
	}

	public DILoadAssignmentListRequest getLoadAssignmentListRequest() {
		return loadAssignmentListRequest;
	}

	public void setLoadAssignmentListRequest(
			DILoadAssignmentListRequest loadAssignmentListRequest) {
		this.loadAssignmentListRequest = loadAssignmentListRequest;
	}

	public DILoadAssignmentRequest getLoadAssignmentRequest() {
		return loadAssignmentRequest;
	}

	public void setLoadAssignmentRequest(
			DILoadAssignmentRequest loadAssignmentRequest) {
		this.loadAssignmentRequest = loadAssignmentRequest;
	}

	public DILoadCheckInRequest getLoadCheckInRequest() {
		return loadCheckInRequest;
	}

	public void setLoadCheckInRequest(DILoadCheckInRequest loadCheckInRequest) {
		this.loadCheckInRequest = loadCheckInRequest;
	}

	public DILoadArrivalRequest getLoadArrivalRequest() {
		return loadArrivalRequest;
	}

	public void setLoadArrivalRequest(DILoadArrivalRequest loadArrivalRequest) {
		this.loadArrivalRequest = loadArrivalRequest;
	}

	public DILoadDepartureRequest getLoadDepartureRequest() {
		return loadDepartureRequest;
	}

	public void setLoadDepartureRequest(
			DILoadDepartureRequest loadDepartureRequest) {
		this.loadDepartureRequest = loadDepartureRequest;
	}

	public DIMultiLoadCheckInRequest getMultiLoadCheckInRequest() {
		return multiLoadCheckInRequest;
	}

	public void setMultiLoadCheckInRequest(
			DIMultiLoadCheckInRequest multiLoadCheckInRequest) {
		this.multiLoadCheckInRequest = multiLoadCheckInRequest;
	}

	public AppOpenLoadListRequest getOpenLoadListRequest() {
		return openLoadListRequest;
	}

	public void setOpenLoadListRequest(AppOpenLoadListRequest openLoadListRequest) {
		this.openLoadListRequest = openLoadListRequest;
	}

	public AppCompletedLoadListRequest getCompletedLoadListRequest() {
		return completedLoadListRequest;
	}

	public void setCompletedLoadListRequest(
			AppCompletedLoadListRequest completedLoadListRequest) {
		this.completedLoadListRequest = completedLoadListRequest;
	}

	public DIChangeVehicleRequest getChangeVehicleRequest() {
		return changeVehicleRequest;
	}

	public void setChangeVehicleRequest(DIChangeVehicleRequest changeVehicleRequest) {
		this.changeVehicleRequest = changeVehicleRequest;
	}

	public DIAssignLoadListServiceRequest getAssignLoadListServiceRequest() {
		return assignLoadListServiceRequest;
	}

	public void setAssignLoadListServiceRequest(
			DIAssignLoadListServiceRequest assignLoadListServiceRequest) {
		this.assignLoadListServiceRequest = assignLoadListServiceRequest;
	}

	public DIAssignLoadServiceRequest getAssignLoadServiceRequest() {
		return assignLoadServiceRequest;
	}

	public void setAssignLoadServiceRequest(
			DIAssignLoadServiceRequest assignLoadServiceRequest) {
		this.assignLoadServiceRequest = assignLoadServiceRequest;
	}

	public DIEventSyncRequest getEventSyncRequest() {
		return eventSyncRequest;
	}

	public void setEventSyncRequest(DIEventSyncRequest eventSyncRequest) {
		this.eventSyncRequest = eventSyncRequest;
	}
	
	public ActivityLogSyncRequest getActivityLogSyncRequest() {
		return activityLogSyncRequest;
	}

	public void setActivityLogSyncRequest(ActivityLogSyncRequest activityLogSyncRequest) {
		this.activityLogSyncRequest = activityLogSyncRequest;
	}

	public OnDutyRequest getOnDutyRequest() {
		return onDutyRequest;
	}

	public void setOnDutyRequest(OnDutyRequest onDutyRequest) {
		this.onDutyRequest = onDutyRequest;
	}

	public RouteTripListRequest getRouteTripListRequest() {
		return routeTripListRequest;
	}

	public void setRouteTripListRequest(RouteTripListRequest routeTripListRequest) {
		this.routeTripListRequest = routeTripListRequest;
	}

	public OfferedTripListRequest getOfferedTripListRequest() {
		return offeredTripListRequest;
	}

	public void setOfferedTripListRequest(
			OfferedTripListRequest offeredTripListRequest) {
		this.offeredTripListRequest = offeredTripListRequest;
	}

	public AppRouteRequest getOfferedRouteRequest() {
		return offeredRouteRequest;
	}

	public void setOfferedRouteRequest(AppRouteRequest offeredRouteRequest) {
		this.offeredRouteRequest = offeredRouteRequest;
	}

	@Override
	public NotificationAckRequest getNotifAckRequest() {
		return notifAckRequest;
	}

	@Override
	public void setNotifAckRequest(NotificationAckRequest notifAckRequest) {
		this.notifAckRequest = notifAckRequest;
	}

	public TripSeeStopListRequest getTripSeeStopListRequest() {
		return tripSeeStopListRequest;
	}

	public void setTripSeeStopListRequest(
			TripSeeStopListRequest tripSeeStopListRequest) {
		this.tripSeeStopListRequest = tripSeeStopListRequest;
	}

	public DICustomCmdRequest getCustomCmdRequest() {
		return customCmdRequest;
	}

	public void setCustomCmdRequest(DICustomCmdRequest customCmdRequest) {
		this.customCmdRequest = customCmdRequest;
	}

	public DeviceLocationsRequest getDeviceLocationsRequest() {
		return deviceLocationsRequest;
	}

	public void setDeviceLocationsRequest(DeviceLocationsRequest deviceLocationsRequest) {
		this.deviceLocationsRequest = deviceLocationsRequest;
	}

	@Override
	public AppManagementResponse getAppManagementResponse() {
		return appManagementResponse;
	}

	@Override
	public void setAppManagementResponse(AppManagementResponse appManagementResponse) {
		this.appManagementResponse = appManagementResponse;
	}

	public UpdateVINRequest getUpdateVINRequest() {
		return updateVINRequest;
	}

	public void setUpdateVINRequest(UpdateVINRequest updateVINRequest) {
		this.updateVINRequest = updateVINRequest;
	}

	public PasswordValidationRequest getPasswordValidationRequest() {
		return passwordValidationRequest;
	}

	public void setPasswordValidationRequest(
			PasswordValidationRequest passwordValidationRequest) {
		this.passwordValidationRequest = passwordValidationRequest;
	}

	public GetUserAvailabilityRequest getGetUserAvailabilityRequest() {
		// The doubled "GetGet" prefix comes from the field name getUserAvailabilityRequest; this
		// is the getter the "GetUserAvailability" branch calls.
		return getUserAvailabilityRequest;
	}

	public void setGetUserAvailabilityRequest(
			GetUserAvailabilityRequest getUserAvailabilityRequest) {
		this.getUserAvailabilityRequest = getUserAvailabilityRequest;
	}

	public PostUserAvailabilityRequest getPostUserAvailabilityRequest() {
		return postUserAvailabilityRequest;
	}

	public void setPostUserAvailabilityRequest(
			PostUserAvailabilityRequest postUserAvailabilityRequest) {
		this.postUserAvailabilityRequest = postUserAvailabilityRequest;
	}

	public JobTimeSlotListRequest getJobTimeSlotListRequest() {
		return jobTimeSlotListRequest;
	}

	public void setJobTimeSlotListRequest(
			JobTimeSlotListRequest jobTimeSlotListRequest) {
		this.jobTimeSlotListRequest = jobTimeSlotListRequest;
	}

	public TimeSlotStatusChangeRequest getTimeSlotStatusChangeRequest() {
		return timeSlotStatusChangeRequest;
	}

	public void setTimeSlotStatusChangeRequest(
			TimeSlotStatusChangeRequest timeSlotStatusChangeRequest) {
		this.timeSlotStatusChangeRequest = timeSlotStatusChangeRequest;
	}

	public SetUserPlaceRequest getSetUserPlaceRequest() {
		return setUserPlaceRequest;
	}

	public void setSetUserPlaceRequest(SetUserPlaceRequest setUserPlaceRequest) {
		this.setUserPlaceRequest = setUserPlaceRequest;
	}

	public GetUserPlaceRequest getGetUserPlaceRequest() {
		// Doubled prefix for the same reason; the "GetUserPlace" branch calls this getter.
		return getUserPlaceRequest;
	}

	public void setGetUserPlaceRequest(GetUserPlaceRequest getUserPlaceRequest) {
		this.getUserPlaceRequest = getUserPlaceRequest;
	}
	
	/**
	 * Getter used by the "AssignLoadListService2" branch.
	 */
	public DIAssignLoadListService2Request getAssignLoadListService2Request() {
		return assignLoadListService2Request;
	}

	public void setAssignLoadListService2Request(
			DIAssignLoadListService2Request assignLoadListService2Request) {
		this.assignLoadListService2Request = assignLoadListService2Request;
	}

	/**
	 * Getter used by the "AssignLoadService2" branch.
	 */
	public DIAssignLoadService2Request getAssignLoadService2Request() {
		return assignLoadService2Request;
	}

	public void setAssignLoadService2Request(
			DIAssignLoadService2Request assignLoadService2Request) {
		this.assignLoadService2Request = assignLoadService2Request;
	}

	public DIFetchAppSettingsRequest getFetchAppSettingsRequest() {
		return fetchAppSettingsRequest;
	}

	public void setFetchAppSettingsRequest(
			DIFetchAppSettingsRequest fetchAppSettingsRequest) {
		this.fetchAppSettingsRequest = fetchAppSettingsRequest;
	}

	/**
	 * Getter used by the "FetchETAWindow" branch; the type comes from the eta subpackage.
	 */
	public FetchETAWindowRequest getFetchETAWindowRequest() {
		return fetchETAWindowRequest;
	}

	public void setFetchETAWindowRequest(FetchETAWindowRequest fetchETAWindowRequest) {
		this.fetchETAWindowRequest = fetchETAWindowRequest;
	}

	/**
	 * Getter used by the "StopSignatureOTP" branch, the last but four in the lookup chain.
	 */
	public StopSignatureOTPRequest getStopSignatureOTPRequest() {
		return stopSignatureOTPRequest;
	}

	public void setStopSignatureOTPRequest(
			StopSignatureOTPRequest stopSignatureOTPRequest) {
		this.stopSignatureOTPRequest = stopSignatureOTPRequest;
	}
}
