package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.StopPickupActivity;

public class StopPickupClickListener implements View.OnClickListener {
    public final StopItemAdapter holder;
    public final StopDetail stopDetail;

    public StopPickupClickListener(StopItemAdapter holder, StopDetail stopDetail)
    {
        this.holder = holder;
        this.stopDetail = stopDetail;
    }


    @Override
    public void onClick(View view)
    {
        StopPickupActivity activity= (StopPickupActivity)holder.activity;
        String stopDetailId = stopDetail.getStopDetailId();
        // Opens this row's stop detail as a pickup, using the hosting activity's stop and load.
        // holder.activity must be a StopPickupActivity or the cast throws.
        activity.openStopVinDeliveryException(activity.stopId, activity.load.getLoadId(), stopDetailId,"pickup",false,2,null);
    }
}
