/*
 * Purges stored data for loads in one-time jobs that need a network connection. purgeLoads and
 * purgeLoad send the load IDs as a string array. The worker's processIntent handles each load
 * separately: it first deletes the load's events in status 3. It then purges the load through
 * LoadSyncManager only if no events remain for it. The count of loads that threw picks status 4, 7
 * or 6, and the overridden dispatchResult logs or calls onComplete or onPartialPurge.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.LoadSyncManager;
import unnamed.StringHelpers;
import unnamed.WorkResult;

public class DILoadPurgeIntentService extends AbstractDIIntentService<DILoadPurgeIntentService.PurgeResult> {

        public static final AppLogger logger = new AppLogger(DILoadPurgeIntentService.class);
        /**
         * Replaced at the start of each processIntent with the list read from the Intent extras.
         */
        public ArrayList<String> loadIds;
        public DILoadPurgeIntentService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
    }

    /**
     * An empty list yields a job with an empty array. dataToIntent then leaves the extra out and
     * processIntent ends with status 1. A null list throws at toArray and is only logged by the
     * catch below.
     */
    public static void purgeLoads(Context c,List<String> loadIds) {
        appContext = c;
        try {
            OneTimeWorkRequest.Builder serviceRequestBuilder = new OneTimeWorkRequest.Builder(DILoadPurgeIntentService.class);
            Constraints.Builder constraintBuilder = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);
            serviceRequestBuilder.setConstraints(constraintBuilder.build());
            Data.Builder dataBuilder = new Data.Builder();
            Data commanddata = dataBuilder.putStringArray("loadPurgeList",loadIds.toArray(new String[0])).build();
            serviceRequestBuilder.setInputData(commanddata);
            OneTimeWorkRequest serviceRequest = serviceRequestBuilder.build();
            DILoadPurgeIntentService.initWorkManager(c).enqueue(serviceRequest);
        } catch (Throwable e) {
            String errorMessage = "Exception while starting purgeLoadsData : " + e;
            logger.log.error(errorMessage);
        }
    }

    /**
     * Same request as purgeLoads, built from a one-element list; for example purgeLoad(c, "L1")
     * sends {"L1"}.
     */
    public static void purgeLoad(Context c,String loadId) {
        appContext = c;
        try {
            ArrayList<String> loadIds = new ArrayList<>();
            loadIds.add(loadId);
            OneTimeWorkRequest.Builder serviceRequestBuilder = new OneTimeWorkRequest.Builder(DILoadPurgeIntentService.class);
            Constraints.Builder constraintBuilder = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);
            serviceRequestBuilder.setConstraints(constraintBuilder.build());
            Data.Builder dataBuilder = new Data.Builder();
            Data commanddata = dataBuilder.putStringArray("loadPurgeList",loadIds.toArray(new String[0])).build();
            serviceRequestBuilder.setInputData(commanddata);
            OneTimeWorkRequest serviceRequest = serviceRequestBuilder.build();
            DILoadPurgeIntentService.initWorkManager(c).enqueue(serviceRequest);
        } catch (Throwable e) {
            String errorMessage = "Exception while starting purgeSingleLoad : " + e;
            logger.log.error(errorMessage);
        }
    }

    @Override
    public void handleError(Exception e) {
        logger.log.error(StringHelpers.concatException("Error occured while purging loads Data.",e));
    }

    @Override
    public boolean shouldDefer() {
        return false;
    }

    @Override
    public void onSkipped() {

    }

    @Override
    public void onMissingInput() {
        logger.log.info("No result ...LoadId List is empty");
    }

    @Override
    public void onComplete(WorkResult<PurgeResult> currentResult, Intent intent) {
        try {
            PurgeResult purgeResult = currentResult.data;
            if (purgeResult != null) {
                ArrayList<String> loadIds = purgeResult.purgedIds;
                String success = "Successfully Purged data for Load Ids:" + loadIds;
                logger.log.info(success);
            } else {
                logger.log.info("No loads are there to Purge");
            }
        } catch (Exception e) {
            logger.log.error(StringHelpers.concatException("Error while purging loads",e));
        }

    }

    @Override
    public void onDeferred(WorkResult<PurgeResult> currentResult, Intent intent) {

    }

    @Override
    public void onFailure(WorkResult<PurgeResult> currentResult, Intent intent) {
        logger.log.error("Loads Data Purging Failed.");
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void handleInterrupt(Exception e) {
        // Interrupts are logged the same way as other errors.
        handleError(e);
    }

    // Status codes: 1 missing input, 4 all purged, 7 partially purged, 6 failed
    @Override
    public  void dispatchResult(WorkResult<PurgeResult> currentResult, Intent intent) {
        if (currentResult.status == 1) {
            logger.log.info("No result ...LoadId List is empty");
        } else if (currentResult.status == 4)  {
            onComplete(currentResult,intent);
        } else if( currentResult.status == 7) {
            onPartialPurge(currentResult);
        } else if (currentResult.status == 6){
            logger.log.error("Loads Data Purging Failed.");
        }
    }
    @Override
    public WorkResult<PurgeResult> processIntent(Intent intent) {
        loadIds = null;
        WorkResult<PurgeResult> result = new WorkResult<>();
        Bundle bundle = intent.getExtras();
        if ( bundle != null) {
            // The key matches what dataToIntent wrote: the job's string array copied into an
            // ArrayList.
            loadIds = bundle.getStringArrayList("loadPurgeList");
            if (loadIds != null && loadIds.size() > 0) {
                logger.log.info(StringHelpers.newBuilderOf("PurgeRequest for LoadIds:").append(loadIds).toString());
                int size = loadIds.size();
                int failCount = 0;
                ArrayList<String> purgedLoads = new ArrayList<>();
                // Each load gets its own try, so an exception for one load is counted and the loop
                // moves on to the next.
                for (String loadId : loadIds) {
                    try {
                        // purgeFailedEvents catches its own exceptions, so it never raises
                        // failCount; the event count below decides what happens next.
                        purgeFailedEvents(loadId);
                        // Any remaining event, whatever its status, keeps the load's data; the
                        // load is then neither purged nor counted as failed.
                        if (dbHelper.getEventDao().findEventCount(loadId) == 0) {
                            LoadSyncManager loadSync = LoadSyncManager.getInstance(appContext);
                            loadSync.purgeLoadData(dbHelper,appContext,loadId);
                            purgedLoads.add(loadId);
                        } else {
                            logger.log.info("Load has been completed/suspended but events are not synced for LoadId:" + loadId);
                        }
                    } catch (Exception e) {
                        logger.log.info("Unable to purge loadData for LoadId:" + loadId);
                        ++failCount;
                    }
                }
                // Example with three IDs: if one throws in purgeLoadData and the others succeed,
                // failCount is 1 and 3 > 1, so status is 7 with two purged IDs. If all three
                // throw, status is 6.
                if (failCount == 0) {
                    result.status =  4;
                    PurgeResult purgeEvent = new PurgeResult();
                    purgeEvent.purgedIds = purgedLoads;
                    result.data = purgeEvent;
                } else if (size > failCount ) {//this will handle the case where one or more but not all loads are purged
                    result.status = 7;
                    PurgeResult purgeEvent = new PurgeResult();
                    purgeEvent.purgedIds = purgedLoads;
                    result.data = purgeEvent;
                } else if (size == failCount) {
                    result.status = 6;
                }
            } else {
                result.status = 1;
            }
        } else {
            result.status = 1;
        }
        return result;
    }

    /**
     * Called only for status 7, which processIntent always pairs with a PurgeResult, so data is
     * not null here.
     */
    public final void onPartialPurge(WorkResult<PurgeResult> currentResult) {
        PurgeResult purgeResult = currentResult.data;
        ArrayList<String> loadIds = purgeResult.purgedIds;
        logger.log.error("Loads Data Purging - Partially Done..Succesfull Purge for LoadIds:" + loadIds);
    }

    /**
     * Fetches the load's events whose status is 3 and deletes them one at a time. An exception
     * stops the deletions and is logged at info level, so some events may remain; the caller's
     * event count then keeps the load from being purged.
     */
    public final void purgeFailedEvents(String loadId) {
        try {
            List<Event> failedEvents = dbHelper.getEventDao().getEventByEventStatusAndLoadId(3, loadId);
            if (failedEvents != null && failedEvents.size() > 0) {
                for (Event event : failedEvents) {
                    logger.log.info("Event Data with status Failed is : " + event + "for Load Id : " + loadId);
                    dbHelper.getEventDao().delete(event);
                }
            } else {
                logger.log.info("No Events Exist with status failed");
            }
        }catch (Exception e) {
            logger.log.info("Exception occured while fetching events with status failed.");
        }
    }

    public class PurgeResult {
            /**
             * Holds only the IDs whose data was purged, in request order; failed or skipped IDs
             * are not listed.
             */
            public ArrayList<String> purgedIds;
    }
}
