/*
 * Callback that receives a micro app download's progress as a whole-number percentage.
 */
package com.priralor.android.libs.microapp.listeners;

public interface MicroAppDownloadProgressListener {
    public void onDownloadPercentageChanged(int percentComplete);
}
