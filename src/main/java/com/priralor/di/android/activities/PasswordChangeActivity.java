/*
 * Lets a signed-in or invited user choose a new password, checks it on the device against the
 * security-policy fields, then sends it to the server. onCreate reads the username, company code
 * and session token from the launching intent. If all three are present, it posts a policy task
 * whose results go to the presenter; otherwise it shows a session-expired dialog.
 * submitNewPassword checks the text against requireLetter/requireDigit/requireSymbol and
 * minLength/maxLength. On failure it raises a one-shot error flag and clears the confirm field,
 * and afterTextChanged picks up that flag to paint the error styling. A valid password goes to the
 * server as a change task through the same presenter and dispatcher.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;
import com.priralor.mdm.iosagent.xml.PasswordChangeResponse;
import com.priralor.mdm.iosagent.xml.SecurityPolicyResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

import unnamed.AndroidUtility;
import unnamed.AppContext;
import unnamed.AppLogger;
import unnamed.BaseActionHandler;
import unnamed.ChangePasswordTask;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.PasswordChangeResultHandler;
import unnamed.SecurityPolicyTask;
import unnamed.InvalidEntryListener;
import unnamed.StringHelpers;

public class PasswordChangeActivity extends DIBaseActivity implements View.OnClickListener, TextWatcher {

    // Used to identify if conditions have been met to save the password
    public boolean requireLetter = false, requireDigit = false, requireSymbol = false;
    /**
     * With these defaults no character class is required and any length from 0 to 25 passes, so
     * until the fields are changed only the match and length-25 limit apply.
     */
    public int minLength = 0, maxLength = 25;
    public static AppLogger logger = new AppLogger(PasswordChangeActivity.class);
    public TextInputEditText newPasswordField;
    public TextInputEditText confirmPasswordField;
    public TextView nameView;
    public String sessionUsername;
    public String sessionToken;
    public String companyCode;
    public String newPassword;
    public String isFromInvite;
    public TextView mismatchPasswordView;
    public TextView mismatchPasswordTextView;
    public TextView inviteMessageView;
    public TextView newPasswordLabel;
    public TextView confirmPasswordLabel;
    public Toolbar toolbar;
    public MenuItem saveMenuItem;
    public PasswordChangeResultHandler presenter;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public View welcomeDivider;
    /**
     * Each flag is set by submitNewPassword and consumed by the next afterTextChanged call, which
     * paints red and then resets it. The red state therefore lasts only until the user's following
     * edit.
     */
    public boolean newPasswordError = false;
    public boolean confirmPasswordError = false;

    /* TextWatcher Interface */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both fields share this watcher. It first toggles the save action from whether both fields
     * have text, then applies or clears the one-shot error styling.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Enable save finish action menu only if both fields aren't blank
        if (newPasswordField.getText().toString().length() > 0 && confirmPasswordField.getText().toString().length() > 0) {
            // saveMenuItem stays null until onCreateOptionsMenu runs, so edits made before the
            // menu exists only update the styling.
            if (saveMenuItem != null) {
                ((TextView) saveMenuItem.getActionView().findViewById(R.id.action_save)).setTextColor(getResources().getColor(R.color.White));
                // The action view has its own click listener that calls submitNewPassword, so it
                // is enabled and disabled together with the menu item.
                saveMenuItem.getActionView().findViewById(R.id.action_save).setEnabled(true);
                saveMenuItem.setEnabled(true);
            }
        } else {
            if (saveMenuItem != null) {
                ((TextView) saveMenuItem.getActionView().findViewById(R.id.action_save)).setTextColor(getResources().getColor(R.color.cs8));
                saveMenuItem.getActionView().findViewById(R.id.action_save).setEnabled(false);
                saveMenuItem.setEnabled(false);
            }
        }

        // The red state is entered only right after a failed submit, because clearing the confirm
        // field fires this watcher with the flag still set.
        if (newPasswordError) {
            newPasswordLayout.setBoxStrokeColor(getResources().getColor(R.color.nuv_red));
            mismatchPasswordTextView.setTextColor(ContextCompat.getColor(this, R.color.nuv_red));
            newPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.nuv_red));
            // move focus to the new password field area for reentry of details
            newPasswordField.setFocusable(true);
            newPasswordField.requestFocus();
            // Resetting here makes the next keystroke fall into the else branch and restore the
            // normal colours.
            newPasswordError = false;
        } else {
            newPasswordLayout.setBoxStrokeColor(getResources().getColor(R.color.cs3));
            mismatchPasswordTextView.setTextColor(ContextCompat.getColor(this, R.color.cs5));
            newPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.cs3));
        }

        // A mismatch shows the mismatch message and red confirm styling; the following edit hides
        // the message again through the else branch.
        if (confirmPasswordError) {
            mismatchPasswordView.setVisibility(View.VISIBLE);
            confirmPasswordLayout.setBoxStrokeColor(getResources().getColor(R.color.nuv_red));
            mismatchPasswordView.setTextColor(ContextCompat.getColor(this, R.color.nuv_red));
            confirmPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.nuv_red));
            // move focus to the new password field area for reentry of details
            newPasswordField.setFocusable(true);
            // Focus goes to the new-password field even for a mismatch, so the user starts
            // re-entry from the first field.
            newPasswordField.requestFocus();

            confirmPasswordError = false;
        } else {
            confirmPasswordLayout.setBoxStrokeColor(getResources().getColor(R.color.cs3));
            mismatchPasswordView.setTextColor(ContextCompat.getColor(this, R.color.nuv_silver));
            confirmPasswordLabel.setTextColor(ContextCompat.getColor(this, R.color.cs3));
            mismatchPasswordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the invite extra is non-blank, back does nothing, and so do the top-left item and
        // the home button, which both route here. An invited user stays on this screen.
        if (!AndroidUtility.isNotBlank(isFromInvite)) {
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The top-left item reuses onBackPressed so it obeys the same invite rule as the back key.
        if (v.getId() == R.id.top_left_menu_item) {
            onBackPressed();
        } else if (v.getId() == R.id.update_pass_btn) {
            submitNewPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_change_password);
        newPasswordField = (TextInputEditText) findViewById(R.id.new_pass_field);
        confirmPasswordField = (TextInputEditText) findViewById(R.id.conf_new_pass_field);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mismatchPasswordView = (TextView) findViewById(R.id.mismatch_pwd);
        mismatchPasswordTextView = (TextView) findViewById(R.id.mismatch_pwd_txt);
        nameView = (TextView) findViewById(R.id.txt_name);
        newPasswordLayout = findViewById(R.id.layout_new_password);
        confirmPasswordLayout = findViewById(R.id.layout_conf_password);
        newPasswordLabel = findViewById(R.id.txt_new_password);
        confirmPasswordLabel = findViewById(R.id.txt_conf_password);
        inviteMessageView = (TextView) findViewById(R.id.txt_invite_msg);
        welcomeDivider = findViewById(R.id.welc_devider);


        // The presenter must exist before the key listener and the policy task below, since both
        // the policy and change tasks report to it.
        presenter = new PasswordChangeResultHandler(getDeliverItApp(), this);

        // Enter submits only on key-up, so one press submits once, and only while the save item is
        // enabled, meaning both fields have text. Returning false leaves normal key handling in
        // place.
        confirmPasswordField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (KeyEvent.ACTION_UP == event.getAction()) {
                        if (saveMenuItem != null && saveMenuItem.isEnabled()) {
                            submitNewPassword();
                        }

                    }
                }
                return false;
            }
        });
        // These extras feed the welcome line, the policy request and the later change request; if
        // any is null, the session-expired path below is taken.
        sessionUsername = getIntent().getStringExtra("SessionUsername");
        companyCode = getIntent().getStringExtra("SessionCompCode");
        sessionToken = getIntent().getStringExtra("SessionToken");
        isFromInvite = getIntent().getStringExtra("IsFromInvite");

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            // In invite mode the title is the app name and there is no up arrow, matching the
            // blocked back press.
            if (AndroidUtility.isNotBlank(isFromInvite)) {
                getSupportActionBar().setTitle(R.string.app_name);
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.change_password);
            }
        } else {
            getSupportActionBar().hide();
        }

        if (AndroidUtility.isNotBlank(isFromInvite)) {
            inviteMessageView.setVisibility(View.VISIBLE);
            welcomeDivider.setVisibility(View.VISIBLE);
            String userFullName = null;
            try {
                // Build the welcome line from the stored user session
                if (AndroidUtility.isNotBlank(isFromInvite) && AndroidUtility.isNotBlank(sessionToken)) {
                    StringBuilder nameBuilder = new StringBuilder();
                    // The welcome prefix is added only when a username exists, even though the
                    // name itself may come from the stored session.
                    if (AndroidUtility.isNotBlank(sessionUsername)) {
                        nameBuilder.append(getString(R.string.welcome));
                        nameBuilder.append(" ");
                    }
                    // Any exception from the lookup or from reading the session, including a
                    // missing session, is caught below; the name view is then hidden. Example:
                    // first name F and last name L give the welcome prefix, then "F L " with a
                    // trailing space.
                    UserSession userSession = getDatabaseHelper().getUserSessionDao().getUserSession(sessionToken);
                    boolean hasName = false;
                    if (AndroidUtility.isNotBlank(userSession.getFirstName())) {
                        nameBuilder.append(userSession.getFirstName());
                        nameBuilder.append(" ");
                        hasName = true;
                    }
                    if (AndroidUtility.isNotBlank(userSession.getLastName())) {
                        nameBuilder.append(userSession.getLastName());
                        nameBuilder.append(" ");
                        hasName = true;
                    }
                    // Fall back to the username when no first or last name is stored
                    if (!hasName) {
                        // Example: with no first or last name stored, the line becomes the welcome
                        // prefix, a space and the username.
                        nameBuilder.append(sessionUsername);
                    }
                    userFullName = nameBuilder.toString();
                }
            } catch (Exception e) {
                logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while getting User Full Name.:")));
                userFullName = null;
            }
            if (AndroidUtility.isNotBlank(userFullName)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(userFullName);
            } else {
                nameView.setVisibility(View.GONE);
            }
        } else {
            inviteMessageView.setVisibility(View.GONE);
            welcomeDivider.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
        }

        // The policy request runs only with all three session values; its response goes to the
        // presenter.
        if (sessionUsername != null && companyCode != null && sessionToken != null) {
            BaseActionHandler<SecurityPolicyResponse> policyTask = new SecurityPolicyTask(presenter.context, presenter, sessionUsername, companyCode, sessionToken);
            // If checkSession accepts the repository's service URL, progress is shown and the task
            // is posted with message code 10. Otherwise the presenter's failure handler is called
            // with true and nothing is posted.
            if (policyTask.checkSession(policyTask.getRepository().getServiceUrl())) {
                presenter.showProgress();
                AppContext.getInstance(presenter.context).taskDispatcher.postMessage(10, policyTask);
            } else {
                presenter.handleRequestFailure(true);
            }
        } else {
            // InvalidEntryListener receives this activity and handles the dialog's button.
            InvalidEntryListener sessionExpiredCallback = new InvalidEntryListener(PasswordChangeActivity.this);
            DialogUtils.showDialog(this, getSupportFragmentManager(), getString(R.string.dialog_session_expired), false, sessionExpiredCallback, null);
        }
        // Add listener for when the new password or confirm new password fields are updated
        newPasswordField.addTextChangedListener(this);
        // Watchers are attached after all views and state are set, so the initial setup does not
        // trigger the save or error logic.
        confirmPasswordField.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_change_password, menu);

        // Captured here for afterTextChanged, which enables or disables it as the fields change.
        saveMenuItem = menu.findItem(R.id.update_pass_btn);
        // A tap on the action view submits directly and does not pass through
        // onOptionsItemSelected.
        saveMenuItem.getActionView().findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The same submit runs from the menu item, the action view, the update button click and
        // Enter on the confirm field.
        if (itemId == R.id.update_pass_btn) {
            submitNewPassword();
        } else if (itemId == android.R.id.home) {
            this.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the user what the password rules are
     */
    public void showPasswordRules() {
        // Check if the password conditions have already been loaded
        if (requireLetter || requireDigit || requireSymbol || minLength > 0) {
            // Nothing is shown unless at least one rule is set. Each append is followed by
            // setText, so the view ends with the full list. Example: minLength 8 with requireDigit
            // gives the heading, the minimum-length line and the number line.
            StringBuffer msg = new StringBuffer();
            msg.append(getString(R.string.dialog_pass_sec_password_must) + "\n");
            if (minLength > 0) {
                msg.append(String.format(getString(R.string.dialog_pass_sec_minimum_passlength), minLength) + "\n");
                mismatchPasswordTextView.setText(msg);
            }
            if (requireLetter) {
                msg.append(getString(R.string.dialog_pass_sec_for_letter) + "\n");
                mismatchPasswordTextView.setText(msg);
            }
            if (requireDigit) {
                msg.append(getString(R.string.dialog_pass_sec_for_number) + "\n");
                mismatchPasswordTextView.setText(msg);
            }
            if (requireSymbol) {
                // The symbols listed here are the same set accepted by the symbol pattern in
                // submitNewPassword.
                msg.append(getString(R.string.dialog_pass_sec_for_specialchar) + " \n @ % + \\ / ' ! # $ ^ ? : , ( ) { } [ ] ~ ` _ -");
                mismatchPasswordTextView.setText(msg);
            }
        }
    }

    /**
     * Checks to see if password meets requirements from the security policy
     * and then it is sent to the server to try the change.
     */
    public final void submitNewPassword() {
        // valid becomes true only for matching entries within the length bounds that contain every
        // required character class. Every other path leaves it false, and then nothing is sent.
        boolean valid = false;
        newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // Check if the new & confirm password match
        if (newPassword.equals(confirmPassword)) {

            // Check if the length is greater than the max allowed
            if (newPassword.length() > maxLength) {
                // Example: with maxLength 25, a 30-character password shows only the
                // maximum-length message; the rules are not shown, but the error flag is still set
                // below.
                String msg = getString(R.string.dialog_password_field_maxlength, String.valueOf(maxLength));
                mismatchPasswordTextView.setText(msg);
            }
            // Check if the password meets the conditions
            else if (newPassword.length() >= minLength) {
                // Patterns are built on each call from the current flags, so rule changes take
                // effect on the next submit.
                ArrayList<Pattern> patterns = new ArrayList<>();
                if (requireLetter) {
                    // \p{L} matches a letter in any script, so accented or non-Latin letters
                    // satisfy the letter rule.
                    patterns.add(Pattern.compile("[a-zA-Z\\p{L}]"));
                }
                if (requireSymbol) {
                    // Inside the class, backslash and square brackets are escaped and the trailing
                    // hyphen is literal, matching the list shown to the user.
                    patterns.add(Pattern.compile("[@%+\\\\/'!#$^?:,(){}\\[\\]~`_-]"));
                }
                if (requireDigit) {
                    patterns.add(Pattern.compile("[0-9]"));
                }
                // Every required character class has to occur at least once
                valid = true;
                // Each pattern needs only one match anywhere. Example: with letter and digit
                // required, "abcdefgh" fails the digit pattern and is rejected.
                for (Pattern pattern : patterns) {
                    if (!pattern.matcher(newPassword).find()) {
                        valid = false;
                    }
                }

                // If the password didn't meet the requirements, show the password rules
                if (!valid) {
                    showPasswordRules();
                }
            }
            // Show the rules if the length is less than the min allowed
            else {
                // The length is below minLength, so the pattern checks are skipped and only the
                // rules are shown.
                showPasswordRules();
            }

            if (!valid) {
                // The flag must be set before the field is cleared, because setText("") fires
                // afterTextChanged, which reads and resets it.
                newPasswordError = true;
                confirmPasswordField.setText("");
            }
        }
        // New and confirm passwords don't match
        else {
            // As above, confirmPasswordError is set before clearing so the watcher shows the
            // mismatch styling.
            mismatchPasswordView.setText(R.string.dialog_password_field_unequal);
            confirmPasswordError = true;
            confirmPasswordField.setText("");
        }

        // If the new password can be submitted
        if (valid) {
            // newPassword comes from the field and is non-null here; the check mainly guards the
            // three session values from the intent.
            if (companyCode != null && sessionUsername != null && sessionToken != null && newPassword != null) {
                BaseActionHandler<PasswordChangeResponse> changeTask = new ChangePasswordTask(presenter.context, presenter, companyCode, sessionUsername, newPassword, sessionToken);
                // This mirrors the policy request: on an accepted session, progress is shown, the
                // task is posted with message code 11, and the method returns. Otherwise the
                // presenter's failure handler runs.
                if (changeTask.checkSession(changeTask.getRepository().getServiceUrl())) {
                    presenter.showProgress();
                    AppContext.getInstance(presenter.context).taskDispatcher.postMessage(11, changeTask);
                    return;
                }
                presenter.handleRequestFailure(true);
            } else {
                // If a session is still stored, the dialog forces a logout; otherwise it just
                // closes this screen.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (PasswordChangeActivity.this.getUserSession() != null) {
                            PasswordChangeActivity.this.forceLogout(null);
                        } else {
                            PasswordChangeActivity.this.finish();
                        }
                    }
                };
                DialogUtils.showDialog(this, getSupportFragmentManager(), getString(R.string.dialog_session_expired), false, dialogClickListener, null);
            }
        }
    }
}
