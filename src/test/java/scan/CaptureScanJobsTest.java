package scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.CaptureScanActivity;

import java.io.File;
import java.time.Duration;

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
import unnamed.BarcodeAnalyzer;
import unnamed.BarcodeFrames;
import unnamed.BarcodeScanLoader;
import unnamed.CameraScanner;
import unnamed.CompanySettings;
import unnamed.DeliveryDatabaseHelper;
import unnamed.DialogUtils;

/** The scan jobs: a signed-in driver opens the capture scan from stop S1001 of load L100. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class CaptureScanJobsTest {

    private DispatchServer server;
    private DeliveryDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = new DispatchServer(0, new File("stubs/server/data"));
        System.setProperty("registrationServiceUrl", server.baseUrl());
        new StartCommand().run("ACME", "driver1", "Secret123", 30);
        Application app = RuntimeEnvironment.getApplication();
        db = ((DeliverItApplication) app).getAppSupportHelper();
        StopDetail water = db.getStopDetailDao().queryForId("D1");
        water.setProductIdentifier("WATER-24");
        db.getStopDetailDao().update(water);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CompanySettings.instance = null;
        CameraScanner.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CaptureScanActivity openFromStop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureScanActivity.class)
                .putExtra("loadId", "L100").putExtra("stopId", "S1001").putExtra("coming_from", "delivery");
        CaptureScanActivity activity = Robolectric.buildActivity(CaptureScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cameraScanMatchesTheItemAndRecordsIt() throws Exception {
        CaptureScanActivity activity = openFromStop();
        CameraScanner scanner = activity.mlScanner;
        // The camera's part: the analysis use case hands the app's analyzer a frame.
        scanner.analyzer = new BarcodeScanLoader(activity, activity);
        scanner.analysisBound = true;
        new BarcodeAnalyzer(scanner).analyze(BarcodeFrames.frame(BarcodeFrames.gray("WATER-24", 400, 200), 400, 200, new boolean[1]));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(1), db.getStopDetailDao().queryForId("D1").getConfirmedQty());
        assertEquals(View.VISIBLE, activity.itemFoundLayout.getVisibility());
    }

    @Test
    public void readerSdkShowsTheLicenceRefusalAndDoesNotScan() throws Exception {
        for (CompanySetting setting : db.getCompanySettingDao().queryForAll()) {
            if ("ENABLE_3RD_PARTY_SDK".equals(setting.getParamName())) {
                setting.setParamValue("true");
                db.getCompanySettingDao().update(setting);
            }
        }
        CaptureScanActivity activity = openFromStop();
        assertNull(activity.mlScanner);
        for (int i = 0; i < 50 && DialogUtils.activeDialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(DialogUtils.activeDialog);
        assertEquals("Invalid Key", ((TextView) DialogUtils.activeDialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.readerDevice != null);
    }
}
