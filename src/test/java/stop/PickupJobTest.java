package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.PickUpProcessStopActivity;
import com.priralor.di.app.xml.DIEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import start.PlayServicesPresent;
import unnamed.AndroidUtility;

/**
 * At the depot the driver confirms the pickup of load L100: Scan All on the pickup screen
 * opens the capture scan for the listed stops, every item is scanned with the external scanner,
 * and the stops are picked up (status 30, event 7068), which the event sync tells the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class PickupJobTest extends StopJobs {

    @Test
    public void scanningEveryItemPicksUpTheStops() throws Exception {
        AndroidUtility.setStringPref(app, "externalScanEnabled", "true");
        PickUpProcessStopActivity pickup = open(new Intent(app, PickUpProcessStopActivity.class).putExtra("loadId", "L100"));
        pickup.scanAllText.performClick();
        CaptureScanActivity scan = next();
        scan(scan, "WATER-24", 10);
        scan(scan, "JUICE-12", 4);
        scan(scan, "COFFEE-1KG", 6);
        assertTrue(scan.isFinishing());
        assertEquals("30", db.getStopDao().queryForId("S1001").getStatus());
        assertEquals("30", db.getStopDao().queryForId("S1002").getStatus());

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        StringBuilder sent = new StringBuilder();
        for (DIEvent event : server.events) {
            sent.append(event.getEventCode()).append(' ').append(event.getStopId()).append(", ");
        }
        assertTrue(sent.toString(), sent.toString().contains("7068 S1001") && sent.toString().contains("7068 S1002"));
    }
}
