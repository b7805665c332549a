package unnamed;

import com.priralor.android.lib.dicoredb.domain.Stop;

/**
 * The stop-group cards under the consolidation map; what a card asks of the map fragment.
 */
public class StopCardPagerAdapter {

    public interface ConsolidationListener {
        void showNextPage(int cardNumber);

        void showPreviousPage(int cardNumber);

        void onStopCardClick(Stop stop, int cardNumber);

        void confirmRemoveStop(Stop stop, boolean isGroupCard);
    }
}
