package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIDriver;

import java.util.List;

/**
 * Shows the given open loads in the dispatcher's list, on the UI thread, in place of the empty
 * view; the rows' assign dialogs read the drivers from the fragment.
 */
public class LoadListUpdater implements Runnable {

    public final OpenAvailableFragment fragment;
    public final List<DIAppLoad> loads;
    public final List<DIDriver> drivers;

    public LoadListUpdater(OpenAvailableFragment fragment, List<DIAppLoad> loads, List<DIDriver> drivers) {
        this.fragment = fragment;
        this.loads = loads;
        this.drivers = drivers;
    }

    @Override
    public void run() {
        fragment.assignmentRows = fragment.buildRows(loads);
        if (fragment.adapter == null) {
            fragment.adapter = new LoadListAdapter(fragment.activity, fragment.assignmentRows, drivers, fragment.loads, fragment.allAssignedToCompany);
            fragment.layoutManager = new LinearLayoutManager(fragment.activity);
            fragment.recyclerView.setLayoutManager(fragment.layoutManager);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.loads = fragment.assignmentRows;
            fragment.adapter.notifyDataSetChanged();
        }
        // The list shows once there are rows; an empty answer keeps the empty view.
        if (fragment.emptyListLayout != null && fragment.loadListLayout != null) {
            fragment.loadListLayout.setVisibility(fragment.assignmentRows.isEmpty() ? View.GONE : View.VISIBLE);
            fragment.emptyListLayout.setVisibility(fragment.assignmentRows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
