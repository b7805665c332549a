/*
 * When a location settings check succeeds, logs the result and tells the tracker given at
 * construction to start requesting location updates.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSettingsListener implements OnSuccessListener<LocationSettingsResponse> {
   public final LocationTracker tracker;
   
   public LocationSettingsListener(LocationTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void onSuccess(LocationSettingsResponse response) {
      LocationTracker.LOG.logger.info("LocationSettingsResponse ONSUCCESS");
      this.tracker.requestLocationUpdates();
   }
}
