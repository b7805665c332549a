/*
 * Toggles the route summary's detail section. The activity's initialized flag records whether the
 * section is expanded. Each click flips the flag, shows or hides the detail layout, both titles
 * and both recyclers, and swaps the metric title's arrow between drop-down and drop-up.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.RouteSummaryActivity;

public class RouteSummaryClickListener implements View.OnClickListener {
    public final RouteSummaryActivity activity;

    public RouteSummaryClickListener(RouteSummaryActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {
        if (activity.initialized) {
            activity.initialized = false;
            activity.loadDetailLayout.setVisibility(View.GONE);
            activity.exceptionTitle.setVisibility(View.GONE);
            activity.productCategoryTitle.setVisibility(View.GONE);
            activity.exceptionRecycler.setVisibility(View.GONE);
            activity.categoryRecycler.setVisibility(View.GONE);
            // The no-exception text is hidden on collapse but never shown on expand, so its
            // expanded visibility is left to the activity.
            activity.noExceptionText.setVisibility(View.GONE);
            // Only the right-hand compound drawable is set; the zeros leave the other three sides
            // without a drawable.
            activity.metricTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        } else {
            activity.initialized = true;
            activity.loadDetailLayout.setVisibility(View.VISIBLE);
            activity.exceptionTitle.setVisibility(View.VISIBLE);
            activity.productCategoryTitle.setVisibility(View.VISIBLE);
            activity.exceptionRecycler.setVisibility(View.VISIBLE);
            activity.categoryRecycler.setVisibility(View.VISIBLE);
            activity.metricTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black_24dp, 0);
        }
    }
}
