package stop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priralor.di.android.activities.CaptureScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.PlayServicesPresent;
import unnamed.AndroidUtility;

/**
 * With the external (keyboard-wedge) scanner on, a signed-in driver types barcodes into
 * the capture scan of stop S1001 of load L100; each ends with the scanner's newline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class ExternalScannerJobTest extends StopJobs {

    @Test
    public void typedBarcodesConfirmKnownItemsAndReportUnknownOnes() throws Exception {
        AndroidUtility.setStringPref(app, "externalScanEnabled", "true");
        Intent intent = new Intent(app, CaptureScanActivity.class)
                .putExtra("loadId", "L100").putExtra("stopId", "S1001").putExtra("coming_from", "delivery");
        CaptureScanActivity activity = open(intent);
        assertEquals(View.VISIBLE, activity.externalScannerLayout.getVisibility());

        Integer before = db.getStopDetailDao().queryForId("D1").getConfirmedQty();
        activity.externalScannedValue.setText("\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, db.getStopDetailDao().queryForId("D1").getConfirmedQty());

        activity.externalScannedValue.setText("NOPE-1\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.itemNotFoundLayout.getVisibility());
        assertEquals("", activity.externalScannedValue.getText().toString());

        activity.externalScannedValue.setText("WATER-24\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), db.getStopDetailDao().queryForId("D1").getConfirmedQty());
        assertEquals(View.VISIBLE, activity.itemFoundLayout.getVisibility());
    }
}
