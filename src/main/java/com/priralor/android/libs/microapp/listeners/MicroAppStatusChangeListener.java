/*
 * Callback told when a micro app's status changes, with the new integer status code.
 */
package com.priralor.android.libs.microapp.listeners;

import com.priralor.android.libs.appscoredb.domain.MicroApp;

public interface MicroAppStatusChangeListener {
    public void onStatusChanged(MicroApp microApp, int status);
}
