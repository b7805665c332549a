package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;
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
 * For a company that consolidates stops (ALLOW_STOP_CONSOLIDATION), load L500's two stops
 * at one place form a group. Arriving at one arrives at the group; the group's screen scans both
 * stops' items at once and its confirm delivers and departs both, which the server then receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class ConsolidatedDeliveryJobTest extends StopJobs {

    @Test
    public void theGroupsStopsAreDeliveredTogether() throws Exception {
        db.getCompanySettingDao().create(CompanySetting.createCompanySetting("ACME", "ALLOW_STOP_CONSOLIDATION", "true"));
        CompanySettings.instance = null;
        AndroidUtility.setStringPref(app, "externalScanEnabled", "true");
        server.assignedDriver.put("L500", 101);
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L500"));
        LoadJobsTest.checkInToLoad(app, "L500");

        UIStopGroupConsolidationActivity groups = open(new Intent(app, UIStopGroupConsolidationActivity.class).putExtra("loadId", "L500").putExtra("listView", true));
        shadowOf(groups).clickMenuItem(R.id.right_menu_toggle);
        LoadJobsTest.await(() -> groups.findViewById(R.id.group_header) != null && groups.findViewById(R.id.group_header).getVisibility() == View.VISIBLE);
        groups.findViewById(R.id.group_header).performClick();
        Intent group = shadowOf(groups).getNextStartedActivity();
        assertEquals(2, ((ConsolidatedStopGroupDeliveryActivity) open(group)).stopAdapter.getItemCount());

        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S5001"));
        action(detail, R.id.action_depart);
        ok();
        assertEquals("50", db.getStopDao().queryForId("S5002").getStatus());

        ConsolidatedStopGroupDeliveryActivity arrived = open(group);
        arrived.scanButton.performClick();
        CaptureScanActivity scan = open(shadowOf(arrived).getNextStartedActivity());
        scan(scan, "TEA-12", 2);
        scan(scan, "SODA-24", 1);
        assertTrue(scan.isFinishing());
        ConsolidatedStopGroupDeliveryActivity scanned = open(shadowOf(scan).getNextStartedActivity());
        assertEquals(View.VISIBLE, scanned.confirmButton.getVisibility());
        scanned.confirmButton.performClick();
        ok();
        assertEquals("95", db.getStopDao().queryForId("S5001").getStatus());
        assertEquals("95", db.getStopDao().queryForId("S5002").getStatus());

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        List<String> sent = new ArrayList<>();
        for (DIEvent event : server.events) {
            sent.add(event.getEventCode() + " " + event.getStopId());
        }
        assertTrue(sent.toString(), sent.contains("7009 S5001") && sent.contains("7009 S5002") && sent.contains("7008 S5002"));
    }
}
