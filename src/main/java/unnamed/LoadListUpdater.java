package unnamed;

import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIDriver;

import java.util.List;

/**
 * Shows the given open loads in the dispatcher's list, on the UI thread; the rows' assign dialogs
 * read the drivers from the fragment.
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
        if (fragment.adapter != null) {
            fragment.adapter.loads = fragment.buildRows(loads);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
