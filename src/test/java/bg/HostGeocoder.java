package bg;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's geocoder for the tests that check in or geocode: present, and answering every
 * point and every address name at once with the addresses given here (none unless a test gives some).
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    public static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return addresses;
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
