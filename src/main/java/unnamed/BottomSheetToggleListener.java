/*
 * Hides the activity's bottom sheet on click, but only when the sheet is fully expanded; clicks in
 * any other state do nothing. The activity's bottomSheet behavior must be set before the first
 * click.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;

public class BottomSheetToggleListener implements View.OnClickListener{
    public final UIStopGroupConsolidationActivity activity;

    public BottomSheetToggleListener(UIStopGroupConsolidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hide the bottom sheet when it is expanded
        if (activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            activity.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
