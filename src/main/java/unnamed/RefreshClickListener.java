package unnamed;

import android.view.View;

import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * The delivery screen's refresh icon: reloads the item list from its first page.
 */
public class RefreshClickListener implements View.OnClickListener {

    public final StopDeliveryActivity activity;

    public RefreshClickListener(StopDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deliveryOffset = 0;
        activity.returnOffset = 0;
        activity.refreshItemList();
    }
}
