package scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;
import com.priralor.di.android.activities.SolvilioScanActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import bg.BackgroundHost;
import home.LoadJobsTest;
import start.PlayServicesPresent;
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

    private DeliveryDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoadJobsTest.signInWithLoads(app);
        db = (DeliveryDatabaseHelper) LoadJobsTest.checkInToLoad(app, "L100");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // the device plays the screen's beeps (res/raw)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        DialogUtils.activeDialog = null;
        CompanySettings.instance = null;
        CameraScanner.instance = null;
    }

    @After
    public void tearDown() {
        BackgroundHost.server.stop();
    }

    private <T extends Activity> T openFromStop(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("loadId", "L100").putExtra("stopId", "S1001").putExtra("coming_from", "delivery");
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cameraScanMatchesTheItemAndRecordsIt() throws Exception {
        CaptureScanActivity activity = openFromStop(CaptureScanActivity.class);
        // The camera's part: binding the analysis use case (no camera provider on this host) and
        // handing the app's analyzer a frame.
        scan(activity, "WATER-24");

        assertEquals(Integer.valueOf(1), db.getStopDetailDao().queryForId("D1").getConfirmedQty());
        assertEquals(View.VISIBLE, activity.itemFoundLayout.getVisibility());
    }

    private static void scan(CaptureScanActivity activity, String barcode) {
        CameraScanner scanner = activity.mlScanner;
        scanner.analyzer = new BarcodeScanLoader(scanner.context, scanner.callback);
        scanner.analysisBound = true;
        new BarcodeAnalyzer(scanner).analyze(BarcodeFrames.frame(BarcodeFrames.gray(barcode, 400, 200), 400, 200, new boolean[1]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAnOriginTheScreenScansAsADelivery() throws Exception {
        // a caller that leaves out coming_from: the default delivery
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureScanActivity.class)
                .putExtra("loadId", "L100").putExtra("stopId", "S1001");
        CaptureScanActivity activity = Robolectric.buildActivity(CaptureScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0/1", activity.stopDoneValue.getText().toString());
        scan(activity, "WATER-24");
        assertEquals(View.VISIBLE, activity.itemFoundLayout.getVisibility());
    }

    @Test
    public void theItemListCountsACheckedPartlyScannedItemOnce() throws Exception {
        scan(openFromStop(CaptureScanActivity.class), "WATER-24");
        // the item list of the scan screen: 1 of WATER-24's 10 cases counted, JUICE-12's 4 open
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowItemListFromScanAllActivity.class)
                .putExtra("coming_from", "").putExtra("loadId", "L100")
                .putStringArrayListExtra("stopGroupIds", new ArrayList<>(Arrays.asList("S1001")));
        ShowItemListFromScanAllActivity list = Robolectric.buildActivity(ShowItemListFromScanAllActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 of 14 confirmed", list.totalCountText.getText().toString());
        // the row's check box hands its item to the screen
        for (StopDetail detail : new ArrayList<>(list.displayedDetails)) {
            if ("D1".equals(detail.getStopDetailId())) {
                list.onItemChecked(true, detail, new CheckBox(list), new TextView(list));
            }
        }
        assertEquals("10 of 14 confirmed", list.totalCountText.getText().toString());
    }

    @Test
    public void readerSdkShowsTheLicenceRefusalAndDoesNotScan() throws Exception {
        // the company's setting, as the sign-in stores it
        CompanySetting setting = new CompanySetting();
        setting.setCompanyCode("ACME");
        setting.setParamName("ENABLE_3RD_PARTY_SDK");
        setting.setParamValue("true");
        db.getCompanySettingDao().createOrUpdate(setting);
        CaptureScanActivity activity = openFromStop(CaptureScanActivity.class);
        assertNull(activity.mlScanner);
        for (int i = 0; i < 50 && (DialogUtils.activeDialog == null || DialogUtils.activeDialog.getDialog() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(DialogUtils.activeDialog);
        assertEquals("Invalid Key", ((TextView) DialogUtils.activeDialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.readerDevice != null);

        // the SDK's own scan screen opens on the stop's items
        SolvilioScanActivity solvilio = openFromStop(SolvilioScanActivity.class);
        assertTrue(solvilio.totalDeliveredView.getText().toString().startsWith("Picked up 0 of "));
    }
}
