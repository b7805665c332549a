package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * Forwards a stop checkbox click to the activity, with the row's StopDetail and the holder's
 * quantity field and checkbox.
 */
public class StopCheckClickListener implements View.OnClickListener {

    public final StopDeliveryAdapter adapter;
    public final StopDeliveryAdapter.ItemViewHolder holder;

    @Override
    public void onClick(View view) {
        // The tag must be the row position as an integer string; otherwise parseInt throws
        // NumberFormatException.
        int index = Integer.parseInt(view.getTag().toString());
        StopDetail stopdetail = adapter.stopDetails.get(index);
        if (((CheckBox) view).isChecked()) {
            adapter.activity.onItemChecked(true, stopdetail, holder.qtyText, holder.checkBox);
        } else {
            adapter.activity.onItemChecked(false, stopdetail, holder.qtyText, holder.checkBox);
        }
    }

    public StopCheckClickListener(StopDeliveryAdapter adapter, StopDeliveryAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
