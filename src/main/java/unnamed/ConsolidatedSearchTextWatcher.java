package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

/**
 * The consolidated group's stop search: the group's list is re-rendered for each change of the
 * text (the screen has no search action).
 */
public class ConsolidatedSearchTextWatcher implements TextWatcher {

    public final ConsolidatedStopGroupDeliveryActivity activity;

    public ConsolidatedSearchTextWatcher(ConsolidatedStopGroupDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.deliverGroupModel != null) {
            activity.renderStopGroup(activity.deliverGroupModel, s.toString());
        }
    }
}
