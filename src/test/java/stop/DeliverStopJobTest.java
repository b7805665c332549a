package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.android.R;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.DeliverySummaryActivity;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.PickupOrDeliverySummary;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.StopExceptionActivity;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import home.LoadJobsTest;
import start.PlayServicesPresent;
import unnamed.AndroidUtility;
import unnamed.BaseDialogHandler;
import unnamed.CompanySettings;
import unnamed.LoadSyncManager;

/**
 * The driver arrives at stop S1002, scans its items with the external scanner, confirms
 * the delivery on its summary, and the event sync tells the server, whose next check-in answer has
 * the stop delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class DeliverStopJobTest extends StopJobs {

    @Test
    public void aScannedDeliveryReachesTheServerAsDone() throws Exception {
        AndroidUtility.setStringPref(app, "externalScanEnabled", "true");
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1002"));
        action(detail, R.id.action_depart);
        ok();
        assertEquals("50", db.getStopDao().queryForId("S1002").getStatus());

        StopDeliveryActivity delivery = next();
        delivery.findViewById(R.id.iv_stopdelivery_scan).performClick();
        CaptureScanActivity scan = next();
        scan(scan, "COFFEE-1KG", 6);
        assertEquals(Integer.valueOf(6), db.getStopDetailDao().queryForId("D3").getConfirmedQty());
        assertTrue(scan.isFinishing());

        action(delivery, R.id.action_depart);
        PickupOrDeliverySummary summary = next();
        action(summary, R.id.action_done);
        assertEquals("90", db.getStopDao().queryForId("S1002").getStatus());

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        List<String> sent = new ArrayList<>();
        for (DIEvent event : server.events) {
            sent.add(event.getEventCode() + " " + event.getStopId());
        }
        assertTrue(sent.toString(), sent.contains("7007 S1002") && sent.contains("7009 S1002"));
        assertEquals(0, db.getEventDao().countOf());

        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> "90".equals(stop("S1002").getStatus()));
        assertEquals("90", stop("S1002").getStatus());
    }

    /**
     * For a company that tracks the arrival at loads, the driver who arrived at load L100 on its
     * summary records exceptions and arrives at its stop S1002 with no call to depart L100 first.
     */
    @Test
    public void theStopsOfTheLoadTheDriverIsAtAreNotHeldForItsDeparture() throws Exception {
        db.getCompanySettingDao().create(CompanySetting.createCompanySetting("ACME", "TRACK_LOAD_ARRIVAL_DEPARTURE", "true"));
        CompanySettings.instance = null;
        LoadSummaryActivity summary = open(new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L100").putExtra("toLoadSummary", "load_list"));
        TextView arrive = summary.stopActionItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Arrive", arrive.getText().toString());
        arrive.performClick();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).findArrivedLoad() != null);

        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1002"));
        detail.findViewById(R.id.stop_exceptions_btn).performClick();
        assertEquals(StopExceptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        action(detail, R.id.action_depart);
        ok();
        assertEquals("50", db.getStopDao().queryForId("S1002").getStatus());
    }

    /** The delivery summary that DELIVERY_CONFIRM_MODE 01 opens shows one block for each account of the stop's lines. */
    @Test
    public void theDeliverySummaryShowsABlockForEachAccount() throws Exception {
        for (String id : new String[] {"D1", "D2"}) {
            StopDetail line = db.getStopDetailDao().queryForId(id);
            line.setAccountNumber("ACC-" + id);
            db.getStopDetailDao().update(line);
        }
        DeliverySummaryActivity summary = open(new Intent(app, DeliverySummaryActivity.class)
                .putExtra("stopId", "S1001").putExtra("coming_from", "Delivery"));
        assertEquals(2, summary.summaryContainer.getChildCount());
    }

    /** The stop as the last check-in answer gave it. */
    private DIAppStop stop(String stopId) {
        for (DIAppStop stop : LoadSyncManager.getInstance(app).getUncompletedLoadMap().get("L100").getStops()) {
            if (stop.getStopId().equals(stopId)) {
                return stop;
            }
        }
        return null;
    }
}
