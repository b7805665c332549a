package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * A grouped delivery row's exception text: opens the line-item exception screen for that row.
 */
public class ExceptionClickListener implements View.OnClickListener {

    public final GroupedStopDetailAdapter.DetailViewHolder holder;
    public final StopDetail stopDetail;

    public ExceptionClickListener(GroupedStopDetailAdapter.DetailViewHolder holder, StopDetail stopDetail) {
        this.holder = holder;
        this.stopDetail = stopDetail;
    }

    @Override
    public void onClick(View view) {
        openLineException(holder.adapter.activity, stopDetail);
    }

    /** The screen's line-item exception for detail, as a pickup or a delivery by the stop's type. */
    public static void openLineException(StopDeliveryActivity activity, StopDetail detail) {
        String deliverType = activity.isPickupStop(activity.currentStop, false) ? "pickup" : "Delivery";
        activity.openStopVinDeliveryException(activity.currentStop.getStopId(), activity.currentLoad.getLoadId(),
                detail.getStopDetailId(), deliverType, false, 2, null);
    }
}
