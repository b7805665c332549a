/*
 * Uploads locally stored events to the server as a WorkManager job, then cleans up the database
 * according to the outcome. The static starters enqueue one unique, network-constrained request
 * under TAG, after cancelling that unique work if any of its requests sits BLOCKED. processIntent
 * fetches pending events and applies a persisted retry counter that can delete events that stay
 * stuck. It groups the rest by session token into one EventSync request and returns a numeric
 * status. The result callbacks act on the events field that processIntent filled, and
 * finishSyncAndClearApp either re-enqueues the job while events with status 0 or 2 remain or
 * starts a ClearAppData command once none do.
 */
package com.priralor.android.businessmodule.wsmodule.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;

import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.di.app.xml.DIEvent;
import com.priralor.di.app.xml.DIEventGroup;
import com.priralor.di.app.xml.DIEventSyncRequest;
import com.priralor.di.app.xml.DIEventSyncResponse;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.di.integration.DIConstants;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.AppLogger;
import unnamed.AppSession;
import unnamed.EventConverter;
import unnamed.LoadSyncManager;
import unnamed.LocationTracker;
import unnamed.StopManager;
import unnamed.StringHelpers;
import unnamed.AndroidUtility;
import unnamed.WorkResult;

public class DIEventSyncIntentService extends AbstractDIIntentService<DIEventSyncResponse> {
    // Static
    public static final String TAG = DIEventSyncIntentService.class.getCanonicalName();
    /**
     * Shared by all instances and by the static starters, which log through it before any worker
     * exists.
     */
    public static AppLogger logger = new AppLogger(DIEventSyncIntentService.class);


    /**
     * Events fetched by the current processIntent run; the callbacks below clean up exactly this
     * list, so it must reflect what was actually sent.
     */
    public List<Event> events;
    /**
     * stopId, syncEvent and stopIds are filled from the run's extras and are only read by
     * finishSyncAndClearApp, for log output.
     */
    public String stopId;
    public String syncEvent;
    public ArrayList<Integer> stopIds;


    /**
     * WorkManager builds the instance; the context is also stored in the static appContext that
     * the static starters assign.
     */
    public DIEventSyncIntentService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        appContext = context;
    }

    /**
     * Enqueues a sync with no input data, so the run's stopId, stopIds and syncEvent stay null.
     */
    public static void startSync(Context context) {
        appContext = context;
        try {
            // Cancel blocked previous requests
            cancelBlockedWork(context);

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DIEventSyncIntentService.class);
            // The request will not start until a network connection is available.
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            builder.addTag(TAG);
            OneTimeWorkRequest workReq = builder.build();
            // TAG serves both as the unique work name and as the tag that cancelBlockedWork
            // queries. APPEND_OR_REPLACE chains this request after any pending one of the same
            // name, or starts a new chain if the old one failed or was cancelled.
            initWorkManager(appContext).enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, workReq);

        } catch (Throwable e) {
            logger.logger.error("Exception while starting syncAllEvents Service. : " + e);
        }
    }


    /**
     * Same as startSync, but passes optional values to the run as input data.
     */
    public static void startSyncWithData(Context context, String stopId, ArrayList<String> stopIds, String syncEvent) {
        appContext = context;
        try {
            // Cancel blocked previous requests
            cancelBlockedWork(context);

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DIEventSyncIntentService.class);
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            Data.Builder dataBuilder = new Data.Builder();

            // Blank or null values are left out of the Data, so the worker sees those keys as
            // absent.
            if (AndroidUtility.isNotBlank(stopId)) {
                dataBuilder.putString("stopId", stopId);
            }
            if (stopIds != null) {
                // The list goes in as a String array; a null list adds no key, while an empty list
                // adds an empty array.
                dataBuilder.putStringArray("stopIds", stopIds.toArray(new String[0]));
            }
            if (AndroidUtility.isNotBlank(syncEvent)) {
                dataBuilder.putString("syncEvent", syncEvent);
            }
            builder.setInputData(dataBuilder.build());
            builder.addTag(TAG);
            OneTimeWorkRequest workReq = builder.build();
            initWorkManager(appContext).enqueueUniqueWork(TAG, ExistingWorkPolicy.APPEND_OR_REPLACE, workReq);

        } catch (Throwable e) {
            logger.logger.error("Exception while starting syncAllEvents Service with data. : " + e);
        }
    }

    /*
     * Cancels the unique event sync work when one of its queued requests is blocked.
     */
    public static void cancelBlockedWork(Context context) {
        // Blocks the calling thread on the future while WorkManager answers.
        try {
            Future<List<WorkInfo>> futuerworkInfo = initWorkManager(context).getWorkInfosByTag(TAG);
            List<WorkInfo> workInfoList = Collections.emptyList();
            workInfoList = futuerworkInfo.get();
            for (WorkInfo workInfo : workInfoList) {
                logger.logger.debug("WorkMananeger Status:" + workInfo.getState().name());
                // cancelUniqueWork cancels every request under the name, including one that is
                // running, so one BLOCKED entry clears the whole chain; it may be called once per
                // blocked entry.
                if (workInfo.getState() == WorkInfo.State.BLOCKED) {
                    initWorkManager(context).cancelUniqueWork(TAG);
                }
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleError(Exception e) {
        logger.logger.error(StringHelpers.appendException(e, new StringBuilder("Processing intent failed :onException:")));
    }

    @Override
    public void onFailure(WorkResult<DIEventSyncResponse> result, Intent message) {
        logger.logger.error("Processing intent Completed_FAILED :");
        // Passing false keeps each GETAPPLOG AppCommand but sets its status to APP_COMMAND_ERROR,
        // while its document file and references are still removed.
        deleteAppCommandAndRefs(false);
        // value can be null; processIntent leaves it unset when the server response is null.
        if (result.value != null) {
            String errorCode = result.value.getErrorCode();
            String errorMessage = result.value.getErrorMessage();
            logger.logger.error(StringHelpers.concatFour("Error Details for Event SYnc:ErrorCode>>", errorCode, " & errorMessage:",
                    errorMessage));
        }
    }

    @Override
    public void handleInterrupt(Exception e) {
        logger.logger.error(StringHelpers.appendException(e, new StringBuilder("Processing intent failed :onInterrupted")));
    }

    @Override
    public void onDeferred(WorkResult<DIEventSyncResponse> result, Intent message) {
        logger.logger.error("Processing intent Completed_INVALID_SESSION : But Invalid Session.");
        // purgeSync starts true, so for any error code other than "999" events are not purged yet
        // finishSyncAndClearApp still runs. With "999" it runs only if purgeSyncedEvents found
        // events to purge.
        boolean purgeSync = true;
        if (result.value != null && "999".equalsIgnoreCase(result.value.getErrorCode())) {
            purgeSync = purgeSyncedEvents();
        }
        UserSession oldSession = getActiveSession();
        if (oldSession != null) {
            // Invalid UserSession, so log out the user.
            logger.logger.info("logging out the user from eventsyncresponse");
            LocationTracker locationTracker = LocationTracker.getInstance(appContext);
            if (logger.isDebugEnabled()) {
                logger.logger.debug(new StringBuilder("locationTracker is null:").append(locationTracker != null).toString());
            }
            // The user is logged out with the active session; when none is valid the logout is
            // skipped and only a log line is written.
            StopManager.getInstance(appContext).logoutUser(locationTracker, dbHelper, oldSession, null, null, null, "01");
        } else {
            logger.logger.info("user already logged out");
        }
        if (purgeSync) {
            finishSyncAndClearApp();
        }
    }

    @Override
    public void onSkipped() {
        logger.logger.error("Processing intent Completed_NETWORK_UNAVAILABLE : network issue occured while syncing events");
    }

    @Override
    public void onMissingInput() {
        logger.logger.info("Processing intent Completed_NO_RESULT : No result for event syncing as there is no event to sync");
        // finishSyncAndClearApp runs even without events, so a later run is enqueued if the count
        // query still finds events with status 0 or 2.
        finishSyncAndClearApp();
    }

    @Override
    public void onCancelled() {
        logger.logger.error("No Session Token Available for Sending EventSync Request");
    }

    @Override
    public void onComplete(WorkResult<DIEventSyncResponse> result, Intent message) {
        logger.logger.info("Processing intent Completed_SUCCESSFUL_TRANSACTION");
        try {
            // Command cleanup runs before purgeSyncedEvents, which deletes the events whose ids
            // identify the command references.
            deleteAppCommandAndRefs(true);
            boolean sync = purgeSyncedEvents();
            Intent completedIntent = new Intent("com.priralor.diauto.eventsync");
            // The local broadcast is sent whether or not any events were purged; receivers get no
            // extras.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(completedIntent);
            // A false result means the events list was empty, so neither the follow-up sync nor
            // the session purge runs.
            if (!sync) {
                return;
            }
            finishSyncAndClearApp();
            // Runs only after a successful purge, so logged-off sessions are removed only once
            // their events have reached the server.
            purgeLoggedOffSessions();
        } catch (Exception e) {
            logger.logger.error(StringHelpers.concatException("Exception Occurred inside onSuccessfulTransaction", e));
        }
    }

    /**
     * For each GETAPPLOG event this follows two references: Event to AppCommand, then AppCommand
     * to Document. It deletes the document file, the Document row and both references, then either
     * deletes the AppCommand (success) or marks it as an error. Events with other codes are
     * ignored.
     */
    public final void deleteAppCommandAndRefs(boolean isSuccess) {
        try {
            if (events != null && events.size() > 0) {
                for (Event event : events) {
                    if (event.getEventCode().equals(DIConstants.EVENT_CODE_GETAPPLOG)) {
                        // The Event reference is looked up by the event id as a string; its
                        // refObjectTypeID holds the AppCommand id.
                        ObjectRef oRef = dbHelper.getObjectRefDao().getObjectRef("Event", event.getEventId().toString(), "AppCommand");
                        if (oRef != null && oRef.getRefObjectTypeID() != null) {
                            ObjectRef aRef = dbHelper.getObjectRefDao().getObjectRef("AppCommand", oRef.getRefObjectTypeID(), "Document");
                            if (aRef != null && aRef.getRefObjectTypeID() != null) {
                                // The AppCommand reference holds the document id as a string. A
                                // missing Document or a non-numeric id throws, and the single
                                // catch below then stops processing for all remaining events.
                                Document doc = dbHelper.getDocumentDao().queryForId(Integer.parseInt(aRef.getRefObjectTypeID()));
                                // Only the "file:" prefix is stripped, e.g.
                                // "file:/data/logs/app.zip" becomes "/data/logs/app.zip"; a
                                // missing file is skipped but the Document row is still deleted.
                                String fileName = doc.getDocumentURL().replace("file:", "");
                                if (fileName != null) {
                                    File f = new File(fileName);
                                    if (f.exists()) {
                                        f.delete();
                                        logger.logger.info("GetAppLogCommand Successfull transaction and deleted from db as well as from folder.");
                                    }
                                }
                                dbHelper.getDocumentDao().delete(doc);
                                dbHelper.getObjectRefDao().delete(aRef);
                            }
                            // On success the command row is removed; on failure it is kept with
                            // APP_COMMAND_ERROR so its state is recorded.
                            if (isSuccess) {
                                dbHelper.getAppCommandDao().deleteById(oRef.getRefObjectTypeID());
                            } else {
                                AppCommand oldCommand = dbHelper.getAppCommandDao().queryForId(oRef.getRefObjectTypeID());
                                oldCommand.setCommandStatus(AppCommand.APP_COMMAND_ERROR);
                                dbHelper.getAppCommandDao().update(oldCommand);
                            }
                            // The Event-to-AppCommand reference is removed in both cases, so the
                            // command is no longer reachable from the event.
                            dbHelper.getObjectRefDao().delete(oRef);
                        } else {
                            logger.logger.warn("GetAppLog command event without AppCommand Reference.");
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop here, leaving later GETAPPLOG events with their
            // references untouched.
            logger.logger.error(StringHelpers.appendException(e, new StringBuilder("Exception when deleteAppCmdAndObjRefAndAppLogZip.")));
        }
    }

    /**
     * this method will remove the objects from db after successful completion of event sync Task
     */
    public final boolean purgeSyncedEvents() {
        // response is ok, so remove commands and events
        boolean result = true;
        // Returns false only when there were no events. An exception part-way through is logged
        // and still returns true, with some events already removed and others not.
        try {
            // reset the retry state
            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", 0);
            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", null);

            if (events != null && events.size() != 0) {
                logger.logger.info("Events successfully synced with server. Removing from db");
                if (events != null && events.size() > 0) {
                    ArrayList<LocationData> eventLocations = new ArrayList<LocationData>();
                    for (Event event : events) {
                        // The inner try covers only the comment and load-data steps; a
                        // SQLException there is logged and the event is still updated or deleted
                        // below.
                        try {
                            if (event.getEventCode().equals("7009") || event.getEventCode().equals("7021")
                                    || event.getEventCode().equals("7079")) { // update the stop exception close event syncing comment
                                List<Comment> comments = dbHelper.getCommentDao()
                                        .findCommentsForStopByType(event.getStopId(), "05");
                                if (comments != null && comments.size() > 0) {
                                    for (Comment comment : comments) {
                                        if (!comment.getSynced()) {
                                            comment.setSynced(true);
                                            dbHelper.getCommentDao().update(comment);
                                        }
                                    }
                                }
                            } else if (event.getEventCode().equals("7069")) { // update the load exception close event syncing comment
                                List<Comment> comments = dbHelper.getCommentDao()
                                        .findCommentsByType(event.getLoadId(), event.getStopId(), "08");
                                if (comments != null && comments.size() > 0) {
                                    for (Comment comment : comments) {
                                        if (!comment.getSynced()) {
                                            comment.setSynced(true);
                                            dbHelper.getCommentDao().update(comment);
                                        }
                                    }
                                }
                            } else if ("7005".equals(event.getEventCode())) {// purge the load data
                                // after the successful sync of event 7005
                                try {
                                    // A failure purging the load is logged and does not stop the
                                    // event itself from being removed.
                                    LoadSyncManager.getInstance(appContext).purgeLoadData(dbHelper, appContext,
                                            event.getLoadId().getLoadId());
                                } catch (Exception e) {
                                    logger.logger.error(
                                            "Error while purging Completed Load Data inside completed load event. for LoadNumber:"
                                                    + event.getLoadId().getLoadNbr() + ": " + e);
                                }
                            }
                        } catch (SQLException e) {
                            logger.logger.info("Exception occured while updating sto exception comments" + e.toString());
                        }
                        // Events linked to an activity log are kept and marked with execution
                        // status 1. All others are deleted, and their location is collected for
                        // the orphan check.
                        if (event.getActivitylogId() != null) {
                            event.setExecutionStatus(1);
                            dbHelper.getEventDao().update(event);
                        } else {
                            eventLocations.add(event.getLocationId());
                            dbHelper.getEventDao().delete(event);
                        }
                    }

                    // Locations are checked only after every event in the list has been handled,
                    // so a location shared by several synced events is seen as unused by them all.
                    if (eventLocations.size() > 0) {
                        purgeOrphanedLocations(eventLocations);
                    }
                }
            } else {
                logger.logger.info("No events found. event completion intent Broadcasting cancelled");
                result = false;
            }
        } catch (Exception e) {
            logger.logger.error(StringHelpers.concatException("Exception occured while purging synced events", e));
        }
        return result;
    }

    /**
     * this method will remove the Locationdata objects from database which get orphaned after event sync
     *
     * @param eventLocations
     * @throws SQLException
     */
    public final void purgeOrphanedLocations(List<LocationData> eventLocations) throws SQLException {
        // This local list shadows the events field; it holds events that still refer to any of the
        // given locations.
        List<Event> events = dbHelper.getEventDao().getEventsHasLocation(eventLocations);
        if (events == null || events.size() == 0) {
            // No remaining event uses any of these locations, so all of them are deleted in one
            // call.
            StopManager.getInstance(appContext).dbHelper.getLocationDataDao().delete(eventLocations);
            return;
        }
        // Despite its name, this list collects location ids still in use; those locations are
        // kept.
        ArrayList<Integer> locationsToRemove = new ArrayList<Integer>();
        for (Event event : events) {
            if (event.getLocationId() != null) {
                locationsToRemove.add(event.getLocationId().getLocationId());
            }
        }
        if (locationsToRemove.size() > 0) {
            // E.g. locations 4, 7 and 9 with a remaining event on 7: location 7 is skipped, and 4
            // and 9 are deleted.
            for (LocationData eventLocation : eventLocations) {
                if (locationsToRemove.contains(eventLocation.getLocationId())) {
                    continue;
                }
                StopManager.getInstance(appContext).dbHelper.getLocationDataDao().delete(eventLocation);
            }
        } else {
            // Reached when every remaining event has a null location, so none of the given
            // locations is in use.
            StopManager.getInstance(appContext).dbHelper.getLocationDataDao().delete(eventLocations);
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    /**
     * Decides what follows a sync. Pending events (status 0 or 2) re-enqueue the worker; otherwise
     * any ClearAppData command is started, which only happens once no events are left unsent.
     */
    public final void finishSyncAndClearApp() {
        try {
            // start sync if pending events available
            long pendingEventsCount = dbHelper.getEventDao().findUnCompletedEventCount(Arrays.asList(new Integer[]{0, 2}));
            if (pendingEventsCount == 0) {
                logger.logger.info("All created events synced.");
                if (AndroidUtility.isNotBlank(stopId)) {
                    logger.logger.info("Event Sync completed for stopId:" + stopId);
                }
                if (null != stopIds && stopIds.size() > 0) {
                    logger.logger.info("Event Sync completed for multiple stops:" + stopIds.toString());
                }
                // syncEvent only selects a log message here; neither value changes the control
                // flow.
                if ("logoutEvent".equalsIgnoreCase(syncEvent)) {
                    logger.logger.info("Logout Event Sent to server.NO need to go to login Page as User has been already sent there.");
                } else if ("customEvent".equalsIgnoreCase(syncEvent)) {
                    logger.logger.info("Custom Event Sent to server.!!!");
                }
                //Check ClearApp AppCommand & execute if found
                AppCommand clearAppCommand = dbHelper.getAppCommandDao().getAppCommandByName("ClearAppData");
                // Only the command UUID is passed; DIAppCommandIntentService loads and runs the
                // command.
                if (clearAppCommand != null) {
                    logger.logger.info("clearAppCommand:" + clearAppCommand);
                    DIAppCommandIntentService.startCommand(clearAppCommand.getCommandUUID(), appContext);
                } else {
                    logger.logger.info("No clearAppDataCommand.");
                }
            } else {
                // startSync appends a new request to the unique chain, so the next batch runs
                // after this worker finishes.
                logger.logger.info("Still, There are +" + pendingEventsCount + " events to be synced.");
                // Starting the Event Sync Service again
                DIEventSyncIntentService.startSync(appContext);
            }
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, new StringBuilder("Exception in syncRemainingEventsAndExecuteClearAppCommand.")));
        }
    }

    /**
     * Purge All LoggedOff UserSessions Except Valid one.
     */
    public final void purgeLoggedOffSessions() {
        // Logged-off sessions are kept while no session is valid, because processIntent then falls
        // back to the newest logged-off session token to send events.
        logger.logger.info("Purge All Sessions Except Valid One");
        try {
            UserSession validUserSession = dbHelper.getUserSessionDao().getValidActiveSession();
            if (validUserSession != null) {
                logger.logger.info("There is a valid Session.So,Deleting loggedOff Sessions if available");
                dbHelper.getUserSessionDao().deleteAllLoggedOffSessions();
            } else {
                logger.logger.info("There is no valid session.Not deleting loggedOff Sessions");
            }
        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, new StringBuilder("Error while purging All LoggedOff Sessions")));
        }
    }

    /**
     * Does one sync pass. It returns status 3 without a network, 1 without events, and 5 without a
     * usable session token. After sending, it returns 2 for an invalid session, 6 for a server
     * error or null response, and 4 on success; the response is placed in value for 2, 4 and 6
     * when one was received.
     */
    @Override
    public WorkResult<DIEventSyncResponse> processIntent(Intent intent) throws SQLException {
        // Clears the fields first so the callbacks never act on values from an earlier run of this
        // instance.
        events = null;
        stopId = null;
        stopIds = null;
        syncEvent = null;

        // Every extra is optional; missing keys leave the matching field null.
        Bundle extra = intent.getExtras();
        if (extra != null) {
            stopId = extra.getString("stopId");
            stopIds = extra.getIntegerArrayList("stopIds");
            syncEvent = extra.getString("syncEvent");
        }
        WorkResult<DIEventSyncResponse> result = new WorkResult<DIEventSyncResponse>();
        // get a active session
        if (!syncManager.isNetworkAvailable(moduleRegistry.getServerConfig().getServiceUrl())) {
            // Without a connection or a service URL the run ends with status 3 before any event
            // is read.
            result.status = 3;
            // The run ends before any event is read, so nothing is removed or marked.
            return result;
        }
        logger.logger.info("Sending event sync request");
        // get events which needs to be synced
        events = dbHelper.getEventDao().getEventsForSync(1L, 1L, DIConstants.EVENT_CODE_GETAPPLOG, 0, 3);
        // Events with status 0 or 3 and GETAPPLOG handling are chosen inside the DAO; the
        // arguments are passed through unchanged.
        logger.logger.info("Found " + events.size() + " events for syncing");

        try {
            if (events != null) {
                if (events.size() > 0) {
                    // The stored GUID names the event that was first in the batch when counting
                    // began; the count says how many runs have seen it without success.
                    String retryEventGuid = AndroidUtility.getStringPref(appContext, "EventSyncRetryGUID");
                    long retryEventCnt = AndroidUtility.getLongPref(appContext, "EventSyncRetryCount");
                    boolean isRetryRequest = false;
                    boolean isReTryEvent = false;
                    // Applies to batches that contain a GETAPPLOG event; other batches use the
                    // limit 299 further down.
                    int reTryEvents = 3; //Max Retry Limit
                    for (Event event : events) {
                        if (event.getEventCode().equals(DIConstants.EVENT_CODE_GETAPPLOG)) {
                            // A count above 3 left over from the other limit is reset locally, so
                            // a GETAPPLOG batch starts counting afresh.
                            if (retryEventCnt > reTryEvents) {
                                retryEventCnt = 0;
                            }
                            isRetryRequest = true;
                        }
                        logger.logger.info(
                                "Event Being synced:" + event.getEventCode() + ", for LoadId:" + event.getLoadId()
                                        + ", for StopId:" + event.getStopId());
                        // isReTryEvent is true when the tracked event is still among the fetched
                        // events, meaning the earlier attempts did not clear it.
                        if (retryEventGuid != null && retryEventGuid.equalsIgnoreCase(event.getEventGuid())) {
                            isReTryEvent = true;
                        }
                    }
                    logger.logger.info("Event Retry Count synced:" + retryEventCnt);
                    logger.logger.info("Event Retry Event GUID:" + retryEventGuid + ", IsReTryEvent:" + isReTryEvent);

                    // GETAPPLOG batch still under the limit.
                    if (isRetryRequest && retryEventCnt < reTryEvents) {
                        // First attempt: the count becomes 1 and the first event's GUID is stored.
                        // E.g. runs seeing the same event go 1, 2, 3, and the next run falls into
                        // the branch below that deletes the batch.
                        if (0 >= retryEventCnt && retryEventGuid == null) {
                            ++retryEventCnt;
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", retryEventCnt);
                            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", events.get(0).getEventGuid());
                        } else if (retryEventCnt <= reTryEvents && isReTryEvent) {
                            ++retryEventCnt;
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", retryEventCnt);
                        } else if (retryEventCnt > reTryEvents && isReTryEvent) {
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", 0);
                            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", null);
                            for (Event event : events) {
                                logger.logger.info(
                                        "GetApp Log Event Marked as Deleted:" + event.getEventCode() + ", for LoadId:"
                                                + event.getLoadId() + ", for StopId:" + event.getStopId());
                                deleteAppCommandAndRefs(true);
                                dbHelper.getEventDao().delete(event);
                            }
                            events.clear();
                            events = dbHelper.getEventDao().getEventsForSync(1L, 1L, DIConstants.EVENT_CODE_GETAPPLOG, 0, 3);

                            if (events != null && events.size() > 0) {
                                for (Event event : events) {
                                    logger.logger.info(
                                            "Event Being synced:" + event.getEventCode() + ", for LoadId:" + event
                                                    .getLoadId() + ", for StopId:" + event.getStopId());
                                }
                            }
                        } else {
                            // The tracked event has gone or nothing is tracked yet with a count
                            // above 0, so tracking restarts on the next run.
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", 0);
                            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", null);
                        }
                    } else if (isRetryRequest) {
                        AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", 0);
                        AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", null);
                        for (Event event : events) {
                            logger.logger.info(
                                    "Event GETAPPLOG Marked as Deleted:" + event.getEventCode() + ", for LoadId:" + event
                                            .getLoadId() + ", for StopId:" + event.getStopId());
                            // Called once per event, but it walks the whole events list each time,
                            // so the first call handles every GETAPPLOG command and later calls
                            // find no references.
                            deleteAppCommandAndRefs(true);
                            dbHelper.getEventDao().delete(event);
                        }
                        events.clear();
                        // The fresh fetch is what gets sent; if it is empty the run ends with
                        // status 1 below.
                        events = dbHelper.getEventDao().getEventsForSync(1L, 1L, DIConstants.EVENT_CODE_GETAPPLOG, 0, 3);
                        if (events != null && events.size() > 0) {
                            for (Event event : events) {
                                logger.logger.info(
                                        "Event Being synced:" + event.getEventCode() + ", for LoadId:" + event.getLoadId()
                                                + ", for StopId:" + event.getStopId());
                            }
                        }
                    } else {
                        // Batch without GETAPPLOG: same tracking, but with a limit of 299. The
                        // count reaches 300 after 300 runs that see the tracked event, and the
                        // next such run deletes the batch.
                        if (0 >= retryEventCnt && retryEventGuid == null) {
                            ++retryEventCnt;
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", retryEventCnt);
                            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", events.get(0).getEventGuid());
                        } else if (retryEventCnt <= 299 && isReTryEvent) {
                            ++retryEventCnt;
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", retryEventCnt);
                        } else if (retryEventCnt > 299 && isReTryEvent) {
                            // The whole batch is deleted and refetched with a different query that
                            // has no GETAPPLOG argument.
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", 0);
                            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", null);
                            for (Event event : events) {
                                logger.logger.info(
                                        "Event Marked as Deleted:" + event.getEventCode() + ", for LoadId:" + event.getLoadId()
                                                + ", for StopId:" + event.getStopId());
                                dbHelper.getEventDao().delete(event);
                            }
                            events.clear();
                            events = dbHelper.getEventDao().getEventsForSync(1L, 3L);

                            if (events != null && events.size() > 0) {
                                for (Event event : events) {
                                    logger.logger.info(
                                            "Event Being synced:" + event.getEventCode() + ", for LoadId:" + event.getLoadId()
                                                    + ", for StopId:" + event.getStopId());
                                }
                            }
                        } else {
                            // Tracked event no longer present: tracking restarts on the next run.
                            AndroidUtility.setLongPref(appContext, "EventSyncRetryCount", 0);
                            AndroidUtility.setStringPref(appContext, "EventSyncRetryGUID", null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; the run goes on with whatever the events field holds
            // at that point.
            logger.logger.error(StringHelpers.appendException(e, new StringBuilder("Exception while retry event calculation")));
        }
        if (events == null || events.size() == 0) {
            logger.logger.info("No events found. Cancelling sync");
            // Ends without a request; nothing is removed or marked in this path.
            result.status = 1;
            return result;
        }
        // A valid session is preferred. Otherwise the token of the newest event (queried with
        // argument 0) is used, but only if a stored session still matches it.
        UserSession activeSession = getActiveSession();

        String sessionToken = null;
        if (activeSession != null) {
            logger.logger.info("Using ValidActiveSession.");
            sessionToken = activeSession.getSessionToken();
            moduleRegistry.getServerConfig().getServiceUrl();
        } else {
            logger.logger.info("There is no valid Sessions.Will Use Last LoggedOff UserSession.");
            String eventSessionToken = dbHelper.getEventDao().getLatestEventSessionToken(0);
            UserSession loggedOffSession = dbHelper.getUserSessionDao().getUserSession(eventSessionToken);
            if (loggedOffSession == null) {
                logger.logger.error("No Session token Available");
                // Without a matching session no request can be authenticated, so the run stops
                // before building one.
                result.status = 5;
                return result;
            }
            sessionToken = eventSessionToken;
            String.format("%s/%s", loggedOffSession.getRegistrationURL(), StopManager.getInstance(appContext).loginName);
            activeSession = loggedOffSession;
        }
        // Build the request xml for the session; the events are grouped by their session token.
        DIXml requestXMl = syncManager.buildDIXml(appContext, "EventSync", activeSession);
        // The request built for the session is changed in place; the sync payload is attached
        // further down.
        DIMessageRequest diMessageRequest = ((DIMessageRequest) requestXMl.getMessage().getRequest());
        DIEventSyncRequest eventSyncRequest = new DIEventSyncRequest();
        // Events are grouped by their own session token, which can differ from the token of the
        // request; a null token forms one group, as HashMap accepts a null key.
        HashMap<String, DIEventGroup> eventGroupMap = new HashMap<>();
        for (Event event : events) {
            if (!eventGroupMap.containsKey(event.getSessionToken())) {
                DIEventGroup eventGroup = new DIEventGroup();
                ArrayList<DIEvent> groupEvents = new ArrayList<>();
                eventGroup.setSessionToken(event.getSessionToken());
                // Each event is converted with the company code of activeSession, which is the
                // fallback logged-off session when no valid one exists.
                groupEvents.add(EventConverter.getInstance().toDIEvent(syncManager.context, event,
                        event.getEventDTTM(), syncManager.dbHelper,
                        true,
                        activeSession.getCompanyCode(), syncManager.getUserLocale()));
                eventGroup.setEvents(groupEvents);
                eventGroupMap.put(event.getSessionToken(), eventGroup);
            } else {
                eventGroupMap.get(event.getSessionToken()).getEvents()
                        .add(EventConverter.getInstance().toDIEvent(syncManager.context, event,
                                event.getEventDTTM(), syncManager.dbHelper,
                                true,
                                activeSession.getCompanyCode(), syncManager.getUserLocale()));
            }
        }
        // Groups come out in HashMap order, not in fetch order; events within a group keep fetch
        // order.
        ArrayList<DIEventGroup> eventGroups = new ArrayList<>();
        for (Map.Entry<String, DIEventGroup> entry : eventGroupMap.entrySet()) {
            eventGroups.add(entry.getValue());
        }
        eventSyncRequest.setEventGroups(eventGroups);

        // The active session can carry a null token, which is caught here even though the request
        // has already been built.
        if (sessionToken != null) {
            if (logger.isDebugEnabled()) {
                logger.logger.debug("sessionToken is set");
            }
            eventSyncRequest.setSessionToken(sessionToken);
            diMessageRequest.setEventSyncRequest(eventSyncRequest);
            // The events list is passed along as well as the XML, so their documents are sent in
            // the same call.
            DIXml responseXML = (DIXml) syncManager.sendEventsAndDocuments(appContext, requestXMl, DIXml.class, events);
            if (responseXML != null) {
                DIMessageResponse message = (DIMessageResponse) responseXML.getMessage().getResponse();
                DIEventSyncResponse eventSyncResult;
                eventSyncResult = message.getEventSyncResponse();
                // Session validity is checked before the error fields, so a response with an
                // invalid session and an error code yields status 2.
                if (!eventSyncResult.getSessionValid()) {
                    // session is invalid, deferring the job and try later
                    result.value = eventSyncResult;
                    result.status = 2;
                    return result;
                } else if (eventSyncResult.getErrorMessage() != null || eventSyncResult.getErrorCode() != null) {
                    // the server reported an error
                    result.value = eventSyncResult;
                    // Either field being set counts as a server error, even if the other is null.
                    result.status = 6;
                    return result;
                } else {
                    // Success
                    result.value = eventSyncResult;
                    result.status = 4;
                    return result;
                }
            } else {
                // No response value is set here, so result.value stays null.
                logger.logger.error("Got Null EVENT DIXml Response");
                result.status = 6;
                return result;
            }
        } else {
            logger.logger.error("No Session token Available");
            // No Session token Available.Dropping the job
            result.status = 5;
            return result;
        }
    }


    /**
     * The session with status "10", or null when there is none or the query fails.
     */
    public final UserSession getActiveSession() {
        try {
            return dbHelper.getUserSessionDao().getValidActiveSession();
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public boolean shouldDefer() {
        return true;
    }

}
