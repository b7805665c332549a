/*
 * Starts a password reset for an entered username and company, either by email or through the
 * portal, according to the checked radio button. afterTextChanged records whether the username has
 * text and rebuilds the options menu, and onCreateOptionsMenu renders the reset item enabled or
 * greyed from that flag. resetPassword validates the input and stores an isProduction preference.
 * It then hands URL-encoded company and username values, an app-register URL and the email/portal
 * choice to the presenter.
 */
package com.priralor.di.android.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.di.android.R;

import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.PasswordResetPresenter;
import unnamed.SessionUtils;
import unnamed.StringHelpers;

public class PasswordResetActivity extends DIBaseActivity implements View.OnClickListener, TextWatcher {

    public static AppLogger logger = new AppLogger(PasswordResetActivity.class);
    public EditText usernameField;
    public EditText companyField;
    public EditText localAppRegisterField;
    public String username = "";
    public String company = "";
    public Toolbar toolbar;
    public RadioGroup resetTypesGroup;
    public int checkedResetTypeId;
    public PasswordResetPresenter presenter;
    public RadioButton byEmailButton;
    public RadioButton byPortalButton;
    /**
     * Read only when the options menu is built, so changing it has effect after
     * invalidateOptionsMenu.
     */
    public boolean resetEnabled = false;

    public MenuItem resetMenuItem;

    /* TextWatcher Interface */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Enable reset action menu only if the username field isn't blank
        if (usernameField.getText().toString().length() > 0) {
            resetEnabled = true;
            // invalidateOptionsMenu makes onCreateOptionsMenu run again, which applies
            // resetEnabled to the item and its icon.
            invalidateOptionsMenu();
        } else {
            resetEnabled = false;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_pass_btn) {
            resetPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_password_reset);

        usernameField = (EditText) findViewById(R.id.username_field);
        companyField = (EditText) findViewById(R.id.company_field);

        resetTypesGroup = (RadioGroup) findViewById(R.id.password_reset_types);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        byEmailButton = (RadioButton) findViewById(R.id.by_email);
        byPortalButton = (RadioButton) findViewById(R.id.by_portal);

        localAppRegisterField = (EditText) findViewById(R.id.localAppRegister);


        // The font file is loaded from the app assets and applied to both radio buttons.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        byEmailButton.setTypeface(font);
        byPortalButton.setTypeface(font);

        // Initialize presenter
        presenter = new PasswordResetPresenter(getBaseContext(), this);

        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(R.string.forgot_password);
        } else {
            getSupportActionBar().hide();
        }

        // When the application's local-register flag is set, the extra field is shown and
        // prefilled.
        if (getDeliverItApp().localAppRegisterEnabled) {
            localAppRegisterField.setVisibility(View.VISIBLE);
            localAppRegisterField.setText("https://appreg2.example/appregister/checkregistration/iosagent");
        }


        logger.log.info("OnCreate");
        companyField.setVisibility(View.VISIBLE);

        // Enter on the username field calls resetPassword on key-up without checking the menu
        // state; resetPassword does its own validation. Returning false keeps default key
        // handling.
        usernameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (KeyEvent.ACTION_UP == event.getAction()) {
                        resetPassword();
                    }
                }
                return false;
            }
        });
        // Add listener for when the username field is updated
        usernameField.addTextChangedListener(this);
        companyField.addTextChangedListener(this);
        // Initialize presenter
        presenter = new PasswordResetPresenter(getBaseContext(), this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_ui_forgot_password, menu);

        resetMenuItem = menu.findItem(R.id.reset_pass_btn);

        // An enabled item gets the confirm icon; a disabled one gets the dimmed check icon.
        if (resetEnabled) {
            resetMenuItem.setEnabled(true);
            resetMenuItem.setIcon(R.drawable.ic_confirm);
        } else {
            resetMenuItem.setIcon(R.drawable.check_white_50);
            resetMenuItem.setEnabled(false);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.reset_pass_btn) {
            resetPassword();

        } else if (itemId == android.R.id.home) {
            this.finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkedResetTypeId is set only inside resetPassword, so this re-enables the item only
        // after a portal reset has been attempted.
        if (checkedResetTypeId == R.id.by_portal) {
            this.setResetEnabled(true);
        }
    }

    /**
     * This changes the item directly without touching resetEnabled, so the next menu rebuild can
     * override it.
     */
    public void setResetEnabled(boolean enabled) {
        resetMenuItem.setEnabled(enabled);
        if (enabled) {
            resetMenuItem.setIcon(R.drawable.ic_confirm);
        } else {
            resetMenuItem.setIcon(R.drawable.check_white_50);
        }
    }

    /**
     * Requests a password reset for the entered user, by email or through the portal
     */
    public final void resetPassword() {
        logger.log.info("Reset password button clicked");
        SessionUtils.getSession(getDatabaseHelper());

        try {
            // Both inputs are trimmed, so a username made of spaces counts as blank.
            username = usernameField.getText().toString().trim();
            checkedResetTypeId = resetTypesGroup.getCheckedRadioButtonId();
            company = companyField.getText().toString().trim();

            // If a Username was given and either an email or goto portal was checked, perform the reset function
            if (username != null && !username.isEmpty()) {
                // getCheckedRadioButtonId returns -1 when no reset type is checked; the item is
                // re-enabled and dialog code 3001 is shown.
                if (checkedResetTypeId != -1) {
                    // A leading "@" on either value marks a non-production login. Example:
                    // username "@tester" stores "false", while "tester" with company "acme" stores
                    // "true".
                    if (!username.startsWith("@") && !company.startsWith("@")) {
                        savePreference("isProduction", "true");
                    } else {
                        savePreference("isProduction", "false");
                    }
                    // Any checked button other than the portal one means reset by email.
                    String passResetByEmail = checkedResetTypeId != R.id.by_portal ? "true" : "false";
                    String localAppRegisterUrl = "";
                    localAppRegisterUrl = DialogUtils.getAppRegisterUrl(this, localAppRegisterUrl);
                    presenter.requestPasswordReset(DialogUtils.encodeValue(company), DialogUtils.encodeValue(username), localAppRegisterUrl, (passResetByEmail.equals("true")));
                } else {
                    setResetEnabled(true);
                    showDialogForCode(3001);
                }
            } else {

                setResetEnabled(true);
                // A blank username re-enables the item and shows dialog code 2000.
                showDialogForCode(2000);
            }
        } catch (Exception e) {
            // Any exception during the request is logged and the item re-enabled so the user can
            // retry.
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception when reset password")));
            setResetEnabled(true);
        }
    }
}
