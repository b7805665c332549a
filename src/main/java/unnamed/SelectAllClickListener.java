package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The return list's select-all box: confirms every listed item, or clears every confirmation,
 * then reloads the list with the current filter.
 */
public class SelectAllClickListener implements View.OnClickListener {

    public final ReturnToOriginListActivity activity;

    public SelectAllClickListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = activity.selectAllCheckBox.isChecked();
        for (CategoryItem category : activity.returnItems) {
            for (StopDetail stopDetail : category.items) {
                activity.setItemConfirmed(stopDetail, isChecked);
            }
        }
        activity.populateReturnItemList(activity.searchField.getText().toString());
    }
}
