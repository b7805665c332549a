/*
 * Toggles the fragment's showCompleted flag and relabels the toggle text to offer the opposite
 * action. It then starts a new PrepareStopsTask with the current search text and the new flag, so
 * the stop list is rebuilt.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.R;

public class ShowCompletedClickListener implements View.OnClickListener {

    public final StopConsolidationListFragment fragment;

    public ShowCompletedClickListener(StopConsolidationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.showCompleted) {
            this.fragment.showCompleted = false;
            this.fragment.showHideCompleteText.setText(this.fragment.activity.getString(R.string.show_completed));
        } else {
            this.fragment.showCompleted = true;
            this.fragment.showHideCompleteText.setText(this.fragment.activity.getString(R.string.hide_completed));
        }
        this.fragment.new PrepareStopsTask(this.fragment.searchEdit.getText().toString(), this.fragment.showCompleted).execute();
    }
}
