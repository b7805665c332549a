package com.priralor.android.libs.appdatasync.sync;

import com.priralor.android.libs.agentdb.domain.UserSession;

/**
 * Receives the sync outcome together with the user session it ran for.
 */
public interface SyncCompleteListener {

    /**
     * callback method to notify the listeners that the sync is completed
     * 
     * @param processAppDataResult
     */
    void onSyncComplete(SyncCompleteData processAppDataResult, UserSession activeUserSession);
}
