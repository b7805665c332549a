/*
 * Login screen that collects company code, user name and password, restores remembered values from
 * the DI_PREFS preferences, and hands the credentials to LoginPresenter for checking. It also
 * accepts app-invite deep links, either as a ready invite response in the intent extras or as a
 * data URI checked by CheckAppInviteTask through ManagedRegistrationTask. Once a stored session
 * has status "10", navigateToNextScreen starts pending micro-app downloads, updates document
 * states, loads company settings and routes to security questions, terms of use or assignments.
 * The handlingDeepLink flag links handleIntent to onStart: handleIntent runs at the end of
 * onCreate and in onNewIntent, and onStart navigates only when no deep link is being handled.
 * Progress is shown by blocking touches on the window and animating an image in place of the
 * sign-in button text.
 */
package com.priralor.di.android.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import unnamed.DIBaseActivity;
import unnamed.AgentConfigManager;
import unnamed.AppLogger;
import unnamed.AppContext;
import unnamed.CheckAppInviteTask;
import unnamed.ExtendedCallback;
import unnamed.FcmTokenListener;
import unnamed.AndroidUtility;
import unnamed.IndexedEntry;
import unnamed.LoadSyncManager;
import unnamed.LoginPresenter;
import unnamed.ManagedRegistrationTask;
import unnamed.MicroAppDownloader;
import unnamed.MicroAppManager;
import unnamed.PermissionUtils;
import unnamed.RememberMeListener;
import unnamed.BaseActionHandler;
import unnamed.SessionUtils;
import unnamed.SqlErrors;
import unnamed.StringHelpers;

/**
 * Acts as the view passed to LoginPresenter and as the handler that ManagedRegistrationTask calls
 * back into; handleIntent casts that task's handler back to this class.
 */
public class LoginActivity extends DIBaseActivity
        implements View.OnClickListener, ExtendedCallback {
    /**
     * Credential copies: userName and password are overwritten with trimmed field text on each
     * sign-in attempt, and companyCode is restored from saved instance state.
     */
    public String companyCode = "";
    public String userName = "";
    public String password = "";

    public EditText passwordField;
    public EditText emailField;
    public EditText companyCodeField;
    public EditText registrationUrlField;
    public TextView appVersionText;
    public TextView forgotPasswordText;
    public ImageView clearPasswordImage;
    public ImageView progressImage;
    /**
     * Gate and lock for attemptSignIn: a new attempt goes ahead only while this is TRUE, and
     * setSignInState updates it together with the button and the progress image.
     */
    public Boolean signInReady = Boolean.TRUE;
    public Button signInButton;
    public AnimationDrawable progressAnimation;
    /**
     * Set from the logOutMessage intent extra and cleared when the invalid-session dialog's button
     * is pressed.
     */
    public boolean logOutPending;
    public LoginPresenter loginPresenter;
    public ManagedRegistrationTask deepLinkHandler;
    public CheckBox rememberMeCheckBox;
    /**
     * True while an invite extra or deep-link URI is being handled; onStart skips
     * navigateToNextScreen while it is set, so the invite flow decides where to go next.
     */
    public boolean handlingDeepLink;

    public static AppLogger logger = new AppLogger(LoginActivity.class);

    /**
     * Loads the animation-list drawable into the image and starts it, keeping the instance so
     * setSignInState can stop it later.
     */
    private void startProgressAnimation(ImageView imageView) {
        imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.login_progress_animator));
        progressAnimation = (AnimationDrawable) imageView.getDrawable();
        progressAnimation.start();
    }

    @Override
    public void onNetworkStatusChanged(boolean connected) {
        if (connected) {
            if (!checkPlayServices()) {
                LoginActivity.logger.logger.error("No valid Google Play Services APK found");
            } else if (this.appContext.getDeviceInfo().getRegistrationKey() == null) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(this, new FcmTokenListener(this));
            }
        }
    }

    /**
     * Non-cancellable dialog offered while location permissions are still granted. Choosing to
     * change settings opens location settings with request 499; on return onActivityResult shows
     * this dialog again if the permissions remain granted, so it keeps coming back until they are
     * revoked or the user leaves the settings as they are.
     */
    public final void showRevokeLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogBgBlur);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_logout_revoke_loc_permission, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        dialogView.findViewById(R.id.btn_leave_settings_as_it_is)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialogView.findViewById(R.id.btn_change_loc_settings)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(SqlErrors.createLocationSettingsIntent(LoginActivity.this), 499);
                        dialog.dismiss();
                    }
                });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }

    /**
     * Gives the same look as setSignInState(false) but leaves signInReady and the button's enabled
     * state untouched.
     */
    public void showProgress() {
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.signInButton.setText("");
        this.progressImage.setVisibility(View.VISIBLE);
        startProgressAnimation(this.progressImage);
    }

    public void applyInviteResponse(CheckAppInviteResponse inviteResponse) {
        // The portal URL is stored before login starts. The invite GUID is passed as the invite
        // id, with true as the last flag.
        AppContext.getInstance(this).getServerConfig()
                .setServiceUrl(inviteResponse.getPortalUrl());
        this.loginPresenter.login(inviteResponse.getCompanyCode(),
                inviteResponse.getUserName(),
                inviteResponse.getInviteGuid(), true);
    }

    @Override
    public void showDialogForCode(int dialogCode) {
        if (dialogCode == 1999) {
            SqlErrors.showAlertDialog(this, this.getSupportFragmentManager(),
                    this.getString(R.string.app_name),
                    this.getString(R.string.alert_login_invalid_msg), true);
        } else if (dialogCode == 1115) {
            SqlErrors.showAlertDialog(this, this.getSupportFragmentManager(),
                    this.getString(R.string.alerttitle_login_notallowed),
                    this.getString(R.string.alert_login_clearingappdata), true);
        } else {
            super.showDialogForCode(dialogCode);
        }
    }

    /**
     * @param requestCode 299 - Result of the Google Play Services error dialog.
     *                    399 - Result of the security questions screen.
     *                    499 - Return from the location settings.
     * @param resultCode  0 - The Google Play Services dialog was closed.
     *                    -1 - Completed successfully.
     * @param data        Intent with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 299 and 399 return early and skip the base handler; 499 and any other code fall
        // through to super.
        switch (requestCode) {
            case 299:
                // Cancelling the Play Services dialog shows a toast and closes the screen; a
                // successful result goes straight to assignments.
                if (resultCode == 0) {
                    AndroidUtility.showToast(this,
                            this.getString(R.string.playservices_must), 0, true);
                    finish();
                }

                if (resultCode == -1) {
                    openAssignmentsActivity(null);
                }
                return;
            case 399:
                if (resultCode == -1) {
                    openAssignmentsActivity(null);
                }
                return;
            case 499:
                // Coming back from location settings with the permissions still granted shows the
                // revoke dialog again.
                if (PermissionUtils.arePermissionsGranted(this,
                        SqlErrors.locationPermissions())) {
                    showRevokeLocationDialog();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        logger.logger.info("onBackPressed");
        this.moveTaskToBack(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSignIn) {
            this.attemptSignIn();
        } else if (view.getId() == R.id.forgot_password) {
            this.startActivity(new Intent(this, PasswordResetActivity.class));
        } else if (view.getId() == R.id.img_clear_password) {
            this.passwordField.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.logger.info("onCreate");
        this.setContentView(R.layout.ui_login);

        this.passwordField = this.findViewById(R.id.txtPassword);
        this.emailField = this.findViewById(R.id.txtEmail);
        this.companyCodeField = this
                .findViewById(R.id.txtCompanyCode);
        this.registrationUrlField = this.findViewById(R.id.localAppRegister);
        this.appVersionText = this.findViewById(R.id.appVersion);
        this.forgotPasswordText = this.findViewById(R.id.forgot_password);
        this.clearPasswordImage = this.findViewById(R.id.img_clear_password);
        RelativeLayout appInfoLinearLayout = this.findViewById(R.id.app_info_layout);
        this.progressImage = this.findViewById(R.id.login_progress);
        this.signInButton = (Button) this.findViewById(R.id.btnSignIn);
        // The presenter and the registration task both get this activity for callbacks, so they
        // must exist before handleIntent runs at the end of onCreate.
        this.loginPresenter = new LoginPresenter(this.getDeliverItApp(), this, this.getDatabaseHelper());
        this.deepLinkHandler = new ManagedRegistrationTask(this.getDeliverItApp(), this);
        this.rememberMeCheckBox = (CheckBox) this.findViewById(R.id.checkbox_remember);
        this.rememberMeCheckBox.setOnCheckedChangeListener(new RememberMeListener(this));
        this.companyCodeField.setVisibility(View.VISIBLE);
        // The registration URL field is shown and prefilled only when local app registration is
        // enabled on the application object.
        if (this.getDeliverItApp().localAppRegisterEnabled) {
            this.registrationUrlField.setVisibility(View.VISIBLE);
            this.registrationUrlField
                    .setText("https://registration.example/appregister/checkregistration/iosagent");
        }
        // The logOutMessage extra shows an invalid-session dialog; its button clears logOutPending
        // before dismissing.
        this.logOutPending = this.getIntent().getBooleanExtra("logOutMessage", false);
        if (this.logOutPending) {
            DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logOutPending = false;
                    dialog.dismiss();
                }
            };

            SqlErrors.showAlertDialogWithCallback(this, this.getSupportFragmentManager(),
                    this.getString(R.string.app_name),
                    this.getString(R.string.dialog_invalidsession_logout), true, close, null);
        }

        PackageManager manager = this.getPackageManager();

        try {
            // If the package entry is not found, the error is logged and the version text stays as
            // inflated.
            PackageInfo exception = manager.getPackageInfo(this.getPackageName(), 0);
            this.appVersionText.setText(String.format(this.getString(R.string.app_version),
                    new Object[]{exception.versionName}));
        } catch (PackageManager.NameNotFoundException e) {
            logger.logger.error("Exception Inside onCreate", e);
        }

        // Caps company codes that start with "@" at 12 characters: typing a 13th character gives
        // length 13, which is over 11, so everything from index 12 on is deleted. Codes without
        // "@" are not limited here.
        this.companyCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (s.toString().startsWith("@")) {
                        int length = s.length();
                        int entryIndex = IndexedEntry.DEFAULT_INDEX;
                        if (length > 11) {
                            s.delete(12, s.length());
                            return;
                        }
                    }

                    if (s.toString().startsWith("@") && s.length() > 10) {
                        s.delete(11, s.length());
                    }
                }

            }
        });
        this.signInButton.setOnClickListener(this);
        this.forgotPasswordText.setOnClickListener(this);
        this.clearPasswordImage.setOnClickListener(this);
        // Swaps the trailing icon between a clear button and a lock as the password turns
        // non-empty or empty; the clear icon's click empties the field, which brings the lock
        // back.
        this.passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().length() > 0) {
                    clearPasswordImage.setImageResource(R.drawable.cancel_circle);
                } else {
                    clearPasswordImage.setImageResource(R.drawable.ic_lock);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Key code 66 with action 1 is Enter on key release, which submits; returning false lets
        // the key go on to normal handling.
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == 66
                        && 1 == event.getAction()) {
                    attemptSignIn();
                }

                return false;
            }
        };
        this.passwordField.setOnKeyListener(keyListener);
        this.forgotPasswordText.setOnClickListener(this);
        // Only the company code is kept across recreation, because onSaveInstanceState writes
        // nothing else.
        if (savedInstanceState != null) {
            logger.logger.info("savedInstanceState NOT NULL");
            this.companyCode = savedInstanceState.getString("CompanyCode");
            this.companyCodeField.setText(this.companyCode == null ? "" : this.companyCode);
            this.passwordField.setText(this.password == null ? "" : this.password);
        }

        // A stored companyCode preference is applied after the saved state, so it replaces any
        // value restored there.
        SharedPreferences preferences = this.getSharedPreferences("DI_PREFS", 0);
        if (preferences.contains("companyCode")) {
            String encodedValue = preferences.getString("companyCode", "");
            this.companyCodeField.setText(encodedValue);
            this.companyCodeField.requestFocus();
        }

        // Remember-me restores the check box and, when it is on and a UserName preference exists,
        // puts that stored value in the email field; otherwise the field is emptied.
        if (preferences.contains("RememberMe")) {
            try {
                boolean exception = preferences.getBoolean("RememberMe", false);
                this.rememberMeCheckBox.setChecked(exception);
                if (exception) {
                    if (preferences.contains("UserName")) {
                        String userName = preferences.getString("UserName", "");
                        this.emailField.setText(userName);
                        this.emailField.requestFocus();
                    } else {
                        this.emailField.setText("");
                        this.emailField.requestFocus();
                    }
                } else {
                    this.emailField.setText("");
                    this.emailField.requestFocus();
                }
            } catch (Exception e) {
                LoginActivity.logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error in checkbox_remember: ")));
            }
        }

        // firstRun is stored true after the defaults are written, so they are applied only when
        // the key is missing or false. Example: a fresh install has no firstRun key, isFirstRun
        // stays true, the four settings are saved and firstRun becomes true.
        preferences = this.getSharedPreferences("DI_PREFS", 0);
        boolean isFirstRun = true;
        if (preferences.contains("firstRun")) {
            isFirstRun = !preferences.getBoolean("firstRun", false);
        }
        if (isFirstRun) {
            this.savePreference("manualDelivery", "true");
            this.savePreference("cameraEnabled", "true");
            AndroidUtility.setStringPref(this, "loadVerification", "false");
            this.savePreference("defaultStopView", "true");
            SharedPreferences.Editor editor = this.getSharedPreferences("DI_PREFS", 0).edit();
            editor.putBoolean("firstRun", true);
            editor.commit();
        }

        if (!this.checkPlayServices()) {
            LoginActivity.logger.logger.error("No valid Google Play Services APK found");
        } else if (this.appContext.getDeviceInfo().getRegistrationKey() == null) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new FcmTokenListener(this));
        }

        // The revokeLocPermission extra asks for the revoke dialog, which appears only while
        // location permissions are still granted.
        if (this.getIntent().getBooleanExtra("revokeLocPermission", false)) {
            if (PermissionUtils.arePermissionsGranted(this,
                    SqlErrors.locationPermissions())) {
                showRevokeLocationDialog();
            }
        }

        // Runs before onStart, so handlingDeepLink is already decided when onStart chooses whether
        // to navigate.
        this.handleIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is reset before handleIntent so an old value cannot block navigation;
        // handleIntent then sets it again for the new intent.
        this.handlingDeepLink = false;
        this.setIntent(intent);
        this.handleIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.logger.info("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.logger.info("onResume");
        // Checked again on every resume, so a recoverable Play Services problem shows its dialog
        // each time the screen comes back.
        this.checkPlayServices();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.logger.info("onSaveInstanceState");
        // Read back in onCreate under the same CompanyCode key.
        outState.putString("CompanyCode", this.companyCodeField.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.logger.info("onStart");
        if (!this.handlingDeepLink) {
            this.navigateToNextScreen();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void openDeliverItPage(View view) {
        // Opens the product web page in whichever app handles the VIEW action.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://product.example/"));
        this.startActivity(intent);
    }

    /**
     * Switches between ready (touches allowed, button text back, animation stopped, image hidden)
     * and busy (touches blocked, text cleared, animation running), and enables the button only
     * when ready.
     */
    public void setSignInState(boolean isReady) {
        this.signInReady = isReady;
        if (isReady) {
            // 16 is FLAG_NOT_TOUCHABLE, the flag set in the busy branch and in showProgress.
            this.getWindow().clearFlags(16);

            this.signInButton.setText(R.string.sign_in);

            if (progressAnimation != null && progressAnimation.isRunning()) {
                progressAnimation.stop();
            }

            this.progressImage.setVisibility(View.GONE);
            this.hideProgress();
        } else {

            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            this.signInButton.setText("");
            this.progressImage.setVisibility(View.VISIBLE);
            startProgressAnimation(this.progressImage);
        }

        this.signInButton.setEnabled(isReady);
    }

    /**
     * Returns true only when Play Services reports success (0). A user-recoverable problem shows
     * the Play Services error dialog with request 299, which onActivityResult handles; an
     * unrecoverable one shows a toast and finishes the activity. Both failure paths return false,
     * so callers skip the FCM token request.
     */
    public final boolean checkPlayServices() {
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (availability != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(availability)) {
                GooglePlayServicesUtil.getErrorDialog(availability, this, 299).show();
            } else {
                AndroidUtility.showToast(this,
                        this.getString(R.string.playservices_notsuported), 0, true);
                this.finish();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Undoes showProgress only while the progress image is visible; otherwise nothing changes.
     */
    public void hideProgress() {
        if (this.progressImage != null && this.progressImage.getVisibility() == View.VISIBLE) {
            this.progressImage.setVisibility(View.GONE);
            this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            this.signInButton.setText(R.string.sign_in);
        }

    }

    /**
     * Checks two invite sources in order: a ready CheckAppInviteResponse under newAppInviteUrl is
     * applied directly through login, otherwise a data URI goes to CheckAppInviteTask. Either case
     * sets handlingDeepLink; an intent with neither clears it.
     */
    public final void handleIntent() {
        CheckAppInviteResponse response = (CheckAppInviteResponse) this.getIntent().getSerializableExtra("newAppInviteUrl");
        if (response != null) {
            this.handlingDeepLink = true;
            this.applyInviteResponse(response);
        } else {
            this.handlingDeepLink = false;
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                this.handlingDeepLink = true;
                logger.logger.info(StringHelpers.newBuilderOf("Deeplink uri: ").append(uri.toString()).toString());

                // A session whose status equals "10", ignoring case, counts as logged in, the same
                // test navigateToNextScreen uses.
                boolean alreadyLoggedIn = false;
                UserSession userSession = SessionUtils.getSession(this.getDatabaseHelper());
                if (userSession != null && userSession.getSessionStatus().equalsIgnoreCase("10")) {
                    alreadyLoggedIn = true;
                }

                String url = uri.toString();
                ManagedRegistrationTask registrationTask = this.deepLinkHandler;
                AppContext appServices = AppContext.getInstance(registrationTask.context);
                BaseActionHandler<CheckAppInviteResponse> inviteTask = new CheckAppInviteTask(registrationTask.context,
                        registrationTask, url, "ExampleApp", "com.example.app", "Android", alreadyLoggedIn);
                // When the task accepts the URL it is posted to the shared task dispatcher with
                // message 29; otherwise a logged-in user is moved on as onStart would have done,
                // and the registration task is completed with true.
                if (inviteTask.checkSession(url)) {
                    appServices.taskDispatcher.postMessage(29, inviteTask);
                } else {
                    if (alreadyLoggedIn) {
                        ((LoginActivity) registrationTask.taskHandler).navigateToNextScreen();
                    }
                    registrationTask.completeRequest(true);
                }
            } else {
                this.handlingDeepLink = false;
            }
        }

    }

    /**
     * Runs from the sign-in button and from the Enter key on the password field.
     */
    public void attemptSignIn() {
        String clearingAppData = AndroidUtility.getStringPref(this.getBaseContext(), "clearingAppData");
        // Any stored clearingAppData value, even an empty one, blocks sign-in with dialog 1115.
        if (clearingAppData != null) {
            this.showDialogForCode(1115);
        } else {
            // Synchronizes on the Boolean object signInReady currently holds and goes ahead only
            // while it is TRUE.
            synchronized (this.signInReady) {
                if (this.signInReady) {
                    // The pending load map and the stored session are cleared before the fields
                    // are read, so even a failed attempt leaves no earlier session behind.
                    LoadSyncManager.getInstance(this.getBaseContext()).uncompletedLoadMap = null;
                    SessionUtils.clearSession(this.getDatabaseHelper());

                    try {
                        this.userName = this.emailField.getText().toString().trim();
                        this.password = this.passwordField.getText().toString().trim();
                        String companyCodeValue = this.companyCodeField.getText().toString().trim();
                        boolean rememberMeChecked = AndroidUtility.getBooleanPref(this, "RememberMe");
                        // The user name is stored encoded only with remember-me on and a non-blank
                        // name; otherwise the stored name is blanked. This runs before the
                        // empty-field check, so a blank attempt also erases it.
                        if (AndroidUtility.isNotBlank(this.userName) && rememberMeChecked) {
                            this.savePreference("UserName", SqlErrors.encodeValue(this.userName));
                        } else {
                            this.savePreference("UserName", "");
                        }
                        // An empty user name or password after trimming restores the ready state
                        // and shows dialog 123 without calling the presenter. Example: a password
                        // of three spaces trims to empty and stops here.
                        if (this.userName == null || this.password == null || this.userName.isEmpty() || this.password.isEmpty()) {
                            this.setSignInState(true);
                            this.showDialogForCode(123);
                            return;
                        }

                        // A leading "@" on either the user name or the company code stores
                        // isProduction as false; company code "@TEST" gives false, while "ACME"
                        // with user "jo" gives true.
                        if (this.userName.startsWith("@") || companyCodeValue.startsWith("@")) {
                            this.savePreference("isProduction", "false");
                        } else {
                            this.savePreference("isProduction", "true");
                        }

                        String deviceId = SqlErrors.getDeviceIdentifier(this, "");
                        // Company code and user name are encoded before the presenter call; the
                        // password is passed as trimmed text.
                        this.loginPresenter.checkLogin(SqlErrors.encodeValue(companyCodeValue), deviceId,
                                SqlErrors.encodeValue(this.userName), this.password);
                    } catch (Exception e) {
                        // Any exception puts the screen back in the ready state so the user can
                        // try again.
                        LoginActivity.logger.logger.error("Exception checking registration!!" + e.toString());
                        this.setSignInState(true);
                    }
                }

            }
        }
    }

    /**
     * Does nothing unless a stored session has status "10". For an active session it handles
     * micro-app downloads, document states and company settings in that order, then picks the next
     * screen.
     */
    public final void navigateToNextScreen() {
        UserSession userSession = SessionUtils.getSession(this.getDatabaseHelper());

        if (userSession != null && userSession.getSessionStatus()
                .equalsIgnoreCase("10")) {
            logger.logger.info("data: active session found");

            List<MicroApp> microAppList = this.appContext.getSession().getMicroAppsList();
            // Downloads start only when no app ids are selected yet; each app with download status
            // 102 is fetched from the registration URL with "/mamservice" removed, so a URL ending
            // in "/mamservice" reduces to its base path.
            if (MicroAppManager.getInstance(this).selectedAppIds == null) {
                if (microAppList != null && microAppList.size() > 0) {
                    Iterator<MicroApp> microAppListIterator = microAppList.iterator();

                    while (microAppListIterator.hasNext()) {
                        MicroApp microApp = microAppListIterator.next();
                        if (102 == microApp.getDownloadStatus().intValue()) {
                            String configProperties = userSession.getRegistrationURL()
                                    .replace("/mamservice", "");

                            (new MicroAppDownloader(this.getApplicationContext(), this))
                                    .startDownload(false, microApp, configProperties, userSession
                                            .getCompanyCode());
                        }
                    }
                }
            }

            // Documents in status 102 are reloaded by id and set to 104; an SQL or other error is
            // logged and ends the loop without stopping the later steps.
            if (this.getUserSession() != null && this.getUserSession().getUserName() != null) {
                try {
                    List<Document> documents = this.getDatabaseHelper().getDocumentDao().queryForEq("DocStatus", 102);
                    Iterator<Document> documentIterator = documents.iterator();

                    while (documentIterator.hasNext()) {
                        Document document = documentIterator.next();
                        final Document documentObj = this.getDatabaseHelper().getDocumentDao().queryForId(document.getDocumentId());
                        documentObj.setDocStatus(104);
                        this.getDatabaseHelper().getDocumentDao().update(documentObj);
                    }
                } catch (SQLException e) {
                    LoginActivity.logger.logger.error(StringHelpers.concatSqlException("Exception occured while fetching Docs", e));
                } catch (Exception e) {
                    LoginActivity.logger.logger.error(StringHelpers.concatException("Exception occured while fetching Docs", e));
                }
            }

            String companySetting;
            try {
                // Boolean.parseBoolean gives true only for "true" in any case, so a missing or
                // different value gives false. All settings share one try block, so a failure
                // skips the rest, including the GPS flag.
                String companySettingString = this.getDatabaseHelper().getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(), "MultipleActiveAssignment");
                Boolean booleanVal = Boolean.parseBoolean(companySettingString);
                this.getAppSettings().multipleActiveAssignment = booleanVal;
                this.getDatabaseHelper().getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(),
                        "DI_APP_FLOW_TYPE");
                Objects.requireNonNull(this.getAppSettings());
                companySetting = this.getDatabaseHelper().getCompanySettingDao()
                        .getCompanySetting(userSession.getCompanyCode(), "ALLOW_ADD_PRODUCTS");
                Boolean allowAddProducts = Boolean.parseBoolean(companySetting);
                this.getAppSettings().addProducts = allowAddProducts;
                AgentConfigData agentConfig = this.getDatabaseHelper().getAgentConfigDao()
                        .queryBuilder().queryForFirst();
                // The GPS flag is copied only when an agent config row exists; otherwise the
                // manager keeps its current value.
                if (agentConfig != null) {
                    AgentConfigManager.getInstance(this).gpsEnabled = agentConfig.isGpsEnabled();
                }
            } catch (Exception e) {
                LoginActivity.logger.logger.error("Error while setting GPS Required value from AgentConfigData");
            }

            // When the SecurityQuestions preference is true, the questions screen opens with
            // request 399 and onActivityResult opens assignments on success. Otherwise the terms
            // of use are checked: an entry for the user with no acceptance time opens the terms
            // screen, and anything else, including no entry, opens assignments. A database error
            // here is logged and no screen opens.
            Boolean securityQuestionsAnswered = AndroidUtility.getBooleanPref(this.getBaseContext(),
                    "SecurityQuestions");
            if (!securityQuestionsAnswered) {
                try {
                    AppTou appTou = this.getDatabaseHelper().getAppTouDao().findbyUserId(userSession.getUserId());
                    if (appTou != null && appTou.getAcceptedDTTM() == null) {
                        this.openTermsOfUse(appTou.getTouId(), "LoginActivity", false);
                    } else {
                        this.openAssignmentsActivity(null);
                    }
                } catch (Exception e) {
                    LoginActivity.logger.logger.info("Exception while getting TOU info from DB");
                }
            } else {
                this.startActivityForResult(new Intent(this, SecurityQuestionsHTMLActivity.class), 399);
            }
        }

    }

    /**
     * Passes session details to the password change screen; IsFromInvite is added only for a
     * non-empty invite value.
     */
    public void openPasswordChange(String userName, String companyCode, String sessionToken, String inviteUrl) {
        Intent openPasswordChange = new Intent(this, PasswordChangeActivity.class);
        openPasswordChange.putExtra("SessionUsername", userName);
        if (AndroidUtility.isNotEmpty(inviteUrl)) {
            openPasswordChange.putExtra("IsFromInvite", inviteUrl);
        }

        openPasswordChange.putExtra("SessionCompCode", companyCode);
        openPasswordChange.putExtra("SessionToken", sessionToken);
        this.startActivity(openPasswordChange);
    }

    /**
     * Full-screen, non-cancellable dialog sized to the visible display frame. OK forces logout
     * with the invite response; Cancel keeps the current session and goes on through
     * navigateToNextScreen.
     */
    public final void showOnboardingDialog(String message, final CheckAppInviteResponse response) {
        Rect rectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_logout_for_on_boarding, null);
        // The 1.0 factor keeps the minimum size equal to the whole visible frame.
        dialogView.setMinimumWidth((int) ((float) rectangle.width() * 1.0F));
        dialogView.setMinimumHeight((int) ((float) rectangle.height() * 1.0F));
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.tv_invite_error_mess);
        messageTextView.setText(message);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceLogout(response);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToNextScreen();
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }

    /**
     * Full-screen, non-cancellable invite error dialog: a blank message falls back to the
     * expired-or-invalid text, and isFailedDialog relabels the button as OK. The button always
     * goes on through navigateToNextScreen, which does nothing without an active session.
     */
    public final void showInvalidInviteDialog(String dialogMessage, boolean isFailedDialog) {
        Rect rectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_invalid_invite_url, null);
        dialogView.setMinimumWidth((int) ((float) rectangle.width() * 1.0F));
        dialogView.setMinimumHeight((int) ((float) rectangle.height() * 1.0F));
        TextView messageTextView = dialogView.findViewById(R.id.tv_invite_error_mess);
        if (AndroidUtility.isNotBlank(dialogMessage)) {
            messageTextView.setText(dialogMessage);
        } else {
            messageTextView.setText(this.getString(R.string.invitation_is_expired_or_invalid));
        }

        builder.setView(dialogView);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        Button goToLoginButton = dialogView.findViewById(R.id.btn_go_to_login);
        if (isFailedDialog) {
            goToLoginButton.setText(this.getString(R.string.ok));
        }

        goToLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToNextScreen();
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }
}
