package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;

import java.util.List;

/**
 * The stop cards under the load overview map, one per stop in the order of the given list, so a
 * card's position is the stop's index there; what a card asks of the map fragment.
 */
public class StopPagerAdapter extends PagerAdapter {

    public final List<Stop> stops;
    public final ConsolidationListener listener;

    public StopPagerAdapter(List<Stop> stops, ConsolidationListener listener) {
        this.stops = stops;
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
    public Object instantiateItem(ViewGroup container, int position) {
        Stop stop = stops.get(position);
        View card = inflateCard(container, stop);
        card.findViewById(R.id.card_previous).setOnClickListener(v -> listener.moveToPreviousPage(position));
        card.findViewById(R.id.card_next).setOnClickListener(v -> listener.moveToNextPage(position));
        card.setOnClickListener(v -> listener.onStopNavigate(stop, position));
        // A card holds one stop, never a group (this overview opens only without stop
        // consolidation), so its confirm quick-confirms at once, as the other single-stop confirms do.
        card.findViewById(R.id.card_confirm).setOnClickListener(v -> listener.confirmRemoveStop(stop, false));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A card with the stop's name and address, made with the pager's context rather than a
     * fragment's, so a card can still be made after its fragment left.
     */
    public static View inflateCard(ViewGroup container, Stop stop) {
        Context context = container.getContext();
        View card = LayoutInflater.from(context).inflate(R.layout.map_stop_card, container, false);
        ((TextView) card.findViewById(R.id.card_stop_name)).setText(stop.getShipToName());
        ((TextView) card.findViewById(R.id.card_stop_address)).setText(StopManager2.getInstance().getAddressText(stop,
                context.getString(R.string.us_country_code), context.getString(R.string.usa_country_code)));
        return card;
    }

    public interface ConsolidationListener {
        void moveToNextPage(int toStopIndex);

        void moveToPreviousPage(int toStopIndex);

        void onStopNavigate(Stop stop, int loadPosition);

        void confirmRemoveStop(Stop stop, boolean abortStop);
    }
}
