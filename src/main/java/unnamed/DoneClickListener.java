package unnamed;

import android.view.View;

import com.priralor.di.android.activities.StopPickupActivity;

/**
 * The pickup screen's done action: each confirmation is saved as it is made, so done leaves the
 * screen the way back does (with RESULT_OK for the pickup process).
 */
public class DoneClickListener implements View.OnClickListener {

    public final StopPickupActivity activity;

    public DoneClickListener(StopPickupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
