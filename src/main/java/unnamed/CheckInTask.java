/*
 * Builds a check-in request, sends it to the portal and applies the reply. persist gathers the
 * session token, app-command results, geofence and location-service flags, push availability and
 * stored locations, serializes them as a "CheckIn" message and sends it through the sync manager
 * with this object as the reply handler. onStatus parses the reply, stores any new app-management
 * commands and records portal contact; it then either logs the user out when the session is
 * invalid or calls processCheckInResponse. That method cleans up the sent locations, applies the
 * config, deletes executed commands, starts pending ones, and then either clears app data or
 * applies the delta response, notifications and app expiry. persist must run before the reply
 * arrives, because processCheckInResponse works on pendingLocations and executedCommandIds as
 * persist captured them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.Lists;
import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.AppCommandParam;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.CheckInRequest;
import com.priralor.mdm.iosagent.xml.CheckInResponse;
import com.priralor.mdm.iosagent.xml.DIAppNotification;
import com.priralor.mdm.iosagent.xml.info.AgentConfig;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommandParam;
import com.priralor.mdm.iosagent.xml.info.AppManagementRequest;
import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;
import com.priralor.mdm.iosagent.xml.info.LocationInfo;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckInTask extends BaseActionHandler {
    public static AppLogger LOG = new AppLogger(CheckInTask.class);
    /**
     * Static, so every instance shares it. It is set at the start of persist and cleared by
     * onSessionExpired, by onStatus when the reply cannot be parsed, and at the end of
     * processCheckInResponse.
     */
    public static boolean checkInInProgress = false;
    public StopManager agentManager;
    public StopGeofenceHandler locationTracker;
    public UserSession session;
    /**
     * UUID of a ClearAppData command newly stored by onStatus; when non-null,
     * processCheckInResponse logs the user out with it instead of applying the delta response.
     */
    public String clearAppDataCommandUuid = null;
    public Context taskContext;
    public DIMessageResponse messageResponse;
    public List<AppCommand> appCommands;
    /**
     * Locations sent in the last request; after a successful reply they are deleted in batches
     * unless an event still refers to them.
     */
    public List<LocationData> pendingLocations;
    /**
     * Command IDs captured by persist; after a successful reply these rows are deleted from the
     * command table.
     */
    public List<String> executedCommandIds;
    public AgentConfigData agentConfig;
    /**
     * Copied from StopManager at construction and written into the request header by persist.
     */
    public String lastTransSyncDate;
    public boolean supportTransRequest;
    public PickUpMapView callback;

    /**
     * Reads the first agent config row and the transaction sync settings up front. Any failure is
     * only logged, so agentConfig can stay null and geofencing is then reported as unavailable.
     */
    public CheckInTask(@NonNull Context context, PickUpMapView callback) {
        super(context, callback);
        try {

            taskContext = context;
            this.callback = callback;
            agentManager = StopManager.getInstance(context);
            agentConfig = agentManager.dbHelper.getAgentConfigDao().queryBuilder().queryForFirst();
            lastTransSyncDate = agentManager.lastTransSyncDate;
            supportTransRequest = agentManager.supportTransRequest;

        } catch (Exception e) {
            LOG.logger.error("Exception retrieving agent config from db!!", e);
        }
    }

    @Override
    public void onSessionExpired() {
        // Only releases the in-progress flag so a later check-in can start; the reply is not
        // processed.
        checkInInProgress = false;
    }


    @Override
    public void onStatus(String xml) {
        // Entry point for the raw XML reply. New commands are stored before the session check, so
        // they are kept even when the reply logs the user out.
        DIMessageResponse response = parseDiMessage(xml);
        if (response != null) {
            messageResponse = response;
            AppManagementRequest appManagementRequest = messageResponse.getAppManagementRequest();
            if (appManagementRequest != null) {
                Context context = this.taskContext;
                // Lazily create the shared command store
                if (DatabaseManager.instance == null) {
                    // The second null check inside the lock stops a caller that waited for the
                    // lock from replacing an instance that another thread just created.
                    synchronized (DatabaseManager.class) {
                        if (DatabaseManager.instance == null) {
                            DatabaseManager.instance = new DatabaseManager(context);
                        }
                    }
                }
                DatabaseManager commandStore = DatabaseManager.instance;
                // Whenever a request block is present, the field is overwritten from this local,
                // so a UUID from an earlier reply does not linger when no ClearAppData command
                // arrives.
                String clearAppDataUuid = null;
                // Commit the commands to database
                try {
                    List<AppManagementCommand> commands = appManagementRequest.getCommands();
                    if (commands != null) {
                        for (AppManagementCommand command : commands) {
                            // Commands are keyed by UUID, and one already stored is skipped, so a
                            // command resent in a later reply, along with its params, is saved
                            // only once.
                            if (commandStore.dbHelper.getAppCommandDao().queryForId(command.getUuid()) == null) {
                                AppCommand appCommand = AppCommand.createAppCommand(command, true);
                                commandStore.dbHelper.getAppCommandDao().create(appCommand);
                                DatabaseManager.logger.logger.info("appCommand:" + appCommand);
                                if (appCommand.getCommandName().equalsIgnoreCase("ClearAppData")) {
                                    // If several new ClearAppData commands arrive in one reply,
                                    // the UUID of the last one wins.
                                    clearAppDataUuid = appCommand.getCommandUUID();
                                }
                                List<AppManagementCommandParam> params = command.getParams();
                                if (params != null) {
                                    for (AppManagementCommandParam param : params) {
                                        AppCommandParam appCommandParam = AppCommandParam.createAppCommandParam(param,
                                                appCommand);
                                        commandStore.dbHelper.getAppCommandParamDao().create(appCommandParam);
                                    }
                                }
                                DatabaseManager.logger.logger.info("AppCommand Saved in database.");
                                // Skips the "already exists" log that is reached only for stored
                                // duplicates.
                                continue;
                            }
                            DatabaseManager.logger.logger.info("AppCommand already exists!!");
                        }
                    } else {
                        DatabaseManager.logger.logger.warn("Empty AppManagentRequest!!!");
                    }
                } catch (Exception e) {
                    // A failure part-way through keeps the commands saved so far and drops the
                    // rest of this reply's commands; the check-in still goes on to the session
                    // check.
                    DatabaseManager.logger.logger.error("Error while saving appcommands", e);
                }
                this.clearAppDataCommandUuid = clearAppDataUuid;
            }
            CheckInResponse checkInResponse = messageResponse.getCheckInResponse();
            // Recorded before the session check, so any reply that parses counts as contact with
            // the portal, even one that ends in logout.
            AndroidUtility.setLongPref(taskContext, "LastConnectivityWithPortal", new Date().getTime());

            // An invalid session logs the user out with reason code "01", and
            // processCheckInResponse is not run for this reply.
            if (!isSessionValid(checkInResponse)) {
                LOG.logger.info("logging out the user from CheckIn Response");
                LocationTracker locationTracker = LocationTracker.getInstance(this.taskContext);
                if (LOG.isDebugEnabled()) {
                    LOG.logger.debug(StringHelpers.newBuilderOf("locationTracker is null:")
                            .append(locationTracker != null).toString());
                }
                UserSession session = sessionManager.getUserSession();
                StopManager.getInstance(this.taskContext).logoutUser(locationTracker,
                        agentManager.dbHelper, session, null, null, null, "01");
            } else {
                processCheckInResponse();
            }
        } else {
            checkInInProgress = false;
        }
    }

    @Override
    public void onSuccess(Object res) {
        // The object passed in is not used; the work is done from the messageResponse stored by
        // onStatus. The cast still throws if res is a non-null object of another type.
        CheckInResponse response = (CheckInResponse) res;
        processCheckInResponse();
    }

    @Override
    public void persist() throws SQLException {
        // The flag is set before any DAO query, so an SQLException thrown below leaves it set.
        checkInInProgress = true;
        DeviceInfoService deviceInfoService = getSecondaryRepository();

        this.session = agentManager.dbHelper.getUserSessionDao().getBestAvailableSession();
        // When no session is found, the message is still built, and the request later carries the
        // "FKST" token.
        DIXml xml = sessionManager.buildDIXml(taskContext, "CheckIn", session);
        xml.getHeader().setLastTransSyncDate(lastTransSyncDate);
        xml.getHeader().setSupportTransRequest(supportTransRequest);
        DIMessageRequest request = (DIMessageRequest) xml.getMessage().getRequest();

        executedCommandIds = agentManager.dbHelper.getAppCommandDao().getExecutedAppCommandIds();
        appCommands = agentManager.dbHelper.getAppCommandDao().queryForAll();
        // Results for every stored command are reported, not only for those in executedCommandIds.
        AppManagementResponse appMgmtresponse = AppCommand.createAppManagamentCommandResponse(appCommands);

        if (appMgmtresponse != null) {
            request.setAppManagementResponse(appMgmtresponse);
        }
        CheckInRequest checkinRequest = new CheckInRequest();
        // Geofencing is reported only when both coordinates are present and non-zero and
        // the flag is on. For example, a latitude of -33.9 reports true.
        checkinRequest.setGeoFencingAvailable(agentConfig != null &&
                agentConfig.getGeofenceLatitude() != null &&
                agentConfig.getGeofenceLongitude() != null &&
                agentConfig.getGeofenceLatitude() != 0 &&
                agentConfig.getGeofenceLongitude() != 0 &&
                agentConfig.isGeofenceEnabled());

        // getLocationHelper is called twice. A null result keeps whatever tracker an earlier call
        // stored in the field.
        if (getLocationHelper() != null) {
            locationTracker = getLocationHelper();
        }
        if (locationTracker != null) {
            // With tracking active, services are reported enabled and not restricted. With only
            // the geofence ready, both flags are true. With neither, both are false.
            checkinRequest.setLocationServicesEnabled(
                    locationTracker.isTrackingActive() || locationTracker.isGeofenceReady());
            checkinRequest.setUserRestrictedLocationService(
                    !locationTracker.isTrackingActive() && locationTracker.isGeofenceReady());
        } else {
            // Without any tracker, location services are reported as enabled and unrestricted.
            checkinRequest.setLocationServicesEnabled(Boolean.TRUE);
            checkinRequest.setUserRestrictedLocationService(Boolean.FALSE);
        }
        // Push notifications count as enabled exactly when a registration key exists.
        checkinRequest.setPushNotificationsEnabled(deviceInfoService.getRegistrationKey() != null);


        if (session != null) {
            checkinRequest.setSessionToken(session.getSessionToken());
        } else {
            checkinRequest.setSessionToken("FKST");
        }

        // IDs of locations already attached to events are collected and handed to the location
        // query, together with the LOAD_LOCATION_LIMIT cap.
        List<Event> eventsWithLocation = agentManager.dbHelper.getEventDao().getEventsWithLocationId();
        List<Integer> reportedLocationIds = new ArrayList<>();
        if (eventsWithLocation != null && eventsWithLocation.size() > 0) {
            for (Event event : eventsWithLocation) {
                if (event.getLocationId() != null) {
                    reportedLocationIds.add(event.getLocationId().getLocationId());
                }
            }
        }

        pendingLocations = agentManager.dbHelper.getLocationDataDao().getOldLocationsNotInEvent(
                reportedLocationIds, (long) AppConstants.LOAD_LOCATION_LIMIT);

        // The capacity is 0 when the query returns null, and an empty location list is still sent.
        List<LocationInfo> locationInfos = new ArrayList<>(pendingLocations == null ? 0 : pendingLocations.size());
        if (pendingLocations != null) {
            for (LocationData location : pendingLocations) {
                String liveAgentReportedDate = location.getReportedDTTM() == null ? AppSession.formatDateTime(null)
                        : AppSession.formatDateTime(location.getReportedDTTM());
                locationInfos.add(MileageUtils.getInstance().toLocationInfo(taskContext,
                        liveAgentReportedDate, location));
            }
        } else {
            LOG.logger.error("reportedLocations is null.No Location Available for Location CheckIn!!!!!!!!!");
        }

        checkinRequest.setLocations(locationInfos);
        request.setCheckInRequest(checkinRequest);

        // This task is passed as the handler, so the sync manager's reply comes back to its
        // callbacks.
        String operationXml = services.getXmlParser().serializeXml(xml);
        StopManager.getInstance(taskContext).getSyncManager().sendRequest(SyncManager.REPLY, operationXml, this);
    }

    /**
     * <p>
     * 1. Save app data and update from the response
     * 2. Delete reported locations that no event refers to
     * 3. Update AgentConfig
     * 4. Remove executed commands and start pending ones
     * 5. Clear app data if requested, else apply delta response, notifications and app expiry
     */
    public void processCheckInResponse() {
        // Work is done only when the reply carries a check-in response with neither an error
        // message nor an error code. Otherwise, and after any exception, the method only clears
        // the in-progress flag.
        if (messageResponse != null) {
            try {
                CheckInResponse checkInResponse = messageResponse.getCheckInResponse();
                if (checkInResponse != null && checkInResponse.getErrorMessage() == null &&
                        checkInResponse.getErrorCode() == null) {
                    // Parses dates whose hours, minutes and seconds are separated by hyphens and
                    // that end in a literal Z; the result is then converted from GMT to local
                    // time.
                    SimpleDateFormat simpledateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");

                    sessionManager.setAppUpdateStatus(taskContext, checkInResponse.getAppData(),
                            checkInResponse.getAppUpdate());
                    AgentConfig agentConfig = messageResponse.getAgentConfig();
                    // Deleting Location after Checkin Response when they are not reported with Event.
                    // We will not delete events in database.
                    if (pendingLocations != null) {
                        // Batches of 500: for example, 1200 locations become batches of 500, 500
                        // and 200. A batch is deleted only when no event refers to any of its
                        // locations, so a single referenced location keeps its whole batch.
                        List<List<LocationData>> partitions = Lists.partition(pendingLocations,
                                500);
                        LOG.logger.info("Deleting Location after Checkin Response. Count:" + pendingLocations.size());
                        for (int i = 0; i < partitions.size(); i++) {
                            List<Event> eventsHasLoc = agentManager.dbHelper.getEventDao()
                                    .getEventsHasLocation(partitions.get(i));
                            if (eventsHasLoc == null || eventsHasLoc.size() == 0) {
                                agentManager.dbHelper.getLocationDataDao().delete(
                                        partitions.get(i));
                            }
                        }
                    }
                    String appUpdateUrl = checkInResponse.getUpdateURL();
                    // An update URL is only logged; no download or install starts here.
                    if (appUpdateUrl != null && !appUpdateUrl.isEmpty()) {
                        LOG.logger.info("APP Update is depricated. We are not supporting as all for update URL:" + appUpdateUrl);
                    }

                    // Updating AgentConfig
                    if (agentConfig != null) {
                        AgentConfigManager agentConfigManager = AgentConfigManager.getInstance(taskContext);
                        getLocationHelper();
                        agentConfigManager.updateAgentConfig(agentConfig);
                    }

                    if (executedCommandIds != null) {
                        // If the command marked as clearing app data has now executed, the marker
                        // is removed from DI_PREFS with a synchronous commit.
                        String clearTokenId = AndroidUtility.getStringPref(taskContext,
                                "clearingAppData");
                        if (executedCommandIds.contains(clearTokenId)) {
                            SharedPreferences.Editor editor;
                            SharedPreferences preferences = taskContext.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
                            editor = preferences.edit();
                            editor.remove("clearingAppData");
                            editor.commit();
                        }
                        // Delete the executed commands from database
                        agentManager.dbHelper.getAppCommandDao().deleteIds(executedCommandIds);
                    }

                    // Execute pending commands
                    executePendingCommands();

                    // The ClearAppData path logs out with the command UUID and starts an event
                    // sync. The delta response, notifications and app expiry are then skipped for
                    // this reply.
                    if (clearAppDataCommandUuid != null) {
                        StopGeofenceHandler tracker = locationTracker;
                        String commandUuid = clearAppDataCommandUuid;
                        UserSession latestSession = SessionUtils.getSession(agentManager.dbHelper);
                        StopManager.getInstance(context).logoutUser(tracker, agentManager.dbHelper, latestSession,
                                commandUuid, null, null, null);
                        DIEventSyncIntentService.startSync(taskContext);
                    } else {
                        // The callback given to the constructor receives the result of the delta
                        // processing.
                        LoadSyncManager.getInstance(taskContext).processDeltaResponse(callback, messageResponse.getDeltaResponse());
                        // Handling notifications
                        List<DIAppNotification> notifications = checkInResponse.getNotifications();
                        if (notifications != null && notifications.size() > 0) {
                            handleNotifications(notifications);
                        }
                        // Both the expiry block and its date must be present. The update URL is
                        // saved as a preference and then broadcast locally with the parsed date. A
                        // parse failure falls into the catch below.
                        if (checkInResponse.getAppExpiry() != null && checkInResponse.getAppExpiry().getAppExpiryDTTM() != null) {
                            if (taskContext != null) {
                                AndroidUtility.setStringPref(taskContext, "app_update_url",
                                        checkInResponse.getAppExpiry().getAppUpdateURL());
                                Date date = null;
                                date = DIDateUtility.convertGMTDateToLocalDate(simpledateFormat.parse(checkInResponse.getAppExpiry().getAppExpiryDTTM()));
                                LocalBroadcastManager.getInstance(taskContext).sendBroadcast(new Intent("app_expiry").putExtra("date_app_expiry",
                                        date).putExtra("app_update_url", checkInResponse.getAppExpiry().getAppUpdateURL()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOG.logger.error(StringHelpers.concatException("Exception while processing checkin response,", e));
            }
        }
        // Reached on every path through this method, including after a caught exception, so the
        // next check-in can start.
        checkInInProgress = false;
    }

    // Start the uncompleted app commands of the highest priority
    public final void executePendingCommands() {
        try {
            // Each command is started by UUID through the intent service. An exception stops the
            // remaining commands from starting and is only logged.
            List<AppCommand> appCommand = agentManager.dbHelper.getAppCommandDao().getUnCompletedMaxPriorityCommands();
            for (AppCommand appcommand : appCommand) {
                DIAppCommandIntentService.startCommand(appcommand.getCommandUUID(),
                        taskContext);
            }
        } catch (Exception ex) {
            LOG.logger.error("Exception in executeCommands:", ex);
        }
    }

    @Override
    public boolean isOfflineAllowed() {
        return true;
    }

    /**
     * <p>
     * Dynamically Handle Notification Contents
     * </p>
     */
    public final void handleNotifications(List<DIAppNotification> notifications) {
        // Only the last notification is shown as dismissable. For example, with three
        // notifications, indices 0 and 1 get false and index 2 gets true. The custom message
        // becomes the title and the alert message the content.
        if (notifications.size() > 0) {
            NotificationHelper notificationHelper = NotificationHelper.getInstance(agentManager.dbHelper, taskContext);
            boolean hasDismissable = false;
            for (int i = 0; i < notifications.size(); i++) {
                String messageId = String.valueOf(notifications.get(i).getMessageId());
                String content = notifications.get(i).getAlertMsg();
                String title = notifications.get(i).getCustomMsg();
                if ((i == notifications.size() - 1)) {
                    hasDismissable = true;
                }
                notificationHelper.showNotification(messageId, title, content, null, hasDismissable, false);
            }
        }
    }
}
