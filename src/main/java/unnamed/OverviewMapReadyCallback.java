package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.util.LinkedHashMap;

/**
 * The load overview's map is ready: one pin per stop with coordinates, kept by stop id for the card
 * pager, and pin taps go to the fragment. A map that comes after a load-list update replaced the
 * fragment draws nothing.
 */
public class OverviewMapReadyCallback implements OnMapReadyCallback {

    public final LoadOverviewMapFragment fragment;

    public OverviewMapReadyCallback(LoadOverviewMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.googleMap = map;
        fragment.markerMap = new LinkedHashMap<>();
        map.setOnMarkerClickListener(fragment);
        if (fragment.stops == null) {
            return;
        }
        for (Stop stop : fragment.stops) {
            if (stop.getLatitude() != null && stop.getLongitude() != null) {
                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(fragment.createMarkerIcon(stop, false))));
                marker.setTag(stop);
                fragment.markerMap.put(stop.getStopId(), marker);
            }
        }
    }
}
