package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.priralor.di.android.activities.LoginActivity;

/**
 * The session-expired dialog's button on a screen reached without a valid session: back to the
 * login screen, with the screens behind it cleared.
 */
public class InvalidEntryListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public InvalidEntryListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
