package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.Stop;

/** A tap on a row of the load's stop list opens that stop's details. */
public class StopClickListener implements View.OnClickListener {

    public final StopListAdapter adapter;
    public final Stop stop;

    public StopClickListener(StopListAdapter adapter, Stop stop) {
        this.adapter = adapter;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openStopDetailForStop(stop, true);
    }
}
