package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.StopPickupActivity;

/**
 * The OK of the "stop was removed by the dispatcher" dialog: the pickup screen closes.
 */
public class OkDialogListener implements DialogInterface.OnClickListener {

    public final StopPickupActivity activity;

    public OkDialogListener(StopPickupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
