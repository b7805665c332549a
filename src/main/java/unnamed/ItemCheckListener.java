package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.priralor.android.lib.dicoredb.domain.StopDetail;

/**
 * A grouped delivery row's check box: the box has already toggled, so its state goes to the
 * delivery screen's onItemChecked.
 */
public class ItemCheckListener implements View.OnClickListener {

    public final GroupedStopDetailAdapter.DetailViewHolder holder;
    public final StopDetail stopDetail;

    public ItemCheckListener(GroupedStopDetailAdapter.DetailViewHolder holder, StopDetail stopDetail) {
        this.holder = holder;
        this.stopDetail = stopDetail;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.activity.onItemChecked(((CheckBox) view).isChecked(), stopDetail, holder.quantityText, holder.checkBox);
    }
}
