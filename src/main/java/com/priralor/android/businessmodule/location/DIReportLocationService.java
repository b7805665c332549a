package com.priralor.android.businessmodule.location;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.di.android.R;

import unnamed.AppLogger;
import unnamed.AndroidUtility;
import unnamed.LocationTracker;
import unnamed.StopManager;
import unnamed.StringHelpers;

/**
 * The <code>DIReportLocationService</code> keeps the location updates running
 * and schedules the periodic location reporting.
 */
public class DIReportLocationService extends Service {

	/** The logger. */
	public static AppLogger logger = new AppLogger(
			DIReportLocationService.class);
	/** The location helper. */
	public LocationTracker locationHelper = null;
	/** Instance of notification manager. */
	public NotificationManager notificationManager;
	/** The Constant defaultInterval. */
	public static final Double defaultInterval = 300.0;

	/**
	 * This method is invoked when a service is bound to a client.
	 *
	 * @param intent
	 *            an <code>Intent</code> invoked to bind a service.
	 *
	 * @return the formed <code>IBinder</code>.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return binder;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onCreate()
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.O)
	public void onCreate() {
		super.onCreate();
		getLocationHelper().refresh();

		logger.log.info("Reportlocation service initializing...");
		if (AndroidUtility.isOreoOrLater()) {
			if (StopManager.getInstance(getApplicationContext()).syncHelper != null) {
				StopManager.getInstance(getApplicationContext()).syncHelper
						.startForegroundNotification(this);
			} else {
				logger.log.error("DIReportLocationService isOreoSupported getBaseViewListener is NULL");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.log.info("Reportlocation service stopped !!");
		// Stop the periodic location alarm
		ReportLocationReceiver.cancelAlarm(getApplicationContext());
		// Close MQTT connection
		MQTTModel.getInstance(getApplicationContext()).closeConnection();
		getLocationHelper().refresh();
		// Free up the location helper instance
		LocationTracker.instance = null;
		locationHelper = null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		super.onStartCommand(intent, flags, startId);
		ReportLocationReceiver.scheduleAlarm(getApplicationContext());
		// Initiate location updates!
		startLocationUpdates();
		return START_STICKY;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(final Intent intent) {
		return super.onUnbind(intent);
	}

	/** The binder. */
	// Binder given to clients
	public IBinder binder = new LocationBinder();

	/**
	 * Class used for the client Binder.
	 */
	public class LocationBinder extends Binder {
		public DIReportLocationService getService() {
			return DIReportLocationService.this;
		}
	}

	// checking for Google play service
	public final boolean checkPlayServices() {

		final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
				getApplicationContext());
		final boolean playServicesAvailable = status == ConnectionResult.SUCCESS ? true
				: false;
		if (!playServicesAvailable) {
			final String state = getString(R.string.playservices_notsuported);
			final Intent requestProvider = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.playservices_url)));
			requestProvider.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			final PendingIntent intent = PendingIntent.getActivity(
					getApplicationContext(), 888, requestProvider,
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			final Bitmap remoteIconBmp = BitmapFactory.decodeResource(
					getResources(), R.drawable.app_logo_white);

			final Notification notification = new NotificationCompat.Builder(
					getApplicationContext(), "play_service")
					.setContentTitle(getString(R.string.playservices))
					.setContentText(state)
					.setSmallIcon(R.drawable.google_notification)
					.setLargeIcon(remoteIconBmp).setContentIntent(intent)
					.build();

			if (notificationManager == null) {
				synchronized (DIReportLocationService.class) {
					if (notificationManager == null) {
						notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					}
				}
			}

			// getting the notification service
			notificationManager.notify(888, notification);
			return false;

		} else
			return true;

	}

	/**
	 * Retrieve LocationHelper instance
	 *
	 * @return the location helper
	 */
	public LocationTracker getLocationHelper() {
		if (locationHelper == null) {
			synchronized (LocationTracker.class) {
				if (locationHelper == null) {
					locationHelper = LocationTracker
							.getInstance(getApplicationContext());
				}
			}

		}
		return locationHelper;
	}

	/**
	 * Starts the location updates
	 */
	public void startLocationUpdates() {
		try {
			if (!getLocationHelper().updatesRequested) {
				if (checkPlayServices()) {
					getLocationHelper().startLocationUpdate(null);
				}  else {
					logger.log.info("playServicesAvailable is not available.");
				}
			}
		} catch (final Exception exception) {
			logger.log.error(StringHelpers.appendException(exception,
					StringHelpers.newBuilderOf("Exception while starting location updates!!")));
		}
	}
}
