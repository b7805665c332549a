/*
 * Keeps the micro-app background of the load overview screen in step with its bottom sheet. When
 * the activity has micro apps, the background fades in when the sheet expands and fades out when
 * it is hidden or collapsed. Other sheet states and slide offsets change nothing.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priralor.di.android.activities.UILoadOverviewActivity;

public class LoadOverviewSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final UILoadOverviewActivity activity;

    public LoadOverviewSheetCallback(UILoadOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // Without micro apps every state change is ignored.
        if (activity.hasMicroApps) {
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    activity.microAppBackground.setVisibility(View.GONE);
                    activity.microAppBackground.startAnimation(activity.fadeOutAnimation);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    activity.microAppBackground.setVisibility(View.VISIBLE);
                    activity.microAppBackground.startAnimation(activity.fadeInAnimation);
                    break;
                // Collapsed is handled the same way as hidden.
                case BottomSheetBehavior.STATE_COLLAPSED:
                    activity.microAppBackground.setVisibility(View.GONE);
                    activity.microAppBackground.startAnimation(activity.fadeOutAnimation);
                    break;
            }
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }

}
