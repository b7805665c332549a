/*
 * Runs the settings screen inside a BaseContainerActivity. onCreateView inflates the layout, wires
 * the tappable views, switches, radio group and spinner to this fragment, and fills in app
 * version, signed-in user, network status, last sync time and tutorial link visibility.
 * onViewCreated then restores the four toggles from stored preferences. Each check-change and
 * spinner callback writes the new value straight back under the key it was read from, so control
 * and preference stay in step. onClick routes taps to password change, feedback mail, terms of
 * use, update check or tutorial, and the feedback path shares the static progress dialog with
 * showProgressDialog, dismissProgressDialog and onDestroy.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.android.activities.PasswordChangeActivity;
import com.priralor.di.android.activities.TermsOfUseContentActivity;
import com.priralor.di.android.activities.TutorialActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Static, so it is shared by every instance and usable from the static dismissProgressDialog.
     */
    public static AppLogger logger = new AppLogger(SettingsFragment.class);

    /**
     * Host activity, set in onAttach and set again in onCreateView; the cast ties this fragment to
     * a BaseContainerActivity host.
     */
    public BaseContainerActivity activity;
    /**
     * Filled from the user session in onCreateView and left null when there is no session or no
     * session email; userId is the key for the terms-of-use lookup in onClick.
     */
    public Integer userId;
    public String companyCode;
    public TextView changePassView;
    public TextView signedInAsView;
    public TextView feedbackView;
    public TextView networkStatusView;
    public TextView syncTimeView;
    public TextView termsOfUseView;
    public TextView appVersionView;
    public TextView checkUpdateView; // Check for Update view

    public Switch manualDeliverySwitch;
    public Switch cameraSwitch;
    public Switch externalCameraSwitch;
    public RadioGroup stopViewGroup;
    /**
     * In-memory copies of the persisted toggles: loaded in onViewCreated, updated by the
     * check-change callbacks just before each save.
     */
    public boolean manualDelivery;
    public boolean cameraEnabled;
    public boolean externalScanEnabled;
    public boolean defaultStopView;

    public Spinner notificationSpinner;
    public TextView tutorialUrlView;
    public String tutorialUrl;
    public Uri logFileUri = null;
    /**
     * Static, so one dialog is shared by every instance. showProgressDialog reuses it while it is
     * non-null and owned by the current activity. dismissProgressDialog and onDestroy set it back
     * to null.
     */
    public static ProgressDialog progressDialog = null;


    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        // A host that is not a BaseContainerActivity makes this cast throw ClassCastException.
        this.activity = (BaseContainerActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.log.info("LoadAssignmentListFragment: onCreateView : User is in LoadAssignmentListFragment");
        View v = inflater.inflate(R.layout.setting_fragment_layout, container, false);

        this.changePassView = (TextView) v.findViewById(R.id.settings_change_pass);
        this.signedInAsView = (TextView) v.findViewById(R.id.settings_signedinas);
        this.networkStatusView = (TextView) v.findViewById(R.id.settings_networkstatus);
        this.syncTimeView = (TextView) v.findViewById(R.id.sync_data_time);
        this.termsOfUseView = (TextView) v.findViewById(R.id.terms_of_use);
        this.manualDeliverySwitch = (Switch) v.findViewById(R.id.manual_delivery_group);
        this.cameraSwitch = (Switch) v.findViewById(R.id.enable_camera_group);
        this.externalCameraSwitch = (Switch) v.findViewById(R.id.enable_external_camera_group);
        this.stopViewGroup = (RadioGroup) v.findViewById(R.id.default_stop_view_group);
        this.feedbackView = (TextView) v.findViewById(R.id.send_feedback);
        this.appVersionView = (TextView) v.findViewById(R.id.settings_app_version);
        this.checkUpdateView = (TextView) v.findViewById(R.id.settings_check_update);
        this.checkUpdateView.setOnClickListener(this);
        this.feedbackView.setOnClickListener(this);

        setHasOptionsMenu(true);
        this.activity = (BaseContainerActivity) getActivity();
        // Registers this fragment as the host's current fragment.
        this.activity.currentFragment = this;
        this.changePassView.setOnClickListener(this);
        this.termsOfUseView.setOnClickListener(this);
        // Listeners are attached here, before onViewCreated calls setChecked and check; when those
        // calls change a control's state they fire onCheckedChanged, which writes the value just
        // read back under the same key.
        this.cameraSwitch.setOnCheckedChangeListener(this);
        this.externalCameraSwitch.setOnCheckedChangeListener(this);
        this.manualDeliverySwitch.setOnCheckedChangeListener(this);
        this.stopViewGroup.setOnCheckedChangeListener(this);
        this.notificationSpinner = (Spinner) v.findViewById(R.id.notification_spinner);
        // The listener is attached before the restoring setSelection below; if that selection is
        // delivered to onItemSelected it stores the same day count that was read, because both
        // directions use the same position mapping.
        this.notificationSpinner.setOnItemSelectedListener(this);
        tutorialUrlView = (TextView) v.findViewById(R.id.tutorial_url);
        tutorialUrl = CompanySettings.getInstance(activity).getTutorialUrl();
        logger.log.info(new StringBuilder("Tutorial URL is: ").append(tutorialUrl).toString());
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            this.appVersionView.setText(String.format(getString(R.string.settings_app_version), packageInfo.versionName));
        } catch (Exception ex) {
            logger.log.info(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while getting version info: ")));
        }
        if (AndroidUtility.isNotBlank(tutorialUrl) && Patterns.WEB_URL.matcher(tutorialUrl).matches()) {
            if (tutorialUrl.startsWith("http://") || tutorialUrl.startsWith("https://")) {
                tutorialUrlView.setVisibility(View.VISIBLE);
                tutorialUrlView.setOnClickListener(this);
            } else {
                tutorialUrlView.setVisibility(View.GONE);
            }
        } else {
            tutorialUrlView.setVisibility(View.GONE);
        }

        // Maps the stored day count to a spinner position: 7 to 1, 15 to 2, 30 to 3, and any other
        // value, including 0 or an unset preference, to 0.
        int getPreferenceKeepBlocker = (int) AndroidUtility.getLongPref(activity, "delete_notification_after_days");

        if(getPreferenceKeepBlocker == 7) {

            this.notificationSpinner.setSelection(1);

        } else if(getPreferenceKeepBlocker == 15) {

            this.notificationSpinner.setSelection(2);

        }  else if(getPreferenceKeepBlocker == 30) {

            this.notificationSpinner.setSelection(3);

        }  else {
            this.notificationSpinner.setSelection(0);

        }
        // Everything in this block, including the debug database copy, runs only when a session
        // with an email exists.
        if (activity.getUserSession() != null && activity.getUserSession().getEmail() != null) {

            if (CompanySettings.getInstance(activity).isLightWorkflow()) {
                "01".equalsIgnoreCase(this.activity.getFlowType());
            }

            // With debug logging on and external storage mounted, the app's SQLite database file
            // is copied into a backup folder under the app's external files directory, and the
            // folder is created first if it is missing.
            if(logger.isDebugEnabled()) {
                // Copy the local database into the backup directory
                File backupDirectory = new File(activity.getExternalFilesDir(null), "backup");
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File databasePath = activity.getDatabasePath("deliverit.sqlite");
                    File backupFile = new File(backupDirectory, "deliverit.sqlite");
                    if (!backupDirectory.exists()) {
                        backupDirectory.mkdirs();
                    }
                    try {
                        // The target file is created before the copy; any IOException from either
                        // step is logged and the screen still loads.
                        backupFile.createNewFile();
                        AppDataSyncManager.copyFile(databasePath, backupFile, false);
                    } catch (IOException e) {
                        logger.log.error("Exception in backUpDB().", e);
                    }
                }
            }

            this.signedInAsView.setText(String.format(getText(R.string.settings_signedinas_username).toString(),
                    activity.getUserSession().getEmail()));

            this.userId = activity.getUserSession().getUserId();
            this.companyCode = activity.getUserSession().getCompanyCode();
        }

        // Connectivity check
        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isConnected = true;
        }

        // The preference holds epoch milliseconds of the last portal contact; 0 means none, so the
        // sync time view keeps its layout text. A stored value is shown through Date.toString, in
        // the device's default time zone.
        long lastTsm = 0l;
        try{
            lastTsm = AndroidUtility.getLongPref(activity, "LastConnectivityWithPortal");
            if (lastTsm != 0l) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa z");
                this.syncTimeView.setText(new Date(lastTsm).toString());
            }
        } catch (Exception ex) {
            logger.log.error(StringHelpers.concatException("Exception occured when formating date", ex));
        }


        // Connectivity check
        this.networkStatusView.setText(String.format(getText(R.string.settings_networkstatus_text).toString(),
                isConnected == false ? getString(R.string.settings_networkstatus_notconnected):getString(R.string.settings_networkstatus_connected)));

        return v;
    }

    // When user clicks on any of the Buttons on the screen
    @Override
    public void onClick(View view) {
        // Each case matches a view registered with this listener; the tutorial case is reached
        // only when the link was made clickable in onCreateView.
        switch(view.getId()){
            case R.id.settings_change_pass:
                // Username, company code and session token come from the current session, so this
                // case assumes a session is present.
                Intent changePassIntent = new Intent(this.activity, PasswordChangeActivity.class);
                changePassIntent.putExtra("SessionUsername", this.activity.getUserSession().getUserName());
                changePassIntent.putExtra("SessionCompCode", this.activity.getUserSession().getCompanyCode());
                changePassIntent.putExtra("SessionToken", this.activity.getUserSession().getSessionToken());

                this.activity.startActivity(changePassIntent);

                break;

            case R.id.send_feedback:

              // When storage is not mounted, or today's log file is missing, the feedback mail is
              // sent without an attachment.
              if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logger.log.info("External Storage mounted..Getting LogFiles");
                String zipURI = null;
                // The log file is expected at filesDir/logs/<app_name>_<yyyy-MM-dd>, meaning only
                // today's log is sent.
                String defaultLocation = activity.getFilesDir().getAbsolutePath() + File.separator + "logs";
                String dateString = DIDateUtility.getCurrentDateInFormat("yyyy-MM-dd");
                String logFilePath = defaultLocation + File.separator + String.format( "%s_%s", activity.getString(com.solvilio.cmbsdk.R.string.app_name), dateString);
                final File logFile = new File(logFilePath);

                // The archive goes next to the log, in the same logs folder, named with a fixed
                // prefix and today's date plus ".zip".
                zipURI = new StringBuilder()
                        .append(defaultLocation).append(File.separator)
                        .append(String.format("%s_%s.zip", "nuDeliverIt", dateString))
                            .toString();
                // Both conditions must hold for the zip path; otherwise the mail is started at
                // once without an attachment.
                if (logFile.exists() && logFilePath.length() != 0) {
                    try {
                        // The dialog is shown before zipping and is not cancelable, so on the
                        // exception path it stays up until dismissProgressDialog runs.
                        SettingsFragment.this.showProgressDialog(getResources().getString(R.string.pl_wait));

                        // To zip the new file
                        ZipArchiver zipArchiver = new ZipArchiver(zipURI);
                        ZipParameters zipParameters = new ZipParameters();
                        zipParameters.compressionMethod = 8;
                        zipParameters.compressionLevel = 5;
                        zipParameters.encryptFiles = true;
                        // When DialogUtils.isValidPath accepts the zip path,
                        // FileSystemConstants.FILE_SEPARATOR is appended unless the path already
                        // ends in a slash or backslash, and every backslash then becomes a forward
                        // slash; an invalid path is used unchanged.
                        zipParameters.defaultFolderPath = DialogUtils.isValidPath(zipURI) ? (zipURI.endsWith("\\") || zipURI.endsWith("/") ? zipURI : new StringBuffer(zipURI)
                                .append(FileSystemConstants.FILE_SEPARATOR).toString())
                                .replaceAll("\\\\", "/") : zipURI;
                        zipParameters.encryptionMethod = 0;
                        zipParameters.password = "ZIP_PASSWORD_PLACEHOLDER".toCharArray();
                        zipArchiver.addFolder(logFile,zipParameters);
                        // Created on the click's thread, the main thread, so the delayed task runs
                        // there. ZipCleanupTask gets this fragment, the zip path and the handler
                        // itself, and is posted 4000 ms after zipping starts.
                        Handler handler = new Handler();
                        handler.postDelayed(new ZipCleanupTask(this, zipURI, handler), 4000L);


                    } catch (ProcessingException e) {
                        // When zipping throws, an existing zip file is still shared through the
                        // FileProvider authority given here, but only if the log is non-empty;
                        // with no zip file no mail is started. The dialog is dismissed either way.
                        final File zipFile = new File(zipURI);
                        if (zipFile.exists() && logFile.length() != 0) {
                            Uri attachment = FileProvider.getUriForFile(activity,
                                    "com.priralor.di.android",
                                    zipFile);

                            startActivity(createFeedbackIntent(attachment));
                        }
                        dismissProgressDialog();

                        e.printStackTrace();
                    }
                } else {
                    startActivity(createFeedbackIntent(null));
                }
              } else {
                startActivity(createFeedbackIntent(null));
              }


                logger.log.info("Email sent!!");

                break;

            case R.id.terms_of_use:

                try {
                    // Terms of use are looked up by the userId taken from the session in
                    // onCreateView.
                    AppTou appTouInstance = activity.getDatabaseHelper().
                            getAppTouDao().findbyUserId(this.userId);

                    if (appTouInstance != null) {
                        // A record without an accepted timestamp has not been accepted yet, so the
                        // acceptance flow is opened instead of the read-only content screen.
                        if (appTouInstance.getAcceptedDTTM() == null) {
                            this.activity.openTermsOfUse(appTouInstance.getTouId(), "settings",
                                    false);
                        } else {
                            // After acceptance the locally stored terms file for that version and
                            // company is shown when it exists; when it does not, the terms flow is
                            // opened again.
                            File touFileObj = DIBaseActivity.getTouFile(appTouInstance.getVersion(),
                                    companyCode, this.activity);

                            if (touFileObj.exists()) {
                                // The receiving activity must read these exact extra keys,
                                // spelling included.
                                final Intent touIntent = new Intent(this.activity, TermsOfUseContentActivity.class);
                                touIntent.putExtra("touFilePath", touFileObj.getAbsolutePath());
                                touIntent.putExtra("touVersion", appTouInstance.getVersion());
                                touIntent.putExtra("comapnyName", appTouInstance.getCompanyName());
                                this.activity.startActivity(touIntent);
                            } else {
                                this.activity.openTermsOfUse(appTouInstance.getTouId(), "settings",
                                        false);
                            }
                        }
                    } else {
                        // With no terms record for the user, only an alert is shown.
                        DialogUtils.showAlertDialog(activity, activity.getSupportFragmentManager(),
                                getString(com.solvilio.cmbsdk.R.string.app_name), this.activity.getString(R.string
                                        .alert_dialog_touapp_notavailable), true);
                    }
                } catch (Exception e) {
                    // Any failure here, including a database error, is logged and the tap does
                    // nothing further.
                    logger.log.info("Exception while opening Tou file from Settings screen");
                }
                break;

            case R.id.settings_check_update:
                activity.checkForAppUpdate(true);
                break;

            case R.id.tutorial_url:
                try {
                    // Opens TutorialActivity with no extras; the stored URL only decides whether
                    // this link is shown.
                    Intent tutorialIntent = new Intent(getContext(), TutorialActivity.class);
                    startActivity(tutorialIntent);
                } catch (Exception e) {
                    logger.log.info(new StringBuilder("Exception while open tutorial URL:").append(tutorialUrl).toString());
                }
                break;
        }
    }

    /**
     * Shows the message in the shared static dialog, creating a new one when none exists or when
     * the current one belongs to a different activity. Any exception from building or showing it
     * is logged, not thrown.
     */
    public void showProgressDialog(String message) {
        try {
            if (progressDialog == null || progressDialog.getOwnerActivity() != getActivity()) {
                // Built against the current activity and not cancelable, so only
                // dismissProgressDialog closes it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setOwnerActivity(getActivity());
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception ex) {
            logger.log.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Registration Dialog ")));
        }
    }

    /**
     * Static, so it can be called without an instance, as the zip exception path does. The
     * dismissal is posted 100 ms later on the calling thread's Looper; creating the Handler on a
     * thread without one throws, and that is caught and logged.
     */
    public static void dismissProgressDialog() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A dialog that exists but is not showing is left in place, and
                    // showProgressDialog reuses it if the owner matches.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }, 100);
        } catch (Exception ex) {
            logger.log.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Estimate Dialog ")));
        }
    }

    @Override
    public void onDestroy() {
        // Only a dialog owned by this fragment's activity is closed, so a dialog shown for another
        // activity survives this fragment's destruction.
        if (progressDialog != null && progressDialog.getOwnerActivity() == getActivity()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    private String getAppVersionName() {
        try {
            // Used for the feedback body; failure returns an empty string so the body is still
            // built.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            logger.log.info(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while getting version info: ")));
            return "";
        }
    }
    //This method creates the feedback e-mail intent
    public Intent createFeedbackIntent(Uri attachment) {
        // Requires a current user session, since both subject and body read from it.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The subject carries the user id. The body lists user name, company code, device make and
        // model, OS release and the app version read from PackageInfo.
        emailIntent.setType("text/plain");
        //Set the email addresses to send feedback to
        emailIntent.putExtra(Intent.EXTRA_EMAIL, SyncConstants.supportEmails);
        //Add the message content and subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.userid) +
                "-- " +
                activity.getUserSession().getUserId() + "\t"+
                getString(R.string.app_crash_email_subject));
        UserSession userSession = activity.getUserSession();
        // The builder, the OS release, a newline, the version label and the version name are
        // passed to StringHelpers.bufferAppendFour, and its result becomes the mail text.
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                StringHelpers.bufferAppendFour(new StringBuffer("Please do not Delete")
                        .append("\n\n")
                        .append("---------------")
                        .append("\n").append("User Name: ").append(userSession.getUserName())
                        .append("\n")
                        .append("User Company Code: ").append(userSession.getCompanyCode())
                        .append("\n")
                        .append("Device: ").append(Build.MANUFACTURER)
                        .append(" ").append(Build.MODEL).append("\n")
                        .append("Device OS Version: "),
                        Build.VERSION.RELEASE,
                        "\n",
                        "App version: ",
                        getAppVersionName()
                ));
        //Chk if uri is available and add as a file.
        if (attachment != null) {
            // Added only when a zip was produced; the FileProvider URI lets the mail app read a
            // file from private storage.
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
        } else {
            logger.log.warn("No logFile Available.");
        }

        return emailIntent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Boolean.valueOf gives true only for the text "true", ignoring case, so a missing or null
        // preference restores as off.
        this.manualDelivery = Boolean.valueOf(this.activity.getPreference(
                "manualDelivery"));
        this.cameraEnabled = Boolean.valueOf(this.activity.getPreference(
                "cameraEnabled"));

        // This toggle uses AndroidUtility string preferences while the others use the activity's
        // preference store; each is read and saved through the same store.
        this.externalScanEnabled = Boolean.valueOf(AndroidUtility.getStringPref(this.activity,
                "externalScanEnabled"));

        this.defaultStopView = Boolean.valueOf(this.activity.getPreference(
                "defaultStopView"));
        // Restoring through setChecked fires the listeners attached in onCreateView whenever the
        // state changes.
        if (this.manualDelivery) {
          this.manualDeliverySwitch.setChecked(true);
        } else {
          this.manualDeliverySwitch.setChecked(false);
        }

        if (this.cameraEnabled) {
            this.cameraSwitch.setChecked(true);
        } else {
            this.cameraSwitch.setChecked(false);
        }
        if (this.externalScanEnabled) {
            this.externalCameraSwitch.setChecked(true);
        } else {
            this.externalCameraSwitch.setChecked(false);
        }
        if (this.defaultStopView) {
            this.stopViewGroup.check(R.id.stop_view_on);
        } else {
            this.stopViewGroup.check(R.id.stop_view_off);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each case updates its field from isChecked and saves it as "true" or "false" under the
        // key onViewCreated reads.
        switch (compoundButton.getId()) {
            case R.id.enable_camera_group:
                if (isChecked) {
                    this.cameraEnabled = true;
                } else {
                    this.cameraEnabled = false;
                }
                this.activity.savePreference("cameraEnabled",
                        String.valueOf(this.cameraEnabled));
                break;
            case R.id.enable_external_camera_group:
                if (isChecked) {
                    this.externalScanEnabled = true;
                } else {
                    this.externalScanEnabled = false;
                }
                AndroidUtility.setStringPref(this.activity, "externalScanEnabled",
                        String.valueOf(this.externalScanEnabled));
                break;
            case R.id.manual_delivery_group:
                if (isChecked) {
                    this.manualDelivery = true;
                } else {
                    this.manualDelivery = false;
                }
                this.activity.savePreference("manualDelivery",
                        String.valueOf(this.manualDelivery));
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {

        // Only the default stop view group is handled; checking any button other than stop_view_on
        // stores false.
        switch (radioGroup.getId()) {
            case R.id.default_stop_view_group:
                if (checkId == R.id.stop_view_on) {
                    this.defaultStopView = true;
                } else {
                    this.defaultStopView = false;
                }
                this.activity.savePreference("defaultStopView",
                        String.valueOf(this.defaultStopView));
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item text is only logged; the stored value depends on position alone.
        String item = parent.getItemAtPosition(position).toString();
        logger.log.info("selection pos = "+position+" , item = "+item);

        // Positions 0 to 3 store 0, 7, 15 and 30 days; any other position stores nothing and the
        // previous value stays.
        switch (position) {
            case 0:
                AndroidUtility.setLongPref(activity, "delete_notification_after_days", 0L);
                break;

            case 1: // 7 days
                AndroidUtility.setLongPref(activity, "delete_notification_after_days", 7l);
                break;

            case 2: // 15 days
                AndroidUtility.setLongPref(activity, "delete_notification_after_days", 15l);
                break;

            case 3: // 30 days
                AndroidUtility.setLongPref(activity, "delete_notification_after_days", 30l);
                break;
        }

    }

    /**
     * Nothing is stored when the selection clears, so the last saved day count remains.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }


}
