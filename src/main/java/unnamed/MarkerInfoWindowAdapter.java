package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The load map's pin bubble: the pin's title (its load numbers) and its address. The snippet
 * carries "::isArrow…" after the address for the click handler; the bubble leaves it out.
 */
public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public final Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
        int arrow = snippet.indexOf("::isArrow");
        TextView text = new TextView(context);
        text.setText(marker.getTitle() + "\n" + (arrow >= 0 ? snippet.substring(0, arrow) : snippet));
        return text;
    }
}
