/*
 * Handles a click on a row's checkbox. It reads the checked state, which has already toggled by
 * the time of the click, reaches the activity through the row's binding adapter, and reports that
 * state together with the stop detail, quantity text and checkbox to onItemCheckChanged. The
 * clicked view must be a CheckBox, and the holder must be bound to a ReturnToOriginAdapter whose
 * activity is a ReturnToOriginListActivity.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

public class StopDetailCheckListener implements View.OnClickListener {

    public final ReturnToOriginAdapter.ReturnItemViewHolder rowInfo;
    public final StopDetail stopDetail;

    public StopDetailCheckListener(ReturnToOriginAdapter.ReturnItemViewHolder rowInfo, StopDetail stopDetail) {
        this.rowInfo = rowInfo;
        this.stopDetail = stopDetail;
    }

    @Override
    public void onClick(View view) {
        // Both branches make the same call and differ only in the boolean passed.
        if (((CheckBox) view).isChecked()) {

            ((ReturnToOriginListActivity) ((ReturnToOriginAdapter) rowInfo.getBindingAdapter()).activity).onItemCheckChanged(true,stopDetail, rowInfo.qtyText, rowInfo.checkBox);
        } else {
            ((ReturnToOriginListActivity) ((ReturnToOriginAdapter) rowInfo.getBindingAdapter()).activity).onItemCheckChanged(false,stopDetail,rowInfo.qtyText,rowInfo.checkBox);
        }
    }
}
