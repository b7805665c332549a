/*
 * Requests a signature one-time password for the stops of a load. persist builds a
 * StopSignatureOTP request from the session token, load id, stop ids and phone number, sends it
 * and passes the reply to the sync manager with this task as listener. onStatus parses a status
 * message and passes any OTP response to handleResponse. onSuccess only logs the error text and
 * code a response carries. The task may not run offline.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.app.xml.DIDriverLocation;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.di.app.xml.signature.PODStop;
import com.priralor.di.app.xml.signature.StopSignatureOTPRequest;
import com.priralor.di.app.xml.signature.StopSignatureOTPResponse;

import java.util.ArrayList;
import java.util.List;

public class StopSignatureOtpTask extends BaseActionHandler {

    public static AppLogger LOG = new AppLogger(StopSignatureOtpTask.class);
    public List<Stop> stops;
    public Location location;
    public String loadId;
    public String phoneNumber;
    public Context taskContext;

    public StopSignatureOtpTask(@NonNull Context context, String loadID, List<Stop> stops, String phoneNumber, PickUpMapView multiloadListener) {
        super(context, multiloadListener);
        this.taskContext = context;
        this.loadId = loadID;
        this.stops = stops;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onStatus(String status) {
        // A null message, or one without an OTP response, is ignored.
        DIMessageResponse response = parseDiMessage(status);
        if (!(response == null || response.getStopSignatureOTPResponse() == null)) {
            handleResponse(response.getStopSignatureOTPResponse());
        }
    }

    @Override
    public void onSuccess(Object res) {
        // The cast sits outside the try, so a result of another type throws. An empty error
        // message is treated as success, and nothing is logged.
        StopSignatureOTPResponse otpResponse = (StopSignatureOTPResponse) res;
        try {
            String errMsg = otpResponse.getErrorMessage();
            if (AndroidUtility.isNotEmpty(errMsg)) {
                LOG.logger.error("Error occured while getting OTPResponse.." + errMsg);
                LOG.logger.error("Error occured while getting OTPResponse Code:" + otpResponse.getErrorCode());
            }
        } catch (Exception e) {
            LOG.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("StopSignatureOtpTask onSuccess Exeption = ")));
        }
    }

    @Override
    public boolean isOfflineAllowed() {
        return false;
    }

    @Override
    public void persist() {
        StopSignatureOTPRequest stopOTPRequest = new StopSignatureOTPRequest();
        stopOTPRequest.setSessionToken(this.sessionManager.getUserSession().getSessionToken());
        // String.valueOf turns a null loadId into the text "null".
        stopOTPRequest.setLoadId(String.valueOf(this.loadId));
        ArrayList<PODStop> podStopsList = new ArrayList<>();
        if (this.stops != null) {
            for (Stop st : this.stops) {
                PODStop pstop = new PODStop();
                // A stop is identified by its vizzonRef when present, else by its stop id. With
                // null stops, no id list is set on the request.
                if (st.getVizzonRef() != null) {
                    pstop.setId(String.valueOf(st.getVizzonRef()));
                } else {
                    pstop.setId(String.valueOf(st.getStopId()));
                }
                podStopsList.add(pstop);
            }
            stopOTPRequest.setStopIds(podStopsList);
        }
        // getLocationHelper must return a LocationTracker with a last location; a null location
        // throws here, before anything is sent.
        this.location = ((LocationTracker) getLocationHelper()).lastLocation;
        DIDriverLocation diDriverLocation = new DIDriverLocation();
        diDriverLocation.setLatitude(this.location.getLatitude());
        diDriverLocation.setLongitude(this.location.getLongitude());
        stopOTPRequest.setPhoneNumber(this.phoneNumber);
        DIXml xml = this.sessionManager.buildDIXmlForCommand("StopSignatureOTP");
        ((DIMessageRequest) xml.getMessage().getRequest()).setStopSignatureOTPRequest(stopOTPRequest);
        // Sent to the portal's command service; the reply is handed to the sync manager.
        String reply = this.sessionManager.sendXmlRequest(xml, DIXml.class, getRepository().getServiceUrl());
        LOG.logger.info(StringHelpers.newBuilderOf("StopSignatureOtpTask: Request has been sent to validate otp to server: ").append(this.stops).toString());
        // The reply comes back as message 8 with this task as its listener.
        StopManager.getInstance(this.taskContext).getSyncManager().sendMessage(SyncManager.REPLY, reply, this);
    }
}
