/*
 * Base for handlers that run one server action and process its typed response. The constructor
 * requires a context and a listener, then takes the shared AppContext and its session; subclasses
 * reach configuration, device info, cache and location through the getters. A response goes
 * through handleResponse, which records the time of last portal contact and checks the session
 * flag carried in the BaseResponse. It then either calls onSuccess or ends the session and shows
 * the invalid-session dialog. Subclasses supply onSuccess, isOfflineAllowed and persist, while
 * onStatus and onSessionExpired are empty hooks they may override.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.AppMessageRequest;
import com.priralor.mdm.iosagent.xml.BaseResponse;
import com.priralor.mdm.iosagent.xml.MDMXml;
import com.priralor.mdm.iosagent.xml.MessageResponse;

import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

public abstract class BaseActionHandler<T> {

    public static AppLogger logger = new AppLogger(BaseActionHandler.class);
    public PickUpMapView listener;
    public AppSession sessionManager;
    public Context context;
    public AppContext services;

    /**
     * Rejects a null context or listener up front; the rest of the class then uses context without
     * further checks.
     */
    public BaseActionHandler(@NonNull Context context, PickUpMapView listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null.");
        } else if (listener == null) {
            throw new IllegalArgumentException("BaseActionListener should not be null.");
        }
        this.context = context;
        this.listener = listener;
        StopManager clock = StopManager.getInstance(this.context);
        String username = clock.loginName;
        // The service container and the session both come from the AppContext singleton for this
        // context, and construction fails with a NullPointerException if that session is null.
        services = AppContext.getInstance(this.context);
        sessionManager = services.getSession();
        username = StopManager.getInstance(context).loginName;
        Objects.requireNonNull(sessionManager);
    }

    /**
     * Get repository context.
     */
    public MamServerConfig getRepository() {

        return services.getServerConfig();
    }


    public DeviceInfoService getSecondaryRepository() {
        return services.getDeviceInfo();
    }

    public StopGeofenceHandler getLocationHelper() {
        return LocationTracker.getInstance(this.context);
    }

    public CacheManager getCacheManager() {
        return services.getCacheManager();
    }

    /**
     * Checks that the network is up for the request; otherwise ends the task as when its session
     * expired.
     */
    public boolean checkSession(String userName) {
        if (!sessionManager.isNetworkAvailable(userName)) {
            onSessionExpired();
            return false;
        }
        return true;
    }

    /**
     * Checks whether the session on server is valid.
     */
    public boolean isSessionValid(BaseResponse baseResponse) {
        // A null response or a null session flag both count as invalid, so only an explicit true
        // from the server makes the session valid.
        return baseResponse == null || baseResponse.getSessionValid() == null ? false : baseResponse.getSessionValid();

    }

    public void handleError(Exception e) {
        String reportedDTTM = AppSession.formatDateTime(null);
        UserSession session = sessionManager.getUserSession();
        // An error report is queued only when a user session exists, stamped with
        // formatDateTime(null); the toast below appears in every case.
        if (session != null) {
            new ErrorReportTask(context, sessionManager, session,
                    e, reportedDTTM, (short) 1).execute();
        }
        Toast.makeText(context, "An unexpected error occurred", Toast.LENGTH_SHORT).show();
    }

    /**
     * Read by handleResponse: true sends an invalid session to onSessionExpired and the dialog,
     * false lets onSuccess deal with it.
     */
    public abstract boolean isOfflineAllowed();

    public abstract void persist() throws SQLException;

    public void handleResponse(T response) {
        // The last-contact time, in epoch milliseconds, is saved before the session check, so it
        // is updated even for responses with an invalid session.
        AndroidUtility.setLongPref(context, "LastConnectivityWithPortal", new Date().getTime());

        // T must be a BaseResponse type; any other response makes this cast throw
        // ClassCastException.
        BaseResponse baseResponse = (BaseResponse) response;

        if (!isSessionValid(baseResponse)) {
            // invalid session: offline-allowed actions end the session, others handle the response themselves
            if (isOfflineAllowed()) {
                if (listener != null) {
                    onSessionExpired();
                    // The listener must be a BaseDialogHandler at this point; a null callback
                    // means no dialog is shown.
                    BaseCallback baseCallback = ((BaseDialogHandler)listener).callback;
                    if (baseCallback != null) {
                        baseCallback.showInvalidSessionDialog();
                    }
                }
            } else {
                onSuccess(response);
            }
        } else {
            onSuccess(response);
        }
    }

    /**
     * Attaches the current location to the request.
     */
    public void attachLocation(AppMessageRequest appRequest, boolean createNew) {
        // Nothing is attached when the helper or its current location is null, and any exception
        // during lookup or conversion is only logged.
        try {
            LocationData nextLocation = null;
            if (getLocationHelper() != null) {
                Location currentLocation = getLocationHelper().getCurrentLocation();
                if (currentLocation != null) {
                    // createNew builds the data through createLocationData with false; otherwise
                    // the current fix is converted by toLocationData.
                    if (createNew) {
                        nextLocation = getLocationHelper().createLocationData(currentLocation, false);
                    } else {
                        nextLocation = getLocationHelper().toLocationData(currentLocation);
                    }
                    String reportedDTTM = null;

                    // A location without a reported time is stamped with formatDateTime(null).
                    if (nextLocation.getReportedDTTM() == null) {
                        reportedDTTM = AppSession.formatDateTime(null);

                    } else {
                        reportedDTTM = AppSession.formatDateTime(nextLocation.getReportedDTTM());
                    }

                    appRequest.setLocation(MileageUtils.getInstance().toLocationInfo(context, reportedDTTM, nextLocation));

                }
            }
        } catch (Exception e) {
            logger.logger.error("Exception occured while fetching location aand setting it for request", e);
        }
    }


    /**
     * Receives every response that handleResponse does not end as an expired session.
     */
    public abstract void onSuccess(T response);

    public void onStatus(String message) {

    }

    public void onSessionExpired() {
    }

    /**
     * Returns null when parsing throws or when the parsed xml, its message or its response is
     * missing, so callers must check for null.
     */
    public final DIMessageResponse parseDiMessage(String message) {
        DIMessageResponse response = null;
        try {
            DIXml xml = (DIXml) services.getXmlParser().parseAgentXml(message, DIXml.class);
            if (xml != null) {
                if (xml.getMessage() != null) {
                    if (xml.getMessage().getResponse() != null) {
                        response = (DIMessageResponse) xml.getMessage().getResponse();
                    }
                }
            }
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while parseDIMessageResponse")));
        }
        return response;
    }

    /**
     * Same unwrapping as parseDiMessage, but parsed into MDMXml and returned as a MessageResponse.
     */
    public final MessageResponse parseMdmMessage(String message) {
        MessageResponse response = null;
        try {
            MDMXml xml = (MDMXml) services.getXmlParser().parseAgentXml(message, MDMXml.class);
            if (xml != null) {
                if (xml.getMessage() != null) {
                    if (xml.getMessage().getResponse() != null) {
                        response = (MessageResponse) xml.getMessage().getResponse();
                    }
                }
            }
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while parseMDMMessageResponse")));
        }

        return response;
    }
}
