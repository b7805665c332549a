package com.priralor.di.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import unnamed.DIBaseActivity;

/**
 * The local broadcasts that a started screen receives (DIBaseActivity registers it in onResume):
 * push messages, load list sync, stop geofence, document download, event sync and app expiry.
 */
public class DIActivityBroadCastReceiver extends BroadcastReceiver {

    public final DIBaseActivity activity;

    public DIActivityBroadCastReceiver(DIBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("app_expiry".equals(action)) {
            Date expiry = (Date) intent.getSerializableExtra("date_app_expiry");
            activity.sessionManager.lastLoginDate = expiry;
            activity.checkAppUpgrade(expiry);
        } else if ("di.intent.action.receivedGCMmessage".equals(action)) {
            activity.showApnsNotificationDialog(intent.getStringExtra("gcmLoadMessage"), intent.getStringExtra("apnsMessageID"),
                    intent.getStringExtra("gcmLoadId"), null, true);
        } else if ("di.intent.action.sendNotificationGCM".equals(action)) {
            activity.showApnsNotificationDialog(intent.getStringExtra("apnsMessageStr"), intent.getStringExtra("apnsMessageID"),
                    null, null, true);
        } else if ("di.intent.action.loadListSync".equals(action)) {
            activity.onLoadListUpdated();
        } else if ("com.priralor.deliverit.lgtc.stopgeofence".equals(action)) {
            activity.onGeofenceEntered(intent);
        } else if ("di.intent.action.downloadDocument".equals(action)) {
            activity.onDocumentDownloaded(intent);
        } else if ("com.priralor.diauto.eventsync".equals(action)) {
            activity.onEventSyncSuccess(intent);
        }
    }
}
