package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * One pin of the load assignment map: where it stands, its texts, its pin art and how many loads
 * it stands for.
 */
public class MarkerData {

    public enum MarkerType { PICKUP, DELIVER }

    public final LatLng position;
    public final String title;
    public final String snippet;
    public final boolean arrowVisible;
    public final int pinResId;
    public final MarkerType type;
    public final int count;

    public MarkerData(LatLng position, String title, String snippet, boolean arrowVisible, int pinResId, MarkerType type, int count) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.arrowVisible = arrowVisible;
        this.pinResId = pinResId;
        this.type = type;
        this.count = count;
    }
}
