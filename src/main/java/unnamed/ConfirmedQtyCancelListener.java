/*
 * Dialog button handler for ReturnToOriginListActivity. On click, it ticks the given checkbox,
 * dismisses the dialog and resets the activity's confirmDialogShown flag to false.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

public final class ConfirmedQtyCancelListener implements DialogInterface.OnClickListener {

    public final ReturnToOriginListActivity activity;
    public final CheckBox checkBox;

    public ConfirmedQtyCancelListener(final ReturnToOriginListActivity activity,
                                        final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        checkBox.setChecked(true);
        dialog.dismiss();
        // The flag is cleared after the dismiss, so it reads false once this dialog is closed.
        activity.confirmDialogShown = false;
    }
}
