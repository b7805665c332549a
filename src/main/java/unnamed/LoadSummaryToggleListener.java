/*
 * Shows or hides the stop list of the load summary screen on each click, using activity.created as
 * the expanded flag.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoadSummaryActivity;

public class LoadSummaryToggleListener implements View.OnClickListener {

    public final LoadSummaryActivity activity;

    public LoadSummaryToggleListener(LoadSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When expanded, it hides the list, clears the flag and shows the right arrow; when
        // collapsed, it sets the flag, shows the list and shows the down arrow. The icon and flag
        // therefore follow the list's visibility.
        if (activity.created) {
            activity.stopListLayout.setVisibility(View.GONE);
            activity.created = false;
            activity.stopHeaderView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_next_blue_arrow, 0);
        } else {
            activity.created = true;
            activity.stopListLayout.setVisibility(View.VISIBLE);
            activity.stopHeaderView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_keyboard_arrow_down_blue_24dp, 0);
        }

    }
}
