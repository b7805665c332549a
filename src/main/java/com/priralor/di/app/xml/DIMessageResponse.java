/*
 * Maps the XML "Response" document returned from DI onto Java objects through the Simple XML
 * library, and gives the code that sent a command one holder for whatever typed reply came back.
 * The required Command element names the request, and every other element is optional, so after
 * parsing only the fields whose elements appeared carry values while the rest stay null. A caller
 * that holds only a generic BaseResponse instead sets the command first, through the String
 * constructor or setCommand, then calls setResponseByCommand, which wraps that base response in
 * the class for the command and stores it in the matching field. Setters declared by
 * AppMessageResponse take a BaseResponse and cast it down to the field's own type, so the caller
 * must pass the right subtype.
 */
package com.priralor.di.app.xml;

import com.priralor.di.app.xml.eta.FetchETAWindowResponse;
import com.priralor.di.app.xml.signature.StopSignatureOTPResponse;
import com.priralor.di.integration.DIConstants;
import com.priralor.mdm.iosagent.xml.AppMessageResponse;
import com.priralor.mdm.iosagent.xml.AppTermsOfUse;
import com.priralor.mdm.iosagent.xml.BaseResponse;
import com.priralor.mdm.iosagent.xml.CheckInResponse;
import com.priralor.mdm.iosagent.xml.CheckRegistrationResponse;
import com.priralor.mdm.iosagent.xml.DeviceLocationsResponse;
import com.priralor.mdm.iosagent.xml.GetPortalUserInfoResponse;
import com.priralor.mdm.iosagent.xml.GetUserAvailabilityResponse;
import com.priralor.mdm.iosagent.xml.JobTimeSlotListResponse;
import com.priralor.mdm.iosagent.xml.LoginResponse;
import com.priralor.mdm.iosagent.xml.NotificationAckResponse;
import com.priralor.mdm.iosagent.xml.PasswordChangeResponse;
import com.priralor.mdm.iosagent.xml.PasswordResetResponse;
import com.priralor.mdm.iosagent.xml.PostUserAvailabilityResponse;
import com.priralor.mdm.iosagent.xml.RegistrationResponse;
import com.priralor.mdm.iosagent.xml.SecurityPolicyResponse;
import com.priralor.mdm.iosagent.xml.TimeSlotStatusChangeResponse;
import com.priralor.mdm.iosagent.xml.UserAppRegistrationResponse;
import com.priralor.mdm.iosagent.xml.UserDeviceAppInfoResponse;
import com.priralor.mdm.iosagent.xml.UserSessionInitResponse;
import com.priralor.mdm.iosagent.xml.info.AgentConfig;
import com.priralor.mdm.iosagent.xml.info.AppManagementRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 
 * 
 * This class is used to parse all the requests message responses in the application from DI.
 */
@Root(name="Response", strict=false)
public class DIMessageResponse implements AppMessageResponse, DIConstants {
	/**
	 * Command is the one required element, so Simple XML rejects a document that lacks it, and a
	 * null command also fails when the object is written back out. Its value is also the key that
	 * setResponseByCommand compares against.
	 */
	@Element(name="Command")
	private String command;
	@Element(name="AgentConfig", required=false)
	private AgentConfig agentConfig;
	@Element(name="AppManagementRequest", required = false)
	private AppManagementRequest appManagementRequest;
	@Element(name="AppUpdate", required=false)
	private String appUpdate;
	/**
	 * Filled either from an OpenLoadListResponse element during parsing or by setResponseByCommand
	 * when the command is "OpenLoadList".
	 */
	@Element(name="OpenLoadListResponse", required = false)
	private AppOpenLoadListResponse openLoadListResponse;
	@Element(name="TermsOfUseResponse", required=false)
	private AppTermsOfUse termsOfUseResponse;
	@Element(name="LoginResponse", required = false)
	private LoginResponse loginResponse;
	@Element(name="LogoutResponse", required = false)
	private AppLogoutResponse logoutResponse;
	@Element(name="PasswordChangeResponse", required = false)
	private PasswordChangeResponse passwordChangeResponse;
	@Element(name="PasswordResetResponse", required = false)
	private PasswordResetResponse passwordResetResponse;
	/**
	 * Declared as a Boolean object rather than a primitive, so an absent AppData element leaves
	 * null, not false. Callers that unbox it without a null check get a NullPointerException.
	 */
	@Element(name="AppData", required=false)
	private Boolean appData;
	@Element(name="NotifAckResponse", required = false)
	private NotificationAckResponse notifAckResponse;
	@Element(name="SecurityPolicyResponse", required=false)
	private SecurityPolicyResponse securityPolicyResponse;
	/**
	 * Set from parsed XML or by setResponseByCommand for the "LoadArrival" command; the load
	 * departure field below pairs with it for "LoadDeparture".
	 */
	@Element(name="LoadArrivalResponse", required=false)
	private DILoadArrivalResponse loadArrivalResponse;
	@Element(name="TripSeeStopListResponse", required=false)
	private TripSeeStopListResponse tripSeeStopListResponse;
	@Element(name="LoadDepartureResponse", required=false)
	private DILoadDepartureResponse loadDepartureResponse;
	@Element(name="RegistrationResponse", required = false)
	private RegistrationResponse registrationResponse;
	@Element(name="ChangeVehicleResponse", required = false)
	private DIChangeVehicleResponse changeVehicleResponse;
	@Element(name="AppUserInfoResponse", required = false)
	private AppUserInfoResponse appUserInfoResponse;
	@Element(name="LoadAssignmentListResponse", required = false)
	private DILoadAssignmentListResponse loadAssignmentListResponse;
	@Element(name="LoadAssignmentResponse", required = false)
	private DILoadAssignmentResponse loadAssignmentResponse;
	@Element(name="CheckRegistrationResponse", required = false)
	private CheckRegistrationResponse checkRegResponse;
	@Element(name="CheckInResponse", required = false)
	private CheckInResponse checkInResponse;
	/**
	 * Never set from outside this class; its getter creates an empty instance on first use when
	 * the XML carried no such element.
	 */
	@Element(name="ActivityLogSyncResponse", required = false)
	private ActivityLogSyncResponse activityLogSyncResponse;
	@Element(name="LoadCheckInResponse", required=false)
	private DILoadCheckInResponse loadCheckInResponse;
	@Element(name="MultiLoadCheckInResponse", required=false)
	private DIMultiLoadCheckInResponse multiLoadCheckInResponse;
	@Element(name="DeltaResponse", required = false)
	private DIAppDeltaResponse deltaResponse;
	/**
	 * Shared by three commands in setResponseByCommand: "AssignLoadListServiceRequest",
	 * "AssignLoadServiceRequest" and "RejectLoadServiceRequest" all store into this one field, so
	 * a later call overwrites an earlier one.
	 */
	@Element(name="AssignLoadListServiceResponse", required = false)
	private DIAssignLoadListServiceResponse assignLoadListServiceResponse;
	/**
	 * Written by setMultiLoadAcceptResponse and read by getLoadActionResponseResponse; the
	 * "LoadAction" command is what fills it in setResponseByCommand.
	 */
	@Element(name="LoadActionResponse", required = false)
	private LoadActionResponse loadActionResponse;
	@Element(name="UpdateVINResponse", required = false)
	private UpdateVINResponse updateVINResponse;
	@Element(name = "GetUserPlaceResponse" , required = false)
	private GetUserPlaceResponse getUserPlaceResponse;
	@Element(name = "AppUserInfoUpdateResponse", required = false)
	private AppUserInfoUpdateResponse appUserInfoUpdateResponse;
	@Element(name = "AssignLoadListService2Response", required = false)
	private DIAssignLoadListService2Response assignLoadListService2Response;
	@Element(name="EventSyncResponse", required=false)
	private DIEventSyncResponse eventSyncResponse;	
	@Element(name="LocateDevicesResponse", required=false)
	private DeviceLocationsResponse deviceLocationsResponse;	
	@Element(name="FetchAppSettingsResponse", required=false)
	private DIFetchAppSettingsResponse fetchAppSettingsResponse;
	@Element(name="FetchETAWindowResponse", required=false)
	private FetchETAWindowResponse fetchETAWindowResponse;	
	@Element(name="StopSignatureOTPResponse", required=false)
	private StopSignatureOTPResponse stopSignatureOTPResponse;
	/**
	 * Shares its type with the ConfirmedRoute field below but binds a different XML element name,
	 * so each can be parsed independently. setResponseByCommand fills this one for
	 * "OfferedRouteList" only; "OfferedRouteListV2" goes to the route assignment list field
	 * instead.
	 */
	@Element(name="OfferedRoute", required=false)
	private RouteListResponse offeredRoute;
	/**
	 * Filled for the "ConfirmedRouteList" command, and read back through getConfirmOfferedRoute.
	 */
	@Element(name="ConfirmedRoute", required=false)
	private RouteListResponse confirmOfferedRoute; 
	@Element(name="OfferedTripListResponse", required=false)
	private OfferedTripListResponse offeredTripListResponse;
	/**
	 * Both "RouteAction" and "RouteActionV2" produce the same RouteActionResponse type in this
	 * field.
	 */
	@Element(name="RouteActionResponse", required=false)
	private RouteActionResponse routeActionResponse;
	/**
	 * Receives the result for three commands: "RouteAssignmentList", "RouteAssignmentListV2" and
	 * "OfferedRouteListV2".
	 */
	@Element(name="RouteAssignmentListResponse", required=false)
	private RouteAssignmentListResponse routeAssignmentListResponse;
	@Element(name="RouteTripListResponse", required=false)
	private RouteTripListResponse routeTripListResponse;
	@Element(name="OnDutyResponse", required=false)
	private OnDutyResponse onDutyResponse;
	@Element(name="UserAppRegistrationResponse", required = false)
	private UserAppRegistrationResponse userAppRegistrationResponse;
	@Element(name="PasswordValidationResponse", required=false)
	private PasswordValidationResponse passwordValidationResponse;
	/**
	 * With data set to true, Simple XML writes this text as a CDATA section, so markup characters
	 * inside the custom command reply pass through without escaping, and on read the raw text
	 * comes back as one string.
	 */
	@Element(name="CustomCmdResponse", required = false, data=true)
	private String customCmdResponse;
	/**
	 * Kept as plain text; nothing in this class parses or checks the date format.
	 */
	@Element(name="ResponseDate", required = false)
	private String responseDate; 
	
	/**
	 * Simple XML uses this no-argument constructor to create the instance before filling the
	 * annotated fields, since no constructor parameter carries an element annotation.
	 */
	public DIMessageResponse() {
	}

	/**
	 * Sets the command up front so that a following setResponseByCommand call has a key to
	 * dispatch on.
	 */
	public DIMessageResponse(String command) {
		setCommand(command);
	}

	/**
	 * Lazily creates and stores an empty ActivityLogSyncResponse, so this getter never returns
	 * null and repeated calls return the same object. A caller therefore cannot use a null check
	 * to learn whether the XML carried an ActivityLogSyncResponse element.
	 */
	public ActivityLogSyncResponse getActivityLogSyncResponse() { 
		if (activityLogSyncResponse == null) activityLogSyncResponse = new ActivityLogSyncResponse();
		return activityLogSyncResponse; 
	}

	public AgentConfig getAgentConfig() {
		return agentConfig;
	}

	/**
	 * May return null when the AppData element was absent, as noted on the field.
	 */
	public Boolean getAppData() {
		return appData;
	}

	@Override
	public AppManagementRequest getAppManagementRequest() {
		return appManagementRequest;
	}

	public String getAppUpdate() {
		return appUpdate;
	}

	public AppUserInfoResponse getAppUserInfoResponse() {
		return appUserInfoResponse;
	}

	public AppUserInfoUpdateResponse getAppUserInfoUpdateResponse() {
		return appUserInfoUpdateResponse;
	}

	public DIAssignLoadListService2Response getAssignLoadListService2Response() {
		return assignLoadListService2Response;
	}

	public DIAssignLoadListServiceResponse getAssignLoadListServiceResponse() {
		return assignLoadListServiceResponse;
	}

	public DIChangeVehicleResponse getChangeVehicleResponse() {
		return changeVehicleResponse;
	}

	@Override
	public CheckInResponse getCheckInResponse() {
		return checkInResponse;
	}

	@Override
	public CheckRegistrationResponse getCheckRegResponse() {
		return checkRegResponse;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * Returns the value parsed from the ConfirmedRoute element or built for the
	 * "ConfirmedRouteList" command.
	 */
	public RouteListResponse getConfirmOfferedRoute() {
		return confirmOfferedRoute;
	}

	public String getCustomCmdResponse() {
		return customCmdResponse;
	}

	public DIAppDeltaResponse getDeltaResponse() {
		return deltaResponse;
	}

	@Override
	public DeviceLocationsResponse getDeviceLocationsResponse() {
		return deviceLocationsResponse;
	}


	public DIEventSyncResponse getEventSyncResponse() {
		return eventSyncResponse;
	}

	public DIFetchAppSettingsResponse getFetchAppSettingsResponse() {
		return fetchAppSettingsResponse;
	}

	public FetchETAWindowResponse getFetchETAWindowResponse() {
		return fetchETAWindowResponse;
	}

	public GetUserPlaceResponse getGetUserPlaceResponse() {
		return getUserPlaceResponse;
	}

	/**
	 * Counterpart of setMultiLoadAcceptResponse; both touch the same loadActionResponse field
	 * despite their differing names.
	 */
	public LoadActionResponse getLoadActionResponseResponse() {
		return loadActionResponse;
	}

	public DILoadArrivalResponse getLoadArrivalResponse() {
		return loadArrivalResponse;
	}

	public DILoadAssignmentListResponse getLoadAssignmentListResponse() {
		return loadAssignmentListResponse;
	}

	public DILoadAssignmentResponse getLoadAssignmentResponse() {
		return loadAssignmentResponse;
	}

	public DILoadCheckInResponse getLoadCheckInResponse() {
		return loadCheckInResponse;
	}

	public DILoadDepartureResponse getLoadDepartureResponse() {
		return loadDepartureResponse;
	}

	@Override
	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	public AppLogoutResponse getLogoutResponse() {
		return logoutResponse;
	}

	public DIMultiLoadCheckInResponse getMultiLoadCheckInResponse() {
		return multiLoadCheckInResponse;
	}

	@Override
	public NotificationAckResponse getNotifAckResponse() {
		return notifAckResponse;
	}

	/**
	 * Returns the OfferedRoute element value; for "OfferedRouteListV2" this stays null because
	 * that command fills getRouteAssignmentListResponse instead.
	 */
	public RouteListResponse getOfferedRoute() {
		return offeredRoute;
	}

	public OfferedTripListResponse getOfferedTripListResponse() {
		return offeredTripListResponse;
	}

	public OnDutyResponse getOnDutyResponse() {
		return onDutyResponse;
	}

	public AppOpenLoadListResponse getOpenLoadListResponse() {
		return openLoadListResponse;
	}

	@Override
	public PasswordChangeResponse getPasswordChangeResponse() {
		return passwordChangeResponse;
	}

	@Override
	public PasswordResetResponse getPasswordResetResponse() {
		return passwordResetResponse;
	}

	public PasswordValidationResponse getPasswordValidationResponse() {
		return passwordValidationResponse;
	}

	@Override
	public RegistrationResponse getRegistrationResponse() {
		return registrationResponse;
	}

	public String getResponseDate() {
		return responseDate;
	}

	public RouteActionResponse getRouteActionResponse() {
		return routeActionResponse;
	}

	public RouteAssignmentListResponse getRouteAssignmentListResponse() {
		return routeAssignmentListResponse;
	}

	public RouteTripListResponse getRouteTripListResponse() {
		return routeTripListResponse;
	}


	@Override
	public SecurityPolicyResponse getSecurityPolicyResponse() {
		return securityPolicyResponse;
	}

	/**
	 * Reads a field declared near the end of the class, filled by parsing SetUserPlaceResponse or
	 * by the "SetUserPlace" command.
	 */
	public SetUserPlaceResponse getSetUserPlaceResponse() {
		return setUserPlaceResponse;
	}

	public StopSignatureOTPResponse getStopSignatureOTPResponse() {
		return stopSignatureOTPResponse;
	}

	public AppTermsOfUse getTermsOfUseResponse() {
		return termsOfUseResponse;
	}

	public TripSeeStopListResponse getTripSeeStopListResponse() {
		return tripSeeStopListResponse;
	}

	public UpdateVINResponse getUpdateVINResponse() {
		return updateVINResponse;
	}

	@Override
	public UserAppRegistrationResponse getUserAppRegistrationResponse() {
		return userAppRegistrationResponse;
	}

	
	public void setAgentConfig(AgentConfig agentConfig) {
		this.agentConfig = agentConfig;
	}

	public void setAppData(Boolean appData) {
		this.appData = appData;
	}

	@Override
	public void setAppManagementRequest(AppManagementRequest appManagementRequest) {
		this.appManagementRequest = appManagementRequest;
	}

	public void setAppUpdate(String appUpdate) {
		this.appUpdate = appUpdate;
	}

	public void setAppUserInfoResponse(AppUserInfoResponse appUserInfoResponse) {
		this.appUserInfoResponse = appUserInfoResponse;
	}

	public void setAppUserInfoUpdateResponse(
			AppUserInfoUpdateResponse appUserInfoUpdateResponse) {
		this.appUserInfoUpdateResponse = appUserInfoUpdateResponse;
	}

	public void setAssignLoadListService2Response(
			DIAssignLoadListService2Response assignLoadListService2Response) {
		this.assignLoadListService2Response = assignLoadListService2Response;
	}

	public void setAssignLoadListServiceResponse(
			DIAssignLoadListServiceResponse assignLoadListServiceResponse) {
		this.assignLoadListServiceResponse = assignLoadListServiceResponse;
	}

	public void setChangeVehicleResponse(
			DIChangeVehicleResponse changeVehicleResponse) {
		this.changeVehicleResponse = changeVehicleResponse;
	}

	/**
	 * Takes the general BaseResponse type from the interface and casts it; passing any subtype
	 * other than CheckInResponse throws ClassCastException, while null is stored as null.
	 */
	@Override
	public void setCheckInResponse(BaseResponse response) {
		this.checkInResponse = (CheckInResponse) response;
	}

	/**
	 * Same casting contract as the check-in setter: the argument must be a
	 * CheckRegistrationResponse or null.
	 */
	@Override
	public void setCheckRegResponse(BaseResponse response) {
		this.checkRegResponse = (CheckRegistrationResponse) response;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setConfirmOfferedRoute(RouteListResponse confirmOfferedRoute) {
		this.confirmOfferedRoute = confirmOfferedRoute;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier.
	 */
	public void setCustomCmdResponse(String customCommandResponse) {
		customCmdResponse = customCommandResponse;
	}

	public void setDeltaResponse(DIAppDeltaResponse deltaResponse) {
		this.deltaResponse = deltaResponse;
	}

	/**
	 * The argument must be a DeviceLocationsResponse or null, or the cast throws
	 * ClassCastException before anything is stored.
	 */
	@Override
	public void setDeviceLocationsResponse(BaseResponse response) {
		this.deviceLocationsResponse = (DeviceLocationsResponse) response;
	}

	public void setEventSyncResponse(DIEventSyncResponse eventSyncResponse) {
		this.eventSyncResponse = eventSyncResponse;
	}

	public void setFetchAppSettingsResponse(
			DIFetchAppSettingsResponse fetchAppSettingsResponse) {
		this.fetchAppSettingsResponse = fetchAppSettingsResponse;
	}

	public void setFetchETAWindowResponse(
			FetchETAWindowResponse fetchETAWindowResponse) {
		this.fetchETAWindowResponse = fetchETAWindowResponse;
	}

	public void setGetUserPlaceResponse(GetUserPlaceResponse getUserPlaceResponse) {
		this.getUserPlaceResponse = getUserPlaceResponse;
	}

	public void setLoadArrivalResponse(DILoadArrivalResponse loadArrivalResponse) {
		this.loadArrivalResponse = loadArrivalResponse;
	}

	public void setLoadAssignmentListResponse(
			DILoadAssignmentListResponse loadAssignmentListResponse) {
		this.loadAssignmentListResponse = loadAssignmentListResponse;
	}

	public void setLoadAssignmentResponse(
			DILoadAssignmentResponse loadAssignmentResponse) {
		this.loadAssignmentResponse = loadAssignmentResponse;
	}

	public void setLoadCheckInResponse(DILoadCheckInResponse loadCheckInResponse) {
		this.loadCheckInResponse = loadCheckInResponse;
	}

	public void setLoadDepartureResponse(
			DILoadDepartureResponse loadDepartureResponse) {
		this.loadDepartureResponse = loadDepartureResponse;
	}

	/**
	 * The cast means only a LoginResponse or null is accepted; no branch of setResponseByCommand
	 * reaches this setter, so login replies arrive through the interface or through parsing.
	 */
	@Override
	public void setLoginResponse(BaseResponse response) {
		this.loginResponse = (LoginResponse) response;
	}

	public void setLogoutResponse(AppLogoutResponse logoutResponse) {
		this.logoutResponse = logoutResponse;
	}

	/**
	 * Despite its name, this stores into loadActionResponse; setResponseByCommand calls it for the
	 * "LoadAction" command.
	 */
	public void setMultiLoadAcceptResponse(LoadActionResponse loadActionResponse) {
		this.loadActionResponse = loadActionResponse;
	}

	public void setMultiLoadCheckInResponse(
			DIMultiLoadCheckInResponse multiLoadCheckInResponse) {
		this.multiLoadCheckInResponse = multiLoadCheckInResponse;
	}

	/**
	 * Accepts only a NotificationAckResponse or null through the cast.
	 */
	@Override
	public void setNotifAckResponse(BaseResponse response) {
		this.notifAckResponse = (NotificationAckResponse) response;
	}

	public void setOfferedRoute(RouteListResponse offeredRoute) {
		this.offeredRoute = offeredRoute;
	}

	public void setOfferedTripListResponse(
			OfferedTripListResponse offeredTripListResponse) {
		this.offeredTripListResponse = offeredTripListResponse;
	}

	public void setOnDutyResponse(OnDutyResponse onDutyResponse) {
		this.onDutyResponse = onDutyResponse;
	}

	public void setOpenLoadListResponse(
			AppOpenLoadListResponse openLoadListResponse) {
		this.openLoadListResponse = openLoadListResponse;
	}

	/**
	 * The argument must be a PasswordChangeResponse; a different BaseResponse subtype fails at the
	 * cast and the field keeps its old value.
	 */
	@Override
	public void setPasswordChangeResponse(BaseResponse response) {
		this.passwordChangeResponse = (PasswordChangeResponse) response;
	}

	/**
	 * Requires a PasswordResetResponse or null, for the same casting reason.
	 */
	@Override
	public void setPasswordResetResponse(BaseResponse response) {
		this.passwordResetResponse = (PasswordResetResponse) response;
	}

	public void setPasswordValidationResponse(
			PasswordValidationResponse passwordValidationResponse) {
		this.passwordValidationResponse = passwordValidationResponse;
	}

	/**
	 * Requires a RegistrationResponse or null; the cast runs before the assignment, so a wrong
	 * type leaves the field unchanged.
	 */
	@Override
	public void setRegistrationResponse(BaseResponse response) {
		this.registrationResponse = (RegistrationResponse) response;
	}

	/**
	 * Builds the typed response for the current command by passing baseResponse to the constructor of that
	 * command's response class, and stores it in the matching field. The command must be set
	 * first, through the String constructor or setCommand. Names are matched with String.equals,
	 * so the match is exact and case-sensitive. A command that matches no branch leaves every
	 * field unchanged and raises no error. Each call replaces whatever the chosen field held
	 * before.
	 */
	public void setResponseByCommand(BaseResponse baseResponse) {
		// Checking for null first keeps the equals calls below from throwing, and an empty command
		// is treated the same as null, so nothing is stored in either case.
		if(getCommand()!=null && !getCommand().equals("")){
			// For example, with command "LoadAssignmentList", this first test matches, the base
			// response is wrapped in a DILoadAssignmentListResponse and stored, and no later
			// branch is tested.
			if(getCommand().equals("LoadAssignmentList")){
				setLoadAssignmentListResponse(new DILoadAssignmentListResponse(baseResponse));
			}else if(getCommand().equals("LoadAssignment")){
				setLoadAssignmentResponse(new DILoadAssignmentResponse(baseResponse));
			}else if(getCommand().equals("LoadCheckin")){
				setLoadCheckInResponse(new DILoadCheckInResponse(baseResponse));
			}else if(getCommand().equals("MultiLoadCheckin")){
				setMultiLoadCheckInResponse(new DIMultiLoadCheckInResponse(baseResponse));
			}else if(getCommand().equals("ChangeVehicle")){
				setChangeVehicleResponse(new DIChangeVehicleResponse(baseResponse));
			}else if(getCommand().equals("TripSeeStopList")){
				setTripSeeStopListResponse(new TripSeeStopListResponse(baseResponse));
			}else if(getCommand().equals("EventSync")){
				setEventSyncResponse(new DIEventSyncResponse(baseResponse));
			}else if(getCommand().equals("AssignLoadListServiceRequest")){
				setAssignLoadListServiceResponse(new DIAssignLoadListServiceResponse(baseResponse));
			}else if(getCommand().equals("AssignLoadServiceRequest")
					|| getCommand().equals("RejectLoadServiceRequest")){
				setAssignLoadListServiceResponse(new DIAssignLoadListServiceResponse(baseResponse));
			}else if(getCommand().equals("LoadArrival")){
				setLoadArrivalResponse(new DILoadArrivalResponse(baseResponse));
			}else if(getCommand().equals("LoadDeparture")){
				setLoadDepartureResponse(new DILoadDepartureResponse(baseResponse));
			}else if(getCommand().equals("AppUserInfo")){
				setAppUserInfoResponse(new AppUserInfoResponse(baseResponse));
			}else if(getCommand().equals("OpenLoadList")){
				setOpenLoadListResponse(new AppOpenLoadListResponse(baseResponse));
			}else if(getCommand().equals("LoadAction")){
				// The "LoadAction" result lands in loadActionResponse through
				// setMultiLoadAcceptResponse.
				setMultiLoadAcceptResponse(new LoadActionResponse(baseResponse));
			}else if(getCommand().equals("GetUserAvailability")){
				setGetUserAvailabilityResponse(new GetUserAvailabilityResponse(baseResponse));
			}else if(getCommand().equals("DriverLocation")){
				// The driver location result is stored in a field declared near the end of the
				// class and read back through getDriverLocationResponse.
				setDriverLocationResponse(new TripSeeDriverLocationResponse(baseResponse));
			}else if(getCommand().equals("PostUserAvailability")){
				setPostUserAvailabilityResponse(new PostUserAvailabilityResponse(baseResponse));
			}else if(getCommand().equals("GetJobTimeSlotList")){
				setJobTimeSlotListResponse(new JobTimeSlotListResponse(baseResponse));
			}else if(getCommand().equals("TimeSlotStatusChange")){
				setTimeSlotStatusChangeResponse(new TimeSlotStatusChangeResponse(baseResponse));
			}else if(getCommand().equals("OpenLoadList")){
				setOpenLoadListResponse(new AppOpenLoadListResponse(baseResponse));
			}else if(getCommand().equals("Logout")){
				setLogoutResponse(new AppLogoutResponse(baseResponse));
			}else if(getCommand().equals("UpdateVIN")){
				setUpdateVINResponse(new UpdateVINResponse(baseResponse));
			}else if(getCommand().equals("SetUserPlace")){
				setSetUserPlaceResponse(new SetUserPlaceResponse(baseResponse));
			}else if(getCommand().equals("GetUserPlace")){
				setGetUserPlaceResponse(new GetUserPlaceResponse(baseResponse));
			}else if(getCommand().equals("AppUserInfoUpdate")){
	        		setAppUserInfoUpdateResponse(new AppUserInfoUpdateResponse(baseResponse));
	        }else if(getCommand().equals("AssignLoadListService2")){
	        		setAssignLoadListService2Response(new DIAssignLoadListService2Response(baseResponse));
	        }else if(getCommand().equals("FetchAppSettings")){
				setFetchAppSettingsResponse(new DIFetchAppSettingsResponse(baseResponse));
			}else if(getCommand().equals("FetchETAWindow")){
				setFetchETAWindowResponse(new FetchETAWindowResponse(baseResponse));
			}else if(getCommand().equals("StopSignatureOTP")){
				setStopSignatureOTPResponse(new StopSignatureOTPResponse(baseResponse));
			}else if(getCommand().equals("OfferedRouteList")){
				// "OfferedRouteList" and "ConfirmedRouteList" build the same RouteListResponse
				// type but store into two separate fields, offeredRoute and confirmOfferedRoute.
				setOfferedRoute(new RouteListResponse(baseResponse));
			}else if(getCommand().equals("ConfirmedRouteList")){
				setConfirmOfferedRoute(new RouteListResponse(baseResponse));
			}else if(getCommand().equals("RouteAction") || getCommand().equals("RouteActionV2")){
				setRouteActionResponse(new RouteActionResponse(baseResponse));
			}else if(getCommand().equals("RouteAssignmentList")
					|| getCommand().equals("RouteAssignmentListV2")
					|| getCommand().equals("OfferedRouteListV2")){
				// For example, command "OfferedRouteListV2" passes the third comparison above and
				// stores a RouteAssignmentListResponse here, leaving offeredRoute untouched.
				setRouteAssignmentListResponse(new RouteAssignmentListResponse(baseResponse));
			}else if(getCommand().equals("RouteTripList")){
				setRouteTripListResponse(new RouteTripListResponse(baseResponse));
			}else if(getCommand().equals("PasswordValidation")){
				setPasswordValidationResponse(new PasswordValidationResponse(baseResponse));
			}else if(getCommand().equals("OfferedTripListV2")){
				setOfferedTripListResponse(new OfferedTripListResponse(baseResponse));
			}else if(getCommand().equals("OnDuty")){
				// Last branch; a command that reaches past it, such as "Login" or a name differing
				// only in letter case, leaves every field unchanged and raises no error.
				setOnDutyResponse(new OnDutyResponse(baseResponse));
			}
		}	
	}

	/**
	 * The response date is set as text and not checked here.
	 */
	public void setResponseDate(String responseDate) {
		this.responseDate = responseDate;
	}

	public void setRouteActionResponse(RouteActionResponse routeActionResponse) {
		this.routeActionResponse = routeActionResponse;
	}

	public void setRouteAssignmentListResponse(
			RouteAssignmentListResponse routeAssignmentListResponse) {
		this.routeAssignmentListResponse = routeAssignmentListResponse;
	}

	public void setRouteTripListResponse(
			RouteTripListResponse routeTripListResponse) {
		this.routeTripListResponse = routeTripListResponse;
	}

	@Override
	public void setSecurityPolicyResponse(BaseResponse response) {
		this.securityPolicyResponse = (SecurityPolicyResponse) response;
	}

	public void setSetUserPlaceResponse(SetUserPlaceResponse setUserPlaceResponse) {
		this.setUserPlaceResponse = setUserPlaceResponse;
	}

	public void setStopSignatureOTPResponse(
			StopSignatureOTPResponse stopSignatureOTPResponse) {
		this.stopSignatureOTPResponse = stopSignatureOTPResponse;
	}

	public void setTermsOfUseResponse(AppTermsOfUse termsOfUseResponse) {
		this.termsOfUseResponse = termsOfUseResponse;
	}

	public void setTripSeeStopListResponse(
			TripSeeStopListResponse tripSeeStopListResponse) {
		this.tripSeeStopListResponse = tripSeeStopListResponse;
	}

	public void setUpdateVINResponse(UpdateVINResponse updateVINResponse) {
		this.updateVINResponse = updateVINResponse;
	}

	@Override
	public void setUserAppRegistrationResponse(BaseResponse response) {
		this.userAppRegistrationResponse = (UserAppRegistrationResponse) response;
	}

	/**
	 * These fields sit after the methods but bind exactly like the ones at the top, since Simple
	 * XML reads the field annotations and not their position in the source. An absent element
	 * leaves the field null.
	 */
	@Element(name="GetUserAvailabilityResponse", required=false)
	private GetUserAvailabilityResponse getUserAvailabilityResponse;
	/**
	 * Filled from parsed XML or by setResponseByCommand for "PostUserAvailability".
	 */
	@Element(name="PostUserAvailabilityResponse", required=false)
	private PostUserAvailabilityResponse postUserAvailabilityResponse;
	/**
	 * Filled by setResponseByCommand for the DriverLocation command.
	 */
	@Element(name="DriverLocationResponse", required=false)
	private TripSeeDriverLocationResponse driverLocationResponse;
	/**
	 * Filled from parsed XML or by the "GetJobTimeSlotList" command.
	 */
	@Element(name="JobTimeSlotListResponse", required=false)
	private JobTimeSlotListResponse jobTimeSlotListResponse;
	/**
	 * Filled from parsed XML or by the "TimeSlotStatusChange" command.
	 */
	@Element(name="TimeSlotStatusChangeResponse", required=false)
	private TimeSlotStatusChangeResponse timeSlotStatusChangeResponse;
	/**
	 * Backs getSetUserPlaceResponse and setSetUserPlaceResponse, both of which sit earlier in the
	 * class.
	 */
	@Element(name="SetUserPlaceResponse", required=false)
	private SetUserPlaceResponse setUserPlaceResponse;	
	
	/**
	 * Returns null unless the XML carried GetUserAvailabilityResponse or the "GetUserAvailability"
	 * command ran through setResponseByCommand.
	 */
	public GetUserAvailabilityResponse getGetUserAvailabilityResponse() {
		return getUserAvailabilityResponse;
	}

	/**
	 * Returns the value stored for the "DriverLocation" command or parsed from a
	 * DriverLocationResponse element.
	 */
	public TripSeeDriverLocationResponse getDriverLocationResponse() {
		return driverLocationResponse;
	}

	public PostUserAvailabilityResponse getPostUserAvailabilityResponse() {
		return postUserAvailabilityResponse;
	}

	public JobTimeSlotListResponse getJobTimeSlotListResponse() {
		return jobTimeSlotListResponse;
	}

	public TimeSlotStatusChangeResponse getTimeSlotStatusChangeResponse() {
		return timeSlotStatusChangeResponse;
	}

	public void setGetUserAvailabilityResponse(
			GetUserAvailabilityResponse getUserAvailabilityResponse) {
		this.getUserAvailabilityResponse = getUserAvailabilityResponse;
	}

	/**
	 * Takes the concrete type directly, so unlike the interface setters no cast is involved.
	 */
	public void setDriverLocationResponse(TripSeeDriverLocationResponse driverLocationResponse) {
		this.driverLocationResponse = driverLocationResponse;
	}

	public void setPostUserAvailabilityResponse(
			PostUserAvailabilityResponse postUserAvailabilityResponse) {
		this.postUserAvailabilityResponse = postUserAvailabilityResponse;
	}

	public void setJobTimeSlotListResponse(
			JobTimeSlotListResponse jobTimeSlotListResponse) {
		this.jobTimeSlotListResponse = jobTimeSlotListResponse;
	}

	public void setTimeSlotStatusChangeResponse(
			TimeSlotStatusChangeResponse timeSlotStatusChangeResponse) {
		this.timeSlotStatusChangeResponse = timeSlotStatusChangeResponse;
	}

	/**
	 * Required by AppMessageResponse, but this class keeps no field for portal user info, so the
	 * getter always returns null.
	 */
	@Override
	public GetPortalUserInfoResponse getGetPortalUserInfoResponse() { return null; }
	/**
	 * The argument is discarded, so a later getGetPortalUserInfoResponse call still returns null.
	 */
	@Override
	public void setGetPortalUserInfoResponse(GetPortalUserInfoResponse response) {}
	/**
	 * Discards the argument; getUserDeviceAppInfoResponse below always returns null regardless of
	 * what was passed here.
	 */
	@Override
	public void setUserDeviceAppInfoResponse(UserDeviceAppInfoResponse response) {}
	/**
	 * Discards the argument; getUserSessionInitResponse always returns null whatever was passed
	 * here.
	 */
	@Override
	public void setUserSessionInitResponse(UserSessionInitResponse response) {}
	/**
	 * Always null, since no field holds a device app info reply.
	 */
	@Override
	public UserDeviceAppInfoResponse getUserDeviceAppInfoResponse() { return null; }
	/**
	 * Always null, since no field holds a session init reply.
	 */
	@Override
	public UserSessionInitResponse getUserSessionInitResponse() { return null; }
}
