package unnamed;

import com.priralor.android.lib.dicoredb.domain.Stop;

/**
 * The stop cards under the load overview map; what a card asks of the map fragment.
 */
public class StopPagerAdapter {

    public interface ConsolidationListener {
        void moveToNextPage(int toStopIndex);

        void moveToPreviousPage(int toStopIndex);

        void onStopNavigate(Stop stop, int loadPosition);

        void confirmRemoveStop(Stop stop, boolean abortStop);
    }
}
