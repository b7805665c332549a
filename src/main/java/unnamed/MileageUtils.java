package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.mdm.iosagent.xml.info.LocationInfo;

/**
 * The distance driven, as LocationTracker adds it up under "LastRecordedMileageInMeter", and the
 * stored locations in the form requests and events carry them.
 */
public class MileageUtils {
    public static MileageUtils instance = new MileageUtils();

    public static MileageUtils getInstance() {
        return instance;
    }

    /**
     * Metres driven so far, "0" before the first fix.
     */
    public static String getMileage(Context context) {
        String mileage = AndroidUtility.getStringPref(context, "LastRecordedMileageInMeter");
        return mileage == null ? "0" : mileage;
    }

    /**
     * A stored location with the given reported time; the region is sent only for a fix checked
     * against a geofence.
     */
    public LocationInfo toLocationInfo(Context context, String reportedTime, LocationData location) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setAccuracy(location.getAccuracy());
        info.setAltitude(location.getAltitude());
        info.setSpeed(location.getSpeed());
        info.setCourse(location.getCourse());
        if (location.getRegionRadius() != null) {
            info.setRegionLatitude(location.getRegionLatitude());
            info.setRegionLongitude(location.getRegionLongitude());
            info.setRegionRadius(location.getRegionRadius());
            info.setInRegion(location.isInRegion());
        }
        if (location.getMileage() != null) {
            info.setMileage(Double.valueOf(location.getMileage().replace(',', '.')));
        }
        info.setReportedTime(reportedTime);
        return info;
    }
}
