package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops of one load that are served together: grouped by display sequence or by location
 * (UIStopGroupConsolidationActivity.groupStops), or a lone return-to-origin stop.
 */
public class StopGroup {
    public String loadId;
    /** -1 until the first stop sets it. */
    public Integer sequence = -1;
    public Integer dispSeq;
    public LatLng location;
    public String consNumber;
    public List<Stop> stops = new ArrayList<>();
    public List<Stop> pickupStops = new ArrayList<>();
    public List<Stop> deliverStops = new ArrayList<>();
    public List<Stop> matchedStops = new ArrayList<>();
    public List<Stop> searchStops = new ArrayList<>();

    /** The group's stops: pickups first, then deliveries, then any other stop added. */
    public List<Stop> getStops() {
        List<Stop> all = new ArrayList<>(pickupStops);
        all.addAll(deliverStops);
        all.addAll(stops);
        return all;
    }

    public List<String> getStopIds() {
        List<String> ids = new ArrayList<>();
        for (Stop stop : getStops()) {
            ids.add(String.valueOf(stop.getStopId()));
        }
        return ids;
    }

    public int size() {
        return getStops().size();
    }
}
