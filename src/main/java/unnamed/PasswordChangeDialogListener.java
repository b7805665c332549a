package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.priralor.di.android.activities.PasswordChangeActivity;
import com.priralor.di.android.activities.SecurityQuestionsHTMLActivity;

public class PasswordChangeDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The password-change screen that opened the dialog; onClick reads its session and invite
	 * state and finishes it.
	 */
	public final PasswordChangeActivity activity;

	/**
	 * Closes the password-change dialog. For an invite login with a user session, it then opens
	 * the security questions screen if the SecurityQuestions preference is set, and the
	 * assignments screen otherwise.
	 */
	public PasswordChangeDialogListener(PasswordChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.activity.getUserSession() != null && AndroidUtility.isNotEmpty(this.activity.isFromInvite)) {
			if (AndroidUtility.getBooleanPref(this.activity.getBaseContext(), "SecurityQuestions")) {
				Intent intent = new Intent(this.activity, SecurityQuestionsHTMLActivity.class);
				this.activity.startActivityForResult(intent, 399);
			} else {
				this.activity.openAssignmentsActivity(null);
			}
		}
		
		// Runs on every path, including after the next screen has been started.
		this.activity.finish();
	}

}
