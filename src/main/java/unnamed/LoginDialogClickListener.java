package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.LoginActivity;

import java.util.Date;

/**
 * Handles the login dialog's buttons and carries the login values needed by whichever screen opens
 * next.
 */
public class LoginDialogClickListener implements DialogInterface.OnClickListener {

    public final String userName;
    public final String password;
    public final String companyCode;
    public final Integer loadId;
    public final Date dueDate;
    public final LoginActivity activity;

    public LoginDialogClickListener(final LoginActivity activity, String userName, String password, String companyCode, Integer loadId, Date dueDate) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.companyCode = companyCode;
        this.loadId = loadId;
        this.dueDate = dueDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button opens password change; every other button value takes the else
        // branch.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.openPasswordChange(this.userName, this.password, this.companyCode, "");
            dialog.dismiss();
        } else {
            dialog.dismiss();
            // Terms of use (this id) not yet accepted open the terms; anything else opens the
            // assignments list, as LoginPresenter.handleAccountExpiry does.
            if (loadId != null && dueDate == null) {
                activity.openTermsOfUse(loadId, "LoginActivity", false);
            } else {
                activity.openAssignmentsActivity(null);
            }
        }
    }
}
