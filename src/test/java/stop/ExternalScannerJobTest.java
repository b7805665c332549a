package stop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.CaptureScanActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.DispatchServer;
import start.PlayServicesPresent;
import start.StartCommand;
import unnamed.AndroidUtility;
import unnamed.BaseDialogHandler;
import unnamed.LoadSyncManager;
import home.LoadJobsTest;
import unnamed.CompanySettings;
import unnamed.DeliveryDatabaseHelper;

/**
 * Job 16: with the external (keyboard-wedge) scanner on, a signed-in driver types barcodes into
 * the capture scan of stop S1001 of load L100; each ends with the scanner's newline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class ExternalScannerJobTest {

    private DispatchServer server;
    private DeliveryDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
        new StartCommand().run("ACME", "driver1", "Secret123", 30);
        Application app = RuntimeEnvironment.getApplication();
        db = ((DeliverItApplication) app).getAppSupportHelper();
        // the device's check-in brings the driver's loads
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        LoadJobsTest.checkInToLoad(app, "L100");
        StopDetail water = db.getStopDetailDao().queryForId("D1");
        water.setProductIdentifier("WATER-24");
        db.getStopDetailDao().update(water);
        AndroidUtility.setStringPref(app, "externalScanEnabled", "true");
        CompanySettings.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedBarcodesConfirmKnownItemsAndReportUnknownOnes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureScanActivity.class)
                .putExtra("loadId", "L100").putExtra("stopId", "S1001").putExtra("coming_from", "delivery");
        CaptureScanActivity activity = Robolectric.buildActivity(CaptureScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
