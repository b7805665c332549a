package unnamed;

import com.priralor.di.app.xml.DIAppStop;

import java.util.ArrayList;
import java.util.List;

/**
 * Text about a delivery stop. The display text is its ship-to name, followed by its address when
 * showFullLocation is on. As a key, the address parts switched on name it for the geocoder and
 * its cache. Parts are joined by ", " and blank ones are left out.
 */
public class DeliveryStopSummary {
    public final DIAppStop stop;
    public boolean showFullLocation = true;
    public boolean includeStreet;
    public boolean includeCity;
    public boolean includeState;
    public boolean includeZip;

    public DeliveryStopSummary(DIAppStop stop) {
        this.stop = stop;
    }

    public String getDisplayText() {
        List<String> parts = new ArrayList<>();
        LoadHeaderFormatter.addPart(parts, true, stop.getShipToName());
        if (showFullLocation) {
            addAddress(parts, true, true, true, true);
        }
        return String.join(", ", parts);
    }

    public String toKey() {
        List<String> parts = new ArrayList<>();
        addAddress(parts, includeStreet, includeCity, includeState, includeZip);
        return String.join(", ", parts);
    }

    public final void addAddress(List<String> parts, boolean street, boolean city, boolean state, boolean zip) {
        LoadHeaderFormatter.addPart(parts, street, stop.getShipToAddr1());
        LoadHeaderFormatter.addPart(parts, city, stop.getShipToCity());
        LoadHeaderFormatter.addPart(parts, state, stop.getShipToState());
        LoadHeaderFormatter.addPart(parts, zip, stop.getShipToZip());
    }
}
