package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.mdm.iosagent.xml.info.LocationInfo;

/**
 * The driven distance LocationTracker adds up in metres (preference "LastRecordedMileageInMeter"),
 * and the LocationInfo that check-ins and requests report a stored location as.
 */
public class MileageUtils {
    public static AppLogger log = new AppLogger(MileageUtils.class);
    public static final MileageUtils instance = new MileageUtils();

    public static MileageUtils getInstance() {
        return instance;
    }

    /** The distance driven so far, "0" before the first fix. */
    public static String getMileage(Context context) {
        String mileage = AndroidUtility.getStringPref(context, "LastRecordedMileageInMeter");
        return mileage == null ? "0" : mileage;
    }

    /** The location as reported, at reportedTime; a mileage that does not parse is left out. */
    public LocationInfo toLocationInfo(Context context, String reportedTime, LocationData location) {
        LocationInfo info = new LocationInfo();
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setAccuracy(location.getAccuracy());
        info.setAltitude(location.getAltitude());
        info.setSpeed(location.getSpeed());
        info.setCourse(location.getCourse());
        info.setRegionLatitude(location.getRegionLatitude());
        info.setRegionLongitude(location.getRegionLongitude());
        info.setRegionRadius(location.getRegionRadius());
        info.setInRegion(location.isInRegion());
        info.setReportedTime(reportedTime);
        try {
            if (location.getMileage() != null) {
                info.setMileage(Double.valueOf(location.getMileage().replace(',', '.')));
            }
        } catch (NumberFormatException e) {
            log.logger.info("Mileage not reported: " + location.getMileage());
        }
        return info;
    }
}
