package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.StopPickupActivity;

public class StopPickupClickListener implements View.OnClickListener {
    public final StopItemAdapter adapter;
    public final StopDetail stopDetail;

    public StopPickupClickListener(StopItemAdapter adapter, StopDetail stopDetail)
    {
        this.adapter = adapter;
        this.stopDetail = stopDetail;
    }


    @Override
    public void onClick(View view)
    {
        StopPickupActivity activity= (StopPickupActivity)adapter.activity;
        String stopDetailId = stopDetail.getStopDetailId();
        // Opens this row's stop detail as a pickup, using the hosting activity's stop and load.
        // adapter.activity must be a StopPickupActivity or the cast throws.
        activity.openStopVinDeliveryException(activity.stopId, activity.load.getLoadId(), stopDetailId,"pickup",false,2,null);
    }
}
