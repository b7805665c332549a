/*
 * Carries one client message as a set of optional sub-request objects plus three plain string
 * fields, on top of whatever AbstractRequest supplies. Each sub-request sits in its own private
 * field, exposed through a getter and setter pair, so a caller fills in the parts a given message
 * needs and leaves the rest null, and a consumer reads whichever parts are present. The fields are
 * independent: no method reads one field to set another, and the class checks nothing about which
 * combination is filled. Several setters discard their argument, so for those properties the
 * getter does not return what was passed to the setter.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractRequest;
import com.priralor.mdm.iosagent.pd.json.CancellationChargeRequest;
import com.priralor.mdm.iosagent.pd.json.FetchAirportsRequest;
import com.priralor.mdm.iosagent.pd.json.FetchAppSettingsRequest;
import com.priralor.mdm.iosagent.pd.json.GetOtpRequest;
import com.priralor.mdm.iosagent.pd.json.PaymentKeyRequest;
import com.priralor.mdm.iosagent.pd.json.PdAddCommentRequest;
import com.priralor.mdm.iosagent.pd.json.PdCreateRiderRequest;
import com.priralor.mdm.iosagent.pd.json.PdEstimateTripRequest;
import com.priralor.mdm.iosagent.pd.json.PdExtendedTripRequest;
import com.priralor.mdm.iosagent.pd.json.PdRiderAddressesRequest;
import com.priralor.mdm.iosagent.pd.json.PdTipRequest;
import com.priralor.mdm.iosagent.pd.json.PdTrackRequest;
import com.priralor.mdm.iosagent.pd.json.PdTripPaymentRequest;
import com.priralor.mdm.iosagent.pd.json.PdWaitTimeRequest;
import com.priralor.mdm.iosagent.pd.json.ReasonCodeRequest;
import com.priralor.mdm.iosagent.pd.json.RemoveCardRequest;
import com.priralor.mdm.iosagent.pd.json.SubmitOtpRequest;
import com.priralor.mdm.iosagent.pd.json.TripUpdateRequest;
import com.priralor.mdm.iosagent.pd.json.VerifyFlightRequest;

import unnamed.PalletizeReturnRequest;
import unnamed.ReceiveReturnLoadListRequest;
import unnamed.ReceiveReturnRequest;
import unnamed.DefaultGsWrapper;
import unnamed.BaseStopListFragment;
import unnamed.ReceiveStopDetailListRequest;
import unnamed.DeliveryDatabaseBase;
import unnamed.StopProfileListRequest;
import unnamed.DefaultComponent;
import unnamed.BaseLoader;
import unnamed.EmptyGsSubclass;
import unnamed.FetchEtaRequest;
import unnamed.BreakEndRequest;
import unnamed.EndRteRunRequest;
import unnamed.OffDutyRequest;
import unnamed.PushRegisterTokenRequest;
import unnamed.ReservationsRequest;
import unnamed.StartRteRunRequest;
import unnamed.TransitSchListRequest;
import unnamed.TransitScheduleRequest;

/**
 * Extends AbstractRequest, so whatever that base class defines travels with every message
 * alongside the fields declared here.
 */
public class MessageRequest extends AbstractRequest {
	
	/**
	 * The three string fields sit at the top level rather than inside a sub-request; none has an
	 * initializer, and none is validated, trimmed or defaulted when set.
	 */
	private String email;
	private String source;
	private String certificateHash;
	/**
	 * No field here has an initializer, so each slot stays null until something writes it, and a
	 * getter called first returns null.
	 */
	private SecurityPolicyRequest securityPolicyRequest;
	private AppUserInfoRequest appUserInfoRequest;
	private EventSyncRequest eventSyncRequest;
	private AppCommandRequest appCommandRequest;
	
	
	/**
	 * Each slot below is independent of the others; a message may fill any number of them,
	 * including none, and setting one never clears another.
	 */
	private LoginRequest loginRequest;
	private LogoutRequest logoutRequest;
	private UserProfileRequest userProfileRequest;
	private PasswordChangeRequest passwordChangeRequest;
	private PasswordResetRequest passwordResetRequest;
	private ContactUsRequest contactUsRequest;
	private TripListRequest tripListRequest;
	private TripForFeedbackRequest tripForFeedbackRequest;
	private ReservationsRequest reservationsRequest;
	private FeedbackRequest feedbackRequest;
	private ReasonCodeRequest reasonCodeRequest;
	private CheckInRequest checkInRequest;
	private FeedbackTripRequest feedbackTripRequest;
	private TripUpdateRequest tripUpdateRequest;
	private CreateTripRequest createTripRequest;
	private VerifyAddressRequest verifyAddressRequest;
	private VerifyFlightRequest verifyFlightRequest;
	private TripHistoryRequest tripHistoryRequest;
	private CancelTripRequest cancelTripRequest;
	private EditTripRequest editTripRequest;
	/**
	 * Unlike its neighbours this holds a LocationInfo rather than a request object, and it is
	 * exposed as the plain location property.
	 */
	private LocationInfo location;
	private PdTripPaymentRequest tripPaymentRequest;
	private SOSRequest sosRequest;
	private PdTipRequest tipRequest;
	private PdTrackRequest trackInfoRequest;
	/**
	 * From here through transferRTSDListRequest, no method of this class assigns these fields,
	 * because each of their setters keeps nothing.
	 */
	private ReceiveStopDetailListRequest receiveStopDetailListRequest;
	private ReceiveReturnRequest receiveReturnRequest;
	private PalletizeReturnRequest palletizeReturnRequest;	
	private ReceiveReturnLoadListRequest receiveReturnLoadListRequest;
	private BaseLoader transferReturnListRequest;
	private DefaultComponent transferRTSDListRequest;
	private CancellationChargeRequest cancellationChargeRequest;
	private FetchEtaRequest fetchEtaRequest;
	private TransitScheduleRequest transitScheduleRequest;
	private PdRiderAddressesRequest riderAddressesRequest;
	private PdCreateRiderRequest createRiderRequest;
	private DefaultGsWrapper receiveReturnStopListRequest;
	private DeliveryDatabaseBase sdExcpAttchmentRequest;
	private BaseStopListFragment receiveShipmentListRequest;
	private EmergencyContactRequest emergencyContactRequest;
	private CreateMultiTripRequest createMultiTripRequest;
	private EmptyGsSubclass transRtProfShipListReq;
	private PdWaitTimeRequest waitTimeRequest;
	private TransitSchListRequest transitSchListRequest;
	private PdEstimateTripRequest estimateTripRequest;
	private PdAddCommentRequest addCommentRequest;
	private BreakEndRequest breakEndRequest;
	private EndRteRunRequest endRteRunRequest;
	private OffDutyRequest offDutyRequest;
	private ShiftListRequest shiftListRequest;
	private StartRteRunRequest startRteRunRequest;
	private PushRegisterTokenRequest pushRegisterTokenRequest;
	private FetchAirportsRequest fetchAirportsRequest;
	private StopProfileListRequest stopProfileListRequest;
	private PdExtendedTripRequest extendedTripRequest;
	private NotificationAckRequest notificationAckRequest;
	private PaymentKeyRequest paymentKeyRequest;
	private RemoveCardRequest removeCardRequest;
	private FetchAppSettingsRequest fetchAppSettingsRequest;
	private GetOtpRequest getOtpRequest;
	private SubmitOtpRequest submitOtpRequest;


	/**
	 * Returns the stored string as is, or null if setEmail was never called; no default is
	 * substituted.
	 */
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Returned exactly as set; the class computes and compares no hash itself.
	 */
	public String getCertificateHash() {
		return certificateHash;
	}

	public void setCertificateHash(String certificateHash) {
		this.certificateHash = certificateHash;
	}

	/**
	 * The security-policy sub-request stands alone: the class neither fills it nor reads it when
	 * other slots are set.
	 */
	public SecurityPolicyRequest getSecurityPolicyRequest() {
		return securityPolicyRequest;
	}

	public void setSecurityPolicyRequest(SecurityPolicyRequest securityPolicyRequest) {
		this.securityPolicyRequest = securityPolicyRequest;
	}

	public AppUserInfoRequest getAppUserInfoRequest() {
		return appUserInfoRequest;
	}

	public void setAppUserInfoRequest(AppUserInfoRequest appUserInfoRequest) {
		this.appUserInfoRequest = appUserInfoRequest;
	}

	public EventSyncRequest getEventSyncRequest() {
		return eventSyncRequest;
	}

	public void setEventSyncRequest(EventSyncRequest eventSyncRequest) {
		this.eventSyncRequest = eventSyncRequest;
	}

	public AppCommandRequest getAppCommandRequest() {
		return appCommandRequest;
	}

	public void setAppCommandRequest(AppCommandRequest appCommandRequest) {
		this.appCommandRequest = appCommandRequest;
	}
	
	/**
	 * Writes the same field as setAppUserInfoRequest, so whichever of the two runs last wins;
	 * under JavaBeans naming it also forms a separate write-only property called appUserInfo, with
	 * no matching getter.
	 */
	public void setAppUserInfo(AppUserInfoRequest appUserInfo) {
		this.appUserInfoRequest = appUserInfo;		
	}
	

	/**
	 * Login and logout each have their own slot, so a single message object can hold both at once;
	 * nothing here stops that.
	 */
	public LoginRequest getLoginRequest() {
		return loginRequest;
	}

	public void setLoginRequest(LoginRequest loginRequest) {
		this.loginRequest = loginRequest;
	}

	public LogoutRequest getLogoutRequest() {
		return logoutRequest;
	}

	public void setLogoutRequest(LogoutRequest logoutRequest) {
		this.logoutRequest = logoutRequest;
	}

	public UserProfileRequest getUserProfileRequest() {
		return userProfileRequest;
	}

	public void setUserProfileRequest(UserProfileRequest userProfileRequest) {
		this.userProfileRequest = userProfileRequest;
	}

	public PasswordChangeRequest getPasswordChangeRequest() {
		return passwordChangeRequest;
	}

	public void setPasswordChangeRequest(PasswordChangeRequest passwordChangeRequest) {
		this.passwordChangeRequest = passwordChangeRequest;
	}

	public PasswordResetRequest getPasswordResetRequest() {
		return passwordResetRequest;
	}

	public void setPasswordResetRequest(PasswordResetRequest passwordResetRequest) {
		this.passwordResetRequest = passwordResetRequest;
	}

	public ContactUsRequest getContactUsRequest() {
		return contactUsRequest;
	}

	public void setContactUsRequest(ContactUsRequest contactUsRequest) {
		this.contactUsRequest = contactUsRequest;
	}

	public TripListRequest getTripListRequest() {
		return tripListRequest;
	}

	public void setTripListRequest(TripListRequest tripListRequest) {
		this.tripListRequest = tripListRequest;
	}

	public TripForFeedbackRequest getTripForFeedbackRequest() {
		return tripForFeedbackRequest;
	}

	/**
	 * The parameter name differs from the property, but the value lands in tripForFeedbackRequest
	 * and getTripForFeedbackRequest returns it.
	 */
	public void setTripForFeedbackRequest(
			TripForFeedbackRequest tripListForFeedbackRequest) {
		this.tripForFeedbackRequest = tripListForFeedbackRequest;
	}

	/**
	 * No method of this class assigns reservationsRequest, so the value returned is never one
	 * passed to setReservationsRequest; it is null unless the field is written by other means.
	 */
	public ReservationsRequest getReservationsRequest() {
		return reservationsRequest;
	}

	public void setReservationsRequest(ReservationsRequest reservationsRequest) {
		// the value is not stored
	}

	public FeedbackRequest getFeedbackRequest() {
		return feedbackRequest;
	}

	public void setFeedbackRequest(FeedbackRequest feedbackRequest) {
		this.feedbackRequest = feedbackRequest;
	}

	public ReasonCodeRequest getReasonCodeRequest() {
		return reasonCodeRequest;
	}

	public void setReasonCodeRequest(ReasonCodeRequest reasonCodeRequest) {
		this.reasonCodeRequest = reasonCodeRequest;
	}

	public CheckInRequest getCheckInRequest() {
		return checkInRequest;
	}

	public void setCheckInRequest(CheckInRequest checkInRequest) {
		this.checkInRequest = checkInRequest;
	}

	public FeedbackTripRequest getFeedbackTripRequest() {
		return feedbackTripRequest;
	}

	public void setFeedbackTripRequest(FeedbackTripRequest feedbackTripRequest) {
		this.feedbackTripRequest = feedbackTripRequest;
	}

	public TripUpdateRequest getTripUpdateRequest() {
		return tripUpdateRequest;
	}

	public void setTripUpdateRequest(TripUpdateRequest tripUpdateRequest) {
		this.tripUpdateRequest = tripUpdateRequest;
	}

	public CreateTripRequest getCreateTripRequest() {
		return createTripRequest;
	}

	public void setCreateTripRequest(CreateTripRequest createTripRequest) {
		this.createTripRequest = createTripRequest;
	}

	public VerifyAddressRequest getVerifyAddressRequest() {
		return verifyAddressRequest;
	}

	/**
	 * Stores into verifyAddressRequest despite the verifyTripRequest parameter name, so
	 * getVerifyAddressRequest returns exactly this argument.
	 */
	public void setVerifyAddressRequest(VerifyAddressRequest verifyTripRequest) {
		this.verifyAddressRequest = verifyTripRequest;
	}
	
	public VerifyFlightRequest getVerifyFlightRequest() {
		return verifyFlightRequest;
	}

	public void setVerifyFlightRequest(VerifyFlightRequest verifyFlightRequest) {
		this.verifyFlightRequest = verifyFlightRequest;
	}

	public TripHistoryRequest getTripHistoryRequest() {
		return tripHistoryRequest;
	}

	public void setTripHistoryRequest(TripHistoryRequest tripHistoryRequest) {
		this.tripHistoryRequest = tripHistoryRequest;
	}

	public CancelTripRequest getCancelTripRequest() {
		return cancelTripRequest;
	}

	/**
	 * The chancelTripRequest parameter is stored as cancelTripRequest; passing null clears any
	 * earlier value, as with every storing setter here.
	 */
	public void setCancelTripRequest(CancelTripRequest chancelTripRequest) {
		this.cancelTripRequest = chancelTripRequest;
	}

	public EditTripRequest getEditTripRequest() {
		return editTripRequest;
	}

	public void setEditTripRequest(EditTripRequest editTripRequest) {
		this.editTripRequest = editTripRequest;
	}

	/**
	 * Returns the same LocationInfo reference that setLocation stored; the class keeps no copy of
	 * its own.
	 */
	public LocationInfo getLocation() {
		return location;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	public PdTripPaymentRequest getTripPaymentRequest() {
		return tripPaymentRequest;
	}

	/**
	 * The taxiFareRequest parameter fills tripPaymentRequest, so the bean property is
	 * tripPaymentRequest even though the type is PdTripPaymentRequest.
	 */
	public void setTripPaymentRequest(PdTripPaymentRequest taxiFareRequest) {
		this.tripPaymentRequest = taxiFareRequest;
	}

	public SOSRequest getSosRequest() {
		return sosRequest;
	}

	public void setSosRequest(SOSRequest sosRequest) {
		this.sosRequest = sosRequest;
	}

	public PdTipRequest getTipRequest() {
		return tipRequest;
	}

	public void setTipRequest(PdTipRequest tipRequest) {
		this.tipRequest = tipRequest;
	}

	/**
	 * Because the paired setter keeps nothing, a set-then-get round trip through these two methods
	 * yields the field's earlier value rather than the argument.
	 */
	public ReceiveStopDetailListRequest getReceiveStopDetailListRequest() {
		return receiveStopDetailListRequest;
	}

	public void setReceiveStopDetailListRequest(
			ReceiveStopDetailListRequest receiveShipmentDetailListRequest) {
		// the value is not stored
	}
	
	
	/**
	 * Same pattern as the stop-detail pair: reading this after calling setReceiveReturnRequest
	 * does not return the argument.
	 */
	public ReceiveReturnRequest getReceiveReturnRequest() {
		return receiveReturnRequest;
	}

	public void setReceiveReturnRequest(ReceiveReturnRequest receiveReturnRequest) {
		// the value is not stored
	}

	public CancellationChargeRequest getCancellationChargeRequest() {
		return cancellationChargeRequest;
	}

	/**
	 * The fareRequest parameter is stored as cancellationChargeRequest and read back unchanged by
	 * getCancellationChargeRequest.
	 */
	public void setCancellationChargeRequest(CancellationChargeRequest fareRequest) {
		this.cancellationChargeRequest = fareRequest;
	}

	/**
	 * Returns the field without regard to any setFetchEtaRequest call, since that setter never
	 * writes it.
	 */
	public FetchEtaRequest getFetchEtaRequest() {
		return fetchEtaRequest;
	}

	public void setFetchEtaRequest(FetchEtaRequest fetchEtaRequest) {
		// the value is not stored
	}

	/**
	 * Both transit-schedule slots, this one and transitSchListRequest, have setters that keep
	 * nothing, so neither getter reflects a prior set call.
	 */
	public TransitScheduleRequest getTransitScheduleRequest() {
		return transitScheduleRequest;
	}

	public void setTransitScheduleRequest(
			TransitScheduleRequest transitScheduleRequest) {
		// the value is not stored
	}

	/**
	 * Rider-address and create-rider slots store normally: each setter replaces the field, and
	 * each getter returns that reference.
	 */
	public PdRiderAddressesRequest getRiderAddressesRequest() {
		return riderAddressesRequest;
	}

	public void setRiderAddressesRequest(PdRiderAddressesRequest riderAddressesRequest) {
		this.riderAddressesRequest = riderAddressesRequest;
	}

	public PdCreateRiderRequest getCreateRiderRequest() {
		return createRiderRequest;
	}

	public void setCreateRiderRequest(PdCreateRiderRequest createRiderRequest) {
		this.createRiderRequest = createRiderRequest;
	}
	
	/**
	 * Palletize-return reads behave like the other receive-return properties: the setter below
	 * keeps nothing, so this returns only the field's existing value.
	 */
	public PalletizeReturnRequest getPalletizeReturnRequest() {
		return palletizeReturnRequest;
	}

	public void setPalletizeReturnRequest(
			PalletizeReturnRequest palletizeReturnRequest) {
		// the value is not stored
	}
	
	public ReceiveReturnLoadListRequest getReceiveReturnLoadListRequest() {
		return receiveReturnLoadListRequest;
	}

	public void setReceiveReturnLoadListRequest(
			ReceiveReturnLoadListRequest receiveReturnLoadListRequest) {
		// the value is not stored
	}
	
	/**
	 * Declared as BaseLoader, so setTransferReturnListRequest takes a BaseLoader argument, though
	 * it does not keep it.
	 */
	public BaseLoader getTransferReturnListRequest() {
		return transferReturnListRequest;
	}

	public void setTransferReturnListRequest(
			BaseLoader transferShipmentListRequest) {
		// the value is not stored
	}
	
	/**
	 * The property name is transferRTSDListRequest, typed DefaultComponent; its setter, like the
	 * one above, keeps nothing.
	 */
	public DefaultComponent getTransferRTSDListRequest() {
		return transferRTSDListRequest;
	}

	public void setTransferRTSDListRequest(
			DefaultComponent transferRTSDListRequest) {
		// the value is not stored
	}

	/**
	 * The receive-return-stop, sdExcpAttchment and receive-shipment-list getters that follow all
	 * return fields their own setters never write.
	 */
	public DefaultGsWrapper getReceiveReturnStopListRequest() {
		return receiveReturnStopListRequest;
	}

	public void setReceiveReturnStopListRequest(
			DefaultGsWrapper receiveReturnStopListRequest) {
		// the value is not stored
	}

	/**
	 * The property keeps the sdExcpAttchmentRequest spelling, so callers and any name-based
	 * mapping must use that exact name.
	 */
	public DeliveryDatabaseBase getSdExcpAttchmentRequest() {
		return sdExcpAttchmentRequest;
	}

	public void setSdExcpAttchmentRequest(DeliveryDatabaseBase sdExcpAttchmentRequest) {
		// the value is not stored
	}

	public BaseStopListFragment getReceiveShipmentListRequest() {
		return receiveShipmentListRequest;
	}

	public void setReceiveShipmentListRequest(
			BaseStopListFragment receiveShipmentListRequest) {
		// the value is not stored
	}
	
	public PdTrackRequest getTrackInfoRequest() {
		return trackInfoRequest;
	}

	/**
	 * Stored as trackInfoRequest, so the property is named trackInfoRequest even though the type
	 * is PdTrackRequest.
	 */
	public void setTrackInfoRequest(PdTrackRequest trackInfoRequest) {
		this.trackInfoRequest = trackInfoRequest;
	}

	public EmergencyContactRequest getEmergencyContactRequest() {
		return emergencyContactRequest;
	}

	/**
	 * Emergency-contact and create-multi-trip slots store normally and are read back unchanged by
	 * their getters.
	 */
	public void setEmergencyContactRequest(
			EmergencyContactRequest emergencyContactRequest) {
		this.emergencyContactRequest = emergencyContactRequest;
	}
	
	public CreateMultiTripRequest getCreateMultiTripRequest() {
		return createMultiTripRequest;
	}

	public void setCreateMultiTripRequest(
			CreateMultiTripRequest createMultiTripRequest) {
		this.createMultiTripRequest = createMultiTripRequest;
	}

	/**
	 * The getter and setter use the Req suffix, so the bean property is transRtProfShipListReq
	 * rather than a name ending in Request; the setter keeps nothing.
	 */
	public EmptyGsSubclass getTransRtProfShipListReq() {
		return transRtProfShipListReq;
	}

	public void setTransRtProfShipListReq(EmptyGsSubclass transRtProfShipListReq) {
		// the value is not stored
	}

	/**
	 * Stored as waitTimeRequest, dropping the Pd prefix of its type, so the property is
	 * waitTimeRequest.
	 */
	public PdWaitTimeRequest getWaitTimeRequest() {
		return waitTimeRequest;
	}

	public void setWaitTimeRequest(PdWaitTimeRequest waitTimeRequest) {
		this.waitTimeRequest = waitTimeRequest;
	}

	public TransitSchListRequest getTransitSchListRequest() {
		return transitSchListRequest;
	}

	public void setTransitSchListRequest(TransitSchListRequest transitSchListRequest) {
		// the value is not stored
	}

	public PdEstimateTripRequest getEstimateTripRequest() {
		return estimateTripRequest;
	}

	public void setEstimateTripRequest(PdEstimateTripRequest estimateTripRequest) {
		this.estimateTripRequest = estimateTripRequest;
	}

	public PdAddCommentRequest getAddCommentRequest() {
		return addCommentRequest;
	}

	/**
	 * The pdAddCommentRequest parameter is stored as addCommentRequest, matching
	 * getAddCommentRequest.
	 */
	public void setAddCommentRequest(PdAddCommentRequest pdAddCommentRequest) {
		this.addCommentRequest = pdAddCommentRequest;
	}

	/**
	 * The setters for breakEndRequest, endRteRunRequest, offDutyRequest and startRteRunRequest
	 * keep nothing, so none of these four getters returns a value passed through its setter.
	 */
	public BreakEndRequest getBreakEndRequest() {
		return breakEndRequest;
	}

	public void setBreakEndRequest(BreakEndRequest breakEndRequest) {
		// the value is not stored
	}

	public EndRteRunRequest getEndRteRunRequest() {
		return endRteRunRequest;
	}

	public void setEndRteRunRequest(EndRteRunRequest endRteRunRequest) {
		// the value is not stored
	}

	public OffDutyRequest getOffDutyRequest() {
		return offDutyRequest;
	}
	
	public void setOffDutyRequest(OffDutyRequest offDutyRequest) {
		// the value is not stored
	}
	
	/**
	 * Of the shift and route-run slots, only shiftListRequest is stored by its setter and read
	 * back unchanged.
	 */
	public ShiftListRequest getShiftListRequest() {
		return shiftListRequest;
	}

	public void setShiftListRequest(ShiftListRequest shiftListRequest) {
		this.shiftListRequest = shiftListRequest;
	}

	public StartRteRunRequest getStartRteRunRequest() {
		return startRteRunRequest;
	}

	public void setStartRteRunRequest(StartRteRunRequest startRteRunRequest) {
		// the value is not stored
	}

	/**
	 * Returns the field regardless of any setPushRegisterTokenRequest call, since that setter
	 * keeps nothing.
	 */
	public PushRegisterTokenRequest getPushRegisterTokenRequest() {
		return pushRegisterTokenRequest;
	}
	
	public void setPushRegisterTokenRequest(PushRegisterTokenRequest pushRegisterTokenRequest) {
		// the value is not stored
	}
	
	
	public FetchAirportsRequest getFetchAirportsRequest() {
		return fetchAirportsRequest;
	}
	
	/**
	 * Unlike the push-token setter above, this one stores its argument, so the matching getter
	 * returns it.
	 */
	public void setFetchAirportsRequest(
			FetchAirportsRequest fetchAirportsRequest) {
		this.fetchAirportsRequest = fetchAirportsRequest;
	}

	/**
	 * The stop-profile setter keeps nothing, so this getter does not return a value passed to it.
	 */
	public StopProfileListRequest getStopProfileListRequest() {
		return stopProfileListRequest;
	}

	public void setStopProfileListRequest(StopProfileListRequest stopProfileListRequest) {
		// the value is not stored
	}
	
	public FetchAppSettingsRequest getFetchAppSettingsRequest() {
		return fetchAppSettingsRequest;
	}
	
	public void setFetchAppSettingsRequest(
			FetchAppSettingsRequest fetchAppSettingsRequest) {
		this.fetchAppSettingsRequest = fetchAppSettingsRequest;
	}

	/**
	 * Stores the payment-key sub-request; getPaymentKeyRequest further down returns this same
	 * field, and the methods in between do not touch it.
	 */
	public void setPaymentKeyRequest(PaymentKeyRequest paymentKeyRequest) {
		this.paymentKeyRequest = paymentKeyRequest;
	}
	
	public RemoveCardRequest getRemoveCardRequest() {
		return removeCardRequest;
	}
	
	/**
	 * Replaces any earlier remove-card value; passing null empties the slot.
	 */
	public void setRemoveCardRequest(RemoveCardRequest removeCardRequest) {
		this.removeCardRequest = removeCardRequest;
	}

	public PaymentKeyRequest getPaymentKeyRequest() {
		return paymentKeyRequest;
	}
    /**
     * Sets notificationAckRequest; with getNotificationAckRequest below it forms one bean property
     * even though the setter comes first.
     */
    public void setNotificationAckRequest(
			NotificationAckRequest notificationAckRequest) {
		this.notificationAckRequest = notificationAckRequest;
	}

    public NotificationAckRequest getNotificationAckRequest() {
		return notificationAckRequest;
	}

    /**
     * As with the notification pair, the setter precedes its getter; both work on
     * extendedTripRequest and nothing else.
     */
    public void setExtendedTripRequest(PdExtendedTripRequest extendedTripRequest) {
		this.extendedTripRequest = extendedTripRequest;
	}
    
    public PdExtendedTripRequest getExtendedTripRequest() {
		return extendedTripRequest;
	}

	/**
	 * The field is itself named getOtpRequest, so the getter becomes getGetOtpRequest and bean
	 * naming sees a property called getOtpRequest.
	 */
	public GetOtpRequest getGetOtpRequest() {
		return getOtpRequest;
	}

	public void setGetOtpRequest(GetOtpRequest getOtpRequest) {
		this.getOtpRequest = getOtpRequest;
	}

	public SubmitOtpRequest getSubmitOtpRequest() {
		return submitOtpRequest;
	}

	/**
	 * Stores independently of getOtpRequest; filling one slot neither clears nor requires the
	 * other.
	 */
	public void setSubmitOtpRequest(SubmitOtpRequest submitOtpRequest) {
		this.submitOtpRequest = submitOtpRequest;
	}
	
	


}
