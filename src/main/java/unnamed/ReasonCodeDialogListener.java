package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The button of the dialog that tells why the password page refused the reset (its reason code):
 * the page closes and the screen before it shows again.
 */
public class ReasonCodeDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String reasonCode;

    public ReasonCodeDialogListener(Activity activity, String reasonCode) {
        this.activity = activity;
        this.reasonCode = reasonCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
