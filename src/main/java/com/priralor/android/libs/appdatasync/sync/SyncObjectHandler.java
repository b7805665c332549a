package com.priralor.android.libs.appdatasync.sync;

import com.priralor.android.libs.agentdb.domain.UserSession;

/**
 * handler to handle the sync object. a handler is called with every object sync created in the app.
 */
public interface SyncObjectHandler {

    /**
     * gets a SyncObject and the UserSession data, and decides if the object can be handled by this handler. This handler can return
     * true at a time.
     *
     * @param syncObject
     * @param userSession
     * @return 
     */
    boolean onSyncObjectReceived(SyncObject syncObject, UserSession userSession);
}
