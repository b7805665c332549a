/*
 * Gathers every kind of service reply into one envelope object: each field is a slot for one reply
 * type, starts out null, and has a getter that returns the slot unchanged. No field records which
 * slot is filled, so the only way to tell which reply an instance holds is a null check on each
 * getter. Most setters from setUserProfileResponse and setLoginResponse onward store their
 * argument. The route-run, receiving, transfer, stop, device, attachment and ETA setters have
 * empty bodies and leave their slot as it was. Two accessor pairs share the riderAddressesResponse
 * slot.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;
import com.priralor.mdm.iosagent.pd.json.CancellationChargeResponse;
import com.priralor.mdm.iosagent.pd.json.FetchAirportsResponse;
import com.priralor.mdm.iosagent.pd.json.FetchAppSettingsResponse;
import com.priralor.mdm.iosagent.pd.json.GetOtpResponse;
import com.priralor.mdm.iosagent.pd.json.PaymentKeyResponse;
import com.priralor.mdm.iosagent.pd.json.PdCreateRiderResponse;
import com.priralor.mdm.iosagent.pd.json.PdEstimateTripResponse;
import com.priralor.mdm.iosagent.pd.json.PdExtendedTripResponse;
import com.priralor.mdm.iosagent.pd.json.PdRiderAddressesResponse;
import com.priralor.mdm.iosagent.pd.json.PdTipResponse;
import com.priralor.mdm.iosagent.pd.json.PdTrackResponse;
import com.priralor.mdm.iosagent.pd.json.PdTripPaymentResponse;
import com.priralor.mdm.iosagent.pd.json.ReasonCodeResponse;
import com.priralor.mdm.iosagent.pd.json.RemoveCardResponse;
import com.priralor.mdm.iosagent.pd.json.SubmitOtpResponse;
import com.priralor.mdm.iosagent.pd.json.VerifyFlightResponse;

import org.simpleframework.xml.Root;

import unnamed.PalletizeReturnResponse;
import unnamed.SettingsFragmentWrapper;
import unnamed.ReceiveReturnResponse;
import unnamed.ReceiveReturnStopListResponse;
import unnamed.ReceiveShipmentListResponse;
import unnamed.BaseEventListAdapter;
import unnamed.SdExcpAttchmentResponse;
import unnamed.PlaceholderSubclass;
import unnamed.DefaultDelegate;
import unnamed.TransferReturnListResponse;
import unnamed.PdResponse;
import unnamed.BreakEndResponse;
import unnamed.ServiceResponse;
import unnamed.StartRteRunResponse;
import unnamed.OffDutyResponse;
import unnamed.DeviceResponse;
import unnamed.IosAgentResponse;
import unnamed.TransitScheduleListResponse;
import unnamed.TransitScheduleResponse;

/**
 * strict = false makes the Simple XML serializer skip input elements and attributes that match no
 * field, rather than failing the whole read, so extra data in a reply does not abort parsing.
 */
@Root(strict = false)
public class MessageResponse {
    /**
     * From here through pushRegisterTokenResponse, only userProfileResponse has a setter that
     * writes its slot. No method of this class writes the other slots in this group, so a new
     * instance returns null from their getters.
     */
    private ServiceResponse endRteRunResponse;
    private BreakEndResponse breakEndResponse;
    private StartRteRunResponse startRteRunResponse;
    private IosAgentResponse reservationsResponse;
    /**
     * The accessors for this slot are named getTransitScheduleListResponse and
     * setTransitScheduleListResponse, so anything that matches properties by field name sees a
     * different name than anything that matches by accessor name.
     */
    private TransitScheduleListResponse transitSchListResponse;
    private PalletizeReturnResponse palletizeReturnResponse;
    /**
     * Unlike its neighbours in this group, this slot has a setter that stores its argument.
     */
    private UserProfileResponse userProfileResponse;
    private SettingsFragmentWrapper receiveReturnLoadListResponse;
    private DefaultDelegate transferRTSDListResponse;
    private OffDutyResponse offDutyResponse;
    private ReceiveReturnStopListResponse receiveReturnStopListResponse;
    private ReceiveReturnResponse receiveReturnResponse;
    private ReceiveShipmentListResponse receiveShipmentListResponse;
    private BaseEventListAdapter receiveStopDetailListResponse;
    private TransitScheduleResponse transitScheduleResponse;
    private TransferReturnListResponse transferReturnListResponse;
    private PlaceholderSubclass stopProfileListResponse;
    private DeviceResponse pushRegisterTokenResponse;
    /**
     * From this slot on, each setter stores its argument directly, with no null or type check. The
     * two exceptions are the setters for sdExcpAttchmentResponse and fetchEtaResponse.
     */
    private LoginResponse loginResponse;
    private LogoutResponse logoutResponse;
    private TripListResponse tripListResponse;
    private TripHistoryResponse tripHistoryResponse;
    private CreateTripResponse createTripResponse;
    private TripUpdateResponse tripUpdateResponse;
    private EmergencyContactResponse emergencyContactResponse;
    private CheckInResponse checkInResponse;
    private AppUserInfoResponse appUserInfoResponse;
    /**
     * Read and written through two accessor pairs,
     * getPdRiderAddressesResponse/setPdRiderAddressesResponse and
     * getRiderAddressesResponse/setRiderAddressesResponse. A value set through either pair is
     * returned by both getters, and a later set through one pair replaces whatever the other
     * stored.
     */
    private PdRiderAddressesResponse riderAddressesResponse;
    private RemoveCardResponse removeCardResponse;
    private PaymentKeyResponse paymentKeyResponse;
    private CancelTripResponse cancelTripResponse;
    private FeedbackResponse feedbackResponse;
    private ContactUsResponse contactUsResponse;
    private EditTripResponse editTripResponse;
    private TripForFeedbackResponse tripForFeedbackResponse;
    private AppCommandResponse appCommandResponse;
    private FetchAppSettingsResponse fetchAppSettingsResponse;
    private SecurityPolicyResponse securityPolicyResponse;
    private PasswordResetResponse passwordResetResponse;
    private CreateMultiTripResponse createMultiTripResponse;
    private GetOtpResponse getOtpResponse;
    private VerifyFlightResponse verifyFlightResponse;
    private SubmitOtpResponse submitOtpResponse;
    private VerifyAddressResponse verifyAddressResponse;
    private FeedbackTripResponse feedbackTripResponse;
    private EventSyncResponse eventSyncResponse;
    private PasswordChangeResponse passwordChangeResponse;
    private ReasonCodeResponse reasonCodeResponse;
    private PdTripPaymentResponse tripPaymentResponse;
    private PdTipResponse tipResponse;
    /**
     * setSdExcpAttchmentResponse has an empty body, so no method of this class writes this slot.
     */
    private SdExcpAttchmentResponse sdExcpAttchmentResponse;
    private PdEstimateTripResponse estimateTripResponse;
    private FetchAirportsResponse fetchAirportsResponse;
    private ShiftListResponse shiftListResponse;
    private NotificationAckResponse notificationAckResponse;
    private PdTrackResponse trackInfoResponse;
    private PdCreateRiderResponse createRiderResponse;
    /**
     * Declared as the AbstractPdResponse base type, so any subtype can be stored here, and callers
     * must cast to reach members that only the subtype has.
     */
    private AbstractPdResponse addCommentResponse;
    private SOSResponse sosResponse;
    private PdExtendedTripResponse extendedTripResponse;
    private CancellationChargeResponse cancellationChargeResponse;
    /**
     * Like sdExcpAttchmentResponse, no method of this class writes this slot, because
     * setFetchEtaResponse has an empty body.
     */
    private PdResponse fetchEtaResponse;

    /**
     * Returns the slot as it is; a value passed to setEndRteRunResponse does not come back here.
     */
    public ServiceResponse getEndRteRunResponse() {
        return endRteRunResponse;
    }

    // Ignores its argument; the field is only filled during deserialization.
    public void setEndRteRunResponse(ServiceResponse responseValue) {
    }

    public BreakEndResponse getBreakEndResponse() {
        return breakEndResponse;
    }

    /**
     * The body is empty, so getBreakEndResponse keeps returning what the slot held before the
     * call.
     */
    public void setBreakEndResponse(BreakEndResponse responseValue) {
    }

    public StartRteRunResponse getStartRteRunResponse() {
        return startRteRunResponse;
    }

    /**
     * The body is empty; getStartRteRunResponse is unaffected by the argument.
     */
    public void setStartRteRunResponse(StartRteRunResponse responseValue) {
    }

    public IosAgentResponse getReservationsResponse() {
        return reservationsResponse;
    }

    /**
     * The body is empty, so the reservations slot does not change.
     */
    public void setReservationsResponse(IosAgentResponse responseValue) {
    }

    /**
     * Reads the abbreviated field transitSchListResponse; only the accessor names spell the word
     * out in full.
     */
    public TransitScheduleListResponse getTransitScheduleListResponse() {
        return transitSchListResponse;
    }

    /**
     * The body is empty, so getTransitScheduleListResponse is unaffected by the argument.
     */
    public void setTransitScheduleListResponse(TransitScheduleListResponse responseValue) {
    }

    public PalletizeReturnResponse getPalletizeReturnResponse() {
        return palletizeReturnResponse;
    }

    /**
     * The body is empty; the palletize slot keeps its prior value.
     */
    public void setPalletizeReturnResponse(PalletizeReturnResponse responseValue) {
    }

    public UserProfileResponse getUserProfileResponse() {
        return userProfileResponse;
    }

    /**
     * Stores the argument as given. Passing null clears the slot, so getUserProfileResponse
     * returns null again.
     */
    public void setUserProfileResponse(UserProfileResponse responseValue) {
        userProfileResponse = responseValue;
    }

    public SettingsFragmentWrapper getReceiveReturnLoadListResponse() {
        return receiveReturnLoadListResponse;
    }

    /**
     * The body is empty; the argument is not kept.
     */
    public void setReceiveReturnLoadListResponse(SettingsFragmentWrapper responseValue) {
    }

    public DefaultDelegate getTransferRTSDListResponse() {
        return transferRTSDListResponse;
    }

    /**
     * The body is empty, so getTransferRTSDListResponse is unaffected by the argument.
     */
    public void setTransferRTSDListResponse(DefaultDelegate responseValue) {
    }

    public OffDutyResponse getOffDutyResponse() {
        return offDutyResponse;
    }

    /**
     * The body is empty; the off-duty slot does not change.
     */
    public void setOffDutyResponse(OffDutyResponse responseValue) {
    }

    public ReceiveReturnStopListResponse getReceiveReturnStopListResponse() {
        return receiveReturnStopListResponse;
    }

    /**
     * The body is empty; the argument is not kept.
     */
    public void setReceiveReturnStopListResponse(ReceiveReturnStopListResponse responseValue) {
    }

    public ReceiveReturnResponse getReceiveReturnResponse() {
        return receiveReturnResponse;
    }

    /**
     * The body is empty, so getReceiveReturnResponse keeps returning the prior value.
     */
    public void setReceiveReturnResponse(ReceiveReturnResponse responseValue) {
    }

    public ReceiveShipmentListResponse getReceiveShipmentListResponse() {
        return receiveShipmentListResponse;
    }

    /**
     * The body is empty; the argument is not kept.
     */
    public void setReceiveShipmentListResponse(ReceiveShipmentListResponse responseValue) {
    }

    public BaseEventListAdapter getReceiveStopDetailListResponse() {
        return receiveStopDetailListResponse;
    }

    /**
     * The body is empty, so the stop-detail slot does not change.
     */
    public void setReceiveStopDetailListResponse(BaseEventListAdapter responseValue) {
    }

    public TransitScheduleResponse getTransitScheduleResponse() {
        return transitScheduleResponse;
    }

    /**
     * The body is empty; getTransitScheduleResponse is unaffected by the argument.
     */
    public void setTransitScheduleResponse(TransitScheduleResponse responseValue) {
    }

    public TransferReturnListResponse getTransferReturnListResponse() {
        return transferReturnListResponse;
    }

    /**
     * The body is empty; the argument is not kept.
     */
    public void setTransferReturnListResponse(TransferReturnListResponse responseValue) {
    }

    public PlaceholderSubclass getStopProfileListResponse() {
        return stopProfileListResponse;
    }

    /**
     * The body is empty, so getStopProfileListResponse keeps returning the prior value.
     */
    public void setStopProfileListResponse(PlaceholderSubclass responseValue) {
    }

    public DeviceResponse getPushRegisterTokenResponse() {
        return pushRegisterTokenResponse;
    }

    /**
     * The body is empty; the push-token slot does not change.
     */
    public void setPushRegisterTokenResponse(DeviceResponse responseValue) {
    }


    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    /**
     * Stores the argument with no checks; null clears the slot.
     */
    public void setLoginResponse(LoginResponse responseValue) {
        loginResponse = responseValue;
    }

    public LogoutResponse getLogoutResponse() {
        return logoutResponse;
    }

    public void setLogoutResponse(LogoutResponse responseValue) {
        logoutResponse = responseValue;
    }

    public TripListResponse getTripListResponse() {
        return tripListResponse;
    }

    public void setTripListResponse(TripListResponse responseValue) {
        tripListResponse = responseValue;
    }

    public TripHistoryResponse getTripHistoryResponse() {
        return tripHistoryResponse;
    }

    public void setTripHistoryResponse(TripHistoryResponse responseValue) {
        tripHistoryResponse = responseValue;
    }

    public CreateTripResponse getCreateTripResponse() {
        return createTripResponse;
    }

    public void setCreateTripResponse(CreateTripResponse responseValue) {
        createTripResponse = responseValue;
    }

    public TripUpdateResponse getTripUpdateResponse() {
        return tripUpdateResponse;
    }

    public void setTripUpdateResponse(TripUpdateResponse responseValue) {
        tripUpdateResponse = responseValue;
    }

    public EmergencyContactResponse getEmergencyContactResponse() {
        return emergencyContactResponse;
    }

    public void setEmergencyContactResponse(EmergencyContactResponse responseValue) {
        emergencyContactResponse = responseValue;
    }

    public CheckInResponse getCheckInResponse() {
        return checkInResponse;
    }

    public void setCheckInResponse(CheckInResponse responseValue) {
        checkInResponse = responseValue;
    }

    public AppUserInfoResponse getAppUserInfoResponse() {
        return appUserInfoResponse;
    }

    public void setAppUserInfoResponse(AppUserInfoResponse responseValue) {
        appUserInfoResponse = responseValue;
    }

    /**
     * Returns the same shared field as getRiderAddressesResponse, so both getters always agree.
     */
    public PdRiderAddressesResponse getPdRiderAddressesResponse() {
        return riderAddressesResponse;
    }

    /**
     * Overwrites the shared field, which also changes what getRiderAddressesResponse returns.
     */
    public void setPdRiderAddressesResponse(PdRiderAddressesResponse responseValue) {
        riderAddressesResponse = responseValue;
    }

    /**
     * Same field as getPdRiderAddressesResponse; the two getters differ only in name.
     */
    public PdRiderAddressesResponse getRiderAddressesResponse() {
        return riderAddressesResponse;
    }

    /**
     * Overwrites the shared field, replacing any value stored through setPdRiderAddressesResponse.
     */
    public void setRiderAddressesResponse(PdRiderAddressesResponse responseValue) {
        riderAddressesResponse = responseValue;
    }

    public RemoveCardResponse getRemoveCardResponse() {
        return removeCardResponse;
    }

    public void setRemoveCardResponse(RemoveCardResponse responseValue) {
        removeCardResponse = responseValue;
    }

    public PaymentKeyResponse getPaymentKeyResponse() {
        return paymentKeyResponse;
    }

    public void setPaymentKeyResponse(PaymentKeyResponse responseValue) {
        paymentKeyResponse = responseValue;
    }

    public CancelTripResponse getCancelTripResponse() {
        return cancelTripResponse;
    }

    public void setCancelTripResponse(CancelTripResponse responseValue) {
        cancelTripResponse = responseValue;
    }

    public FeedbackResponse getFeedbackResponse() {
        return feedbackResponse;
    }

    public void setFeedbackResponse(FeedbackResponse responseValue) {
        feedbackResponse = responseValue;
    }

    public ContactUsResponse getContactUsResponse() {
        return contactUsResponse;
    }

    public void setContactUsResponse(ContactUsResponse responseValue) {
        contactUsResponse = responseValue;
    }

    public EditTripResponse getEditTripResponse() {
        return editTripResponse;
    }

    public void setEditTripResponse(EditTripResponse responseValue) {
        editTripResponse = responseValue;
    }

    public TripForFeedbackResponse getTripForFeedbackResponse() {
        return tripForFeedbackResponse;
    }

    public void setTripForFeedbackResponse(TripForFeedbackResponse responseValue) {
        tripForFeedbackResponse = responseValue;
    }

    public AppCommandResponse getAppCommandResponse() {
        return appCommandResponse;
    }

    public void setAppCommandResponse(AppCommandResponse responseValue) {
        appCommandResponse = responseValue;
    }

    public FetchAppSettingsResponse getFetchAppSettingsResponse() {
        return fetchAppSettingsResponse;
    }

    public void setFetchAppSettingsResponse(FetchAppSettingsResponse responseValue) {
        fetchAppSettingsResponse = responseValue;
    }

    public SecurityPolicyResponse getSecurityPolicyResponse() {
        return securityPolicyResponse;
    }

    public void setSecurityPolicyResponse(SecurityPolicyResponse responseValue) {
        securityPolicyResponse = responseValue;
    }

    public PasswordResetResponse getPasswordResetResponse() {
        return passwordResetResponse;
    }

    public void setPasswordResetResponse(PasswordResetResponse responseValue) {
        passwordResetResponse = responseValue;
    }

    public CreateMultiTripResponse getCreateMultiTripResponse() {
        return createMultiTripResponse;
    }

    public void setCreateMultiTripResponse(CreateMultiTripResponse responseValue) {
        createMultiTripResponse = responseValue;
    }

    public GetOtpResponse getGetOtpResponse() {
        return getOtpResponse;
    }

    public void setGetOtpResponse(GetOtpResponse responseValue) {
        getOtpResponse = responseValue;
    }

    public VerifyFlightResponse getVerifyFlightResponse() {
        return verifyFlightResponse;
    }

    public void setVerifyFlightResponse(VerifyFlightResponse responseValue) {
        verifyFlightResponse = responseValue;
    }

    public SubmitOtpResponse getSubmitOtpResponse() {
        return submitOtpResponse;
    }

    public void setSubmitOtpResponse(SubmitOtpResponse responseValue) {
        submitOtpResponse = responseValue;
    }

    public VerifyAddressResponse getVerifyAddressResponse() {
        return verifyAddressResponse;
    }

    public void setVerifyAddressResponse(VerifyAddressResponse responseValue) {
        verifyAddressResponse = responseValue;
    }

    public FeedbackTripResponse getFeedbackTripResponse() {
        return feedbackTripResponse;
    }

    public void setFeedbackTripResponse(FeedbackTripResponse responseValue) {
        feedbackTripResponse = responseValue;
    }

    public EventSyncResponse getEventSyncResponse() {
        return eventSyncResponse;
    }

    public void setEventSyncResponse(EventSyncResponse responseValue) {
        eventSyncResponse = responseValue;
    }

    public PasswordChangeResponse getPasswordChangeResponse() {
        return passwordChangeResponse;
    }

    public void setPasswordChangeResponse(PasswordChangeResponse responseValue) {
        passwordChangeResponse = responseValue;
    }

    public ReasonCodeResponse getReasonCodeResponse() {
        return reasonCodeResponse;
    }

    public void setReasonCodeResponse(ReasonCodeResponse responseValue) {
        reasonCodeResponse = responseValue;
    }

    public PdTripPaymentResponse getTripPaymentResponse() {
        return tripPaymentResponse;
    }

    public void setTripPaymentResponse(PdTripPaymentResponse responseValue) {
        tripPaymentResponse = responseValue;
    }

    public PdTipResponse getTipResponse() {
        return tipResponse;
    }

    public void setTipResponse(PdTipResponse responseValue) {
        tipResponse = responseValue;
    }

    public SdExcpAttchmentResponse getSdExcpAttchmentResponse() {
        return sdExcpAttchmentResponse;
    }

    /**
     * The body is empty, so getSdExcpAttchmentResponse is unaffected by the argument.
     */
    public void setSdExcpAttchmentResponse(SdExcpAttchmentResponse responseValue) {
    }

    public PdEstimateTripResponse getEstimateTripResponse() {
        return estimateTripResponse;
    }

    public void setEstimateTripResponse(PdEstimateTripResponse responseValue) {
        estimateTripResponse = responseValue;
    }

    public FetchAirportsResponse getFetchAirportsResponse() {
        return fetchAirportsResponse;
    }

    public void setFetchAirportsResponse(FetchAirportsResponse responseValue) {
        fetchAirportsResponse = responseValue;
    }

    public ShiftListResponse getShiftListResponse() {
        return shiftListResponse;
    }

    public void setShiftListResponse(ShiftListResponse responseValue) {
        shiftListResponse = responseValue;
    }

    public NotificationAckResponse getNotificationAckResponse() {
        return notificationAckResponse;
    }

    public void setNotificationAckResponse(NotificationAckResponse responseValue) {
        notificationAckResponse = responseValue;
    }

    public PdTrackResponse getTrackInfoResponse() {
        return trackInfoResponse;
    }

    public void setTrackInfoResponse(PdTrackResponse responseValue) {
        trackInfoResponse = responseValue;
    }

    public PdCreateRiderResponse getCreateRiderResponse() {
        return createRiderResponse;
    }

    public void setCreateRiderResponse(PdCreateRiderResponse responseValue) {
        createRiderResponse = responseValue;
    }

    /**
     * Returns the base type; callers that need subtype members must cast the result.
     */
    public AbstractPdResponse getAddCommentResponse() {
        return addCommentResponse;
    }

    public void setAddCommentResponse(AbstractPdResponse responseValue) {
        addCommentResponse = responseValue;
    }

    public SOSResponse getSosResponse() {
        return sosResponse;
    }

    public void setSosResponse(SOSResponse responseValue) {
        sosResponse = responseValue;
    }

    public PdExtendedTripResponse getExtendedTripResponse() {
        return extendedTripResponse;
    }

    public void setExtendedTripResponse(PdExtendedTripResponse responseValue) {
        extendedTripResponse = responseValue;
    }

    public CancellationChargeResponse getCancellationChargeResponse() {
        return cancellationChargeResponse;
    }

    public void setCancellationChargeResponse(CancellationChargeResponse responseValue) {
        cancellationChargeResponse = responseValue;
    }

    public PdResponse getFetchEtaResponse() {
        return fetchEtaResponse;
    }

    /**
     * The body is empty; the ETA slot keeps its prior value.
     */
    public void setFetchEtaResponse(PdResponse responseValue) {
    }
}
