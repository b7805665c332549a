/*
 * Dialog button listener that closes the dialog and then has the security questions activity load
 * its questions, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.SecurityQuestionsHTMLActivity;

public class SecurityQuestionsDialogListener implements DialogInterface.OnClickListener {
    public final SecurityQuestionsHTMLActivity activity;

    public SecurityQuestionsDialogListener(SecurityQuestionsHTMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadSecurityQuestions();
    }
}
