package unnamed;

import android.location.Address;

import java.util.List;

/**
 * Outcome of one reverse-geocode lookup: the addresses found, and the codes the worker uses while
 * it runs.
 */
public class ReverseGeoResult {
    public static final int SUCCESS = 0;
    public static final int NO_ADDRESS = 1;
    public static final int GEOCODER_UNAVAILABLE = 2;
    public static final int ERROR = 3;

    public List<Address> addresses;
}
