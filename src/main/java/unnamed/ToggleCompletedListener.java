package unnamed;

import android.view.View;

import com.priralor.di.android.R;

/**
 * Shows or hides the completed stops on the load overview; the label names what the next tap does.
 */
public class ToggleCompletedListener implements View.OnClickListener {

    public final LoadOverviewListFragment fragment;

    public ToggleCompletedListener(LoadOverviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCompleted = !fragment.showCompleted;
        fragment.completedToggle.setText(fragment.activity.getString(fragment.showCompleted ? R.string.hide_completed : R.string.show_completed));
        fragment.loadStops(fragment.searchEdit.getText().toString(), fragment.showCompleted);
    }
}
