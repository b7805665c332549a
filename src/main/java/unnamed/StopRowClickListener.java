package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.Stop;

/** A tap on a row of a consolidated group's stop list opens that stop's details. */
public class StopRowClickListener implements View.OnClickListener {

    public final ConsolidatedStopListAdapter adapter;
    public final Stop stop;

    public StopRowClickListener(ConsolidatedStopListAdapter adapter, Stop stop) {
        this.adapter = adapter;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openStopDetailForStop(stop, true);
    }
}
