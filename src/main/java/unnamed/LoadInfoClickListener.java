package unnamed;

import android.view.View;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoadSummaryActivity;

/**
 * Shows or hides the load's weight, volume, carton and pallet figures on the load summary, with a
 * down arrow while they show and a next arrow while they are hidden.
 */
public class LoadInfoClickListener implements View.OnClickListener {

    public final LoadSummaryActivity activity;

    public LoadInfoClickListener(LoadSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadInfoLayout.getVisibility() == View.VISIBLE) {
            activity.loadInfoLayout.setVisibility(View.GONE);
            activity.loadInfoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next_blue_arrow, 0);
        } else {
            activity.loadInfoLayout.setVisibility(View.VISIBLE);
            activity.loadInfoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_blue_24dp, 0);
        }
    }
}
