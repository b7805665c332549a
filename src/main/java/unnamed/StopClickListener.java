package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.Stop;

/**
 * A click on a stop row of the overview and consolidated-delivery lists: opens that stop's detail
 * screen from the list's activity.
 */
public class StopClickListener implements View.OnClickListener {

    public final AbstractDiStopActivity activity;
    public final Stop stop;

    public StopClickListener(StopListAdapter adapter, Stop stop) {
        this.activity = adapter.activity;
        this.stop = stop;
    }

    public StopClickListener(StopListAdapter2 adapter, Stop stop) {
        this.activity = adapter.activity;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {
        activity.openStopDetailForStop(stop, false);
    }
}
