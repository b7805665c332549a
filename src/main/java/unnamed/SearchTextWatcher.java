package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.PickUpProcessStopActivity;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The search fields. On the overviews each change filters: the load overview reloads its stops
 * with the text, the stop-group overview prepares its groups again. On the pickup and
 * return-to-origin lists typing alone never filters (the keyboard's search action does); emptying
 * the field shows the whole list again.
 */
public class SearchTextWatcher implements TextWatcher {

    public PickUpProcessStopActivity pickUpActivity;
    public ReturnToOriginListActivity returnActivity;
    public LoadOverviewListFragment overviewFragment;
    public StopConsolidationListFragment consolidationFragment;

    public SearchTextWatcher(PickUpProcessStopActivity activity) {
        this.pickUpActivity = activity;
    }

    public SearchTextWatcher(ReturnToOriginListActivity activity) {
        this.returnActivity = activity;
    }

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
        } else if (consolidationFragment != null) {
            consolidationFragment.new PrepareStopsTask(s.toString(), consolidationFragment.showCompleted).execute();
        } else if (s.length() > 0) {
            return;
        } else if (pickUpActivity != null) {
            pickUpActivity.filterStops("");
        } else if (returnActivity != null) {
            returnActivity.populateReturnItemList("");
        }
    }
}
