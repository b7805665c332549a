package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;

import java.util.List;
import java.util.Map;

/**
 * The stop-group cards under the consolidation map; what a card asks of the map fragment.
 */
public class StopCardPagerAdapter extends PagerAdapter {

    public interface ConsolidationListener {
        void showNextPage(int cardNumber);

        void showPreviousPage(int cardNumber);

        void onStopCardClick(Stop stop, int cardNumber);

        void confirmRemoveStop(Stop stop, boolean isGroupCard);
    }

    public final List<Stop> stops;
    public final Map<Integer, List<Stop>> stopsByDispeq;
    public final Map<LatLng, List<Stop>> stopsByLocation;
    public final ConsolidationListener listener;

    /**
     * One card per stop of stops, in that order; the group maps tell how many stops a card's group
     * holds.
     */
    public StopCardPagerAdapter(List<Stop> stops, Map<Integer, List<Stop>> stopsByDispeq, Map<LatLng, List<Stop>> stopsByLocation, ConsolidationListener listener) {
        this.stops = stops;
        this.stopsByDispeq = stopsByDispeq;
        this.stopsByLocation = stopsByLocation;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return stops.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Stop stop = stops.get(position);
        View card = StopPagerAdapter.inflateCard(container, stop);
        // The group is found as selectMarker finds it: dispatch groups first, else the location; the
        // return card has none.
        List<Stop> groupStops = null;
        if (!"03".equalsIgnoreCase(stop.getStopType())) {
            if (stopsByDispeq != null && stopsByDispeq.size() > 0) {
                groupStops = stopsByDispeq.get(stop.getDispeq());
            } else if (stopsByLocation != null && stopsByLocation.size() > 0) {
                groupStops = stopsByLocation.get(new LatLng(stop.getLatitude(), stop.getLongitude()));
            }
        }
        final boolean isGroupCard = groupStops != null && groupStops.size() > 1;
        if (isGroupCard) {
            TextView groupCount = (TextView) card.findViewById(R.id.card_group_count);
            groupCount.setText(String.format(container.getContext().getString(R.string.loadlist_stops_count), groupStops.size()));
            groupCount.setVisibility(View.VISIBLE);
        }
        card.findViewById(R.id.card_previous).setOnClickListener(v -> listener.showPreviousPage(position));
        card.findViewById(R.id.card_next).setOnClickListener(v -> listener.showNextPage(position));
        card.findViewById(R.id.card_confirm).setOnClickListener(v -> listener.confirmRemoveStop(stop, isGroupCard));
        card.setOnClickListener(v -> listener.onStopCardClick(stop, position));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
