package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priralor.di.android.activities.UILoadOverviewActivity;

/**
 * A tap on the dimmed background behind the load overview's options sheet hides the sheet when it
 * is expanded; it never opens it.
 */
public class BackgroundClickListener implements View.OnClickListener {
    public final UILoadOverviewActivity activity;

    public BackgroundClickListener(UILoadOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
