/*
 * Handles a click on the external product exception control of a stop delivery screen by opening
 * the VIN delivery exception flow for the selected stop detail. It passes the stop id, the current
 * load id and a pickup or Delivery label, along with four flags.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.activities.StopDeliveryActivity;

import java.util.ArrayList;

public final class StopDeliveryClickListener implements View.OnClickListener {
    private final StopDeliveryActivity activity;

    @Override
    public final void onClick(View view) {
        StopDeliveryActivity.logger.logger.info("StopDeliveryActivity: tvExternProdExcep  is clicked for stop: " + (activity.selectedDetail != null ? activity.selectedDetail.getProduct() : null));
        // selectedDetail must be non-null here; only the log line above allows null.
        String stopDetailId = activity.selectedDetail.getStopDetailId();
        Boolean isSubstituteItem = activity.selectedDetail.isSubstituteItem();
        Boolean isCommentItem = activity.selectedDetail.isCommentItem();
        Boolean isReDelivery = activity.selectedDetail.isReDelivery();
        Boolean localReDelivery = activity.selectedDetail.getLocalReDelivery();
        // Order matters: substitute, comment, re-delivery, then local re-delivery.
        ArrayList<Boolean> arrayList = new ArrayList<>();
        arrayList.add(isSubstituteItem);
        arrayList.add(isCommentItem);
        arrayList.add(isReDelivery);
        arrayList.add(localReDelivery);
        activity.openStopVinDeliveryException(activity.stopId, activity.currentLoad.getLoadId(), stopDetailId, activity.isPickupStop(activity.currentStop, false) ? "pickup" : "Delivery", false, 3, arrayList);
    }

    public StopDeliveryClickListener(StopDeliveryActivity stopDeliveryActivity) {
        this.activity = stopDeliveryActivity;
    }
}
