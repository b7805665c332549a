package unnamed;

import com.priralor.di.app.xml.DIAppLoadHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text about a load: the parts switched on, in the order load number, status, origin
 * street, city, state and zip, joined by ", ". Blank parts are left out. As a key it names the
 * origin for the geocoder and its cache.
 */
public class LoadHeaderFormatter {
    public final DIAppLoadHeader header;
    public boolean includeLoadNumber;
    public boolean includeStatus;
    public boolean includeStreet;
    public boolean includeCity;
    public boolean includeState;
    public boolean includeZip;

    public LoadHeaderFormatter(DIAppLoadHeader header) {
        this.header = header;
    }

    public String format() {
        List<String> parts = new ArrayList<>();
        addPart(parts, includeLoadNumber, header.getLoadNbr());
        addPart(parts, includeStatus, header.getStatus());
        addPart(parts, includeStreet, header.getOriginAddr1());
        addPart(parts, includeCity, header.getOriginCity());
        addPart(parts, includeState, header.getOriginState());
        addPart(parts, includeZip, header.getOriginZip());
        return String.join(", ", parts);
    }

    public String toKey() {
        return format();
    }

    public static void addPart(List<String> parts, boolean included, String part) {
        if (included && part != null && !part.trim().isEmpty()) {
            parts.add(part.trim());
        }
    }
}
