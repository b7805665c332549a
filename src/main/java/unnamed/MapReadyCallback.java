package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.util.HashMap;

/**
 * The stop-group map is ready: one pin per card (the first stop of each group), kept by stop id
 * for the card pager, and pin taps go to the fragment. A map that comes after a load-list update
 * replaced the fragment draws nothing.
 */
public class MapReadyCallback implements OnMapReadyCallback {

    public final StopGroupConsolidationMapFragment fragment;

    public MapReadyCallback(StopGroupConsolidationMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.googleMap = map;
        fragment.markersByStopId = new HashMap<>();
        map.setOnMarkerClickListener(fragment);
        if (fragment.pagerStops == null) {
            return;
        }
        for (Stop stop : fragment.pagerStops) {
            if (stop.getLatitude() != null && stop.getLongitude() != null) {
                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(fragment.createMarkerBitmap(stop, false, false))));
                marker.setTag(stop);
                fragment.markersByStopId.put(stop.getStopId(), marker);
            }
        }
    }
}
