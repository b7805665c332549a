package unnamed;

import android.content.Intent;
import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.AddServiceActivity;

/**
 * A delivery row's "add service" text: opens the service screen for that row's item.
 */
public class AddServiceClickListener implements View.OnClickListener {

    public final StopDeliveryAdapter adapter;
    public final StopDetail stopDetail;

    public AddServiceClickListener(StopDeliveryAdapter adapter, StopDetail stopDetail) {
        this.adapter = adapter;
        this.stopDetail = stopDetail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, AddServiceActivity.class);
        intent.putExtra("stopId", adapter.activity.currentStop.getStopId());
        intent.putExtra("loadId", adapter.activity.currentLoad.getLoadId());
        intent.putExtra("productName", stopDetail.getProduct());
        intent.putExtra("StopDetailId", stopDetail.getStopDetailId());
        adapter.activity.startActivity(intent);
    }
}
