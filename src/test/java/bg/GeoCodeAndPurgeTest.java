package bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Address;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DILoadPurgeIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIMicroStopReverseGeoCodeService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import home.LoadJobsTest;
import unnamed.BaseDialogHandler;
import unnamed.LoadSyncManager;
import unnamed.StopManager;

/** The reverse geocoder fills in an ad-hoc stop's address, and a recalled load's data is purged. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class GeoCodeAndPurgeTest {

    @Test
    public void anAdHocStopGetsItsAddressFromTheGeocoder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackgroundHost.signIn(app);
        DICoreDBHelper db = StopManager.getInstance(app).dbHelper;
        Stop stop = new Stop();
        stop.setStopId("S9");
        db.getStopDao().create(stop);
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Alexanderplatz 1");
        address.setLocality("Berlin");
        address.setCountryName("Germany");
        HostGeocoder.addresses = List.of(address);

        // As the form bridge queues it for a stop added on the road.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(DIMicroStopReverseGeoCodeService.class)
                .setInputData(new Data.Builder().putString("stopId", "S9").putDouble("latitude", 52.52)
                        .putDouble("longitude", 13.41).build()).build());
        BackgroundHost.runWork(app, DIMicroStopReverseGeoCodeService.class.getName());

        stop = db.getStopDao().queryForId("S9");
        assertEquals("Alexanderplatz 1", stop.getShipToAddr1());
        assertEquals("Berlin", stop.getShipToCity());
        assertEquals("UNKNOWN", stop.getShipToZip());
    }

    /**
     * A load that the dispatcher gives another driver is recalled in the device's next check-in
     * reply; the load sync erases it, and the purge worker deletes its data once no event is left.
     */
    @Test
    public void aLoadTakenOffTheDriverIsPurgedAfterTheNextCheckIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = LoadJobsTest.signInWithLoads(app);
        LoadJobsTest.checkInToLoad(app, "L100");
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);

        BackgroundHost.server.assignedDriver.put("L100", 102);
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> !LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        BackgroundHost.runWork(app, DILoadPurgeIntentService.class.getName());

        assertFalse(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));
        assertNull(db.getLoadDao().queryForId("L100"));
        assertNull(db.getStopDao().queryForId("S1001"));
    }
}
