package com.priralor.android.libs.appdatasync.sync;

import java.util.List;

/**
 * public class to store the sync complete data, after the processing of the app data on the device
 */
public class SyncCompleteData {
    /**
     * contains the sync exception object if the sync was not successful
     */
    private SyncException syncException;

    /**
     * flag specifying whether the sync was successful or not
     */
    private boolean syncDataSuccess;

    /**
     * object to store the sync date
     */
    private String syncDate;

    /** contains the list of sync objects processed during the sync */
    private List<SyncObject> syncObjects;

    /**
     * gets the sync exception object with details
     * @return
     */
    public SyncException getSyncException() {
        // Null when no exception was recorded, which a successful sync may leave unset.
        return syncException;
    }

    /**
     * returns the flag to indicate whether the sync was successful or not
     * @return
     */
    public boolean isSyncDataSuccess() {
        return syncDataSuccess;
    }

    /**
     * gets the sync date from the app data file
     * @return
     */
    public String getSyncDate() {
        return syncDate;
    }

    /**
     * Null until setSyncObjects is called; the stored list is the caller's own reference, not a
     * copy.
     */
    public List<SyncObject> getSyncObjects() {
        return syncObjects;
    }

    public void setSyncException(SyncException syncException) {
        this.syncException = syncException;
    }

    /**
     * Stays false unless set, so a result that was never filled in reads as a failed sync.
     */
    public void setSyncDataSuccess(boolean syncDataSuccess) {
        this.syncDataSuccess = syncDataSuccess;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public void setSyncObjects(List<SyncObject> syncObjects) {
        this.syncObjects = syncObjects;
    }
}
