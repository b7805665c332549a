/*
 * Runs one app management command per one-time job, identified by its UUID. startCommand enqueues
 * the job under a network constraint and uses the static queuedUuids list to avoid enqueuing a
 * UUID twice. The worker's processIntent loads the AppCommand from the database and offers it to
 * the StopManager's handlers until one accepts. It then sets status 4, 6 or 1 and takes the UUID
 * off the queue list. Handlers get the worker itself, so they can call syncResponseEvent to store
 * a response Event linked to the command and start event sync. onComplete clears app data when the
 * command was ClearAppData.
 */
package com.priralor.android.businessmodule.wsmodule.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppCommandHandler;
import unnamed.AppLogger;
import unnamed.BaseDialogHandler;
import unnamed.EventConverter;
import unnamed.LocationTracker;
import unnamed.StopManager;
import unnamed.StringHelpers;
import unnamed.WorkResult;

public class DIAppCommandIntentService extends AbstractDIIntentService<DIAppCommandIntentService.CommandResult> {


    /**
     * Hides the base class's static logger, so log lines from this class go through this one.
     */
    public static AppLogger logger = new AppLogger(DIAppCommandIntentService.class);



    public String commandUUID;
    /**
     * Taken from the StopManager listeners when the worker is built; processIntent offers the
     * command to them in the set's iteration order.
     */
    public Set<AppCommandHandler> commandHandlers;
    public  boolean commandHandled = false;
    /**
     * Static and held per process. A UUID listed here is queued or running and is not enqueued
     * again; it leaves the list when its run ends.
     */
    public static List<String> queuedUuids;
    /**
     * Set by processIntent when the command name is ClearAppData, ignoring case. Only onComplete
     * on the same worker instance reads it.
     */
    public  boolean clearAppData = false;

    public DIAppCommandIntentService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context;
        StopManager manager = StopManager.getInstance(context);
        commandHandlers = manager.listeners;

    }

    /**
     * The UUID is added to queuedUuids only after enqueue returns, so if building or enqueuing
     * throws it stays off the list and a later call can try again. The input Data carries only
     * "appCommandUUID", which dataToIntent copies into the Intent extras when it is not blank.
     */
    public static void startCommand(String commandUuid, Context c) {
        if (queuedUuids==null) {
            queuedUuids = new ArrayList<>();
        }
        if (queuedUuids.contains(commandUuid)) {
            logger.log.info("AppCommand with UUID:" + commandUuid + " is already in queue!!!");
        } else {
           logger.log.info("AppCommand with UUID:" + commandUuid + " is added to queue.");
            appContext = c;
            try {
                OneTimeWorkRequest.Builder serviceRequestBuilder =
                        new OneTimeWorkRequest.Builder(DIAppCommandIntentService.class);
                Constraints.Builder constraintBuilder = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED);
                serviceRequestBuilder.setConstraints(constraintBuilder.build());
                Data.Builder dataBuilder = new Data.Builder();
                Data commanddata = dataBuilder.putString("appCommandUUID",commandUuid).build();
                serviceRequestBuilder.setInputData(commanddata);
                OneTimeWorkRequest serviceRequest = serviceRequestBuilder.build();
                // Going through initWorkManager also sets up the shared dbHelper if this is the
                // first use in the process.
                DIAppCommandIntentService.initWorkManager(appContext).enqueue(serviceRequest);
                queuedUuids.add(commandUuid);
            } catch (Throwable e) {
                String errorMessage = "Exception while starting executeAppCommand : " + e;
                logger.log.error(errorMessage);
            }
        }
    }

    @Override
    public void handleError(Exception e) {
        logger.log.error("Error while executing AppManagementCommand");
    }

    @Override
    public boolean shouldDefer() {
        // The overriding dispatchResult has no status-2 branch, so this value is not consulted by
        // this class.
        return false;
    }

    @Override
    public void onSkipped() {

    }

    @Override
    public void onFailure(WorkResult<CommandResult> currentResult, Intent intent) {
        // processIntent always assigns data before returning, so data is non-null here.
        String errorMessage = "Failed!!!" + " Reason:" + currentResult.data.errorMessage;
        logger.log.error(errorMessage);

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void handleInterrupt(Exception e) {
        logger.log.error("Error while executing AppManagementCommand");
    }

    @Override
    public void onMissingInput() {
        logger.log.warn("CommandUUID missing!!!Can't execute AppManagement Command");
    }

    @Override
    public void onDeferred(WorkResult<CommandResult> currentResult, Intent intent) {

    }

    @Override
    public void dispatchResult(WorkResult<CommandResult> currentResult, Intent intent) {
        if (currentResult.status == 1) {
            logger.log.warn("CommandUUID missing!!!Can't execute AppManagement Command");
        } else if (currentResult.status == 4)  {
            onComplete(currentResult,intent);
        } else if (currentResult.status == 6) {
            onFailure(currentResult,intent);
        }
    }

    @Override
    public void onComplete(WorkResult<CommandResult> currentResult, Intent intent) {
        // The flag comes from this instance's processIntent, which runs just before dispatch in
        // the same doWork.
        if (clearAppData) {
            BaseDialogHandler baseDialogHandler = StopManager.getInstance(appContext).getTaskHelper();
            if (baseDialogHandler!=null) {
                baseDialogHandler.clearData();
            }
        }
    }

    @Override
    public WorkResult<CommandResult> processIntent(Intent intent) throws SQLException {
        // Resets per-run state first, so nothing from an earlier run on this instance leaks into
        // the outcome.
        commandUUID = null;
        clearAppData = false;
        commandHandled = false;
        WorkResult<CommandResult> result = new WorkResult<>();
        CommandResult commandResult = new CommandResult();
        //Get CommandUUID
        Bundle extras = intent.getExtras();
        if (extras != null) {
            commandUUID = extras.getString("appCommandUUID");
            if (commandUUID != null) {
                logger.log.info("Starting AppManagement Command Execution for CommandID:" .concat(commandUUID));
                //Get Actual AppCommand object from DB using commandUUID ie in extras
                AppCommand c = dbHelper.getAppCommandDao().queryForId(commandUUID);
                if (c!= null) {
                    // This check is case-insensitive, while the GetAppLog check below is
                    // case-sensitive.
                    if (c.getCommandName().equalsIgnoreCase("ClearAppData")) {
                        clearAppData = true;
                    }
                    // Stop at the first handler that accepts the command
                    for (AppCommandHandler commandHandler: commandHandlers)  {
                        if ( commandHandler.handleCommand(appContext,this,c)) {
                            commandHandled = true;
                            break;
                        }
                    }
                    // Handled means one handler returned true. Success is then judged from the
                    // command's stored status, which the handler is expected to have moved to
                    // completed.
                    if (commandHandled){
                        // Check whether Execution is successfull
                        if (c.getCommandStatus().equalsIgnoreCase(AppCommand.APP_COMMAND_COMPLETED) ||  c.getCommandName().equals("GetAppLog")) {
                            result.status =  4;
                        } else  {
                            commandResult.errorMessage = "AppManagementCommand Execution failed while perfoming designated action.";
                            result.status =  6;
                        }
                    } else {
                        commandResult.errorMessage = "No AppManagement CommandHandler for given commandName:".concat(c.getCommandName());
                        // No handler accepted the command, so the run ends in status 6 with the
                        // name in the message.
                        result.status =  6;
                    }
                } else {
                    commandResult.errorMessage = "Unable to find AppCommand from database".concat(commandUUID);
                    result.status =  6;
                }
            } else {
                // Status 1 covers both a missing extras bundle and a missing UUID; no database
                // lookup happens.
                result.status =  1;
            }
        } else {
            result.status =  1;
        }
        result.data = commandResult;
        // The run is over, so a command left uncompleted may be started again at a later check-in.
        if (queuedUuids != null) {
            // Runs on every path that returns normally, so the UUID leaves the queue list whether
            // the command completed or failed.
            queuedUuids.remove(commandUUID);
        }
        return result;
    }


    /**
     * The ObjectRef is created before the Event exists, with a null parent ID. After the Event is
     * saved with execution status 2, its generated eventId is written into the ref. The Event is
     * then saved again with status 0 before startSync is called. The method returns true on both
     * paths, including when a SQLException was caught and logged.
     */
    public boolean syncResponseEvent(AppCommand c,String eventXML)  {

            try {
            logger.log.info("startAppMgmtCmdResponseEventSync");
                //Get Location of Agent
                LocationData locationData = null;
                LocationTracker tracker = LocationTracker.getInstance(appContext);
                // Without a tracker, locationData stays null and createEvent receives null for the
                // location.
                if(tracker != null) {
                    locationData =  tracker.createLocationData(tracker.getCurrentLocation(),false);
                }
                logger.log.info("startAppMgmtCmdResponseEventSync:locationData is Null?" + (locationData == null));
            UserSession session = dbHelper.getUserSessionDao().getBestAvailableSession();
                ObjectRef ref = new ObjectRef();
                //Set ParentObjectType
                ref.setParentObjectType("Event");
                ref.setParentObjectTypeID(null);
                ref.setRefObjectType("AppCommand");
                ref.setRefObjectTypeID(c.getCommandUUID());
                dbHelper.getObjectRefDao().create(ref);
                /*
                    create Event for appcommand
                */
                Event event = EventConverter.getInstance().createEvent(eventXML,session,locationData,null);
                event.setExecutionStatus(2);
                dbHelper.getEventDao().createOrUpdate(event);
                // This relies on createOrUpdate having assigned the event's ID; before the save
                // there is no ID to link.
                ref.setParentObjectTypeID(event.getEventId().toString());
                dbHelper.getObjectRefDao().update(ref);
                event.setExecutionStatus(0);
                dbHelper.getEventDao().createOrUpdate(event);
                DIEventSyncIntentService.startSync(appContext);
            } catch (SQLException e) {
                logger.log.error(StringHelpers.concatSqlException("Exception in syncAppMgmtCmdResponseEvent:",e));
            }
        return true;
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    /**
     * Inner class, so each instance is tied to a worker. errorMessage is filled only on the
     * status-6 paths.
     */
    public class CommandResult {
        public String errorMessage;

    }


}
