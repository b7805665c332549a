/*
 * Shared base for the app's screens: the lifecycle callbacks set up the session, a loading dialog
 * that the user cannot cancel, a bound location service, a local broadcast receiver and an
 * EventBus subscription, while the helpers turn data-layer results into dialogs, navigation
 * intents and queued sync events. onStart binds the location service and registers with EventBus,
 * and onStop undoes both; onResume registers the broadcast receiver and onPause unregisters it, so
 * each pair must stay matched. Location-dependent helpers go through getLocationReporter, which
 * yields null until the service connection callback has run. Outgoing actions mostly follow one
 * pattern: build an Event from the session and the current location, save it through the database
 * helper, then start the event sync service. Several company settings are read lazily and cached
 * on the shared CompanySettings object, so the first screen that reads one fixes it for the
 * others.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.j256.ormlite.stmt.QueryBuilder;
import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.APNSMessage;
import com.priralor.android.lib.dicoredb.domain.ActivityCode;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.CustomDataSync;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.lib.dicoredb.macros.CoreDBMacros;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.CodeDetail;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.DIFloatablePDFReader;
import com.priralor.di.android.DIPDFReader;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ActivityLogTrackingTab;
import com.priralor.di.android.activities.AddProductActivity;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.CommonFormHtmlActivity;
import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;
import com.priralor.di.android.activities.DocumentListActivity;
import com.priralor.di.android.activities.ImageViewerActivity;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.LocationPermissionActivity;
import com.priralor.di.android.activities.LoginActivity;
import com.priralor.di.android.activities.PasswordChangeActivity;
import com.priralor.di.android.activities.PasswordResetActivity;
import com.priralor.di.android.activities.PasswordResetHTMLActivity;
import com.priralor.di.android.activities.PickUpProcessStopActivity;
import com.priralor.di.android.activities.PickupOrDeliverySummary;
import com.priralor.di.android.activities.SecurityQuestionsHTMLActivity;
import com.priralor.di.android.activities.SelectLoadCheckInActivity;
import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.priralor.di.android.activities.StopDeliveryExceptionActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.TermsOfUseMainActivity;
import com.priralor.di.android.activities.TutorialActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;
import com.priralor.di.android.activities.UserAppRegistrationActivity;
import com.priralor.di.android.activities.contactless_pod.OtpVerificationActivity;
import com.priralor.di.android.receivers.DIActivityBroadCastReceiver;
import com.priralor.di.app.xml.DIAppLoad;
import com.radaee.pdf.Global;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;
import com.radaee.pdf.PageContent;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity with shared dialog, navigation, document and event helpers.
 */
public abstract class DIBaseActivity extends AppCompatActivity implements BaseCallback, IndexedEntry, PermissionCallback {
    /**
     * Static, so every subclass instance logs through this one logger created for the base class,
     * and the log lines carry this class name rather than the subclass name.
     */
    public static AppLogger logger = new AppLogger(DIBaseActivity.class);

    /**
     * Assigned only by setupBottomMenu. On screens that never call it the field stays null, and
     * updateNotificationCount then returns without doing anything.
     */
    public Button notificationsImageButton;

    /**
     * Taken from AppContext.getInstance in onCreate. It supplies the session locale, the server
     * configuration that configureAppUrls updates and the task dispatcher used by
     * sendCustomCommand.
     */
    public AppContext appContext;

    /**
     * Filled in onCreate from the application's getFeedbackReporter(). Its lastLoginDate drives
     * the upgrade check in onResume, and its sessionParams map (load id to list of stop ids) is
     * edited by removeStopFromLoad.
     */
    public StopManager sessionManager;

    /**
     * Holds the last dialog built by showUpgradeDialog; checkAppUpgrade skips prompting while this
     * dialog is still showing, so repeated onResume calls do not stack copies.
     */
    public AlertDialog activeAlertDialog;

    /**
     * Created lazily by showSyncProgress and then reused for later calls on the same screen.
     */
    public ProgressDialog syncProgressDialog;

    /**
     * Null until countWithPostForm first runs; after that the answer computed for the first load
     * passed is reused for every later call on this activity, whatever load is given.
     */
    public Boolean cachedPostFormFlag;

    /**
     * Set in onCreate; showApnsNotificationDialog uses it to cancel the system notification whose
     * id matches the acknowledged message.
     */
    public NotificationManager notificationManager;

    /**
     * Cached application object, filled the first time the application getter below runs.
     */
    public DeliverItApplication application;

    /**
     * Read once in onCreate; getCodeDescription and getCodeDetailDescription read the locale from
     * the session again instead of using this copy.
     */
    public String userLocale;

    /**
     * Set to "01" in onCreate only when a session exists on a screen that needs one; it stays null
     * on the login-type screens. getFlowType falls back to "01" for null, but onLoadSignatureCheck
     * reads the field directly.
     */
    public String flowType = null;

    /**
     * Set by onServiceConnected; getLocationReporter reads it only while locationServiceBound is
     * true.
     */
    public DIReportLocationService locationService = null;

    /**
     * Built in onCreate with this activity as its target, registered in onResume with a filter
     * that depends on the screen type, and unregistered in onPause.
     */
    public DIActivityBroadCastReceiver broadcastReceiver = null;

    /**
     * Built in onCreate; shown through showDialogForCode(200) and closed by dismissLoadingDialog.
     * It is created with setCancelable(false), so back presses and outside taps do not close it.
     */
    public Dialog loadingDialog = null;

    /**
     * True from onServiceConnected until onServiceDisconnected; gates unbindService in onStop and
     * the reporter lookup in getLocationReporter.
     */
    public boolean locationServiceBound = false;

    /**
     * Seeded from the active network in onCreate; onNetworkStatusChanged compares against it to
     * ignore repeated reports of the same state.
     */
    public boolean networkConnected = true;

    /**
     * Binding callback for the location service. Connecting starts location updates straight away,
     * so every bind done in onStart also starts tracking.
     */
    public ServiceConnection locationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the service's onBind to return a
            // DIReportLocationService.LocationBinder; any other binder type throws
            // ClassCastException here.
            DIReportLocationService.LocationBinder mService = (DIReportLocationService.LocationBinder) service;
            locationService = mService.getService();
            locationServiceBound = true;
            // Updates start only after the reference and the bound flag are set, so a later
            // getLocationReporter call sees a usable service.
            locationService.startLocationUpdates();
            logger.log.info("DIReportLocationService connected.");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared; after this getLocationReporter returns null and onStop
            // skips unbindService.
            locationServiceBound = false;
            logger.log.error("DIReportLocationService disconnected.");
        }
    };

    /**
     * Reacts to the positive button alone and then goes to the home screen, which through
     * startIntentWithPermissions finishes the current task's activities; completeLoad passes it to
     * the load completion dialog.
     */
    public DialogInterface.OnClickListener openAssignmentsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                openHomeScreen();
            }
        }
    };

    /**
     * Runs setup in a fixed order: session manager and app context first, because the locale,
     * notification manager and session checks below depend on them; then network state, the
     * loading dialog, the shared docs path and the broadcast receiver; finally screens that need a
     * session either get flowType "01" or the code 1112 dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log.info("OnCreate:");
        // The session manager comes from the application object, so all screens share one instance
        // and its lastLoginDate and sessionParams.
        sessionManager = getDeliverItApp().getFeedbackReporter();
        appContext = AppContext.getInstance(getApplicationContext());
        // Makes this screen the StopManager sync helper so sync callbacks reach it; onResume
        // repeats the assignment because another screen may have taken the slot in the meantime.
        StopManager.getInstance(getApplicationContext()).syncHelper = this;

        // Throws if the session from appContext is null; the locale is read before the
        // session-required check further down.
        userLocale = appContext.getSession().getUserLocale();
        if (logger.isDebugEnabled()) {
            logger.log.debug(StringHelpers.newBufferOf("userLocaleString:").append(userLocale).toString());
        }

        // The notification manager comes through NotificationHelper, which also receives the
        // database helper.
        notificationManager = NotificationHelper.getInstance(getDatabaseHelper(), getApplicationContext()).getNotificationManager();

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected, while a network that is still connecting
        // counts as connected because isConnectedOrConnecting is used.
        networkConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // initialize loading dialog
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view becomes the whole content of the dialog
        // built below.
        View loadingView = inflater.inflate(R.layout.inflater_progress_view, null);
        ImageView loadingImgView = (ImageView) loadingView.findViewById(R.id.progress_img_view);
        // The drawable must be an AnimationDrawable for the cast on the next line; it is started
        // once here and keeps running each time the dialog is shown.
        loadingImgView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_animator));
        AnimationDrawable animDrawable = (AnimationDrawable) loadingImgView.getDrawable();
        animDrawable.start();

        // make background of loading dialog semi transparent
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // Alpha 80 out of 255 makes the black backdrop about 31 percent opaque, so the screen
        // behind stays visible while loading.
        colorDrawable.setAlpha(80);
        // A translucent, title-less theme lets the dialog cover the whole window with the tinted
        // background.
        loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.getWindow().setBackgroundDrawable(colorDrawable);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(loadingView);
        // With cancel disabled, only code can close this dialog: dismissLoadingDialog or a direct
        // dismiss.
        loadingDialog.setCancelable(false);
        // The dismiss listener receives this activity and runs whichever path closed the dialog.
        loadingDialog.setOnDismissListener(new LoadingDialogDismissListener(this));
        loadingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // rootDocsPath is static and shared: the first activity created in the process sets it to
        // the app-private "docs" path and later activities keep that value.
        if (SyncConstants.rootDocsPath == null) {
            SyncConstants.rootDocsPath = getFileStreamPath("docs").getAbsolutePath();
        }

        // The receiver is created here but not registered until onResume.
        broadcastReceiver = new DIActivityBroadCastReceiver(this);

        // Login, password reset and change, registration and location permission screens run
        // without a session, so they skip the session check and only configure the service URL.
        if (!(this instanceof LoginActivity || this instanceof PasswordResetActivity
                || this instanceof PasswordChangeActivity || this instanceof PasswordResetHTMLActivity
                || this instanceof UserAppRegistrationActivity || this instanceof LocationPermissionActivity)) {
            // getUserSession queries the database on each call.
            if (getUserSession() != null) {
                flowType = "01";
            } else {
                // A screen that needs a session was opened without one; code 1112 logs a warning
                // and shows the session-expired dialog with InvalidEntryListener.
                showDialogForCode(1112);
            }
        } else {
            // flow type is not needed for these screens
            configureAppUrls();
        }
    }

    /**
     * Reads the MultipleActiveAssignment company setting once and caches it on the shared
     * CompanySettings, so later calls on any screen return the cached value until that object
     * drops it.
     */
    public Boolean isMultipleActiveAssignment() {
        CompanySettings settings = getAppSettings();
        // Only a null cache triggers the database read; a cached false is returned as is.
        if (settings.multipleActiveAssignment == null) {
            try {
                // The company code comes from the session in the agent database, which the
                // settings object holds.
                String companyCode = SessionUtils.getSession(settings.agentDb.dbHelper).getCompanyCode();
                // Boolean.parseBoolean turns a missing setting or any text other than "true" (in
                // any case) into false.
                if ((settings.multipleActiveAssignment = Boolean.parseBoolean(settings.agentDb.dbHelper
                        .getCompanySettingDao().getCompanySetting(companyCode, "MultipleActiveAssignment"))) == null) {
                    settings.multipleActiveAssignment = Boolean.FALSE;
                }
            } catch (Exception e) {
                settings.logger.log.error("Exception ocured while getting multipleActiveLoad setting from DB.");
                // A failed lookup, such as a missing session or a database error, caches false.
                settings.multipleActiveAssignment = Boolean.FALSE;
            }
        }
        // Returns the cached Boolean, which may be shared with other screens.
        return settings.multipleActiveAssignment;
    }

    /**
     * Only logs; nothing beyond the framework's own state is saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        logger.log.info("onSaveInstanceState");
    }

    /**
     * Clears FLAG_SECURE, which onPause sets; runs the startup permission request; binds the
     * location service on screens other than login and location permission; refreshes the service
     * URL; and registers with EventBus, which onStop reverses.
     */
    @Override
    public void onStart() {
        super.onStart();
        logger.log.info("onStart");
        // FLAG_SECURE is set in onPause so the window content is hidden from screenshots and the
        // recents preview while the screen is in the background; clearing it here lifts that while
        // the screen is visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // check for all necessary permissions
        requestStartupPermissions();
        // Login and the location permission screen are the only screens that do not bind, so they
        // never start location updates through the connection callback.
        if (!(this instanceof LoginActivity || this instanceof LocationPermissionActivity)) {
            Intent i = new Intent(this, DIReportLocationService.class);
            // BIND_AUTO_CREATE starts the service if it is not running; the connection callback
            // then starts location updates.
            bindService(i, locationServiceConnection, Context.BIND_AUTO_CREATE);
        }
        // Runs on each start so the service URL follows the current session's registration URL.
        configureAppUrls();

        // Needed for @Subscribe methods such as handleManualLoadComplete; EventBus rejects a
        // second registration of the same subscriber, so this must stay paired with the unregister
        // in onStop.
        EventBus.getDefault().register(this);
    }

    /**
     * Reclaims the sync-helper slot, registers the local receiver with a screen-dependent filter,
     * refreshes the notification badge on full screens and checks for a pending app upgrade.
     */
    @Override
    public void onResume() {
        super.onResume();
        logger.log.info("onResume");
        // Another screen may have become the sync helper while this one was paused.
        StopManager.getInstance(getApplicationContext()).syncHelper = this;
        // This list is shorter than the one in onCreate: the registration, reset HTML and location
        // permission screens get the full filter here.
        if (!(this instanceof LoginActivity || this instanceof PasswordResetActivity || this instanceof PasswordChangeActivity)) {
            // The actions cover push messages, notifications, load list sync, stop geofences,
            // document downloads and event sync; the receiver forwards them to the callbacks of
            // this class such as onGeofenceEntered and onDocumentDownloaded.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("di.intent.action.receivedGCMmessage");
            intentFilter.addAction("di.intent.action.sendNotificationGCM");
            intentFilter.addAction("di.intent.action.loadListSync");
            intentFilter.addAction("com.priralor.deliverit.lgtc.stopgeofence");
            intentFilter.addAction("di.intent.action.downloadDocument");
            intentFilter.addAction("com.priralor.diauto.eventsync");
            // Only screens past login receive these local broadcasts. onPause unregisters the
            // receiver on every screen.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
            // The badge is refreshed on each resume because notifications and pending events may
            // have changed while paused.
            updateNotificationCount();
        } else {
            // Login and password screens listen only for the "app_expiry" action.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("app_expiry");
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        }
        // The upgrade buttons set lastLoginDate to null, which stops further upgrade prompts until
        // it is set again.
        Date lastLoginDate = sessionManager.lastLoginDate;
        if (lastLoginDate != null) {
            // checkAppUpgrade may open the upgrade dialog on top of this screen.
            checkAppUpgrade(lastLoginDate);
        }
    }

    /**
     * Hides the window content while in the background and unregisters the receiver that onResume
     * registered on every path.
     */
    @Override
    public void onPause() {
        super.onPause();
        logger.log.info("onPause");
        // Paired with clearFlags in onStart.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Unregistering is needed because the receiver was registered in onResume;
        // LocalBroadcastManager otherwise keeps delivering to a paused screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Unbinds the location service only when bound, because unbindService throws
     * IllegalArgumentException for a connection that is not bound.
     */
    @Override
    public void onStop() {
        logger.log.info("onStop");
        // If the service has not connected yet, the flag is still false and no unbind happens
        // here.
        if (locationServiceBound) {
            unbindService(locationServiceConnection);
        }
        super.onStop();
        // Ends delivery to @Subscribe methods; events posted while stopped do not reach this
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for location permissions on screens other than login, location permission, password
     * change, security questions and password reset. Results come back to onPermissionGranted,
     * onPermissionDenied and onPermissionDeniedPermanently below, because this activity is passed
     * as the callback.
     */
    public void requestStartupPermissions() {
        if (!(this instanceof LoginActivity || this instanceof LocationPermissionActivity
                || this instanceof PasswordChangeActivity || this instanceof SecurityQuestionsHTMLActivity
                || this instanceof PasswordResetActivity)) {
            // Runtime permissions exist only from API 23 (M); on older versions permissions come
            // with the install and nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DialogUtils.requestPermissions(this, this, DialogUtils.getLocationPermissions());
            }
        }
    }

    /**
     * Logging happens after the default handling, which may already have finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.log.info("onBackPressed");
    }

    /**
     * Handles only the location settings result (request code 851 with RESULT_OK); all results,
     * including this one, are still passed on to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or any other request code skips the GPS re-check.
        if (resultCode == Activity.RESULT_OK && requestCode == 851) {
            logger.log.info("Came back from Location Settings");
            // If GPS is still off but required, code 1110 starts requestLocationSettings again.
            if (isGpsDisabledAndRequired()) {
                showDialogForCode(1110);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * <p>Displays Login Error Message to user. If invalidLogin is true, title is "Login Error", otherwise "DeliverIt"</p>
     */
    @Override
    public void showLoginError(final String title, final String message, final boolean invalidLogin) {
        // Does nothing when the app is not in the foreground; otherwise the dialog is built on the
        // UI thread, so this can be called from a background thread.
        if (AndroidUtility.isAppInForeground(this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title depends on invalidLogin alone and not on the title argument.
                    String activityTitle = invalidLogin ? getString(R.string.login_error) : getString(com.solvilio.cmbsdk.R.string.app_name);
                    // With both strings present, the dialog body is the title argument, or the
                    // unexpected-error text if it is null; the message argument only selects this
                    // branch.
                    if (title != null && message != null) {
                        DialogUtils.showTwoButtonDialog(DIBaseActivity.this, getSupportFragmentManager(), activityTitle,
                                orUnexpectedError(title), false, null, null);
                    } else if (invalidLogin) {
                        DialogUtils.showTwoButtonDialog(DIBaseActivity.this, getSupportFragmentManager(), activityTitle,
                                getString(R.string.alert_login_invalid_msg), false, null, null);
                    } else {
                        // Neither strings nor an invalid-login flag: code 99 shows the generic
                        // unexpected-error dialog.
                        onErrorCode(99);
                    }
                }
            });
        }
    }

    /**
     * Null falls back to the localized unexpected-error text; any other string, including an empty
     * one, is returned unchanged.
     */
    public String orUnexpectedError(String string) {
        return ((string != null) ? string : getString(R.string.dialog_unexpected_error));
    }

    /**
     * <p>Show loading dialog. Does nothing if already loading.</p>
     */
    @Override
    public void showLoadingDialog() {
        // Skipped when the app is in the background or the screen is finishing, because a dialog
        // attached to such a window can fail to show.
        if (AndroidUtility.isAppInForeground(this) && !isFinishing()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The showing check is repeated inside code 200, so a double call still
                        // shows one dialog.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            showDialogForCode(200);
                        }
                    } catch (Exception e) {
                        logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while showing loading dialog.")));
                    }
                }
            });
        }
    }

    /**
     * <p>Dismiss loading dialog. Does nothing if not loading.</p>
     */
    @Override
    public void dismissLoadingDialog() {
        // Mirrors showLoadingDialog; the same foreground and finishing checks apply, so a dismiss
        // requested while the app is in the background is skipped.
        if (AndroidUtility.isAppInForeground(this) && !isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while dismissing dialog.")));
                    }
                }
            });
        }
    }

    /**
     * Reads string values from the app's private "DI_PREFS" file; an absent key returns null.
     */
    public String getPreference(String key) {
        SharedPreferences prefs = getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
        // contains() is checked first so an absent key returns null explicitly instead of relying
        // on the default argument.
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        return null;
    }

    /**
     * Writes to the same "DI_PREFS" file that getPreference reads.
     */
    public void savePreference(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit() writes to disk before returning, so the value can be read back immediately.
        editor.commit();
    }

    /**
     * Shows the dialog for the code only while the app is in the foreground; unlike showLoginError
     * it does not switch to the UI thread itself.
     */
    @Override
    public void onErrorCode(final int code) {
        if (AndroidUtility.isAppInForeground(this)) {
            showDialogForCode(code);
        }
    }

    /**
     * No-op hook; screens that need sync callback details override it.
     */
    @Override
    public void onCallbackReceived(String message, boolean isError, String errorCode, String errorDescription) {
    }

    /**
     * The received tou object is not read here; the dialog text is built from the pod type in the
     * company settings.
     */
    @Override
    public void onTouReceived(AppTou tou) {
        if (AndroidUtility.isAppInForeground(this)) {
            logger.log.info("New tou receiving and showing dialog box");
            // The alert tells the user that terms of use were received.
            showTouAlert(this);
        }
    }

    /**
     * Logging-only hook called when the terms-of-use company is set.
     */
    @Override
    public void onTouSetCompany() {
        logger.log.info("TOU SetCompany");
    }

    /**
     * Logging-only hook that reports where the terms-of-use file was downloaded.
     */
    @Override
    public void onTouFilePath(String touFilePath) {
        logger.log.info(StringHelpers.concat("Tou download file path::", touFilePath));
    }

    /**
     * The given activity is used only for localized string lookup; the dialog itself is attached
     * to this activity and its fragment manager.
     */
    public void showTouAlert(DIBaseActivity activity) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // The pod type is inserted into the message's format placeholder; the only button just
        // dismisses.
        DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), activity.getLocalizedString(com.solvilio.cmbsdk.R.string.app_name),
                String.format(activity.getLocalizedString(R.string.terms_of_use_alert_message), getAppSettings().getPodType()), false, listener, null);
    }

    /**
     * Ignores reports that repeat the known state; otherwise records the new state and checks
     * loads with status "40" for documents and forms still to download. Offline with pending
     * downloads shows a warning; online starts the pending downloads and refreshes the forms.
     */
    @Override
    public void onNetworkStatusChanged(boolean connected) {
        String logMessage = StringHelpers.concatBoolean("AbstractDIActivity : networkConnectivityChanged network Status : ", connected);
        logger.log.info(logMessage);
        // Without this check every repeated broadcast would start the same downloads again.
        if (networkConnected == connected) {
            return;
        }

        // The state is recorded before the database work, so a later failure still leaves the new
        // state stored.
        networkConnected = connected;
        try {
            // Only loads with status "40" are checked for pending documents and forms.
            List<String> loadIds = getDatabaseHelper().getLoadDao().findLoadIds("40");
            List<Document> notDownLoadedDocumentList;
            List<WorkTypeForm> downLoadedForm;

            // No such loads leaves both lists null, so neither the warning nor any download
            // happens.
            if (loadIds != null && loadIds.size() > 0) {
                // Stop documents of dispositions "01", "04" and "11" with the "03" value that are
                // NOT_STARTED or FAILED count as not downloaded.
                notDownLoadedDocumentList = getDatabaseHelper().getDocumentDao().findStopDocuments(loadIds,
                        Arrays.asList(new String[]{"01", "04", "11"}), "03", Arrays.asList(new Integer[]{CoreDBMacros.NOT_STARTED, CoreDBMacros.FAILED}));
                // Forms are grouped by file GUID, so one shared form file counts once.
                downLoadedForm = getDatabaseHelper().getWorkTypeFormDao().findFormsByStatusGroupByFileGUID(CoreDBMacros.NOT_STARTED);
            } else {
                notDownLoadedDocumentList = null;
                downLoadedForm = null;
            }

            // Going offline with nothing pending shows nothing; going offline with pending items
            // shows the warning and returns.
            if (!connected && ((notDownLoadedDocumentList != null && notDownLoadedDocumentList.size() > 0)
                    || (downLoadedForm != null && downLoadedForm.size() > 0))) {
                showMessageDialog(null, getString(R.string.dialog_message_for_network_status_changes));
                return;
            }
            // From here on, only the transition to connected does any work.
            if (connected) {
                if (notDownLoadedDocumentList != null && notDownLoadedDocumentList.size() > 0) {
                    for (Document doc : notDownLoadedDocumentList) {
                        // A file already on disk only gets its status set to COMPLETED in the
                        // database, so it is not downloaded again.
                        if (DocumentManager.getInstance().isDocumentDownloaded(this, doc)) {
                            logger.log.info("AbstractDIActivity : networkConnectivityChanged - File Already Exists in App Directory.Not Downloading");
                            doc.setDocStatus(CoreDBMacros.COMPLETED);
                            getDatabaseHelper().getDocumentDao().update(doc);
                        } else {
                            String downloadLogMessage = "AbstractDIActivity : networkConnectivityChanged - Started DownLoadDocumentTask for:fileGUID:"
                                    + doc.getFileGUID();
                            logger.log.info(downloadLogMessage);
                            // Arguments in order: not a re-download, the document, "checkintask"
                            // as the view tag, and true for the stop/load details flag.
                            new DownloadStatusHandler(getApplicationContext(), this).notifyDownloadStatus(false, doc, "checkintask", true);
                        }
                    }
                }

                // Form downloads run for all not-started forms, not only those of the loads found
                // above.
                if (downLoadedForm != null && downLoadedForm.size() > 0) {
                    // download Forms
                    WorkTypeFormManager.getInstance().downloadWorkTypeForms(this, getDatabaseHelper());
                    // Stale forms are deleted after the download call, so forms in use are not
                    // removed first.
                    WorkTypeFormManager.getInstance().deleteStaleForms(getDatabaseHelper());
                }
            }
        } catch (SQLException e) {
            // SQL errors and other errors are logged the same way; no dialog is shown for either.
            String errorMessage = StringHelpers.concatSqlException("AbstractDIActivity : networkConnectivityChanged - Exception occured while downloading documents", e);
            logger.log.error(errorMessage);
        } catch (Exception e) {
            String errorMessage = StringHelpers.concatException("AbstractDIActivity : networkConnectivityChanged - Exception occured while downloading documents", e);
            logger.log.error(errorMessage);
        }
    }

    /**
     * Closes the loading dialog first in all cases, then, in the foreground, shows the network
     * error dialog (code 299) when offline or makes the header's warning icon visible when online.
     */
    @Override
    public void updateNetworkWarning(final boolean isOffline) {
        // Runs even when the app is in the background, so a pending loading dialog is not left
        // open.
        dismissLoadingDialog();

        if (AndroidUtility.isAppInForeground(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Offline goes through code 299.
                    if (isOffline) {
                        showDialogForCode(299);
                    } else {
                        try {
                            logger.log.info("showOrHideWarningIcon :true");
                            // The icon exists only on screens whose layout includes the header; a
                            // missing view is logged and skipped.
                            ImageView networkWarningIcon = (ImageView) findViewById(R.id.networkWarningIcon);
                            if (networkWarningIcon != null) {
                                networkWarningIcon.setVisibility(View.VISIBLE);
                            } else {
                                logger.log.info("Header is not available for this screen.");
                            }
                        } catch (Exception e) {
                            logger.log.error("Exception while showing/hiding network warning icon.", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resolves the document's local file, reads two company settings and picks a viewer: captured
     * PDF images and most PDFs go to the floatable reader, PDFs that need signing go to the full
     * reader, and JPEG or PNG images go to the image viewer. Other extensions open nothing. A null
     * document does nothing.
     */
    @Override
    public void openDocumentView(Context context, Document document, boolean fromStopLoadDetails, final String toDocView) {
        if (document != null) {
            SentinelValues.MINUS_ONE.intValue();
            String docDisposType = document.getDispositionType();
            document.getDocumentExtType();

            // Disposition "11" files live under "captureddocs" and all others under
            // "downloads/didocs"; the same rule is used by openOrDownloadDocument.
            String filePath = resolveAppFile(this,
                    document.getDispositionType().equalsIgnoreCase("11") ? "captureddocs" : "downloads/didocs",
                    AndroidUtility.getDocumentFileName(document)).getAbsolutePath();

            int documentId = document.getDocumentId();
            String docExtType = document.getDocumentExtType();
            String loadId = null;
            String stopId = null;

            // The load and stop ids stay null when the document has no parent of that kind, and
            // are passed on as null extras.
            if (document.getLoadId() != null) {
                loadId = document.getLoadId().getLoadId();
            }

            if (document.getStopId() != null) {
                stopId = document.getStopId().getStopId();
            }

            // The settings object is shared, so the cached value below applies to every screen.
            CompanySettings appSettings = getAppSettings();
            // Read from the database once and cached; a null from the database leaves the cache
            // empty, so the lookup runs again on the next call.
            if (appSettings.annotateSignInfo == null) {
                try {
                    String companyCode = SessionUtils.getSession(appSettings.agentDb.dbHelper).getCompanyCode();
                    appSettings.annotateSignInfo = appSettings.agentDb.dbHelper.getCompanySettingDao()
                            .getCompanySetting(companyCode, "ANNOTATE_SIGN_INFO");
                } catch (Exception e) {
                    appSettings.logger.log.error("Exception occured while getting Annotate Sign Info setting from DB.");
                    // On a lookup error "01" is cached and used from then on.
                    appSettings.annotateSignInfo = "01";
                }
            }
            String annotateSignInfo = appSettings.annotateSignInfo;

            boolean isInlineDoc;
            try {
                // Read fresh on every call and not cached; only the text "true" (any case) enables
                // inline signing.
                isInlineDoc = Boolean.parseBoolean(getDatabaseHelper().getCompanySettingDao()
                        .getCompanySetting(getUserSession().getCompanyCode(), "INLINE_DOC_SIGN"));
            } catch (Exception e) {
                String logMessage = StringHelpers.concatException("Error while retrieving INLINE_DOC_SIGN", e);
                logger.log.error(logMessage);
                // A failed lookup treats inline signing as enabled.
                isInlineDoc = true;
            }
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("inside openDocView: docDispType=");
            logBuilder.append(docDisposType);
            logBuilder.append(" & docExType:");
            logBuilder.append(docExtType);
            logBuilder.append(" & viewOnly=");
            logBuilder.append(fromStopLoadDetails);
            logBuilder.append(" & from:");
            logBuilder.append(toDocView);
            logBuilder.append("& documentLoadId:");
            StringHelpers.appendFour(logBuilder, loadId, " & documentStopId:", stopId, " & INLINE_DOC_VIEW:");
            String openDocViewlogMessage = logBuilder.append(isInlineDoc).toString();
            logger.log.info(openDocViewlogMessage);

            // Extension matching ignores case, so "PDF" and "pdf" take the same route.
            if (docExtType != null && docExtType.equalsIgnoreCase("pdf")) {

                // Captured documents (disposition "11") whose file GUID equals their reference
                // open in the floatable reader with the pdfImage flag set.
                if (document.getDispositionType().equalsIgnoreCase("11")
                        && document.getFileGUID().equalsIgnoreCase(document.getReference())) {
                    Intent intent = new Intent(this, DIFloatablePDFReader.class);
                    Bundle intentBuilder = new Bundle();
                    intentBuilder.putString("loadId", loadId);
                    intentBuilder.putString("stopId", stopId);
                    intentBuilder.putBoolean("isViewOnly", fromStopLoadDetails);
                    intentBuilder.putBoolean("pdfImage", true);
                    intentBuilder.putString("FILE_PATH", filePath);
                    intentBuilder.putInt("documentId", documentId);
                    intentBuilder.putString("docDisposType", docDisposType);
                    intentBuilder.putString("toDocView", toDocView);

                    intent.putExtras(intentBuilder);
                    startActivity(intent);
                } else if (!fromStopLoadDetails && (docDisposType.equalsIgnoreCase("04")
                        && toDocView.equalsIgnoreCase("stopDetailsDeliverDoc") || !isInlineDoc)) {

                    // Reached when the document is not view-only and either it is a delivery
                    // document ("04") opened from "stopDetailsDeliverDoc", or inline signing is
                    // off. For example view-only false, disposition "01" and INLINE_DOC_SIGN false
                    // lead here; the reader also gets the annotateSignInfo value.
                    boolean deliveryDocument = docDisposType.equalsIgnoreCase("04");
                    Intent intent = new Intent(this, DIPDFReader.class);
                    intent.putExtra("FILE_PATH", filePath);
                    intent.putExtra("stopId", stopId);
                    intent.putExtra("isViewOnly", fromStopLoadDetails);
                    intent.putExtra("documentId", documentId);
                    intent.putExtra("deliveryDocument", deliveryDocument);
                    intent.putExtra("inlineDocument", isInlineDoc);
                    intent.putExtra("loadId", loadId);
                    intent.putExtra("toDocView", toDocView);
                    intent.putExtra("docDisposType", docDisposType);
                    intent.putExtra("annotateSignInfo", annotateSignInfo);

                    startActivity(intent);
                } else {
                    // Everything else, including every view-only PDF, opens in the floatable
                    // reader without the pdfImage flag.
                    Intent intent = new Intent(this, DIFloatablePDFReader.class);
                    Bundle intentBuilder = new Bundle();
                    intentBuilder.putString("loadId", loadId);
                    intentBuilder.putString("stopId", stopId);
                    intentBuilder.putBoolean("isViewOnly", fromStopLoadDetails);
                    intentBuilder.putString("FILE_PATH", filePath);
                    intentBuilder.putInt("documentId", documentId);
                    intentBuilder.putString("docDisposType", docDisposType);
                    intentBuilder.putString("toDocView", toDocView);

                    intent.putExtras(intentBuilder);
                    startActivity(intent);
                }

            } else if (docExtType != null && (docExtType.equalsIgnoreCase("jpeg") || docExtType.equalsIgnoreCase("png"))) {
                // The file GUID is passed together with the path so the image viewer can identify
                // the file.
                String fileGuid = document.getFileGUID();

                Intent detailScreenIntent = new Intent(this, ImageViewerActivity.class);
                Bundle params = new Bundle();
                params.putBoolean("isViewOnly", fromStopLoadDetails);
                params.putString("toDocView", toDocView);
                params.putString("FILE_PATH", filePath);
                params.putString("FILE_GUID", fileGuid);
                detailScreenIntent.putExtras(params);
                startActivity(detailScreenIntent);
            }
            // Runs for every extension, including ones no viewer handles, so the loading dialog
            // never stays open after this call.
            dismissLoadingDialog();
        }
    }

    /**
     * Closes the loading dialog, then continues only for outbound loads. With the light workflow,
     * it navigates only when exactly one load was selected and this screen is LoadSummaryActivity;
     * otherwise it hands the loads to showCheckinSuccess.
     */
    @Override
    public void onDeliverTabSelected(List<PickUpMapModel> pickUpMapModels, boolean outboundLoad, boolean showDialog, ArrayList<String> stopIds) {
        dismissLoadingDialog();
        logger.log.info("to deliverTabScreen");
        if (outboundLoad) {
            if (getAppSettings().isLightWorkflow()) {
                // With the light workflow and more than one load, or on another screen, nothing
                // further happens.
                if (pickUpMapModels.size() == 1 && this instanceof LoadSummaryActivity) {
                    LoadSummaryActivity activity = (LoadSummaryActivity) this;
                    activity.navigateAfterCheckIn(pickUpMapModels.get(0).loadId);
                }
            } else {
                // stopIds goes into the cartonCount slot and showDialog into the listView slot of
                // showCheckinSuccess.
                showCheckinSuccess(pickUpMapModels, stopIds, showDialog);
            }
        }
    }

    /**
     * The outbound flag becomes stopDepartNoPopup; list view and arrive are both false.
     */
    @Override
    public void openStopDetails(String stopId, boolean outboundLoad) {
        openStopDetailActivity(stopId, outboundLoad, false, false);
    }

    /**
     * Always passes true for stopDepartNoPopup; the flag argument becomes listView.
     */
    public void openStopDetailForStop(Stop stop, boolean flag) {
        openStopDetailActivity(stop.getStopId(), true, flag, false);
    }

    /**
     * All values go into extras read by StopDetailActivity.
     */
    public void openStopDetailActivity(String stopId, boolean stopDepartNoPopup, boolean listView, boolean arrive) {
        String logMessage = StringHelpers.concat("goToStopDetailActivity: Opening StopDetails screen for StopId - ", stopId);
        logger.log.info(logMessage);
        Intent intent = new Intent(this, StopDetailActivity.class);
        // CLEAR_TOP: when StopDetailActivity is already in the back stack, the screens above it
        // are finished and that instance gets this intent instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("stopId", stopId);
        intent.putExtra("stopDepartNoPopup", stopDepartNoPopup);
        intent.putExtra("listView", listView);
        intent.putExtra("arrive", arrive);
        startActivity(intent);
    }

    /**
     * Looks up the stop and opens the overview of its load; an unknown stop id does nothing, and
     * errors are logged at info level without a dialog.
     */
    public void takeUserToLoadOverview(String successfulStopId, boolean listView) {
        logger.log.info("Inside takeUserToLoadOverView");

        try {
            Stop stop = getDatabaseHelper().getStopDao().queryForId(successfulStopId);

            // A stop whose load reference is null makes getLoadId() throw; the catch below logs
            // it.
            if (stop != null) {
                openLoadOverview(stop.getLoadId().getLoadId());
            }
        } catch (Exception e) {
            String logmessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred while taking user to LoadOverView: "));
            logger.log.info(logmessage);
        }
    }

    /**
     * Returns true after completing the load when isRtoCompleted reports the return to origin as
     * done or absent; otherwise only logs and returns false, leaving the next step to the caller.
     */
    public boolean handleRtoConsolidation(DILoad load) {
        // The false argument is passed on to isRtoCompleted unchanged.
        if (LoadSyncManager.getInstance(this).isRtoCompleted(load, false)) {
            String logMessage = StringHelpers.newBufferOf("UIStopGroupConsolidationActivity: RTO is completed or not present: ").append(load.getLoadId()).toString();
            logger.log.info(logMessage);

            doLoadComplete(load);
            return true;
        }
        String logMessage = StringHelpers.newBufferOf("UIStopGroupConsolidationActivity: RTO is not completed: ").append(load.getLoadId()).toString();
        logger.log.info(logMessage);
        return false;
    }

    /**
     * The parameters are passed to notifyDownloadStatus in its own order: re-download flag,
     * document, view tag, then the details flag.
     */
    public final void downloadDocument(Document document, boolean fromStopLoadDetails, String toDocView, boolean isRedownload) {
        new DownloadStatusHandler(getApplicationContext(), this).notifyDownloadStatus(isRedownload, document, toDocView, fromStopLoadDetails);
    }

    /**
     * Refreshes the document row, then picks an action from the local file size and the stored
     * download status. A non-empty file opens when COMPLETED or CORRUPT, downloads when
     * NOT_STARTED, shows the loading dialog when IN_PROGRESS, and for FAILED depends on retries
     * left. An empty or missing file downloads unless retries are used up.
     */
    public void openOrDownloadDocument(Context context, Document document, boolean fromStopLoadDetails, String toDocView) {
        if (document != null) {
            try {
                // The refresh picks up status changes written by download tasks since this object
                // was loaded.
                getDatabaseHelper().getDocumentDao().refresh(document);

                // File.length() returns 0 for a file that does not exist, so a missing file takes
                // the same path as an empty one.
                File file = resolveAppFile(context,
                        document.getDispositionType().equalsIgnoreCase("11") ? "captureddocs" : "downloads/didocs",
                        AndroidUtility.getDocumentFileName(document));
                Integer docStatus = document.getDocStatus();

                // Other status values with a non-empty file do nothing; a null status throws,
                // which the catch turns into the download-failed dialog.
                if (file.length() > 0) {
                    if (docStatus.intValue() == CoreDBMacros.COMPLETED) {
                        logger.log.info("DOCUMENT DOWNLOAD STATUS IS COMPLETED..OPENING DOCUMENT NOW");
                        openDocumentView(context, document, fromStopLoadDetails, toDocView);
                    } else if (docStatus.intValue() == CoreDBMacros.NOT_STARTED) {
                        logger.log.info("DOCUMENT DOWNLOAD STATUS IS NOT_STARTED...DOWNLOADING NOW");
                        // A re-download is requested even when the file already has content.
                        downloadDocument(document, fromStopLoadDetails, toDocView, true);
                    } else if (docStatus.intValue() == CoreDBMacros.IN_PROGRESS) {
                        logger.log.info("DOCUMENT DOWNLOAD STATUS IS IN_PROGRESS");
                        // Only the loading dialog is shown; the running download is expected to
                        // open the file when done.
                        showLoadingDialog();
                    } else if (docStatus.intValue() == CoreDBMacros.FAILED) {
                        // A retry count of 0 or below opens the file as it is; a null count or one
                        // still above 0 downloads again.
                        if (document.getDocumentRetryCount() != null && document.getDocumentRetryCount().intValue() <= 0) {
                            logger.log.info("DOCUMENT DOWNLOAD FAILED BUT ASSUMING DOC CORRUPT");
                            // Opens the existing non-empty file despite the failed status.
                            openDocumentView(context, document, fromStopLoadDetails, toDocView);
                        } else {
                            logger.log.info("DOCUMENT DOWNLOAD STATUS IS FAILED..DOWNLOADING AGAIN");
                            downloadDocument(document, fromStopLoadDetails, toDocView, true);
                        }
                    } else if (docStatus.intValue() == CoreDBMacros.CORRUPT) {
                        logger.log.info("DOCUMENT DOWNLOAD STATUS IS CORRUPT");
                        // Corrupt documents open anyway; showConfirmDialog can set this status
                        // through markDocumentCorrupt.
                        openDocumentView(context, document, fromStopLoadDetails, toDocView);
                    }
                } else {
                    // Example: an empty file with retry count 2 downloads again; with count 0 the
                    // document view opens as it is.
                    if (document.getDocumentRetryCount() != null && document.getDocumentRetryCount().intValue() <= 0) {
                        logger.log.info("DOCUMENT DOWNLOAD FAILED BUT ASSUMING DOC CORRUPT");
                        openDocumentView(context, document, fromStopLoadDetails, toDocView);
                    } else {
                        logger.log.info("DOCUMENT FILE SIZE is 0");
                        // The re-download flag is true on this path as well.
                        downloadDocument(document, fromStopLoadDetails, toDocView, true);
                    }
                }
            } catch (Exception e) {
                logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while opening or downloading the document ---")));
                // Any error, including a null status, shows the download-failed dialog through
                // code 1111.
                showDialogForCode(1111);
            }
        } else {
            logger.log.error("document is null");
        }
    }

    /**
     * Returns the stored date format, or with false and both parts stored, date and time joined by
     * a space; a blank result becomes null. For example "dd/MM/yyyy" and "HH:mm" with false give
     * "dd/MM/yyyy HH:mm".
     */
    public String getDateTimeFormat(boolean isDateFormmat) {
        String dateFormat = AndroidUtility.getStringPref(this, "dateFormatPref");
        String timeFormat = AndroidUtility.getStringPref(this, "timeFormatPref");

        // A missing time format leaves the date format alone, even when the combined form was
        // asked for.
        if (!isDateFormmat && dateFormat != null && timeFormat != null) {
            dateFormat = StringHelpers.concatThree(dateFormat, " ", timeFormat);
        }

        // The blank check also covers a stored empty string, which returns null.
        if (AndroidUtility.isNotBlank(dateFormat)) {
            return dateFormat;
        }
        return null;
    }

    /**
     * Returns null when the location service is not bound or has no current fix; otherwise
     * converts the last location through the reporter.
     */
    public LocationData getCurrentLocationData() {
        if (getLocationReporter() != null) {
            Location lastLocation = getLocationReporter().getCurrentLocation();
            if (lastLocation != null) {
                return getLocationReporter().createLocationData(lastLocation, false);
            }
        }
        return null;
    }

    /**
     * Marks the document corrupt first when asked, so the status changes whatever button the user
     * then picks. The same listener serves both buttons and tells them apart by the which
     * argument.
     */
    public void showConfirmDialog(final int documentId, final boolean resetCorruptStatus, final String msg, final DialogInterface.OnClickListener onClickListener) {
        // The update is written before the dialog appears.
        if (resetCorruptStatus) {
            markDocumentCorrupt(documentId);
        }

        // The third argument (false) is passed through to DialogUtils unchanged.
        DialogUtils.showListenerDialog(this, getSupportFragmentManager(), msg, false, onClickListener, onClickListener);
    }

    /**
     * Shows the invalid-session dialog in the foreground only; its button logs the user out
     * through StopManager and dismisses the dialog. Any Throwable while building the dialog is
     * logged.
     */
    @Override
    public void showInvalidSessionDialog() {
        if (AndroidUtility.isAppInForeground(this)) {
            try {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout receives the current location reporter, which may be null when
                        // the service is not bound.
                        StopManager.getInstance(DIBaseActivity.this).logoutUser(getLocationReporter(), getDatabaseHelper(),
                                getUserSession(), null, null, null, null);
                        dialog.dismiss();
                    }
                };

                DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                        getString(R.string.dialog_invalidsession_logout), false, listener, null);
            } catch (Throwable t) {
                logger.log.error("Exception while showing showInValidSessionDialog." + t);
            }
        }
    }

    /**
     * Maps a numeric code to one fixed dialog; codes not listed do nothing. Most codes show a
     * simple dialog with a resource title and message, while 1110 starts the location settings
     * flow, 1112 shows the session-expired dialog with an entry listener, and 200 shows the
     * loading dialog.
     */
    public void showDialogForCode(final int code) {
        if (code == 123) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_required),
                    getString(R.string.login_requiredField), true);
        } else if (code == 2000) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_required),
                    getString(R.string.reset_pass_requiredField_Arco), true);
        } else if (code == 3001) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_required),
                    getString(R.string.reset_pass_required_mode_of_reset), true);
        } else if (code == 99) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_error),
                    getString(R.string.dialog_unexpected_error), true);
        } else if (code == 199) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_login),
                    getString(R.string.dialog_session_expired), true);
        } else if (code == 299) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_error),
                    getString(R.string.dialog_network_error), true);
        } else if (code == 124) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getLocalizedString(R.string.alert_stop_no_docs_msg), true);
        } else if (code == 125) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_error),
                    getString(R.string.alert_validation_failed_docs_msg), true);
        } else if (code == 126) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_error),
                    getLocalizedString(R.string.alert_validation_intransit_load_msg), true);
        } else if (code == 127) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(R.string.alert_dialog_error),
                    getString(R.string.alert_validation_signature), true);
        } else if (code == 1110) {
            // No dialog for 1110: the Google location settings check runs instead and may show the
            // system prompt.
            requestLocationSettings();
        } else if (code == 1111) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.alert_dialog_download_failed), true);
        } else if (code == 1112) {
            // Used by onCreate when a screen that needs a session has none.
            logger.log.warn("Invalid Entry Point!!!!!");
            DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.dialog_session_expired), false, new InvalidEntryListener(this), null);
        } else if (code == 1113) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.dialog_camera_unavailable), true);
        } else if (code == 1114) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.dialog_service_unavailable), true);
        } else if (code == 1116) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.alert_dialog_microappdownload_failed), true);
        } else if (code == 1124) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.alert_dialog_touappdownload_failed), true);
        } else if (code == 3000) {
            // This message is a fixed literal rather than a localized resource.
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    "Unexpected network error occured.", true);
        } else if (code == 1125) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.enter_username_hint_Arco_Nouser), true);
        } else if (code == 1126) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.enter_username_hint_Arco_Invalid_App), true);
        } else if (code == 3002) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    getString(R.string.dialog_scan_feature_unavailable), true);
        } else if (code == 200) {
            // Same guard as showLoadingDialog, so several calls still show the dialog once.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * The resource text is passed through parseResourceString, so "_code_" placeholders become
     * code descriptions.
     */
    public String getLocalizedString(int strId) {
        return parseResourceString(getString(strId));
    }

    /**
     * Replaces _code_ placeholders in a resource string with their code descriptions.
     */
    public String parseResourceString(String resourceString) {
        // A null string is logged and returned as null; otherwise each placeholder is replaced by
        // its description from the app data code set, or by its own name without underscores when
        // no description exists.
        String parsedString;
        if (resourceString != null) {
            // Placeholders are underscore-delimited runs of ASCII letters, digits, Unicode letters
            // and '/'. For example, "Deliver _stop_" looks up "stop" in code set
            // SyncConstants.syncAppDataCode and becomes "Deliver Stop", or "Deliver stop" when there
            // is no description.
            Matcher mc = Pattern.compile("_[a-zA-Z\\d\\p{L}/]+_").matcher(resourceString);
            parsedString = resourceString;
            // Each find scans the original string while replacements build up in parsedString, so
            // a placeholder that appears twice is replaced everywhere on its first match and its
            // second match changes nothing.
            while (mc.find()) {
                String group = mc.group();
                String name = group;
                if (group != null) {
                    int grouplength = group.length();
                    // Every match from this pattern starts and ends with "_", so the two outer
                    // underscores are always stripped here.
                    if ((group.endsWith("_")) && (group.startsWith("_"))) {
                        name = group.substring(1, grouplength - 1);
                    }
                }
                // getCodeDescription returns the code value itself when the database has no
                // description, so this lookup returns the name rather than null.
                String value = getCodeDescription(SyncConstants.syncAppDataCode, name);
                if (value != null) {
                    // replaceAll treats the group as a regular expression; the allowed characters
                    // (letters, digits, "/" and "_") carry no special meaning, so the text is
                    // matched literally.
                    parsedString = parsedString.replaceAll(group, value);
                } else {
                    // Fallback: "_stop_" becomes "stop".
                    parsedString = parsedString.replaceAll(group, name);
                }
            }
        } else {
            parsedString = resourceString;
        }

        // The debug check avoids building the log string when debug logging is off.
        if (logger.isDebugEnabled()) {
            String logMessage = StringHelpers.concatFour("resourceString :", resourceString, " & parsedString:", parsedString);
            logger.log.debug(logMessage);
        }

        return parsedString;
    }

    /**
     * Returns the short description for a code value in the given code set, cached process-wide
     * per code id through CodeCache. A null value returns an empty string and a value with no
     * description returns itself.
     */
    public String getCodeDescription(Integer codeId, String codeValue) {
        // Null returns "", not null, so callers can append the result directly.
        if (codeValue == null) {
            return "";
        }

        // The cache lives on a singleton tied to the application, so entries stay until that cache
        // is cleared.
        CodeCache cache = CodeCache.getInstance(getDeliverItApp());
        ConcurrentMap<String, String> map = cache.codeSets.get(codeId);
        // The first lookup for a code id creates its map; entries are keyed by code id and code
        // value only.
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cache.codeSets.put(codeId, map);
        }
        // A cached entry, including a cached fallback, skips the database.
        if (map.containsKey(codeValue)) {
            return map.get(codeValue);
        }
        // The locale is read from the session on each uncached lookup.
        String locale = AppContext.getInstance(this).getSession().getUserLocale();
        String description = null;
        CodeDetail codeDetail;
        try {
            // The company code comes from the "companyCode" preference; a missing preference
            // passes null to the query.
            codeDetail = getDatabaseHelper().getCodeDetailDao().getShortDescription(getPreference("companyCode"), codeId, codeValue, locale);
        } catch (Exception e) {
            String logMessage = StringHelpers.concat("Exception while getting CodeValue from database for CodeValue:", codeValue);
            logger.log.error(logMessage, e);
            codeDetail = null;
        }
        if (codeDetail != null && codeDetail.getShortDescription() != null) {
            description = codeDetail.getShortDescription();
        }
        // No description found: the raw code value is used, e.g. value "X1" yields "X1".
        if (description == null) {
            description = codeValue;
        }
        // The fallback is cached too, so a description added to the database later is not seen
        // until the cache is cleared.
        map.put(codeValue, description);
        return description;
    }

    /**
     * Shows a plain progress dialog and schedules its dismissal two seconds later, whatever the
     * sync is doing; each call schedules another dismissal.
     */
    public void showSyncProgress() {
        // The dialog is created once per screen and reused.
        if (syncProgressDialog == null) {
            syncProgressDialog = new ProgressDialog(this);
        }
        if (!syncProgressDialog.isShowing()) {
            syncProgressDialog.show();
        }

        // new Handler() uses the calling thread's Looper, so this method must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (syncProgressDialog.isShowing()) {
                    syncProgressDialog.dismiss();
                }
            }
        }, 2000L);
    }

    /**
     * Does work only when adding products is allowed and sessionParams tracks the stop's load. If
     * the stop is in that load's list, the added-stop dialog is shown, then the stop is removed
     * and the load entry is dropped once empty. Example: {L1:[S1,S2]} and stop S1 give a dialog
     * and {L1:[S2]}; removing S2 next leaves {}.
     */
    public void removeStopFromLoad(Stop stop) {
        if (stop != null && getAppSettings().isAddProductsAllowed()
                && sessionManager.sessionParams.containsKey(stop.getLoadId().getLoadId())) {
            // The list is taken from the map and edited in place.
            ArrayList<String> loadStops = sessionManager.sessionParams.get(stop.getLoadId().getLoadId());

            // The dialog shows the stop number, not its id.
            if (loadStops != null && loadStops.contains(stop.getStopId())) {
                showStopAddedDialog(stop.getStopNbr());
            }

            // Removing a stop id that is not in the list leaves the list unchanged.
            loadStops.remove(stop.getStopId());

            // An emptied list removes the load key, so a later call for that load stops at the
            // containsKey check.
            if (loadStops.size() <= 0) {
                sessionManager.sessionParams.remove(stop.getLoadId().getLoadId());
            } else {
                sessionManager.sessionParams.put(stop.getLoadId().getLoadId(), loadStops);
            }
        }
    }

    /**
     * Builds the localized added-stop message with the stop number and a dismiss-only listener.
     */
    public void showStopAddedDialog(final String stopNumber) {
        DialogInterface.OnClickListener stopAddedAlertListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // The stop number fills the resource's format placeholder after "_code_" placeholders have
        // been replaced.
        final String alertMessage = String.format(getLocalizedString(R.string.dialog_stop_detail_added), stopNumber);
        DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name), alertMessage, true, stopAddedAlertListener, null);
    }

    /**
     * Shows the pending-signature message with a dismiss-only button.
     */
    public void showPendingStopSignatureDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // String.format with no arguments still parses the text, so a literal percent sign in the
        // resource must be written as %%.
        DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                String.format(getLocalizedString(R.string.dialog_pending_stop_signature)), false, listener, null);
    }

    /**
     * Same pattern as showPendingStopSignatureDialog, but the fifth argument passed to DialogUtils
     * is true here.
     */
    public void showStopDetailPendingDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        // As above, String.format parses the resource even without arguments.
        DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                String.format(getLocalizedString(R.string.dialog_stop_detail_pending)), true, listener, null);
    }

    /**
     * Opens the scanned item list for a load's stop groups, marking the origin and optionally the
     * pickup process.
     */
    public void openItemListFromScan(String loadId, ArrayList<String> intransitStops, String fromLoadSummary, String fromPickupProcess) {
        Intent intent = new Intent(this, ShowItemListFromScanAllActivity.class);
        // Only "pickup" (any case) sets the pickup origin; any other value, including null, sends
        // an empty string.
        if ("pickup".equalsIgnoreCase(fromLoadSummary)) {
            intent.putExtra("coming_from", "pickup");
        } else {
            intent.putExtra("coming_from", "");
        }
        // The pickup-process extra is added only when it is not blank, so the receiver must handle
        // its absence.
        if (AndroidUtility.isNotBlank(fromPickupProcess)) {
            intent.putExtra("From_Pickup_Process", fromPickupProcess);
        }
        intent.putExtra("loadId", loadId);
        intent.putStringArrayListExtra("stopGroupIds", intransitStops);
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard for the given activity's focused view; with no focused view or
     * window token nothing happens, and errors are only logged.
     */
    public void hideKeyboard(Activity activity) {
        try {
            // getCurrentFocus() is checked before its token is read, so a screen with no focus
            // returns early.
            if (activity != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                // The input manager comes from this activity even when another activity was
                // passed.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Hiding Keyboard"));
            logger.log.error(logMessage);
        }
    }

    /**
     * The application context is cast to the app's application class and cached on first use.
     */
    public DeliverItApplication getDeliverItApp() {
        if (application == null) {
            application = (DeliverItApplication) getApplicationContext();
        }
        return application;
    }

    /**
     * CompanySettings is a singleton per application context, so values cached on it here are
     * shared by all screens.
     */
    public CompanySettings getAppSettings() {
        return CompanySettings.getInstance(getApplicationContext());
    }

    /**
     * Not cached on the screen; each call goes through the application object.
     */
    public DeliveryDatabaseHelper getDatabaseHelper() {
        return getDeliverItApp().getAppSupportHelper();
    }

    /**
     * Shows a simple dialog only while the app is in the foreground; a null title is passed
     * through as is.
     */
    public final void showMessageDialog(final String title, final String message) {
        if (AndroidUtility.isAppInForeground(this)) {
            DialogUtils.showSimpleDialog(this, getSupportFragmentManager(), title, message, true);
        }
    }

    /**
     * Builds a file Uri for the form's index.html under "downloads/worktypeforms/<GUID>" as
     * resolved by FileStorage; any error is logged and null is returned.
     */
    public Uri getWorkTypeFormUri(WorkTypeForm workTypeForm) {
        Uri indexHTMLUri;
        try {
            // Example: GUID "abc" resolves index.html in the sub-folder
            // "downloads/worktypeforms/abc".
            indexHTMLUri = Uri.fromFile(resolveAppFile(this,
                    String.format("downloads/worktypeforms/%s", workTypeForm.getWorkTypeFileGUID()), "index.html"));
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred while getting workType form html uri."));
            logger.log.error(logMessage);
            indexHTMLUri = null;
        }
        return indexHTMLUri;
    }

    /**
     * A random (version 4) UUID in its standard 36-character text form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Resolves a file in an app sub-folder through a new FileStorage, which is reset before the
     * File is returned; the file is not created.
     */
    public static File resolveAppFile(Context context, String surFolderName, String fileName) {
        FileStorage fileStorage = new FileStorage(context);
        String path = fileStorage.getFilePath(fileName, surFolderName);
        // Resetting after the path is read leaves no state behind in FileStorage.
        fileStorage.reset();
        return new File(path);
    }

    /**
     * Uses the static application instance instead of a context argument, so it can run without an
     * activity once the application has been created.
     */
    public static final String resolveAppFilePath(String surFolderName) {
        FileStorage fileStorage = new FileStorage(DeliverItApplication.instance);
        String path = fileStorage.getSubFolderPath(surFolderName);
        fileStorage.reset();
        return path;
    }

    /**
     * Example: company "C1" and version "2" resolve "TOU.html" under "downloads/C1/tou/2/".
     */
    public static File getTouFile(String versionNumber, String companyCode, Context context) {
        return resolveAppFile(context, String.format("downloads/%s/tou/%s/", companyCode, versionNumber), "TOU.html");
    }

    /**
     * Opens a work type form directly or through a precall web page. The direct route is taken
     * when a load id is given without a stop id, when the form is not COMPLETED, or when no
     * activity is passed; otherwise the page runs first and any failure falls back to the direct
     * route.
     */
    public void openWorkTypeForm(AbstractDiStopActivity activity, WorkTypeForm workTypeForm, String loadId, String stopId, boolean deliveryDocumentFlow) {
        // A null file name resolves the form's folder itself, which is used as the zip location.
        String zipLocation = resolveAppFile(this, String.format("downloads/worktypeforms/%s", workTypeForm.getWorkTypeFileGUID()), null).getAbsolutePath();
        // The directory path is the folder plus a second GUID segment, e.g. ".../abc" becomes
        // ".../abc/abc".
        String formAppDirectoryPath = StringHelpers.newBufferOf(zipLocation).append(File.separator).append(workTypeForm.getWorkTypeFileGUID()).toString();
        // The status is looked up by GUID and form type, not read from the WorkTypeForm object.
        int formStatus = WorkTypeFormManager.getInstance().getFormStatus(this, workTypeForm.getWorkTypeFileGUID(), workTypeForm.getWorkTypeFormType());

        // Example: load id "L1" with stop id null opens directly, so load-level pre and post forms
        // skip the precall.
        if ((AndroidUtility.isNotBlank(loadId) && !AndroidUtility.isNotBlank(stopId)) || formStatus != CoreDBMacros.COMPLETED || activity == null) {
            logger.log.info("Precall WorkType Not satisfied, so opening directly without checking Precall condition.");
            openCommonForm(workTypeForm, loadId, stopId, zipLocation, formAppDirectoryPath, deliveryDocumentFlow);
        } else {
            try {
                logger.log.info("Precall WorkType startWorkTypeForm");
                // The precall page is built on the given stop activity, not on this one.
                WorkTypeFormWebPage webPage = new WorkTypeFormWebPage(activity);
                Uri indexHTMLUri = getWorkTypeFormUri(workTypeForm);

                if (indexHTMLUri != null) {
                    // configure receives the same values as openCommonForm so the page can open
                    // the form itself.
                    webPage.configure(workTypeForm, loadId, stopId, zipLocation, formAppDirectoryPath, deliveryDocumentFlow);
                    webPage.loadPage(indexHTMLUri.toString());
                } else {
                    logger.log.info("Precall WorkType indexHTMLUri is NULL, so opening directly without checking Precall condition.");
                    openCommonForm(workTypeForm, loadId, stopId, zipLocation, formAppDirectoryPath, deliveryDocumentFlow);
                }
            } catch (Exception e) {
                String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Precall Worktype : Exception while precall of opening WorkType. : "));
                logger.log.error(logMessage);

                // Any precall error still opens the form the direct way.
                openCommonForm(workTypeForm, loadId, stopId, zipLocation, formAppDirectoryPath, deliveryDocumentFlow);
            }
        }
    }

    /**
     * Opens CommonFormHtmlActivity with the form's identity, type, paths and ids; the form URL
     * extra is added only when the index Uri can be built.
     */
    public void openCommonForm(WorkTypeForm workTypeForm, String loadId, String stopId, String zipLocation, String formAppDirectoryPath, boolean deliveryDocumentFlow) {
        Intent formApp = new Intent(this, CommonFormHtmlActivity.class);

        // FormType is fixed at 2 here.
        formApp.putExtra("FormType", 2);
        formApp.putExtra("FormGuid", workTypeForm.getWorkTypeFileGUID());
        formApp.putExtra("deliveryDocumentFlow", deliveryDocumentFlow);
        // The extra named formAppDirectoryPath carries zipLocation and "formAppZipPaath" carries
        // the GUID sub-path; the receiving screen reads these keys, so keep the pairing as it is.
        formApp.putExtra("formAppDirectoryPath", zipLocation);
        formApp.putExtra("formAppZipPaath", formAppDirectoryPath);
        formApp.putExtra("workFormType", workTypeForm.getWorkTypeFormType());
        formApp.putExtra("loadId", loadId);
        formApp.putExtra("stopId", stopId);
        // Without a Uri the FormUrl extra is left out, and the form screen gets no page to load.
        Uri indexHTMLUri = getWorkTypeFormUri(workTypeForm);

        if (indexHTMLUri != null) {
            formApp.putExtra("FormUrl", indexHTMLUri.toString());
        }
        startActivity(formApp);
    }

    /**
     * Returns true only when a departure setting (seal number or delay reason) is on, the load
     * exists, the load has not departed, it does not already have both a seal number and a delay
     * reason, and, when only the delay reason applies, its latest start time has passed the check
     * below. Errors return false.
     */
    public boolean shouldOpenDelaySummary(String loadId) {
        try {
            // With both departure settings off, or a blank id, the answer is false without a
            // database read.
            if ((getAppSettings().isSealNumberAtDeparture() || getAppSettings().isCaptureDelayReasonAtDeparture())
                    && AndroidUtility.isNotBlank(loadId)) {
                DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);

                if (load != null) {
                    // && binds before ||, so this reads "(seal and delay reason both present) or
                    // departed".
                    if (AndroidUtility.isNotBlank(load.getSealNumber()) && AndroidUtility.isNotBlank(load.getDelayReasonCode())
                            || load.getDeparted()) {
                        return false;
                    }

                    // The time check applies only when the seal number is not required at
                    // departure.
                    if (!getAppSettings().isSealNumberAtDeparture() && load.getLatestStartDttm() != null) {
                        long hourDiff = DIDateUtility.DateHrDiff(load.getLatestStartDttm());
                        long minDiff = DIDateUtility.DateMinDiff(load.getLatestStartDttm());
                        // The same test in reverse decides needsSealCode: false when DateHrDiff is
                        // negative, or zero with DateMinDiff at or below 0; e.g. hours 0 and
                        // minutes 5 pass on to true.
                        if (hourDiff < 0 || (hourDiff == 0 && minDiff <= 0)) {
                            return false;
                        }
                    }

                    // Reached when the load needs the departure data and the time test did not
                    // stop it.
                    return true;
                }
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while shouldOpenDelaySummary."));
            logger.log.error(logMessage);
        }

        return false;
    }

    /**
     * Picks the next screen after a load check-in by testing conditions in order and taking the
     * first match: checked in and departed, pending pre-form, pickup needed, seal code needed,
     * required documents, load signature, depart tracking, status "25", light workflow, and
     * finally the load overview. A blank id or unknown load does nothing; errors are logged.
     */
    public void navigateAfterCheckIn(String tappedLoadId) {
        try {
            if (AndroidUtility.isNotBlank(tappedLoadId)) {
                DILoad load = getDatabaseHelper().getLoadDao().queryForId(tappedLoadId);
                if (load != null) {
                    // The refresh reloads the row so the checks below see the latest status and
                    // flags.
                    getDatabaseHelper().getLoadDao().refresh(load);
                    // Fetched before the checks even though only the document branch uses it.
                    List<Document> requiredDocuments = getRequiredDocuments(load);
                    // Both values are unboxed, so a null setting or departed flag throws into the
                    // outer catch.
                    boolean isDepartedTracked = getAppSettings().isTrackLoadArrivalDeparture().booleanValue() && load.getDeparted().booleanValue();

                    // Load checked in and departed
                    if ("40".equalsIgnoreCase(load.getStatus()) && isDepartedTracked) {

                        // The light workflow goes to the overview or straight to the single stop;
                        // otherwise the overview opens.
                        if (getAppSettings().isLightWorkflow()) {
                            String logMessage = "AbstractDiActivity: opening screen after load checkin: " + load.getLoadId();
                            logger.log.info(logMessage);

                            navigateAfterLoadCheckin(load);
                        } else {
                            String logMessage = "AbstractDiActivity: moving to load overview map screen: " + load.getLoadId();
                            logger.log.info(logMessage);
                            openLoadOverview(tappedLoadId);
                        }

                    } else if (LoadSyncManager.getInstance(this).needsFormSubmission(load, "pre")) {
                        // Opens the active "pre" form for the load's work type without a stop; the
                        // null activity makes openWorkTypeForm open it directly.
                        String logMessage = "AbstractDiActivity: opening worktype screen: " + load.getLoadId();
                        logger.log.info(logMessage);

                        openWorkTypeForm(null, getDatabaseHelper().getWorkTypeFormDao().findActiveForm(load.getWorkTypeId().getWorkTypeId(), "pre"),
                                load.getLoadId(), null, false);
                    } else if (needsPickup(load)) {
                        // needsPickup requires pickup confirmation to be on, the load checked in
                        // and at least one confirmable stop not yet picked up.
                        String logMessage = "AbstractDiActivity: opening pickup screen: " + load.getLoadId();
                        logger.log.info(logMessage);

                        goToPickUpStopProcess(load.getLoadId());
                    } else if (needsSealCode(load)) {
                        // Seal or delay data is still missing before departure.
                        String logMessage = "AbstractDiActivity: opening seal code screen: " + load.getLoadId();
                        logger.log.info(logMessage);

                        // openPickupSummary also finishes this screen.
                        openPickupSummary(tappedLoadId, true);
                    } else if (requiredDocuments != null && requiredDocuments.size() > 0) {
                        try {
                            // One required document opens (or downloads) on its own, with the view
                            // tag set by the workflow; several open the document list.
                            String logMessage = "AbstractDiActivity: verifying load doc id: " + load.getLoadId();
                            logger.log.info(logMessage);

                            // The base context, not this activity, is passed as the context
                            // argument.
                            if (requiredDocuments.size() == 1) {
                                Document doc = requiredDocuments.get(0);
                                if (getAppSettings().isLightWorkflow()) {
                                    String logMsg = "AbstractDiActivity: light flow enabled inside doc: " + load.getLoadId();
                                    logger.log.info(logMsg);

                                    // "loadSummaryLight" tells the viewer that the light workflow
                                    // is active.
                                    openOrDownloadDocument(getBaseContext(), doc, false, "loadSummaryLight");
                                } else {
                                    String logMsg = "AbstractDiActivity: light flow disabled inside doc: " + load.getLoadId();
                                    logger.log.info(logMsg);

                                    openOrDownloadDocument(getBaseContext(), doc, false, "loadSummary");
                                }

                            } else if (requiredDocuments.size() > 0) {
                                // The size test is already known to be above 0 here, so this
                                // branch covers two or more documents.
                                String logMsg = "AbstractDiActivity: opening doc list: " + load.getLoadId();
                                logger.log.info(logMsg);

                                openDocumentList(getBaseContext(), false, tappedLoadId, null, "loadSummary");
                            }
                        } catch (Exception e) {
                            String logMessage = "Exception occured while fetching documents for loadid : " + tappedLoadId
                                    + " Exception track : " + e;
                            logger.log.error(logMessage);
                        }
                    } else if (load.getSignatureRequired() != null && load.getSignatureRequired()) {
                        // No required documents but a load signature is required: the signature
                        // screen opens for the whole load.
                        String logMessage = "AbstractDiActivity: opening signature screen when no document present: " + load.getLoadId();
                        logger.log.info(logMessage);

                        Intent signatureConfirmationIntent = new Intent(this, SignatureConfirmationActivity.class);
                        // The stop id extra carries the MINUS_ONE sentinel together with
                        // loadSignConfReq true.
                        signatureConfirmationIntent.putExtra("stopId", SentinelValues.MINUS_ONE);
                        signatureConfirmationIntent.putExtra("signRatio", 3);
                        signatureConfirmationIntent.putExtra("loadSignConfReq", true);
                        signatureConfirmationIntent.putExtra("loadId", load.getLoadId());
                        signatureConfirmationIntent.putExtra("from", "01");
                        startActivity(signatureConfirmationIntent);
                    } else if (getAppSettings().isTrackLoadArrivalDeparture() && !load.getDeparted()) {
                        // Depart tracking is on and the load has not departed: the load summary
                        // opens in "load_depart" mode.
                        String logMessage = "AbstractDiActivity: opening signature screen when no document present: " + load.getLoadId();
                        logger.log.info(logMessage);

                        openLoadSummary(tappedLoadId, "load_depart", load.getLoadAvailable(), true, null);
                    } else if (getAppSettings().isTrackLoadArrivalDeparture() && load.getStatus().equalsIgnoreCase("25")
                            && !load.getDeparted() && load.getArrived()) {
                        String logMessage = "AbstractDiActivity: opening signature screen when no document present: " + load.getLoadId();
                        logger.log.info(logMessage);

                        openLoadSummary(tappedLoadId, "load_depart", load.getLoadAvailable(), true, null);
                    } else if (load.getStatus().equalsIgnoreCase("25")) {
                        // Status "25", which the log calls suspended, returns to the base
                        // container.
                        String logMessage = "AbstractDiActivity: load suspended: " + load.getLoadId();
                        logger.log.info(logMessage);

                        this.openBaseContainer();
                    } else if (getAppSettings().isLightWorkflow()) {
                        // The light workflow with nothing else pending goes to the overview or the
                        // single stop.
                        String logMessage = "AbstractDiActivity: moving after load checkin with lightflow enabled: " + load.getLoadId();
                        logger.log.info(logMessage);

                        navigateAfterLoadCheckin(load);
                    } else {
                        // Default: the load overview map.
                        String logMessage = "AbstractDiActivity: opening map screen directly: " + load.getLoadId();
                        logger.log.info(logMessage);

                        openLoadOverview(tappedLoadId);
                    }
                }
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.concatException("Exception when afterCheckedInSuccess", e);
            logger.log.error(logMessage);
        }
    }

    /**
     * Opens the overview when the load has more than one stop, and the detail of the first stop
     * when it has exactly one; a load without stops does nothing.
     */
    public void navigateAfterLoadCheckin(DILoad load) {
        // getStops() is read three times; each call returns the load's stop collection.
        if (load.getStops() != null && load.getStops().size() > 0) {
            if (load.getStops().size() > 1) {
                openLoadOverview(load.getLoadId());
            } else {
                try {
                    // Stops are listed in execution order through
                    // findStopsForLoadByStopExecutionSeqWOSkip with the "99" argument, and the
                    // first one is opened.
                    List<Stop> stopList = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(load, "99");
                    openStopDetails(stopList.get(0).getStopId(), true);
                } catch (SQLException e) {
                    logger.log.info("Exception occured while fetching stops");
                }
            }
        }
    }

    /**
     * Loads with a pending post form go straight to doLoadComplete, which asks for the form; other
     * loads get a confirmation dialog whose positive button completes the load.
     */
    public void confirmLoadCompletion(final DILoad load) {
        // needsFormSubmission is checked only when the load has a work type.
        if (load.getWorkTypeId() != null && LoadSyncManager.getInstance(this).needsFormSubmission(load, "post")) {
            doLoadComplete(load);
        } else {
            DialogInterface.OnClickListener completeLoadListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        doLoadComplete(load);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };

            // The company can set its own completion text under LOAD_COMPLETION_MESSAGE.
            String loadCompletionMessage = null;
            try {
                loadCompletionMessage = getDatabaseHelper().getCompanySettingDao().getCompanySetting(getUserSession().getCompanyCode(), "LOAD_COMPLETION_MESSAGE");
            } catch (Exception e) {
                // falls back to the default message below
            }

            // A missing setting or a failed lookup uses the default resource text.
            String message = loadCompletionMessage == null ? getString(R.string.load_completion_message) : loadCompletionMessage;

            // The same listener serves both buttons; only the positive one completes the load.
            DialogUtils.showActionDialog(this, getSupportFragmentManager(), message, getString(R.string.complete_load_btn), getString(R.string.menuitem_cancel), true,
                    completeLoadListener, completeLoadListener);
        }
    }

    /**
     * With a pending post form, saves the pending flag and shows a dialog whose button opens that
     * form; otherwise completes the load at once. Any error on the way also completes the load.
     */
    public void doLoadComplete(final DILoad load) {
        try {
            if (load.getWorkTypeId() != null) {
                if (LoadSyncManager.getInstance(this).needsFormSubmission(load, "post")) {
                    // The pending flag is saved before the dialog, so the state survives if the
                    // screen goes away; the load status itself is not changed on this path.
                    load.setPendingLoadPostForm(Boolean.TRUE);
                    getDatabaseHelper().getLoadDao().createOrUpdate(load);

                    // The dialog shows the load number and one button listener, which opens the
                    // active "post" form.
                    DialogUtils.showLoadWorkTypeDialog(this, getSupportFragmentManager(), load.getLoadNbr(), getLocalizedString(R.string.alert_postform_load_worktype), false,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        WorkTypeForm form = getDatabaseHelper().getWorkTypeFormDao().findActiveForm(load.getWorkTypeId().getWorkTypeId(), "post");
                                        openWorkTypeForm(null, form, load.getLoadId(), null, false);
                                    } catch (Exception e) {
                                        String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred doLoadComplete in dialog in worktype post form: "));
                                        logger.log.error(logMessage);

                                        // If the form cannot be opened, the load is completed
                                        // without it.
                                        completeLoad(load);
                                    }
                                    dialog.cancel();
                                }
                            });
                } else {
                    // A work type with no post form due completes the load at once.
                    completeLoad(load);
                }
            } else {
                completeLoad(load);
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured in doloadcomplete: "));
            logger.log.info(logMessage);

            // Fallback: any error in the checks above still completes the load.
            completeLoad(load);
        }
    }

    /**
     * Marks the load complete in memory and in the database, queues event "7005", pushes the new
     * status, purges local load data when no events remain, and then either returns to the base
     * container with a completion flag (light workflow) or shows the completion dialog.
     */
    public void completeLoad(DILoad load) {
        String completeLogMessage = StringHelpers.newBufferOf("AbstractDiActivity: Load is going to complete: ").append(load.getLoadId()).toString();
        logger.log.info(completeLogMessage);

        // Status "90", not available and no pending post form are set before saving.
        load.setStatus("90");
        load.setLoadAvailable(false);
        load.setPendingLoadPostForm(Boolean.FALSE);

        try {
            // Saving and queuing share one try, so a failed save also skips the event.
            getDatabaseHelper().getLoadDao().createOrUpdate(load);
            // sendLoadDepartureEvent queues the event code passed to it; here "7005".
            sendLoadDepartureEvent(load, "7005");
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while completeLoadEvent!!"));
            logger.log.error(logMessage);
        }

        // The status push runs even if the save above failed.
        HashMap<String, FieldDescriptor> loadSet = new HashMap<String, FieldDescriptor>();
        loadSet.put(load.getLoadId(), new FieldDescriptor(load.getStatus(), load.getArrived(), load.getDeparted()));
        // The false argument is passed to updateLoadStatuses unchanged.
        LoadSyncManager.getInstance(this).updateLoadStatuses(loadSet, false);
        try {
            // Data is purged only when findEventCount returns 0 for the load; while any event for
            // it is counted, the data stays.
            if (0L == getDatabaseHelper().getEventDao().findEventCount(load.getLoadId())) {
                LoadSyncManager.getInstance(this).purgeLoadData(getDatabaseHelper(), this, load.getLoadId());
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.newBufferOf("Error while purging Completed Load Data inside completed load event. for LoadNumber:")
                    .append(load.getLoadNbr()).append(": ").append(e).toString();
            logger.log.error(logMessage);
        }

        ArrayList<String> completedLoadList = new ArrayList<String>();
        completedLoadList.add(load.getLoadId());
        // The light workflow hands completion to the base container through extras; the standard
        // flow shows the dialog here.
        if (getAppSettings().isLightWorkflow()) {
            final String loadId = load.getLoadId();
            final Intent i = new Intent(this, BaseContainerActivity.class);
            i.putExtra("loadId", loadId);
            i.putExtra("showLoadCompletionDialogLoadListScreen", true);
            // startIntentWithPermissions finishes the current task's activities once permissions
            // are in place.
            startIntentWithPermissions(i);
        } else {
            // openAssignmentsListener returns home when the user confirms.
            showLoadCompletionDialog(completedLoadList, openAssignmentsListener);
        }
    }

    /**
     * Queues a load-level event with the given code, the session and the current location when
     * available, then starts the event sync service; errors are logged only.
     */
    public void sendLoadDepartureEvent(DILoad load, String event) {
        try {
            LocationData locationData = null;
            if (getLocationReporter() != null) {
                Location location = getLocationReporter().getCurrentLocation();
                if (location != null) {
                    locationData = getLocationReporter().createLocationData(location, false);
                }
            }
            // The event is built without a stop; location data may be null when the service is not
            // bound.
            Event loadEvent = EventConverter.getInstance().createEvent(event, getUserSession(), locationData, null);
            loadEvent.setLoadId(load);
            loadEvent.setStopId(null);
            // For code "7008" the load is also moved to status "40" before the event is saved.
            if ("7008".equalsIgnoreCase(event)) {
                markLoadInTransit(load.getLoadId());
            }

            // createOrUpdate saves the event so the sync service can pick it up.
            getDatabaseHelper().getEventDao().createOrUpdate(loadEvent);
            // The sync service is started after the save, so the new event is part of that run.
            DIEventSyncIntentService.startSync(getDeliverItApp());
            String logMessage = "AbstractDiActivity: Load complete event is sent: " + load.getLoadId();
            logger.log.info(logMessage);
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception when requestForLoadDeparture: "));
            logger.log.error(logMessage);
        }
    }

    /**
     * Queues a work type event for a load found through the given helper, attaching the pre-form
     * JSON if present, otherwise the post-form JSON; the event itself is saved through this
     * screen's database helper.
     */
    public void sendLoadWorkTypeEvent(String loadId, String event, DICoreDBHelper helper) {
        try {
            LocationData locationData = null;
            if (getLocationReporter() != null) {
                Location location = getLocationReporter().getCurrentLocation();
                if (location != null) {
                    locationData = getLocationReporter().createLocationData(location, false);
                }
            }
            // Loaded through the helper passed in, while the saves further down use
            // getDatabaseHelper().
            DILoad load = helper.getLoadDao().findLoadByLoadId(loadId);
            Event workTypeEvent = EventConverter.getInstance().createEvent(event, getUserSession(), locationData, null);
            workTypeEvent.setLoadId(load);
            workTypeEvent.setStopId(null);

            // The custom sync data is looked up by load with a null first argument.
            CustomDataSync eventData = helper.getCustomDataSyncDao().getCustomSyncData(null, load);
            if (eventData != null) {
                // Pre-form data wins when both exist.
                if (eventData.getPreFormData() != null) {
                    workTypeEvent.setEventJsonData(eventData.getPreFormData());
                } else if (eventData.getPostFormData() != null) {
                    workTypeEvent.setEventJsonData(eventData.getPostFormData());
                }
            }

            // Saved before the load update and the sync start.
            getDatabaseHelper().getEventDao().createOrUpdate(workTypeEvent);

            // The load row is written back unchanged by this method.
            getDatabaseHelper().getLoadDao().update(load);
            DIEventSyncIntentService.startSync(getDeliverItApp());
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception when request event for loadworktype: "));
            logger.log.error(logMessage);
        }
    }

    /**
     * Queues event "7016" linked to the activity log and starts the sync service only after a
     * successful save.
     */
    public void sendActivityLogEvent(ActivityLog activityLog) {
        LocationData locationData;
        Location location;
        if (getLocationReporter() != null && (location = getLocationReporter().getCurrentLocation()) != null) {
            locationData = getLocationReporter().createLocationData(location, false);
        } else {
            locationData = null;
        }
        // Location data is null when the reporter or a fix is missing.
        Event event = EventConverter.getInstance().createEvent("7016", getUserSession(), locationData, null);
        event.setActivitylogId(activityLog);
        try {
            getDatabaseHelper().getEventDao().createOrUpdate(event);
            // On an SQL error the sync service is not started and the stack trace is printed
            // rather than logged.
            DIEventSyncIntentService.startSync(getDeliverItApp());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * With isNew false, updates the cached or first stored activity log: start time in GMT and
     * status "50". With isNew true, creates a log with a new UUID, status "00" and the code's
     * type. Both paths then refresh and return the row, which may be null.
     */
    public ActivityLog createOrUpdateActivityLog(ActivityCode code, Date date, boolean isNew) {
        ActivityLog activityLog = null;
        if (!isNew) {
            try {
                // The in-memory holder wins over the database; only when it is empty is the list
                // queried.
                if (ActivityLogHolder.getInstance().activityLog == null) {
                    List<ActivityLog> activityLogs = getDatabaseHelper().getActivityLogDao()
                            .getAllActivityLogOrderByColumnName(getUserSession().getUserId(), "ActivityStartDTTM");
                    // The first row of the list ordered by ActivityStartDTTM is updated.
                    if (activityLogs != null && activityLogs.size() > 0) {
                        activityLog = activityLogs.get(0);
                    }
                } else {
                    activityLog = ActivityLogHolder.getInstance().activityLog;
                }
                // A null log throws here and the catch logs it; the code argument is not read on
                // this path.
                activityLog.setActivityStartDTTM(DIDateUtility.getLocalDateToGMT(date));
                activityLog.setStatus("50");
                getDatabaseHelper().getActivityLogDao().update(activityLog);
            } catch (Exception e) {
                String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception when updating the activity log"));
                logger.log.error(logMessage);
            }
        } else {
            try {
                // The new log's times come from the given date converted to GMT.
                activityLog = new ActivityLog();
                // A random UUID serves as the generated id.
                activityLog.setActivityLogGenId(generateUuid());
                activityLog.setActivityCode(code.getActivityCode());
                activityLog.setCreatedDTTM(DIDateUtility.getLocalDateToGMT(date));
                activityLog.setActivityStartDTTM(DIDateUtility.getLocalDateToGMT(date));
                activityLog.setActivityType(code.getActivityType());
                activityLog.setUserId(getUserSession().getUserId());
                activityLog.setStatus("00");
                getDatabaseHelper().getActivityLogDao().create(activityLog);
            } catch (Exception e) {
                String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception when creating the activity log"));
                logger.log.error(logMessage);
            }
        }
        // The refresh runs on both paths, including after a failed create or update.
        try {
            getDatabaseHelper().getActivityLogDao().refresh(activityLog);
        } catch (SQLException e) {
            String logMessage = StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Error while refreshing activity log"));
            logger.log.error(logMessage);
        }
        return activityLog;
    }

    /**
     * Goes through startIntentWithPermissions, so without location permissions the permission
     * screen opens instead.
     */
    public void openBaseContainer() {
        startIntentWithPermissions(new Intent(this, BaseContainerActivity.class));
    }

    /**
     * Opens the terms-of-use screen with the id, the source screen and whether a receiver
     * triggered it.
     */
    public void openTermsOfUse(int touId, String fromScreen, boolean fromReceiver) {
        final Intent i = new Intent(this, TermsOfUseMainActivity.class);
        i.putExtra("touId", touId);
        i.putExtra("fromScreen", fromScreen);
        i.putExtra("fromReceiver", fromReceiver);
        startActivity(i);
    }

    /**
     * Opens the scan screen; the pickup flag becomes "coming_from" "pickup", otherwise an empty
     * string.
     */
    public void openCaptureScan(final String loadId, final String stopId, final boolean pickUpLoad, final boolean isDeliveryDocument) {
        final Intent captureScanIntent = new Intent(this, CaptureScanActivity.class);
        if (pickUpLoad) {
            captureScanIntent.putExtra("coming_from", "pickup");
        } else {
            captureScanIntent.putExtra("coming_from", "");
        }
        captureScanIntent.putExtra("loadId", loadId);
        captureScanIntent.putExtra("stopId", stopId);
        captureScanIntent.putExtra("delivery_item", isDeliveryDocument);
        startActivity(captureScanIntent);
    }

    /**
     * Shows code 1113 when the device has no camera; below API 23 opens the scan screen directly;
     * otherwise opens it once camera permission is held or granted.
     */
    public void openCaptureScanWithPermission(final String loadId, final String stopId, final boolean pickUpLoad, final boolean isDeliveryItem) {
        // "android.hardware.camera" is the system feature name for a camera.
        if (getPackageManager().hasSystemFeature("android.hardware.camera")) {
            // API 23 is the first level with runtime permissions.
            if (Build.VERSION.SDK_INT >= 23) {
                if (DialogUtils.hasPermissions(this, DialogUtils.getCameraPermissions())) {
                    openCaptureScan(loadId, stopId, pickUpLoad, isDeliveryItem);
                } else {
                    // The inline callback opens the scan screen on grant, points to app settings
                    // on permanent denial and only logs a plain denial.
                    DialogUtils.requestPermissions(this, new PermissionCallback() {
                        @Override
                        public void onPermissionDeniedPermanently() {
                            DialogUtils.showSettingsDialog(DIBaseActivity.this, getString(R.string.req_permission_title),
                                    getString(R.string.camera_permission_request_denied_message),
                                    getString(R.string.go_app_settings),
                                    getString(R.string.cancel_cap));
                        }

                        @Override
                        public void onPermissionDenied(List<String> permission) {
                            logger.log.info("Camera permission denied for Scanning.");
                        }

                        @Override
                        public void onPermissionGranted(String... permissions) {
                            openCaptureScan(loadId, stopId, pickUpLoad, isDeliveryItem);
                        }
                    }, DialogUtils.getCameraPermissions());
                }
            } else {
                // On API levels below 23 the permission is granted at install.
                openCaptureScan(loadId, stopId, pickUpLoad, isDeliveryItem);
            }
        } else {
            // No camera: code 1113 shows the camera-unavailable dialog.
            showDialogForCode(1113);
        }
    }

    /**
     * Opens the add product screen for a stop; the source screen goes into "add_prod_type".
     */
    public void openAddProductActivity(String stopId, String loadId, String fromScreen) {
        Intent addProductScreenIntent = new Intent(this, AddProductActivity.class);
        addProductScreenIntent.putExtra("loadId", loadId);
        addProductScreenIntent.putExtra("stopId", stopId);
        addProductScreenIntent.putExtra("add_prod_type", fromScreen);
        startActivity(addProductScreenIntent);
    }

    /**
     * Same as openAddProductActivity with the stop detail id added.
     */
    public void openAddProductWithDetail(String stopId, String loadId, String stopDetailId, String fromScreen) {
        Intent addProductScreenIntent = new Intent(this, AddProductActivity.class);
        addProductScreenIntent.putExtra("loadId", loadId);
        addProductScreenIntent.putExtra("stopId", stopId);
        addProductScreenIntent.putExtra("StopDetailId", stopDetailId);
        addProductScreenIntent.putExtra("add_prod_type", fromScreen);
        startActivity(addProductScreenIntent);
    }

    public void openStopDelivery(String stopId, boolean isReturnstop, boolean corruptDoc, String toDocView) {
        String logMessage = StringHelpers.concat("Opening StopDelivery screen for StopId - ", stopId);
        logger.log.info(logMessage);

        Intent stopDeliveryIntent = new Intent(this, StopDeliveryActivity.class);
        // The extra key differs from the parameter name; StopDeliveryActivity reads
        // "deliveryDocument".
        stopDeliveryIntent.putExtra("deliveryDocument", isReturnstop);
        stopDeliveryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stopDeliveryIntent.putExtra("stopId", stopId);
        stopDeliveryIntent.putExtra("corruptDocFlow", corruptDoc);
        // The cast selects the String overload so the extra is stored as a null String.
        stopDeliveryIntent.putExtra("From_screen_process", (String) null);
        startActivity(stopDeliveryIntent);
    }

    /**
     * A "manualDelivery" preference of "true" (any case) opens the delivery screen; anything else,
     * including a missing preference, opens the scan flow with its camera checks.
     */
    public void showNextScreenForStopDetails(String loadId, String stopId, boolean isReturnStop, boolean corruptDoc) {
        try {
            // Boolean.valueOf(null) is false, so no stored preference means scanning.
            if (Boolean.valueOf(getPreference("manualDelivery"))) {
                openStopDelivery(stopId, isReturnStop, corruptDoc, null);
            } else {
                openCaptureScanWithPermission(loadId, stopId, false, false);
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.concatException("Exception in showNextScreenForStopDetails", e);
            logger.log.error(logMessage);
        }
    }

    /**
     * Opens the load overview (or stop group consolidation) screen for the given load id.
     */
    public void openLoadOverview(final String loadId) {
        // A null id goes to the home screen; otherwise closes the loading dialog and opens the
        // stop group consolidation screen when consolidation is allowed, or the load overview
        // otherwise, with CLEAR_TOP.
        if (loadId == null) {
            openAssignmentsActivity(null);
        } else {
            dismissLoadingDialog();

            Intent loadOverviewIntent;
            // The consolidation setting decides which screen class receives the same extras.
            if (getAppSettings().isStopConsolidationAllowed()) {
                loadOverviewIntent = new Intent(this, UIStopGroupConsolidationActivity.class);
            } else {
                loadOverviewIntent = new Intent(this, UILoadOverviewActivity.class);
            }

            loadOverviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loadOverviewIntent.putExtra("loadId", loadId);
            // The list view starts on only when "defaultStopView" holds "true"; a missing
            // preference gives the map.
            loadOverviewIntent.putExtra("listView", Boolean.valueOf(getPreference("defaultStopView")).booleanValue());
            startActivity(loadOverviewIntent);
        }
    }

    /**
     * Opens the document list with CLEAR_TOP; the context is used only to build the intent, and
     * the activity is started from this screen.
     */
    public void openDocumentList(Context context, boolean fromStopLoadDetails, final String loadId, final String stopId, final String toDocView) {
        logger.log.info(StringHelpers.concatBoolean("inside openDocListView: viewOnly=", fromStopLoadDetails));

        // CLEAR_TOP reuses a DocumentListActivity already in the back stack.
        Intent docListIntent = new Intent(context, DocumentListActivity.class);
        docListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle intentParams = new Bundle();
        intentParams.putString("loadId", loadId);
        intentParams.putString("stopId", stopId);
        intentParams.putBoolean("fromStopLoadDetails", fromStopLoadDetails);
        intentParams.putString("toDocList", toDocView);
        docListIntent.putExtras(intentParams);
        startActivity(docListIntent);
    }

    /**
     * Shows the code 124 dialog when there are no documents. A single delivery document ("04")
     * opens directly, choosing the annotated copy once the original is processed; any other single
     * document and every longer list open the document list.
     */
    public void showDocumentView(final List<Document> documentList, boolean fromStopLoadDetails, final String loadId, final String stopId, final String toDocView) {
        try {
            if (documentList != null && documentList.size() > 0) {
                String logMessage = "AbstractDiActivity: Going to open Stop document list screen: " + stopId;
                logger.log.error(logMessage);

                // open the document directly if only one document is present
                if (1 == documentList.size()) {
                    // The document row is refreshed so isProcessed reflects the latest state.
                    Document pdfDocument = documentList.get(0);
                    getDatabaseHelper().getDocumentDao().refresh(pdfDocument);
                    String documentDispositionType = pdfDocument.getDispositionType();

                    // Looked up for every single document, though only the "04" branch uses it.
                    Document annoatatedDocument = getAnnotatedDeliveryDocument(stopId);

                    String conditionLogMessage = "AbstractDiActivity: show document with condition : " + documentDispositionType + " "
                            + pdfDocument.getIsProcessed() + " " + annoatatedDocument;
                    logger.log.error(conditionLogMessage);

                    // Only delivery documents open directly; other single documents still go to
                    // the list.
                    if ("04".equalsIgnoreCase(documentDispositionType)) {
                        // isProcessed is unboxed, so a null value throws into the outer catch.
                        if (pdfDocument.getIsProcessed().intValue() == 1 && annoatatedDocument != null) {
                            openOrDownloadDocument(this, annoatatedDocument, fromStopLoadDetails, toDocView);
                        } else {
                            openOrDownloadDocument(this, pdfDocument, fromStopLoadDetails, toDocView);
                        }
                    } else {
                        // Non-delivery single documents open in the list screen.
                        openDocumentList(this, fromStopLoadDetails, loadId, stopId, toDocView);
                    }
                } else {
                    openDocumentList(this, fromStopLoadDetails, loadId, stopId, toDocView);
                }

            } else {
                // No documents: code 124 shows the localized no-documents message.
                showDialogForCode(124);
                String logMessage = "AbstractDiActivity: Showing User popup for no document present: " + stopId;
                logger.log.error(logMessage);
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.concatException("Inside showDocViewOrList Exception.", e);
            logger.log.error(logMessage);
        }
    }

    /**
     * Returns the stop's annotated delivery document, looked up with "11" and "03", or null on an
     * SQL error.
     */
    public Document getAnnotatedDeliveryDocument(String stopId) {
        Document annoatatedDoc;
        try {
            annoatatedDoc = getDatabaseHelper().getDocumentDao().getAnnoatatedDeliveryDocument(stopId, "11", "03");
        } catch (SQLException e) {
            logger.log.error("Exception in getAnnoatatedDeliveryDocument:", e);
            annoatatedDoc = null;
        }
        return annoatatedDoc;
    }

    /**
     * The View argument allows binding from a layout onClick attribute; it is not read.
     */
    public void openActivityLog(View view) {
        startActivity(new Intent(this, ActivityLogTrackingTab.class));
    }

    /**
     * Same behaviour as openHomeScreen; the View argument allows a layout onClick binding.
     */
    public void openAssignmentsActivity(View view) {
        startIntentWithPermissions(new Intent(this, BaseContainerActivity.class));
    }

    /**
     * Returns to the base container through the permission-checking starter, which finishes the
     * task's other activities.
     */
    public void openHomeScreen() {
        startIntentWithPermissions(new Intent(this, BaseContainerActivity.class));
    }

    /**
     * Saves a comment for the load/stop and queues the matching event for sync.
     */
    public void sendCommentEvent(final String commentText, DILoad mLoad, Stop mStopId) {
        // Saves an unsynced comment of type "08" with the next sequence number, then queues event
        // "7069" for the load, and the stop when given, and starts the sync service. Only SQL
        // errors are caught.
        try {
            Comment comment = new Comment();
            comment.setComment(commentText);
            comment.setCommentType("08");
            if (mStopId != null) {
                comment.setStopId(mStopId);
            }
            comment.setLoadId(mLoad);
            comment.setCommentDate(DIDateUtility.getLocalDateToGMT(new Date()));
            // Next sequence is the current maximum plus 1, e.g. 41 gives 42; an empty table gives
            // 1.
            Integer seq = getDatabaseHelper().getCommentDao().getMaxCommentSequence();
            if (seq != null) {
                comment.setCommentSeq(seq.intValue() + 1);
            } else {
                comment.setCommentSeq(1);
            }
            // Stored as unsynced until the sync marks it.
            comment.setSynced(Boolean.FALSE);
            getDatabaseHelper().getCommentDao().create(comment);
            logger.log.info("Driver Add comment saved in DB.");

            LocationData locationData = null;
            if (getLocationReporter() != null) {
                Location lastLocation = getLocationReporter().getCurrentLocation();
                if (lastLocation != null) {
                    locationData = getLocationReporter().createLocationData(lastLocation, false);
                }
            }

            // The event carries the current location when the service has a fix.
            Event event = EventConverter.getInstance().createEvent("7069", getUserSession(), locationData, null);
            event.setLoadId(mLoad);
            if (mStopId != null) {
                event.setStopId(mStopId);
                // The stop's reference is copied onto the event only when a stop is given.
                event.setVizzonRef(mStopId.getVizzonRef());
            }

            getDatabaseHelper().getEventDao().createOrUpdate(event);
            DIEventSyncIntentService.startSync(getDeliverItApp());
        } catch (SQLException e) {
            logger.log.error("Exception when sendCommentEvent");
        }
    }

    /**
     * Submits a custom command task when the session token is valid.
     */
    public boolean sendCustomCommand(String customCmdId, String phoneNumber) {
        // Submits a custom command task for the given id and phone number. Returns false only when
        // an exception occurs; a failed session check is handed to the context's failure handler
        // and still returns true.
        boolean status = true;

        try {
            ContextStorageTask ctx = new ContextStorageTask(this.getApplicationContext(), this);

            BaseActionHandler<String> task = new CustomCommandTask(ctx.context, ctx, customCmdId, phoneNumber);

            // The session is checked against the repository's service URL before anything is
            // posted.
            if (task.checkSession(task.getRepository().getServiceUrl())) {
                ctx.clearStops();
                // Message code 18 routes the task through the dispatcher; ctx.clearStops() runs
                // just before.
                appContext.taskDispatcher.postMessage(18, task);
            } else {
                // The true argument is passed to handleRequestFailure unchanged.
                ctx.handleRequestFailure(true);
            }
        } catch (Exception e) {
            logger.log.error("exception occurred while sending custom command.");
            status = false;
        }

        // true means the task was posted or handed to the failure path.
        return status;
    }

    /**
     * Splits the stored phone field on ";", e.g. "a;b" gives two entries; a null stop or phone
     * returns null.
     */
    public String[] getStopPhoneNumbers(Stop stop) {
        return stop != null && stop.getPhoneNumber() != null ? stop.getPhoneNumber().split(";") : null;
    }

    /**
     * Send Load related events to sync manager.
     */
    public void sendLoadEvent(DILoad load, Stop stop, String event) {
        // Queues an event with the given code for the load, and the stop when given, then starts
        // the sync service. Code "7085" also runs doLoadComplete after the event is saved. Only
        // SQL errors are caught.
        try {
            LocationData locationData = null;
            if (getLocationReporter() != null) {
                Location location = getLocationReporter().getCurrentLocation();
                if (location != null) {
                    locationData = getLocationReporter().createLocationData(location, false);
                }
            }
            Event loadEvent = EventConverter.getInstance().createEvent(event, getUserSession(), locationData, null);
            loadEvent.setLoadId(load);
            if (stop != null) {
                loadEvent.setStopId(stop);
                if (stop.getVizzonRef() != null) {
                    loadEvent.setVizzonRef(stop.getVizzonRef());
                }
            }

            getDatabaseHelper().getEventDao().createOrUpdate(loadEvent);

            // The completion flow may show dialogs before the sync service starts.
            if ("7085".equalsIgnoreCase(event)) {
                doLoadComplete(load);
            }

            DIEventSyncIntentService.startSync(getDeliverItApp());
        } catch (SQLException e) {
            logger.log.error("Exception when requestForLoadDeparture");
        }
    }

    /**
     * Looks up the stop with the "99" argument; when none is found, shows a removed-stop dialog
     * whose OK opens the load overview, and returns null. A blank id returns null with no dialog.
     */
    public Stop checkStopAvailable(final String stopId, final String loadId) {
        Stop stop = null;
        // Blank ids skip both the lookup and the dialog.
        if (AndroidUtility.isNotBlank(stopId)) {
            try {
                // Lookup errors leave stop null and fall into the dialog below.
                stop = getDatabaseHelper().getStopDao().getStopById(stopId, "99");
            } catch (Exception e) {
                String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while checkStopIsAvailable"));
                logger.log.error(logMessage);
            }
            // Callers must check for null, because the dialog is shown asynchronously and this
            // method returns at once.
            if (null == stop) {
                logger.log.info(StringHelpers.concat("stop is removed by dispatcher for stop id: ", stopId));
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            openLoadOverview(loadId);
                        }
                    }
                };
                // The message is the localized word for stop, the id, then the removed text,
                // concatenated without added spaces.
                String dialogMessage = getLocalizedString(R.string.stop) + stopId
                        + getString(R.string.has_removed_txt);
                DialogUtils.showActionDialog(this, getSupportFragmentManager(), dialogMessage, getString(R.string.dialog_button_ok), null, false, listener, null);
            }
        }

        return stop;
    }

    /**
     * Asks StopManager2 whether the stop is in progress, passing whether it is a paired stop.
     */
    public Boolean canStartStop(Stop stop) {
        return StopManager2.getInstance().isInProgress(stop, StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()));
    }

    /**
     * Opens OTP verification for a stop with signRatio 3; consolidated stops also send "from" and
     * the stop group list.
     */
    public void openOtpVerification(String stopId, ArrayList<String> groupsStopList, boolean consolidatedStop, boolean documentProcessed) {
        final String logMessage = StringHelpers.concat("AbstractDiStopActivity: going to open otp screen for stop: ", stopId);
        logger.log.info(logMessage);
        final Intent otpScreenIntent = new Intent(this, OtpVerificationActivity.class);
        otpScreenIntent.putExtra("stopId", stopId);
        otpScreenIntent.putExtra("signRatio", 3);
        otpScreenIntent.putExtra("DocumentProcessed", documentProcessed);
        // The group list and source marker are sent only for consolidated stops.
        if (consolidatedStop) {
            otpScreenIntent.putExtra("from", "StopConsolidationScreen");
            otpScreenIntent.putStringArrayListExtra("stops", groupsStopList);
        }
        startActivity(otpScreenIntent);
    }

    /**
     * Opens the delivery exception screen for a result, using substitutionFlag as the request
     * code. Optional extras are added only when present; the four button flags are sent only when
     * exactly four are given.
     */
    public void openStopVinDeliveryException(String stopId, String loadId, String resultPos,
                                             String fromScreen, boolean isScanVin, int substitutionFlag, List<Boolean> buttonFlag) {
        Intent stopDeliveryExceptionIntent = new Intent(this, StopDeliveryExceptionActivity.class);
        stopDeliveryExceptionIntent.putExtra("deliveryDocument", true);
        stopDeliveryExceptionIntent.putExtra("stopId", stopId);
        stopDeliveryExceptionIntent.putExtra("loadId", loadId);
        if (resultPos != null) {
            stopDeliveryExceptionIntent.putExtra("resultPos", resultPos);
        }
        if (fromScreen != null) {
            stopDeliveryExceptionIntent.putExtra("coming_from", fromScreen);
        }
        if (isScanVin) {
            stopDeliveryExceptionIntent.putExtra("isScanVin", isScanVin);
        }
        // Example: [true, false, true, false] sets substitution and Redelivery true and commitment
        // and LocalRedelivery false; a list of another size sends none of them.
        if (buttonFlag != null && buttonFlag.size() == 4) {
            stopDeliveryExceptionIntent.putExtra("substitution", buttonFlag.get(0));
            stopDeliveryExceptionIntent.putExtra("commitment", buttonFlag.get(1));
            stopDeliveryExceptionIntent.putExtra("Redelivery", buttonFlag.get(2));
            stopDeliveryExceptionIntent.putExtra("LocalRedelivery", buttonFlag.get(3));
        }
        // The result comes back to onActivityResult of the calling screen with substitutionFlag as
        // the request code.
        startActivityForResult(stopDeliveryExceptionIntent, substitutionFlag);
    }

    /**
     * Opens the pickup summary in seal/delay mode and finishes this screen, so Back does not
     * return here.
     */
    public void openPickupSummary(String loadId, boolean isSealNoRequried) {
        Intent loadSummaryIntent = new Intent(this, PickupOrDeliverySummary.class);
        loadSummaryIntent.putExtra("loadId", loadId);
        loadSummaryIntent.putExtra("coming_from", "pickup");
        loadSummaryIntent.putExtra("seal_no_delay_reason", isSealNoRequried);
        startActivity(loadSummaryIntent);
        // finish() runs after startActivity, so the new screen is already queued.
        finish();
    }

    /**
     * True when pickup confirmation is on, the load is checked in, it has at least one confirmable
     * stop and it is not marked picked up; a null picked-up flag counts as not picked up. Errors
     * return false.
     */
    public final boolean needsPickup(DILoad load) {
        try {
            // countPuConfirmStops reloads the load by id, so a load not stored in the database
            // counts 0 stops.
            if (CompanySettings.getInstance(this).isConfirmPickupEnabled() && load.isLoadCheckIn()
                    && countPuConfirmStops(load.getLoadId()) > 0) {
                // A Boolean.TRUE picked-up flag returns false; anything else reaches the return
                // true below.
                if (load.getLoadPickedUp() != null) {
                    if (load.getLoadPickedUp() == null) {
                        return false;
                    }
                    if (load.getLoadPickedUp()) {
                        return false;
                    }
                }
                // Reached when pickup is needed and not yet done.
                return true;
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occured in need to do pickup abstract: "));
            logger.log.info(logMessage);
        }

        return false;
    }

    /**
     * True for a load that has not departed when a required seal number is blank, or when a
     * required delay reason is blank and the latest start time passes the check below. A null load
     * returns false.
     */
    public boolean needsSealCode(DILoad load) {
        boolean needsSeal = false;
        // getDeparted() is unboxed, so a null departed flag throws here.
        if (load != null && !load.getDeparted()) {
            // A blank seal number returns true before the delay reason is looked at.
            if (getAppSettings().isSealNumberAtDeparture() && !AndroidUtility.isNotBlank(load.getSealNumber())) {
                return true;
            }

            // Need to check for hours and minutes before getting activated
            if (getAppSettings().isCaptureDelayReasonAtDeparture() && !AndroidUtility.isNotBlank(load.getDelayReasonCode())
                    && load.getLatestStartDttm() != null) {
                // DateHrDiff and DateMinDiff both compare against the load's latest start time.
                long hourDiff = DIDateUtility.DateHrDiff(load.getLatestStartDttm());
                long minDiff = DIDateUtility.DateMinDiff(load.getLatestStartDttm());
                // Example: hours 0 and minutes 5 set the flag; hours 0 and minutes 0, or a
                // negative hour difference, do not.
                if (hourDiff >= 0 && (hourDiff != 0 || minDiff > 0)) {
                    needsSeal = true;
                }
            }
        }
        return needsSeal;
    }

    /**
     * Adds one to loadCount when a post form is pending, e.g. 3 becomes 4; the pending answer is
     * cached on the first call.
     */
    public int countWithPostForm(DILoad load, int loadCount) {
        // Computed once per screen from the first load passed.
        if (cachedPostFormFlag == null) {
            cachedPostFormFlag = StopManager2.getInstance().hasPendingPostForm(load, getDatabaseHelper());
        }

        // Unboxing requires hasPendingPostForm to return a non-null value.
        return cachedPostFormFlag.booleanValue() ? loadCount + 1 : loadCount;
    }

    /**
     * True when the stop has at least one required document with the "03" value and disposition
     * "01" or "02"; errors return false.
     */
    public boolean hasRequiredDocuments(String loadId, String stopId) {
        boolean requiredDocExist = false;
        try {
            // The stop id goes first and the load id second in this query.
            List<Document> stopRequiredDocumentList = getDatabaseHelper().getDocumentDao().findStopRequiredDocsList(stopId, loadId, "03",
                    Arrays.asList(new String[]{"01", "02"}));

            if (stopRequiredDocumentList != null && stopRequiredDocumentList.size() > 0) {
                requiredDocExist = true;
            }
            return requiredDocExist;
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while hasRequiredDocumentExists"));
            logger.log.info(logMessage);
            return false;
        }
    }

    /**
     * False as soon as a document of disposition "01" or "02" has isProcessed null or 0; true
     * otherwise, including for an empty or null list and after an SQL error.
     */
    public boolean hasNoPendingDocuments(String loadId) {
        try {
            // The first argument is null and the load id is passed as the second.
            List<Document> loadLeveDocuments = getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(null, loadId);

            if (loadLeveDocuments != null) {
                for (Document document : loadLeveDocuments) {
                    // Other dispositions and null dispositions are skipped.
                    if (document.getDispositionType() != null
                            && ("01".equalsIgnoreCase(document.getDispositionType())
                            || "02".equalsIgnoreCase(document.getDispositionType()))) {
                        // Both null and 0 count as not processed.
                        if (document.getIsProcessed() == null || document.getIsProcessed().intValue() == 0) {
                            return false;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            logger.log.error("Exception while getting load level document details.", e);
        }
        // Reached after checking every document, or after a logged SQL error.
        return true;
    }

    /**
     * Proceeds by calling LoadCheckInDialogListener directly as if its positive button had been
     * pressed, so no dialog appears here; the listener gets the loads, the carton list and the
     * list view flag.
     */
    public void showCheckinSuccess(final List<PickUpMapModel> aAssignedLoadIDs, ArrayList<String> cartonCount, boolean listView) {
        if (aAssignedLoadIDs.size() == 1) {
            final String loadNbr = aAssignedLoadIDs.get(0).loadNbr;
            String.format(getLocalizedString(R.string.dialog_load_checkin_successFmt), loadNbr);
        } else if (aAssignedLoadIDs.size() > 1) {
            String loadNbrs = "";
            StringBuilder loadNumbers = new StringBuilder("");

            for (PickUpMapModel model : aAssignedLoadIDs) {
                loadNumbers.append(model.loadNbr + ",");
            }
            if (loadNumbers.length() > 0) {
                loadNbrs = loadNumbers.substring(0, loadNumbers.length() - 1);
            }

            String.format(getLocalizedString(R.string.dialog_loads_checkin_successFmt), loadNbrs);
        }

        // A null DialogInterface is passed, so the listener must not use the dialog argument.
        new LoadCheckInDialogListener(this, aAssignedLoadIDs, cartonCount, listView).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Counts the load's stops that isPuConfirmStop accepts; a blank id, an unknown load or an
     * error gives 0.
     */
    public int countPuConfirmStops(String loadId) {
        if (AndroidUtility.isNotBlank(loadId)) {
            try {
                DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                if (load != null) {
                    int stopCount = 0;
                    // isPuConfirmStop may set a missing confirmation to "01" on these in-memory
                    // stops.
                    for (Stop stop : load.getStops()) {
                        if (isPuConfirmStop(stop)) {
                            stopCount++;
                        }
                    }

                    if (stopCount > 0) {
                        return stopCount;
                    }
                    return 0;
                }
            } catch (Exception e) {
                String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while getPuConfirmStops:"));
                logger.log.error(logMessage);
            }
        }
        return 0;
    }

    /**
     * With a confirmation type, a stop counts when the type is not "SKIP" and its location type is
     * "00". Without one, it counts when its pickup confirmation is blank or any value but "00".
     * Examples: type "X" with location "00" gives true; no type and confirmation "00" gives false.
     */
    public boolean isPuConfirmStop(Stop stop) {
        // The confirmation type, when present, decides on its own; the pickup confirmation is
        // ignored.
        if (AndroidUtility.isNotBlank(stop.getConfType())) {
            if (!"SKIP".equalsIgnoreCase(stop.getConfType()) && AndroidUtility.isNotBlank(stop.getLocType())
                    && "00".equalsIgnoreCase(stop.getLocType())) {
                return true;
            }
        } else {
            // A value such as "01" counts; "00" falls through to false.
            if (AndroidUtility.isNotBlank(stop.getPuConfirmation()) && !"00".equalsIgnoreCase(stop.getPuConfirmation())) {
                return true;
            }
            // Stops without a confirmation value are treated as confirmable
            if (!AndroidUtility.isNotBlank(stop.getPuConfirmation())) {
                // The filled-in value is set on the object only; it is not saved here.
                stop.setPuConfirmation("01");
                return true;
            }
        }
        return false;
    }

    /**
     * Copies stop ids in list order; null or empty input returns an empty list, never null.
     */
    public List<String> getStopIds(List<Stop> eventStops) {
        ArrayList<String> stopIds = new ArrayList<String>();
        if (eventStops != null && eventStops.size() > 0) {
            for (Stop stop : eventStops) {
                stopIds.add(stop.getStopId());
            }
        }
        return stopIds;
    }

    /**
     * Open Loads Summary
     */
    public void openLoadSummary(String tappedLoadId, String fromscreenValue, boolean isLoadAvailable, boolean loadActive, DIAppLoad diAppLoad) {
        // Opens the load summary with CLEAR_TOP. For the dispatcher load list, the given app load
        // is serialized to XML text and attached; serialization errors are logged and the screen
        // opens without it. fromscreenValue must not be null.
        logger.log.info(StringHelpers.concat("Opening LoadSummary screen LoadId = ", tappedLoadId));
        Intent loadSummaryIntent = new Intent(this, LoadSummaryActivity.class);
        loadSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loadSummaryIntent.putExtra("loadId", tappedLoadId);
        loadSummaryIntent.putExtra("toLoadSummary", fromscreenValue);
        loadSummaryIntent.putExtra("isLoadAvailable", isLoadAvailable);
        loadSummaryIntent.putExtra("isLoadCheckedIn", loadActive);
        // Only the "dispatcher_load_list" source sends the serialized load.
        if (fromscreenValue.equalsIgnoreCase("dispatcher_load_list") && diAppLoad != null) {
            Bundle sendAppLoadObject = new Bundle();
            try {
                // The app load goes through the shared XML serializer and is stored as a String in
                // the bundle.
                AgentXmlParser xmlParser = AppContext.getInstance(this).getXmlParser();
                StringWriter serializeObject = new StringWriter();
                xmlParser.serializer.write(diAppLoad, serializeObject);
                sendAppLoadObject.putSerializable("diAppLoad", serializeObject.toString());
                loadSummaryIntent.putExtras(sendAppLoadObject);
            } catch (Exception e) {
                // On failure the intent is still started, without the diAppLoad extra.
                logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Failed to add diAppLoad serializeObject to intent")));
            }
        }
        if (fromscreenValue.equalsIgnoreCase("load_depart")) {
            loadSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(loadSummaryIntent);
    }

    /**
     * True when at least one document is found for the load and stop; errors are logged and return
     * false.
     */
    public boolean documentsExist(String loadId, String tappedStopId) {
        try {
            List<Document> documents = getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(loadId, tappedStopId);
            if (documents != null && documents.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            logger.log.info("Exception occurred Inside documentsExist:", e);
        }

        return false;
    }

    /**
     * Queried through SessionUtils on each call and not cached; null means no one is logged in.
     */
    public UserSession getUserSession() {
        return SessionUtils.getSession(getDatabaseHelper());
    }

    /**
     * Deletes the given path, recursively, through the feedback reporter's file encryptor when it
     * exists; nothing is opened. Null or empty paths do nothing.
     */
    public void openLocalFile(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            if (file.exists()) {
                // deleteRecursively is given the File for the path.
                getDeliverItApp().getFeedbackReporter().getFileEncryptor().deleteRecursively(file);
            }
        }
    }

    /**
     * After a successful event sync the badge is refreshed, since the pending event count may have
     * dropped.
     */
    public void onEventSyncSuccess(Intent intent) {
        logger.log.info(" AbstractDiActivity Method Called : onEventSyncSuccessFull");
        updateNotificationCount();
    }

    /** A sync has ended; screens that show synced data override it. */
    public void onSyncCompleted(boolean success) {
    }

    /**
     * Logging-only hook for geofence entry broadcasts; screens override it to react.
     */
    public void onGeofenceEntered(Intent intent) {
        logger.log.info("GeoFence Entered");
    }

    /**
     * Logging-only hook for document download broadcasts.
     */
    public void onDocumentDownloaded(Intent intent) {
        logger.log.info("Inside document download boradcastreceiver callback");
    }

    /**
     * EventBus calls this on the main thread for each DILoad posted while this screen is
     * registered (between onStart and onStop); every registered screen receives the same post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleManualLoadComplete(DILoad load) {
        completeLoad(load);
    }

    /**
     * Sets a document's processed and visited flags to 1 and saves it; only SQL errors from the
     * lookup are caught here, and update errors are logged by updateDocument.
     */
    public void markDocumentProcessed(int documentId) {
        try {
            Document document = getDatabaseHelper().getDocumentDao().queryForId(documentId);
            document.setIsProcessed(1);
            document.setIsVisited(1);
            updateDocument(document);
        } catch (SQLException e) {
            logger.log.error("Exception while updateStopDocProcessed", e);
        }
    }

    /**
     * Sets a document's status to CORRUPT and saves it; openOrDownloadDocument then opens such
     * documents without downloading.
     */
    public void markDocumentCorrupt(int documentId) {
        try {
            Document document = getDatabaseHelper().getDocumentDao().queryForId(documentId);
            document.setDocStatus(CoreDBMacros.CORRUPT);
            updateDocument(document);
        } catch (SQLException e) {
            logger.log.error("Exception while update doc to corrupted", e);
        }
    }

    /**
     * Save errors are logged and not passed back to the caller.
     */
    public void updateDocument(Document document) {
        try {
            getDatabaseHelper().getDocumentDao().update(document);
        } catch (Exception e) {
            logger.log.error("Error while updating document in the database.", e);
        }
    }

    /**
     * Loads and refreshes a load by id; returns null after an SQL error.
     */
    public DILoad getLoad(String loadId) {
        DILoad load = null;
        try {
            load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            getDatabaseHelper().getLoadDao().refresh(load);
        } catch (SQLException e) {
            String logMessage = StringHelpers.appendSqlException(e, StringHelpers.newBuilderOfThree("Exception fetching load for loadId:", loadId, ", Exception:"));
            logger.log.error(logMessage);
        }
        return load;
    }

    /**
     * Returns the stop's load after refreshing it from the database, or null for a null stop, a
     * stop without a load, or an SQL error.
     */
    public DILoad getLoadForStop(Stop stop) {
        DILoad load = null;
        if (stop != null) {
            try {
                if (stop.getLoadId() != null) {
                    // The refresh fills the stop's load reference in place, so the returned object
                    // is that same reference.
                    getDatabaseHelper().getLoadDao().refresh(stop.getLoadId());
                    load = stop.getLoadId();
                }
            } catch (SQLException e) {
                logger.log.error("Exception fetching load for target stop!!", e);
            }
        }
        return load;
    }

    /**
     * Moves a load with a numeric status below 40 to "40", saves it and pushes the status; a load
     * in "25" keeps its status and has "25" pushed again. Example: "30" becomes "40"; "50" is left
     * alone; a non-numeric status throws and is logged.
     */
    public void markLoadInTransit(String loadId) {
        try {
            String logMsg = "AbstractDiActivity: updating load to intransit:" + loadId;
            logger.log.info(logMsg);

            DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            if (load != null) {
                getDatabaseHelper().getLoadDao().refresh(load);
                // Statuses of 40 and above are left unchanged.
                if (40 > Integer.valueOf(load.getStatus()).intValue()) {
                    LoadSyncManager loadManager = LoadSyncManager.getInstance(this);
                    // "25" is below 40 but does not move to "40".
                    if (!"25".equals(load.getStatus())) {
                        load.setStatus("40");
                        getDatabaseHelper().getLoadDao().update(load);
                        // The push carries the arrival and departure flags along with the new
                        // status.
                        loadManager.updateLoadStatus(loadId, new FieldDescriptor("40", load.getArrived(), load.getDeparted()), true);
                    } else {
                        // load is suspended
                        loadManager.updateLoadStatus(loadId, new FieldDescriptor("25", load.getArrived(), load.getDeparted()), true);
                    }
                }
            }
        } catch (Exception e) {
            logger.log.error("Exception while updating load to intransit Event.", e);
        }
    }

    /**
     * True when the stop's load, after a refresh, has assignment type "02"; a null stop or load
     * and errors give false.
     */
    public boolean isAssignmentTypeTwo(Stop stop) {
        boolean isTypeTwo = false;
        if (stop != null) {
            try {
                if (stop.getLoadId() != null) {
                    DILoad load = stop.getLoadId();
                    if (load != null) {
                        getDatabaseHelper().getLoadDao().refresh(load);
                        logger.log.info("Load Assignment Type : " + load.getAssignmentType());
                        // The string is compared exactly, so case and padding must match.
                        if (load.getAssignmentType() != null && load.getAssignmentType().equals("02")) {
                            isTypeTwo = true;
                        }
                    }
                }
            } catch (Exception e) {
                logger.log.error("Exception occured while fetching the load from stop");
            }
        }

        return isTypeTwo;
    }

    /**
     * Creates a new PDF at the path with one page and draws the bitmap over it through a transform
     * matrix, then saves. The page is 595.2756 by 841.8898 units, and the matrix uses values 2
     * units smaller in each dimension.
     */
    public void addBitmapToPdf(String filePath, Bitmap bitmap) {
        // The PDF library is initialized on every call.
        Global.Init(this);
        com.radaee.pdf.Document doc = new com.radaee.pdf.Document();
        // The document is created at the given path.
        doc.Create(filePath);
        doc.SetCache(String.format("%s/temp.dat", Global.pdftmpfolder_path));
        // One new page at index 0; the page size is fixed whatever the bitmap's size.
        doc.NewPage(1, 595.2756F, 841.8898F);
        String logString = StringHelpers.newBufferOf("Page Count - ").append(doc.GetPageCount()).toString();
        logger.log.debug(logString);
        Page mPage = doc.GetPage(0);
        if (mPage != null) {
            PageContent mContent = new PageContent();
            mContent.Create();
            mContent.GSSave();
            // The transform is set inside a GSSave/GSRestore pair, so it applies only to the image
            // drawn between them.
            Matrix mtx = new Matrix(593.2756F, 839.8898F, 0.0F, 0.0F);
            mContent.GSSetMatrix(mtx);
            mtx.Destroy();
            // The bitmap is added as an image resource of the page and drawn with the current
            // transform.
            mContent.DrawImage(mPage.AddResImage(doc.NewImage(bitmap, true)));
            mContent.GSRestore();
            mPage.AddContent(mContent, false);
            mContent.Destroy();
            mPage.Close();
            logger.log.info("Added bitmap in Page successfully.");
        } else {
            logger.log.info("Not able to add bitmap as Page is null.");
        }
        // Saved even when the page could not be fetched, leaving a document with an empty page.
        doc.Save();
    }

    /**
     * For flow "01" and a known load: a load that requires a signature opens the signature screen
     * and stops there; otherwise the load is moved to transit and the next screen is chosen by
     * navigateAfterCheckIn.
     */
    public void onLoadSignatureCheck(String loadId) {
        // Reads flowType directly, so a null flowType throws here; getFlowType would return "01"
        // instead.
        if (flowType.equalsIgnoreCase("01") && loadId != null) {
            try {
                DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                // getSignatureRequired() is unboxed, so a null value throws into the catch.
                if (load != null && load.getSignatureRequired()) {
                    Intent signatureConfirmationIntent = new Intent(this, SignatureConfirmationActivity.class);
                    signatureConfirmationIntent.putExtra("stopId", SentinelValues.MINUS_ONE);
                    signatureConfirmationIntent.putExtra("signRatio", 3);
                    signatureConfirmationIntent.putExtra("loadSignConfReq", true);
                    signatureConfirmationIntent.putExtra("loadId", load.getLoadId());
                    signatureConfirmationIntent.putExtra("from", "01");
                    startActivity(signatureConfirmationIntent);
                    return;
                }
                // markLoadInTransit runs before navigation so the next screen sees the new status;
                // an unknown load throws here and is logged.
                markLoadInTransit(loadId);
                navigateAfterCheckIn(load.getLoadId());
            } catch (SQLException e) {
                String logMessage = StringHelpers.concat("Exception occured while fetching load for loadid : ", loadId);
                logger.log.error(logMessage);
            } catch (Exception e) {
                String logMessage = StringHelpers.concatException("Exception occured : ", e);
                logger.log.error(logMessage);
            }
        }
    }

    /**
     * Drops one leading "i" or "I" when more text follows: "i123" gives "123", "I" stays "I",
     * "abc" is unchanged. A null argument throws.
     */
    public String stripLeadingI(String numberWithLeadingI) {
        return (numberWithLeadingI.startsWith("i") || numberWithLeadingI.startsWith("I")) && numberWithLeadingI.length() > 1
                ? numberWithLeadingI.substring(1, numberWithLeadingI.length()) : numberWithLeadingI;
    }

    /**
     * Screens that never set a flow type are treated as flow "01".
     */
    public String getFlowType() {
        return flowType == null ? "01" : flowType;
    }

    /**
     * Shows the sum of unread notifications and not-completed events for the session on the badge
     * button, or hides the button at zero. Screens without a bottom menu return at once.
     */
    public void updateNotificationCount() {
        // notificationsImageButton is set only by setupBottomMenu.
        if (notificationsImageButton != null) {
            try {
                UserSession session = getUserSession();
                List<APNSMessage> unreadNotifications = null;
                List<Event> uncompletedEvents;
                if (session != null) {
                    // Unread notifications are fetched with the argument 60.
                    unreadNotifications = getDatabaseHelper().getApnsDao().getUnreadUserNotifications(getUserSession(), 60);
                    // Events with status 0 or 2, and the argument 3, count as not completed for
                    // the session token.
                    uncompletedEvents = getDatabaseHelper().getEventDao().findUnCompletedEventsForCurrentActiveSession(
                            getUserSession().getSessionToken(), Arrays.asList(new Integer[]{0, 2}), 3);
                } else {
                    uncompletedEvents = null;
                }

                int notificationCount;
                if (unreadNotifications != null && unreadNotifications.size() > 0) {
                    notificationCount = unreadNotifications.size();
                } else {
                    notificationCount = 0;
                }

                // Example: 2 unread notifications and 3 pending events show "5".
                if (uncompletedEvents != null && uncompletedEvents.size() > 0) {
                    notificationCount += uncompletedEvents.size();
                }

                logger.log.info("Notifications Pending : " + notificationCount);
                // Zero hides the button with GONE, so it takes no layout space.
                if (notificationCount > 0) {
                    notificationsImageButton.setVisibility(View.VISIBLE);
                    notificationsImageButton.setText("" + notificationCount);
                } else {
                    notificationsImageButton.setVisibility(View.GONE);
                }
            } catch (SQLException e) {
                logger.log.error("UpdateNotificationCount failed...", e);
            } catch (Exception e) {
                logger.log.error("UpdateNotificationCount failed...", e);
            }
        }
    }

    /**
     * Counts events not completed for the session (statuses 0 and 2, argument 3); no session or an
     * error gives 0.
     */
    public int getUploadCount() {
        int uploadCount = 0;
        List<Event> uncompletedEvents = null;
        try {
            if (getUserSession() != null) {
                uncompletedEvents = getDatabaseHelper().getEventDao().findUnCompletedEventsForCurrentActiveSession(
                        getUserSession().getSessionToken(), Arrays.asList(new Integer[]{0, 2}), 3);
            }
        } catch (SQLException e) {
            logger.log.error("getUploadCount failed...", e);
        } catch (Exception e) {
            logger.log.error("getUploadCount failed...", e);
        }
        // A null or empty list gives 0.
        return uncompletedEvents != null && uncompletedEvents.size() > 0 ? uncompletedEvents.size() : uploadCount;
    }

    /**
     * Decides whether and how to show the upgrade prompt for the given timestamp. It is skipped
     * when "ask me later" was chosen today or an upgrade dialog is already showing. A timestamp
     * before today forces the prompt at once; otherwise the time left picks between a days
     * message, an hours:minutes message, and an immediate prompt.
     */
    public void checkAppUpgrade(Date lastTimeStamp) {
        Date askMeLaterValue;

        try {
            SharedPreferences prefs = getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE);
            // The saved "ask me later" value is a Date serialized to a string by
            // showUpgradeDialog.
            if (prefs.contains("ask_me_later_date_value")) {
                try {
                    // A failed deserialization is treated as no saved date.
                    askMeLaterValue = (Date) DialogUtils.deserializeObject(prefs.getString("ask_me_later_date_value", null));
                } catch (ClassNotFoundException e) {
                    AndroidUtility.logger.log.error("Exception occured while fetching date from prefrerence : " + e);
                    askMeLaterValue = null;
                }
            } else {
                askMeLaterValue = null;
            }
        } catch (IOException e) {
            AndroidUtility.logger.log.error("Exception occured while fetching date from preferences : " + e);
            askMeLaterValue = null;
        }

        // The saved date holds only for the same calendar day; from the next day on the prompt can
        // show again.
        if (askMeLaterValue == null || !AndroidUtility.isSameDay(askMeLaterValue, new Date())) {
            // A null timestamp shows nothing.
            if ((activeAlertDialog == null || !activeAlertDialog.isShowing()) && lastTimeStamp != null) {
                // A timestamp before today goes to the forced prompt in the else branch below.
                if (!AndroidUtility.isBeforeToday(lastTimeStamp)) {
                    Date currentDateTime = new Date();
                    // Both calendars are cut to midnight so the day difference counts calendar
                    // days.
                    Calendar upgradeTime = Calendar.getInstance();
                    upgradeTime.setTime(lastTimeStamp);
                    upgradeTime.set(Calendar.HOUR_OF_DAY, 0);
                    upgradeTime.set(Calendar.MINUTE, 0);
                    upgradeTime.set(Calendar.SECOND, 0);
                    upgradeTime.set(Calendar.MILLISECOND, 0);

                    Calendar current = Calendar.getInstance();
                    current.setTime(currentDateTime);
                    current.set(Calendar.HOUR_OF_DAY, 0);
                    current.set(Calendar.MINUTE, 0);
                    current.set(Calendar.SECOND, 0);
                    current.set(Calendar.MILLISECOND, 0);

                    // Positive when the timestamp's day is later than today.
                    long diffInMillisec = (upgradeTime.getTimeInMillis() - current.getTimeInMillis());
                    // TimeUnit.DAYS.convert truncates partial days.
                    long daysOfYourLife = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);

                    Date startDate = Calendar.getInstance().getTime();

                    // Minutes from now until the exact timestamp; integer division drops seconds.
                    long diffMinutes = (lastTimeStamp.getTime() - startDate.getTime()) / 60000L;

                    long diffHoursInt = diffMinutes / 60L;
                    // Example: 30 hours ahead gives 1800 minutes, 30 hours, and the days message
                    // with the midnight-to-midnight day count.
                    if (diffHoursInt >= 24L) {
                        String hourFmt = getString(R.string.upgrade_in_days);
                        String upgradeIn = String.format(hourFmt, String.valueOf(daysOfYourLife));
                        showUpgradeDialog(getString(R.string.update_now), getString(R.string.remind_later), upgradeIn);
                    } else {
                        long diffMinutesInt = diffMinutes % 60L;
                        // Example: 5 h 10 min ahead gives "05 : 10". A minute remainder of 0 or 1,
                        // as at exactly 3 h 0 min, falls through to the immediate prompt.
                        if (diffMinutesInt > 1L) {
                            DecimalFormat formatter = new DecimalFormat("00");

                            // DecimalFormat("00") pads both parts to two digits.
                            String upgradeIn = formatter.format(diffHoursInt) + " : " + formatter.format(diffMinutesInt);
                            String hourFmt = getString(R.string.upgrade_in_hours);
                            String hourAndMinsString = String.format(hourFmt, upgradeIn);
                            showUpgradeDialog(getString(R.string.update_now), getString(R.string.remind_later), hourAndMinsString);
                        } else if (getUserSession() != null) {
                            showUpgradeDialog(getString(R.string.update_now), getString(R.string.menuitem_logout),
                                    getString(R.string.upgrade_app_now));
                        } else {
                            showUpgradeDialog(getString(R.string.update_now), null,
                                    getString(R.string.upgrade_app_now));
                        }
                    }
                } else if (getUserSession() != null) {
                    // Same choice as above for a timestamp before today.
                    showUpgradeDialog(getString(R.string.update_now), getString(R.string.menuitem_logout),
                            getString(R.string.upgrade_app_now));
                } else {
                    showUpgradeDialog(getString(R.string.update_now), null,
                            getString(R.string.upgrade_app_now));
                }
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and keeps it in activeAlertDialog. The positive
     * button opens the stored app update URL; the negative button either logs out or records today
     * as the "ask me later" date. Both buttons clear lastLoginDate, which stops further prompts.
     */
    public void showUpgradeDialog(String positiveText, final String negativeButton, String message) {
        AlertDialog.Builder upgradeAlertDialog = new AlertDialog.Builder(this);
        upgradeAlertDialog.setMessage(message);
        // Not cancelable, so the user must pick a button.
        upgradeAlertDialog.setCancelable(false);

        if (positiveText != null) {
            upgradeAlertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Clearing lastLoginDate stops onResume from prompting again.
                    sessionManager.lastLoginDate = null;
                    // The update URL comes from the "app_update_url" preference and opens with
                    // ACTION_VIEW.
                    String appUrl = AndroidUtility.getStringPref(getBaseContext(), "app_update_url");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                }
            });
        }

        if (negativeButton != null) {
            upgradeAlertDialog.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cleared before the branch, so both the logout and the remind-later choices
                    // stop further prompts.
                    sessionManager.lastLoginDate = null;

                    // The button's role is found by comparing its label with the localized logout
                    // text.
                    if (negativeButton.equalsIgnoreCase(getString(R.string.menuitem_logout))) {
                        forceLogout(null);
                        return;
                    }
                    Context context = getBaseContext();
                    Date todayDate = new Date();
                    try {
                        SharedPreferences.Editor editor = context.getSharedPreferences("DI_PREFS", Context.MODE_PRIVATE).edit();
                        // The date is stored serialized; checkAppUpgrade reads it back and
                        // compares calendar days.
                        editor.putString("ask_me_later_date_value", DialogUtils.serializeObject(todayDate));
                        editor.commit();
                    } catch (IOException e) {
                        AndroidUtility.logger.log.error("Exception occured while Saving date into prefrerence : " + e);
                    }
                }
            });
        }
        // Kept so checkAppUpgrade can tell the dialog is showing.
        activeAlertDialog = upgradeAlertDialog.create();
        activeAlertDialog.show();
    }

    /**
     * Logs the user out through StopManager with the current reporter and session; the invite
     * response is passed on.
     */
    public void forceLogout(CheckAppInviteResponse appInviteResponse) {
        logger.log.info("Logging user out");
        StopManager.getInstance(this).logoutUser(getLocationReporter(), getDatabaseHelper(), getUserSession(), null, null, appInviteResponse, null);
    }

    /**
     * Called after logout: builds a login intent, picks its flags, hides the reporter's progress,
     * stops the location service and opens login. This screen finishes unless an invite response
     * is present.
     */
    @Override
    public void onUserLoggedOut(StopGeofenceHandler locationReporter, DICoreDBHelper helper, String clearingMessage,
                                Boolean permissionsDenied, CheckAppInviteResponse appInviteResponse, String logoutType) {
        logger.log.info("Inside logoutUser in AbstractActivity");
        Intent intent = new Intent(this, LoginActivity.class);
        // The location permission is revoked only when there is no invite response.
        intent.putExtra("revokeLocPermission", appInviteResponse == null);
        intent.putExtra("newAppInviteUrl", appInviteResponse);
        // A null permissionsDenied counts as false.
        if (permissionsDenied != null && permissionsDenied) {
            intent.putExtra("logoutPermissionsDenied", true);
        }
        // A clearing message is stored as a preference, and login opens in a new task showing a
        // logout message.
        if (clearingMessage != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("logOutMessage", true);
            AndroidUtility.setStringPref(this, "clearingAppData", clearingMessage);
        } else if (!"01".equalsIgnoreCase(logoutType) && !(getBaseContext() instanceof DIReportLocationService)) {
            // setFlags replaces earlier flags; logout types other than "01" from a screen context
            // use CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Logout type "01", or a base context that is the location service, opens login in a
            // new task with the logout message.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("logOutMessage", true);
        }
        if (locationReporter != null) {
            locationReporter.hideProgress();
        }
        // The service is stopped before the login screen starts.
        stopService(new Intent(this, DIReportLocationService.class));
        startActivity(intent);
        // With an invite response this screen stays open.
        if (appInviteResponse == null) {
            finish();
        }
    }

    /**
     * Starts the intent only when foreground location and, above API 29, background location are
     * granted. The intent then clears the task and this task's activities are finished; otherwise
     * the location permission screen opens and the requested intent is not started.
     */
    public void startIntentWithPermissions(Intent requestedIntent) {
        boolean hasPermissions = DialogUtils.hasPermissions(this, DialogUtils.getLocationPermissions());
        if (hasPermissions) {
            // Background location needs its own permission only above API 29; older levels count
            // it as granted.
            boolean hasBackPerms = (Build.VERSION.SDK_INT > 29)
                    ? DialogUtils.hasPermissions(this, DialogUtils.getBackgroundLocationPermissions())
                    : true;
            if (hasBackPerms) {
                // CLEAR_TOP with NEW_TASK starts the target as the task's root.
                requestedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                requestedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(requestedIntent);
                // finishAffinity closes this activity and those below it in the same task.
                finishAffinity();
            } else {
                // check for background location.
                final Intent newIntent = new Intent(this, LocationPermissionActivity.class);
                // The location permission screen opens instead; the caller's intent is dropped.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            }
        } else {
            // check for location.
            final Intent newIntent = new Intent(this, LocationPermissionActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        }
    }

    /**
     * After app data sync the terms-of-use alarm is scheduled again.
     */
    @Override
    public void onAppDataSynced() {
        getDeliverItApp().scheduleTouAlarm();
    }

    /**
     * A null micro app means it was deleted during the sync; otherwise its published version is
     * logged.
     */
    @Override
    public void onMicroAppUpdated(MicroApp app) {
        if (app != null) {
            String logMessage = StringHelpers.newBufferOf("Micro app updated while AppDataSync Version - ").append(app.getPublishedVersion()).toString();
            logger.log.info(logMessage);
        } else {
            logger.log.info("Micro app deleted while AppDataSync");
        }
    }

    /**
     * Returns the GMT string for now minus the "delete_notification_after_days" preference in
     * days, e.g. 7 gives the time seven days ago; 0, negative or missing values return null.
     */
    public String getNotificationCutoffDate() {
        String time = null;
        try {
            // The long preference is narrowed to int.
            int displayedMsgsCutoff = (int) AndroidUtility.getLongPref(getDeliverItApp(), "delete_notification_after_days");
            // Only a positive day count produces a cutoff.
            if (displayedMsgsCutoff > 0) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -displayedMsgsCutoff);
                time = DIDateUtility.convertDateToGMTString(cal.getTime(), null);
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while fetching notificationShowDate"));
            logger.log.info(logMessage);
        }
        return time;
    }

    /**
     * Counts the user's notifications since the cutoff (arguments 60 and 0); no session or an
     * error returns 0, and negative counts become 0.
     */
    public long getNotificationCount() {
        long notificationCount;
        try {
            if (getUserSession() != null) {
                String time = getNotificationCutoffDate();
                notificationCount = getDatabaseHelper().getApnsDao().getUserNotificationsCount(getUserSession(), 60, 0, time);
            } else {
                notificationCount = 0L;
            }
        } catch (SQLException e) {
            logger.log.error("getNotificationCount failed...", e);
            notificationCount = 0L;
        } catch (Exception e) {
            logger.log.error("getNotificationCount failed...", e);
            notificationCount = 0L;
        }
        // Negative values are clamped to 0.
        return notificationCount > 0L ? notificationCount : 0L;
    }

    /**
     * Shows a push message in a cancelable dialog, adding how many other notifications are
     * pending. OK marks the message with status 90, cancels its system notification, refreshes the
     * badge and calls refreshScreen. The id must be numeric for the acknowledgement to run.
     */
    public void showApnsNotificationDialog(String message, final String id, final String loadId, final String stopId, final boolean isPushNotification) {
        DialogInterface.OnClickListener apnsListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acknowledges; other closes do nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    try {
                        // A non-numeric id throws in parseInt; the catch logs it and refreshScreen
                        // still runs.
                        getDatabaseHelper().getApnsDao().updateAPNSMsgStatus(Integer.parseInt(id), 90);
                        // The system notification id equals the message id.
                        notificationManager.cancel(Integer.parseInt(id));
                        updateNotificationCount();
                    } catch (Exception e) {
                        logger.log.error("Exception while dismising notification/updating apns message to ACK.", e);
                    }
                    // Runs after the acknowledgement attempt, whether it succeeded or not.
                    refreshScreen(isPushNotification);
                }
            }
        };
        // The message fills the resource's format placeholder.
        String dialogMessage = String.format(getLocalizedString(R.string.dialog_gcm_event_message), message);
        try {
            if (getUserSession() != null) {
                String time = getNotificationCutoffDate();
                long notificationCount = getDatabaseHelper().getApnsDao().getUserNotificationsCount(getUserSession(), 60, 0, time);
                // Example: a count of 4 appends "3" and the pending text, because the shown
                // message is not counted.
                if (1L < notificationCount) {
                    dialogMessage = dialogMessage + "\n" + (notificationCount - 1L) + " " + getLocalizedString(R.string.dialogue_pending_notifications);
                }
            }
        } catch (Exception e) {
            logger.log.error("Exception while counting the no of notifications for showing in popup");
        }

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.withContext(this);
        // The dialog is stored in the static DialogUtils.activeDialog before it is built and
        // shown, so other code can reach it.
        DialogUtils.activeDialog = dialogFragment;
        dialogFragment.builder.setTitle(null);
        DialogUtils.activeDialog.builder.setMessage(dialogMessage);
        DialogUtils.activeDialog.builder.setCancelable(true);
        MessageDialogFragment activeDialog = DialogUtils.activeDialog;
        String okText = getResources().getString(R.string.ok);
        activeDialog.builder.setPositiveButton(okText, apnsListener);
        DialogUtils.activeDialog.show(getSupportFragmentManager(), MessageDialogFragment.TAG);
    }

    /** Reloads what a screen shows; screens that keep data override it. */
    public void refreshData() {
    }

    /**
     * Hook called after a push message is acknowledged; screens that show data override it.
     */
    public void refreshScreen(boolean isPushNotification) {
        logger.log.info("refreshImplementedActivity");
    }

    /**
     * True only when the GPS provider is off and the agent configuration requires GPS.
     */
    public boolean isGpsDisabledAndRequired() {
        boolean providerEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (logger.isDebugEnabled()) {
            String logMessage = "GPS Switched on :" + providerEnabled + "GPS Required:" + AgentConfigManager.getInstance(this).gpsEnabled;
            logger.log.debug(logMessage);
        }
        // A required GPS that is on, or GPS not required, returns false.
        return !providerEnabled && AgentConfigManager.getInstance(this).gpsEnabled;
    }

    /**
     * Runs the Google location settings check for high-accuracy updates. When resolution is
     * required, the system dialog opens with request code 1000; when the check succeeds but GPS is
     * still off and required, the check runs again. Other results do nothing.
     */
    public final void requestLocationSettings() {
        // A new client is built on each call and disconnected in the callback.
        final GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
        if (client != null) {
            // connect() is asynchronous; the settings check is queued on the client.
            client.connect();
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The 30 s interval and 15 s fastest interval describe the request being checked; no
            // location updates are started here.
            request.setInterval(30000L);
            request.setFastestInterval(15000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
            // setAlwaysShow(true) asks for the settings dialog to be shown even after the user
            // declined before.
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(client, builder.build())
                    .setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            // Disconnected first, so each call holds the client only until its
                            // result arrives.
                            client.disconnect();
                            LocationSettingsResult settingsResult = (LocationSettingsResult) result;
                            Status status = settingsResult.getStatus();
                            settingsResult.getLocationSettingsStates();
                            int statusCode = status.getStatusCode();
                            if (statusCode != CommonStatusCodes.SUCCESS) {
                                // Only RESOLUTION_REQUIRED opens a dialog; other failures are
                                // silent.
                                if (statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                                    try {
                                        // The resolution result arrives in onActivityResult with
                                        // request code 1000.
                                        status.startResolutionForResult(DIBaseActivity.this, 1000);
                                    } catch (IntentSender.SendIntentException e) {
                                        // resolution could not be started
                                    }
                                }
                            } else if (isGpsDisabledAndRequired()) {
                                // This repeats the whole check for as long as GPS stays off and
                                // required.
                                requestLocationSettings();
                            }
                        }
                    });
        } else {
            logger.log.info("googleApiClient tried to initialize and got null");
        }
    }

    /**
     * Maps login error codes "101" to "107" to their resources; any other code, or none, returns
     * the server message when not blank, else the unexpected-error text. Example: "108" with
     * message "X" returns "X".
     */
    public String getLoginErrorMessage(String errorCode, String errorMessage) {
        if (AndroidUtility.isNotBlank(errorCode)) {
            if ("101".equals(errorCode)) {
                return getString(R.string.login_check_error_101);
            }
            if ("102".equals(errorCode)) {
                return getString(R.string.login_check_error_102);
            }
            if ("103".equals(errorCode)) {
                return getString(R.string.login_check_error_103);
            }
            if ("104".equals(errorCode)) {
                return getString(R.string.login_check_error_104);
            }
            if ("105".equals(errorCode)) {
                return getString(R.string.login_check_error_105);
            }
            if ("106".equals(errorCode)) {
                return getString(R.string.login_check_error_106);
            }
            if ("107".equals(errorCode)) {
                return getString(R.string.login_check_error_107);
            }
            // An unknown code falls back to the message, then the generic text.
            if (AndroidUtility.isNotBlank(errorMessage)) {
                return errorMessage;
            }
            return getString(R.string.dialog_unexpected_error);
        }
        if (AndroidUtility.isNotBlank(errorMessage)) {
            return errorMessage;
        }
        return getString(R.string.dialog_unexpected_error);
    }

    /**
     * Looks up the numbers of the completed loads and shows the matching message: one number, a
     * comma list, or a generic text when none are found. Errors give an empty message; the dialog
     * is shown in every case.
     */
    public void showLoadCompletionDialog(ArrayList<String> completedLoadIds, DialogInterface.OnClickListener listener) {
        logger.log.info("Inside showLoadCompletionDialog");
        String message;
        try {
            new ArrayList<>();
            for (String loadId : completedLoadIds) {
                logger.log.info("Inside DIALOG_COMPLETEDLOADS Completed Load Id:" + loadId);
            }
            // Numbers come from the database by load id, not from the ids passed in.
            ArrayList completedLoadNumbers = getDatabaseHelper().getLoadDao().findCompletedLoadNbrs(completedLoadIds);
            logger.log.info("completedLoadNumbers:" + completedLoadNumbers.toString());
            if (completedLoadNumbers.size() > 0) {
                if (completedLoadNumbers.size() == 1) {
                    message = String.format(getLocalizedString(R.string.dialog_completedload_fmt), completedLoadNumbers.get(0));
                } else {
                    // The list's toString is "[A, B]"; cutting the first and last characters gives
                    // "A, B".
                    String loadNumbers = completedLoadNumbers.toString();
                    message = String.format(getLocalizedString(R.string.dialog_completedloads_fmt),
                            loadNumbers.substring(1, loadNumbers.length() - 1));
                }
            } else {
                // No numbers found: the generic text with no argument.
                message = String.format(getLocalizedString(R.string.dialog_completedload_fmt_only));
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception Inside showLoadCompletionDialog: "));
            logger.log.error(logMessage);
            // The dialog still opens, with an empty message.
            message = "";
        }
        // The title goes through placeholder replacement like the message.
        DialogUtils.showTwoButtonDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.alert_load_complete).toString(), message,
                false, listener, null);
    }

    /**
     * Sets up the top bar: INVISIBLE keeps the space of hidden buttons, and each button gets its
     * text and the shared listener only when its text is given. A logout label gets a smaller 12
     * sp text size.
     */
    public void setupTopMenu(LinearLayout layout, String title, String leftText, String rightText, boolean showLeft, boolean showRight,
                             View.OnClickListener listener) {
        Button leftButton = (Button) layout.findViewById(R.id.top_left_menu_item);
        Button rightButton = (Button) layout.findViewById(R.id.top_right_menu_item);
        TextView titleView = (TextView) layout.findViewById(R.id.top_menu_title);
        // INVISIBLE rather than GONE keeps the title centred.
        leftButton.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        rightButton.setVisibility(!showRight ? View.INVISIBLE : View.VISIBLE);
        titleView.setSelected(true);
        // The listener is attached only when the left text is given, so a visible button without
        // text has no click handling set here.
        if (leftText != null) {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(listener);
        }
        if (title != null) {
            titleView.setText(title);
        }
        if (rightText != null) {
            // Only the logout label, compared with the localized text, gets the smaller size.
            if (rightText.equalsIgnoreCase(getString(R.string.menuitem_logout))) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            }
            rightButton.setText(rightText);
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * On a visible menu layout, shows the micro app entry when micro apps exist, localizes the
     * labels and keeps the badge button for updateNotificationCount. A hidden or null layout is
     * only logged.
     */
    public void setupBottomMenu(LinearLayout layout) {
        // A menu that is present but hidden is skipped the same way as a null one.
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            // setVisibility(VISIBLE) on a ViewStub inflates it, so the micro app button exists
            // only after this.
            List<MicroApp> microApps = MicroAppManager.getInstance(this).getMicroAppList();
            if (microApps != null && microApps.size() > 0) {
                ((ViewStub) findViewById(R.id.microapp_menu_viewstub)).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.btn_microapps)).setText(getLocalizedString(R.string.menuitem_microapps));
            }
            Button assignmentsButton = (Button) layout.findViewById(R.id.btn_assignments);
            Button notificationsButton = (Button) layout.findViewById(R.id.btn_notifications);
            // Stored so updateNotificationCount can update the badge.
            notificationsImageButton = (Button) layout.findViewById(R.id.notifications_image);
            Button settingsButton = (Button) layout.findViewById(R.id.btn_settings);
            assignmentsButton.setText(getLocalizedString(R.string.menuitem_assignments));
            notificationsButton.setText(getLocalizedString(R.string.menuitem_notifications));
            settingsButton.setText(getLocalizedString(R.string.menuitem_settings));
        } else {
            logger.log.error("Bottom_Menu Bar Not Active in this screen");
        }
    }

    /**
     * Creates an empty uniquely named JPEG file in the app's external "exptemp" folder after
     * deleting every file already there, so only one temp capture exists at a time. Returns null
     * when external storage is not mounted or an error occurs.
     */
    public File createTempCaptureFile() {
        File file = null;
        try {
            String fileName = generateUuid() + ".jpeg";
            // "mounted" is Environment.MEDIA_MOUNTED; other states return null.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String folderPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "exptemp";
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                } else {
                    // An existing folder is emptied; a new folder is created instead.
                    File[] files = folder.listFiles();
                    if (files != null && files.length > 0) {
                        for (File oldFile : files) {
                            oldFile.delete();
                        }
                    }
                }
                // The name is a fresh UUID with ".jpeg".
                file = new File(folder + File.separator + fileName);
                if (!file.exists()) {
                    try {
                        // A failed create is logged and the File is still returned.
                        file.createNewFile();
                    } catch (Exception e) {
                        logger.log.error("Error while creating temp empty image" + e.toString());
                    }
                }
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while creating getTempCapturedImage empty image"));
            logger.log.error(logMessage);
        }
        return file;
    }

    /**
     * Sets each stop's consolidated number to "<consolidated>-<stop number>", e.g. "C7" and "3"
     * give "C7-3". The stop list must be an ArrayList, because it is cast.
     */
    public void insertScnForModelStops(StopGroup stopGroupModel, String consolidatedNumber) {
        logger.log.info("insertSCNforModelStops method : setting stop conolidated number for stop group");
        // A null group or an empty list does nothing.
        if (stopGroupModel != null && ((ArrayList) stopGroupModel.getStops()).size() > 0) {
            List<Stop> stops = stopGroupModel.getStops();
            int index = 0;
            while (true) {
                ArrayList<Stop> stopList = (ArrayList) stops;
                if (index >= stopList.size()) {
                    return;
                }
                Stop stop = stopList.get(index);
                // Each stop is changed in place and written back at the same index.
                stop.setStopGrpConsNumber(StringHelpers.newBuilderOfTwo(consolidatedNumber, "-").append(stop.getStopNbr()).toString());
                ((ArrayList) stopGroupModel.getStops()).set(index, stop);
                index++;
            }
        }
    }

    /**
     * With depart tracking on and the depart dialog asked for, opens the check-in screen with the
     * pickup position and CLEAR_TOP; otherwise goes home.
     */
    public void openSelectLoadCheckIn(String loadId, boolean showDepartDialog, boolean listView, LatLng pickUpLatLng) {
        // Either condition failing leads to the home screen.
        if (getAppSettings().isTrackLoadArrivalDeparture() && showDepartDialog) {
            Intent intent = new Intent(this, SelectLoadCheckInActivity.class);
            intent.putExtra("pickUpLatLng", pickUpLatLng);
            intent.putExtra("ShowDepartDialog", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // openHomeScreen finishes the task's activities once permissions allow.
            openHomeScreen();
        }
    }

    /**
     * Builds an unsaved return-to-origin stop from the load's return fields and places it after
     * the given stop count. As a side effect, it sets the load's ExecutionRTOStatus to "00" when
     * blank and saves the load.
     */
    public Stop createReturnToOriginStop(DILoad load, int stopCount) {
        Stop stop = new Stop();
        Boolean yes = Boolean.TRUE;
        stop.setArrived(yes);
        stop.setCompletionStatus("50");
        stop.setEarliestStartDttm(new Date());
        stop.setToETADTTM(load.getRtoETADateTo());
        stop.setFromETADTTM(load.getRtoETADateFrom());
        Boolean no = Boolean.FALSE;
        stop.setImageRequired(no);
        stop.setIsDepart(no);
        stop.setLatestStartDttm(new Date());
        stop.setLoadId(load);
        stop.setLoadStatus(load.getStatus());
        stop.setPhoneNumber(load.getOriginPhoneNumber());
        stop.setShipToAddr1(load.getReturnOriginAddr1());
        stop.setShipToAddr2(load.getReturnOriginAddr2());
        stop.setShipToCity(load.getReturnOriginCity());
        stop.setShipToCountry(load.getReturnOriginCountry());
        stop.setShipToName(load.getReturnOriginName());
        stop.setShipToState(load.getReturnOriginState());
        stop.setShipToZip(load.getReturnOriginZip());
        // Missing return coordinates fall back to the load's origin coordinates, each axis on its
        // own.
        stop.setLatitude(load.getReturnOriginLatitude() != null ? load.getReturnOriginLatitude() : load.getOriginLatitude());
        stop.setLongitude(load.getReturnOriginLongitude() != null ? load.getReturnOriginLongitude() : load.getOriginLongitude());
        stop.setShipmentNbr(load.getReturnOrigin());
        stop.setSignatureRequired(yes);
        stop.setStatus("40");
        // Example: 4 stops give sequence 5 for both the execution and stop sequence.
        int sequence = stopCount + 1;
        stop.setStopExecutionSequence(sequence);
        // The stop reuses the load id as its stop id.
        stop.setStopId(load.getLoadId());
        stop.setStopNbr(getResources().getString(R.string.return_to_origin_title));
        stop.setStopSeq(sequence);
        // Fixed carton and pallet counts, 20 and 10.
        stop.setTotalCartons(20);
        stop.setTotalPallets(10);
        stop.setUserName(load.getUserName());
        stop.setStopType("03");
        try {
            // The load is refreshed before the status is checked, so a value already saved is
            // kept.
            getDatabaseHelper().getLoadDao().refresh(load);
            // Only a blank status is replaced.
            if (!AndroidUtility.isNotBlank(load.getExecutionRTOStatus())) {
                load.setExecutionRTOStatus("00");
                getDatabaseHelper().getLoadDao().update(load);
            }
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while saving PendingRTOExecution TRUE."));
            logger.log.error(logMessage);
        }
        return stop;
    }

    /**
     * Points the server config at the session's registration URL; without a session the URL is
     * left as it was. Errors are logged.
     */
    public final void configureAppUrls() {
        try {
            if (getUserSession() != null) {
                // getUserSession runs twice here, once for the check and once for the URL.
                appContext.getServerConfig().setServiceUrl(getUserSession().getRegistrationURL());
            }
        } catch (Exception e) {
            logger.log.error("Exception while setting app urls!!", e);
        }
    }

    /**
     * Returns the unit for the stop detail's confirmation type: "V" uses volume and "W" weight, in
     * either case. A unit code is looked up in the code set first, with the plain unit text as
     * fallback. Other or missing types return "".
     */
    public String getConfirmationUom(StopDetail stopDetail, int codeId) {
        if (stopDetail.getConfirmationType() != null) {
            String uom;
            // Matching ignores case, so "v" also selects volume.
            if (stopDetail.getConfirmationType().equalsIgnoreCase("V")) {
                if (stopDetail.getVolumeUOMCode() != null) {
                    uom = getCodeDetailDescription(stopDetail.getVolumeUOMCode(), codeId);
                    // Example: weight code "K" with no description and unit text "kg" returns
                    // "kg"; with no unit text either, null is returned.
                    if (uom == null && stopDetail.getVolumeUOM() != null) {
                        uom = stopDetail.getVolumeUOM();
                    }
                    return uom;
                }
                if (stopDetail.getVolumeUOM() != null) {
                    return stopDetail.getVolumeUOM();
                }
            } else if (stopDetail.getConfirmationType().equalsIgnoreCase("W")) {
                // The weight path mirrors the volume path.
                if (stopDetail.getWeightUOMCode() != null) {
                    uom = getCodeDetailDescription(stopDetail.getWeightUOMCode(), codeId);
                    if (uom == null && stopDetail.getWeightUOM() != null) {
                        uom = stopDetail.getWeightUOM();
                    }
                    return uom;
                }
                if (stopDetail.getWeightUOM() != null) {
                    return stopDetail.getWeightUOM();
                }
            }
        }
        // Reached also when the type matches but neither a unit code nor unit text exists.
        return "";
    }

    /**
     * Looks up the short description of one code value in the company, code set and locale,
     * querying the database every time without a cache; returns null when nothing matches or the
     * query fails.
     */
    public String getCodeDetailDescription(String codeValue, int codeId) {
        String locale = appContext.getSession().getUserLocale();
        String companyCode = getPreference("companyCode");
        CodeDetail codeDetail;
        try {
            // All four columns must match; the first matching row is used.
            QueryBuilder<CodeDetail, Integer> queryBuilder = getDatabaseHelper().getCodeDetailDao().queryBuilder();
            queryBuilder.where().eq("CompanyCode", companyCode).and().eq("CodeId", codeId)
                    .and().eq("Locale", locale).and().eq("CodeValue", codeValue);
            codeDetail = queryBuilder.queryForFirst();
        } catch (Exception e1) {
            String alogMessage = StringHelpers.concatException("Exception occurred while fetching code detail", e1);
            logger.log.error(alogMessage);
            codeDetail = null;
        }

        // A row without a short description also yields null.
        return codeDetail != null ? codeDetail.getShortDescription() : null;
    }

    /**
     * Returns what IsRequiredDocumentsAreProcessed reports for the load with dispositions "01" and
     * "02"; an SQL error gives false.
     */
    public boolean areRequiredDocsProcessed(String stopId, String loadId) {
        try {
            return getDatabaseHelper().getDocumentDao().IsRequiredDocumentsAreProcessed(null, loadId, "01", "02");
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns the load's required documents with the "03" value and dispositions "01" or "02", or
     * null on error, so callers check for both null and empty.
     */
    public List<Document> getRequiredDocuments(DILoad mLoad) {
        try {
            return getDatabaseHelper().getDocumentDao().findLoadRequiredDocsList(mLoad.getLoadId(), "03",
                    Arrays.asList(new String[]{"01", "02"}));
        } catch (Exception e) {
            String logMessage = StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("Exception while getNotProcessedLoadDocument:"));
            logger.log.info(logMessage);
            return null;
        }
    }

    /**
     * Builds a bottom sheet listing each signatory with a check mark when signed, either by its
     * own flag or by name in signedNames. Tapping a row reports that signatory and closes the
     * sheet; cancelling reports null.
     */
    public void showSignatoriesDialog(List<DocSignatories> signatories, List<String> signedNames) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.signatory_dialog_inflator, null);
        LinearLayout signatoryList = (LinearLayout) view.findViewById(R.id.signatory_list);
        for (final DocSignatories signatory : signatories) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            row.setPadding(0, 20, 0, 20);
            ImageView roleIcon = new ImageView(this);
            roleIcon.setImageResource(R.drawable.role_gray);
            roleIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            TextView nameView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.leftMargin = 10;
            nameView.setText(signatory.getSignatoryName());
            nameView.setTextSize(20.0F);
            nameView.setTextColor(Color.parseColor("#999999"));
            nameView.setPadding(5, 0, 0, 0);
            // getSigned() is unboxed, so a null value throws.
            if (signatory.getSigned()) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_gray, 0);
            } else if (signedNames != null && signedNames.size() > 0) {
                if (signedNames.contains(signatory.getSignatoryName())) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_gray, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            row.addView(roleIcon);
            nameView.setLayoutParams(params);
            row.addView(nameView);
            signatoryList.addView(row);
            // The listener captures its signatory, so each row reports its own entry.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    onSignatorySelected(signatory);
                    dialog.dismiss();
                }
            });
        }
        // Cancel covers Back and outside taps; it reports null so screens can react to no choice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onSignatorySelected(null);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Hook that logs the chosen name, or null on cancel; screens override it to act on the choice.
     */
    public void onSignatorySelected(DocSignatories signatories) {
        String logMessage = StringHelpers.newBufferOf("Signatory selected - ")
                .append(signatories != null ? signatories.getSignatoryName() : null).toString();
        logger.log.info(logMessage);
    }

    /**
     * Shows a short snackbar with a dark background and the app's snackbar text style.
     */
    public void showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.lite_black));
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // The one-argument setTextAppearance exists from API 23; older levels need the context
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(R.style.TextStyleSnackBar);
        } else {
            textView.setTextAppearance(this, R.style.TextStyleSnackBar);
        }
        snackbar.show();
    }

    /**
     * Places a call through a chooser when the number is not blank. Without the call permission it
     * asks first and calls on grant, offers app settings on permanent denial and only logs a plain
     * denial.
     */
    public void callCustomer(final String phoneNumber) {
        if (AndroidUtility.isNotBlank(phoneNumber)) {
            // ACTION_CALL needs the call permission; a missing one throws SecurityException, which
            // is logged.
            if (DialogUtils.hasPermissions(this, DialogUtils.getCallPermissions())) {
                try {
                    // The number is added after "tel:" without encoding.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(Intent.createChooser(intent, null));
                } catch (SecurityException e) {
                    logger.log.error("Call required permission");
                }
            } else {
                // The request is asynchronous, so the call happens later in onPermissionGranted.
                DialogUtils.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void onPermissionDeniedPermanently() {
                        DialogUtils.showSettingsDialog(DIBaseActivity.this, getString(R.string.req_permission_title),
                                getString(R.string.call_permission_request_denied_message),
                                getString(R.string.go_app_settings),
                                getString(R.string.cancel_cap));
                    }

                    @Override
                    public void onPermissionDenied(List<String> permission) {
                        logger.log.info("Permission denied for dispatcher Calling to Customer");
                    }

                    @Override
                    public void onPermissionGranted(@NonNull String... permissions) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(Intent.createChooser(callIntent, null));
                        } catch (SecurityException e) {
                            logger.log.error("Call required permission");
                        }
                    }
                }, DialogUtils.getCallPermissions());
            }
        }
    }

    /**
     * Creates the notification channel and puts the location service in the foreground with a
     * notification that opens the base container; NotificationChannel requires API 26.
     */
    @Override
    public void startForegroundNotification(DIReportLocationService service) {
        String title = getString(com.solvilio.cmbsdk.R.string.app_name);
        String text = getString(R.string.service_notification_text);
        // The channel id and importance are fixed; creating a channel that already exists does not
        // create a second one.
        NotificationChannel channel = new NotificationChannel("nuDeliverIt_notification", title, 3);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        // The notification's tap opens the base container.
        Intent intent = new Intent(this, BaseContainerActivity.class);
        intent.setFlags(603979776);
        // FLAG_IMMUTABLE is combined with a numeric flag value; request code 100 identifies this
        // pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
        // The foreground notification id is 1.
        service.startForeground(1,
                new Notification.Builder(this, "nuDeliverIt_notification").setContentTitle(title).setContentText(text)
                        .setSmallIcon(R.drawable.di_notification).setContentIntent(pendingIntent).build());
    }

    /**
     * Returns the service's location helper while bound; otherwise logs an error and returns null,
     * so each caller must check for null.
     */
    public StopGeofenceHandler getLocationReporter() {
        if (locationServiceBound) {
            return locationService.getLocationHelper();
        }
        logger.log.error("ReportLocationService is null!");
        return null;
    }

    /**
     * Re-requests the startup permissions when any denied permission is a foreground location
     * permission, or a background one above API 29; other denials are only logged.
     */
    @Override
    public void onPermissionDenied(List<String> permission) {
        boolean canBeEnabledFromSettings = false;
        for (String perm : permission) {
            logger.log.info(StringHelpers.concat("Permission Denied:", perm));
            // The check runs for each denied permission, and one match is enough.
            if (Arrays.asList(DialogUtils.getLocationPermissions()).contains(perm)) {
                canBeEnabledFromSettings = true;
            }
            // Background location counts only above API 29.
            if (Build.VERSION.SDK_INT > 29 && Arrays.asList(DialogUtils.getBackgroundLocationPermissions()).contains(perm)) {
                canBeEnabledFromSettings = true;
            }
        }
        // The re-request goes through requestStartupPermissions, so the same screen exclusions
        // apply.
        if (canBeEnabledFromSettings) {
            this.requestStartupPermissions();
        }
    }

    /**
     * Starts location updates once foreground location is granted. Above API 29, a missing
     * background permission is requested first and the loop stops, so updates wait for that second
     * grant.
     */
    @Override
    public void onPermissionGranted(@NonNull String... permissions) {
        boolean shouldActivateLocationService = false;
        for (String perm : permissions) {
            logger.log.debug(StringHelpers.concat("Permission Granted:", perm));
            // Only location permissions affect the service.
            if (Arrays.asList(DialogUtils.getLocationPermissions()).contains(perm)) {
                // ask for background location when it is still missing
                if (Build.VERSION.SDK_INT > 29
                        && !PermissionUtils.arePermissionsGranted(this, DialogUtils.getBackgroundLocationPermissions())) {
                    // Requested with this activity as the callback, so the result re-enters this
                    // method.
                    DialogUtils.requestPermissions(this, this, DialogUtils.getBackgroundLocationPermissions());
                    // break ends the loop before the flag is set, so the service is not started on
                    // this call.
                    break;
                }
                shouldActivateLocationService = true;
            }
        }
        // Nothing is started while the service is not bound; the connection callback starts
        // updates when binding completes.
        if (shouldActivateLocationService && locationServiceBound) {
            DIReportLocationService service = this.locationService;
            if (service != null) {
                service.startLocationUpdates();
            }
        }
    }

    /**
     * Offers the app settings screen with a permission message and no cancel label.
     */
    @Override
    public void onPermissionDeniedPermanently() {
        logger.log.info("Moving settings screen to enable permission.");
        DialogUtils.showSettingsDialog(this, getString(R.string.req_permission_title),
                getString(R.string.req_permission_desc), getString(R.string.go_app_settings), null);
    }

    /**
     * Returns true only on TutorialActivity; false keeps the options menu from being shown on
     * other screens.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return this instanceof TutorialActivity;
    }

    /**
     * Logging hook after the load list changes; screens that show loads override it.
     */
    @Override
    public void onLoadListUpdated() {
        logger.log.info("Updating UI from Latest LoadList data.");
    }

    /**
     * Opens the pickup stop process for a stored load, closing the loading dialog first; a blank
     * or unknown id does nothing.
     */
    public void goToPickUpStopProcess(String loadId) {
        if (AndroidUtility.isNotBlank(loadId)) {
            try {
                // The load is only checked for existence; the screen receives the id.
                if (getDatabaseHelper().getLoadDao().queryForId(loadId) != null) {
                    dismissLoadingDialog();
                    Intent puStopIntent = new Intent(this, PickUpProcessStopActivity.class);
                    puStopIntent.putExtra("loadId", loadId);
                    startActivity(puStopIntent);
                }
            } catch (SQLException e) {
                String logmessage = StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception while going goToPickUpStopProcess."));
                logger.log.error(logmessage);
            }
        }
    }

    /**
     * Opens the consolidated stop group screen for the target stop with position, source and
     * flags, then finishes this screen. targetStop must not be null.
     */
    public void openConsolidatedStopGroup(boolean listView, final LatLng deliverPointLatLng, final Stop targetStop, final String from, boolean departPopUp, boolean isPickUp) {
        logger.log.info("taekUserToStopConsolidatedGroup method: loadOverViewListView : " + listView + " Loacation : " + deliverPointLatLng
                + " From screen : " + from + " Depart PopUp : " + departPopUp);
        final Intent consolidatedIntent = new Intent(this, ConsolidatedStopGroupDeliveryActivity.class);
        // The same stop id goes into both "targetStopId" and "stopId".
        consolidatedIntent.putExtra("targetStopId", targetStop.getStopId());
        consolidatedIntent.putExtra("deliverPointLatLng", deliverPointLatLng);
        consolidatedIntent.putExtra("from", from);
        consolidatedIntent.putExtra("departPopUp", departPopUp);
        consolidatedIntent.putExtra("stopId", targetStop.getStopId());
        consolidatedIntent.putExtra("listView", listView);
        consolidatedIntent.putExtra("IS_PU", isPickUp);
        startActivity(consolidatedIntent);
        // finish() removes this screen, so Back from the group screen skips it.
        finish();
    }
}
