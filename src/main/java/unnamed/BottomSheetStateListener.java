package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;

/**
 * Shows the dimmed background behind the stop group overview's options sheet while the sheet is
 * expanded, and hides it when the sheet is hidden or collapsed. Nothing happens without micro apps.
 */
public class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final UIStopGroupConsolidationActivity activity;

    public BottomSheetStateListener(UIStopGroupConsolidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (activity.microAppsAvailable) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                activity.microAppBackground.setVisibility(View.VISIBLE);
                activity.microAppBackground.startAnimation(activity.fadeInAnimation);
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                activity.microAppBackground.setVisibility(View.GONE);
                activity.microAppBackground.startAnimation(activity.fadeOutAnimation);
            }
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
