package com.priralor.android.businessmodule.gcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

import java.util.Map;

import unnamed.AppLogger;
import unnamed.BaseDialogHandler;
import unnamed.CheckInTask;
import unnamed.NotificationHelper;
import unnamed.StopManager;

/**
 * DIGcmListenerService.java The <code>DIGcmListenerService</code> is responsible
 * for receiving the messages from FCM.
 */
public class DIGcmListenerService extends FirebaseMessagingService {

	/** The logger. */
	public static AppLogger logger = new AppLogger(DIGcmListenerService.class);
	/** Database open helper. */
	public DICoreDBHelper dbHelper;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage
	 *            RemoteMessage
	 */
	@Override
	public void onMessageReceived(final RemoteMessage remoteMessage) {
		logger.log.info("Received FCM Message Data.");
		if (dbHelper == null) {
			dbHelper = StopManager.getInstance(getApplicationContext()).dbHelper;
		}
		logger.log.info("FCM Message Data From: " + remoteMessage.getFrom());

		Map<String, String> remoteMessageMap = remoteMessage.getData();
		for (String ch : remoteMessageMap.keySet()) {
			logger.log.info("Data inside FCM message>>Key Name:" + ch + " Value:"
					+ remoteMessageMap.get(ch));
		}
		logger.log.info("Message data payload: " + remoteMessage.getData());
		// Checking whether an app management command was received
		if ("CHECKIN".equals(remoteMessageMap.get("appcommand"))) {
			logger.log.info("we received app management command");
			// Start a check-in only when none is in progress.
			if (!CheckInTask.checkInInProgress) {
				BaseDialogHandler ct = StopManager.getInstance(getApplicationContext()).getTaskHelper();
				if (ct != null) {
					ct.sendCheckInRequest();
				} else {
					logger.log.info("Checkin Task is in progress no need to call again and again.");
				}
			}

		} else {
			String messageId = remoteMessageMap.get("messageId");
			String customMessageId = remoteMessageMap.get("custom");
			String messageAction = remoteMessageMap.get("message");
			String userId = remoteMessageMap.get("userId");

			NotificationHelper.getInstance(dbHelper, getApplicationContext())
					.showNotification(messageId, customMessageId, messageAction,
							userId, true, true);

		}

	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		logger.log.info("FCM Registration Token received.");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_key", token);
		editor.commit();
	}
}
