/*
 * Row click handler that asks the stop pickup screen to process this row's stop. It casts the
 * adapter's listener to StopPickupActivity, so that listener must be one. It passes the activity's
 * current selection, its load id, this stop detail's id and the code "01".
 */
package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.StopPickupActivity;

public class StopPickupClickListener2 implements View.OnClickListener {

    public final StopDetail stopDetail;
    public final StopItemAdapter presenter;
    public final int position;

    public StopPickupClickListener2(StopItemAdapter adapter, int pos, StopDetail sd) {
        presenter = adapter;
        position = pos;
        stopDetail = sd;
    }

    @Override
    public void onClick(View view) {
        StopItemAdapter.Listener listener = presenter.listener;
        StopDetail detail = this.stopDetail;
        StopPickupActivity activity = (StopPickupActivity) listener;
        activity.processStop(activity.selection, activity.load.getLoadId(), detail.getStopDetailId(), "01");
    }
}
