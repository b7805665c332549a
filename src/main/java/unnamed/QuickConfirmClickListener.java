/*
 * Starts a quick confirm for one stop. It shows the fragment's loading dialog, registers the
 * fragment's quickConfirmReceiver for "qkConfirmGet" and broadcasts "QuickConfirm" with the stop
 * id and "stop_list" as the origin.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.priralor.android.lib.dicoredb.domain.Stop;

public class QuickConfirmClickListener implements View.OnClickListener {

    public final StopListAdapter adapter;
    public final Stop stop;

    public QuickConfirmClickListener(StopListAdapter adapter, Stop stop) {
        this.adapter = adapter;
        this.stop = stop;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a LoadOverviewListFragment or this cast throws.
        LoadOverviewListFragment fragment = (LoadOverviewListFragment) adapter.listener;
        fragment.activity.showLoadingDialog();
        IntentFilter filter = new IntentFilter();
        filter.addAction("qkConfirmGet");
        // Registering before sending means an immediate reply is not missed.
        fragment.getActivity().registerReceiver(fragment.quickConfirmReceiver, filter);
        Intent intent = new Intent("QuickConfirm");
        intent.putExtra("stop_id", stop.getStopId());
        intent.putExtra("coming_from", "stop_list");
        fragment.getActivity().sendBroadcast(intent);
    }
}
