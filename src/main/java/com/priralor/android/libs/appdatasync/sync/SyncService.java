package com.priralor.android.libs.appdatasync.sync;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Implementations and callers see the SyncMacros constants without qualifying them. processAppData
 * reports its outcome through SyncCompleteData, whose syncException field is meant to hold the
 * error when syncDataSuccess is false.
 */
public interface SyncService extends SyncMacros {

    /**
     * sets the sync complete listener for the process.appdata call
     * @param syncCompleteListener
     */
    void setSyncCompleteListener(SyncCompleteListener syncCompleteListener);

    /**
     * gets the sync complete listener for the process.appdata call
     * @return
     */
    SyncCompleteListener getSyncCompleteListener();

    /**
     * gets a list of sync object handlers to handle the object sync as they happen
     * @return
     */
    List<SyncObjectHandler> getSyncObjectHandlers();

    /**
     * sets the object handlers who can process each object in the sync process
     * @param syncObjectHandlers
     */
    void setSyncObjectHandlers(List<SyncObjectHandler> syncObjectHandlers);

    /**
     * adds a sync object handler
     * @param objHandler
     */
    void addSyncObjectHandler(SyncObjectHandler objHandler);

    /**
     * processes the app data received from the server
     *
     * @param context
     * @param appDataFile
     * @return
     */
    public SyncCompleteData processAppData(Context context, File appDataFile);

    /**
     * downloads the app data file from the specific url.
     *
     * @param urlString
     * @param fileOut
     * @param expectedFileSize
     * @param useFlowrouter
     * @param urlConnection
     * @return
     */
    public boolean downloadFileFromConnection(String urlString, File fileOut, int expectedFileSize, boolean useFlowrouter,
                                              HttpURLConnection urlConnection);


    /**
     * does the app data sync
     *
     * @param context
     * @param currentUserSession
     * @param udid
     * @param protocol
     */
    public void doAppSync(Context context, UserSession currentUserSession, String udid, String protocol);

}
