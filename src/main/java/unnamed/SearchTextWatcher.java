package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the overview's stop list as the search text changes: the load overview reloads its stops
 * with the text, the stop-group overview prepares its groups again.
 */
public class SearchTextWatcher implements TextWatcher {

    public LoadOverviewListFragment overviewFragment;
    public StopConsolidationListFragment consolidationFragment;

    public SearchTextWatcher(LoadOverviewListFragment fragment) {
        this.overviewFragment = fragment;
    }

    public SearchTextWatcher(StopConsolidationListFragment fragment) {
        this.consolidationFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (overviewFragment != null) {
            overviewFragment.loadStops(s.toString(), overviewFragment.showCompleted);
        } else {
            consolidationFragment.new PrepareStopsTask(s.toString(), consolidationFragment.showCompleted).execute();
        }
    }
}
