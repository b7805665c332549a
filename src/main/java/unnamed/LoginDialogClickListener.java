/*
 * Handles the buttons of a dialog shown during login. The positive button opens the
 * password-change screen with the captured user name, company code and session token plus an empty
 * fourth argument. Any other button dismisses the dialog and continues to the terms of use or the
 * assignments list.
 */
package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.LoginActivity;

import java.util.Date;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {

    public final String userName;
    public final String companyCode;
    public final String sessionToken;
    public final Integer touId;
    public final Date touAcceptedDate;
    public final LoginActivity activity;

    public LoginDialogClickListener(final LoginActivity activity, String userName, String companyCode, String sessionToken, Integer touId, Date touAcceptedDate) {
        this.activity = activity;
        this.userName = userName;
        this.companyCode = companyCode;
        this.sessionToken = sessionToken;
        this.touId = touId;
        this.touAcceptedDate = touAcceptedDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE leads to the password change; negative, neutral and any other value
        // take the else branch.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.openPasswordChange(this.userName, this.companyCode, this.sessionToken, "");
            dialog.dismiss();
        } else {
            dialog.dismiss();
            // Terms of use not yet accepted open the terms; anything else opens the assignments
            // list, as LoginPresenter.handleAccountExpiry does.
            if (touId != null && touAcceptedDate == null) {
                activity.openTermsOfUse(touId, "LoginActivity", false);
            } else {
                activity.openAssignmentsActivity(null);
            }
        }
    }
}
