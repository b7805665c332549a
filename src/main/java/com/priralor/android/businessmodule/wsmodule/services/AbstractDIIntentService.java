/*
 * Base for WorkManager workers that turn their input Data into an Intent, pass it to a subclass's
 * processIntent, and route the returned WorkResult by its numeric status to subclass callbacks.
 * doWork runs the steps in order: dataToIntent, then processIntent, then dispatchResult when a
 * result came back. Any exception goes to handleInterrupt or handleError, and the work then
 * reports failure. The WorkManager, registry, session, database helper and context are static, so
 * every subclass in the process shares one copy. initWorkManager fills them lazily, and the
 * constructor calls it before any doWork.
 */
package com.priralor.android.businessmodule.wsmodule.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

import java.io.InterruptedIOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AndroidUtility;
import unnamed.AppContext;
import unnamed.AppLogger;
import unnamed.AppSession;
import unnamed.IndexedEntry;
import unnamed.WorkResult;

public abstract class AbstractDIIntentService<T> extends Worker implements IndexedEntry{

     public static AppLogger logger = new AppLogger(AbstractDIIntentService.class);
     public static WorkManager workManager;
     public static AppContext moduleRegistry;
     public static AppSession syncManager;
     /**
      * Each worker constructor and the static start helpers overwrite this, so it holds the
      * context most recently passed in.
      */
     public static Context appContext;
     public static DICoreDBHelper dbHelper;
      /**
       * Per worker instance; holds what the latest processIntent returned so callbacks can read
       * it.
       */
      public  WorkResult<T> currentResult;


    public  AbstractDIIntentService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        appContext = context;
        initWorkManager(context);
    }

    /**
     * The null check makes the setup run only once per process: later calls just return the cached
     * WorkManager. dbHelper is reached through the registry's session, so it is set only after the
     * first call.
     */
    public static WorkManager initWorkManager(Context context) {
        if (workManager == null) {
            workManager = WorkManager.getInstance(context);
            logger.log.info("DIEventSyncIntentService:initModules.");
            moduleRegistry = AppContext.getInstance(context);
            syncManager = moduleRegistry.getSession();
            dbHelper = syncManager.dbHelper;
        }
        return workManager;
    }

    @Override
    @NonNull
    public ListenableWorker.Result doWork() {
        try {
            Data data = getInputData();
            Intent intent = dataToIntent(data);
            currentResult = processIntent(intent);
            if (currentResult != null) {
                logger.log.info("Successfully processed the intent");
                dispatchResult(currentResult, intent);
            }
            return Result.success();
        }catch (Exception e) {

            // Interrupts from blocking I/O or waits go to handleInterrupt; every other exception,
            // including SQLException from processIntent, goes to handleError.
            if(e instanceof InterruptedException || e instanceof InterruptedIOException) {
                handleInterrupt(e);
            } else {
                handleError(e);
            }
        }
        return Result.failure();

    }

    /**
     * Copies only the known keys, and only when they carry a value: blank strings, empty arrays
     * and an eventId of 0 or below are left out. Arrays become ArrayList extras, so subclasses
     * read them with getStringArrayList; for example stopIds {"A","B"} becomes an ArrayList of A
     * and B under "stopIds".
     */
    public final Intent dataToIntent(Data data) {
        Intent intent = new Intent();
        String stopId = data.getString("stopId");
        if(AndroidUtility.isNotBlank(stopId))
            intent.putExtra("stopId",stopId);
        String syncEvent = data.getString("syncEvent");
        if(AndroidUtility.isNotBlank(syncEvent))
            intent.putExtra("syncEvent",syncEvent);
        String[] stopIds = data.getStringArray("stopIds");
        if(stopIds!= null && stopIds.length > 0) {
            List<String> stopIdList = Arrays.asList(stopIds);
            intent.putExtra("stopIds",new ArrayList(stopIdList));
        }
        String[] loadIds = data.getStringArray("loadPurgeList");
        if(loadIds!= null && loadIds.length > 0) {
            List<String> loadIdList = Arrays.asList(loadIds);
            intent.putExtra("loadPurgeList",new ArrayList(loadIdList));
        }
        String  appCommandUUID = data.getString("appCommandUUID");
        if(AndroidUtility.isNotBlank(appCommandUUID)) {
            intent.putExtra("appCommandUUID",appCommandUUID);
}
        Integer  eventId = data.getInt("eventId",0);
        if (eventId >0) {
            intent.putExtra("eventId",eventId);
        }
        double  latitude = data.getDouble("latitude",0);
        if (0 < latitude) {
            intent.putExtra("latitude",latitude);
        }
        double  longitude = data.getDouble("longitude",0);
        if (0 < longitude) {
            intent.putExtra("longitude",longitude);
        }
        return intent;
    }


    // Status codes: 1 missing input, 2 success, 3 skipped, 4 complete, 5 cancelled, 6 failed
    public void dispatchResult(WorkResult<T> currentResult,Intent intent) {
        // Status 2 and status 4 both end in onComplete unless shouldDefer returns true for status
        // 2. A status outside 1 to 6 triggers no callback.
        if (currentResult.status == 3) {
            onSkipped();
        } else if(currentResult.status == 2) {
            if(shouldDefer()) {
                onDeferred(this.currentResult,intent);
            } else {
                onComplete(currentResult,intent);
            }
        } else if(currentResult.status == 1) {
            onMissingInput();
        } else if (currentResult.status == 4)  {
           onComplete(currentResult,intent);
        } else if (currentResult.status == 5) {
            onCancelled();
        } else if (currentResult.status == 6) {
            onFailure(currentResult,intent);
        }
    }




    public abstract void handleError(Exception e);

    public abstract boolean shouldDefer();

    public abstract void onSkipped();

    public abstract void onMissingInput();

    public abstract void onComplete(WorkResult<T> currentResult, Intent intent);

    public abstract void onDeferred(WorkResult<T> currentResult,Intent intent);

    public abstract void onFailure(WorkResult<T> currentResult,Intent intent);

    public abstract void onCancelled();

    /**
     * Returning null makes doWork skip dispatchResult; a thrown SQLException is routed to
     * handleError.
     */
    public abstract WorkResult<T> processIntent(Intent intent) throws SQLException;

    public abstract void handleInterrupt(Exception e);
}
