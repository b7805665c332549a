/*
 * Accepts a sync object only when its name matches SampleSyncObject, ignoring case; the user
 * session is not used.
 */
package com.priralor.android.libs.appdatasync.sync;

import com.priralor.android.libs.agentdb.domain.UserSession;

public class SampleSyncObjectHandler implements SyncObjectHandler {
    @Override
    public boolean onSyncObjectReceived(SyncObject syncObject, UserSession userSession) {
        // The null check runs first, so an object with no name yields false instead of throwing.
        return syncObject.getObjectName() != null && syncObject.getObjectName().equalsIgnoreCase("SampleSyncObject");
    }


}
