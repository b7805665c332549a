package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.CaptureScanActivity;
import com.priralor.di.android.activities.ReturnToOriginActivity;
import com.priralor.di.android.activities.ReturnToOriginListActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;
import com.priralor.di.app.xml.DIEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AndroidUtility;

import bg.BackgroundHost;
import home.LoadJobsTest;
import start.PlayServicesPresent;
import unnamed.BaseDialogHandler;
import unnamed.LoadSyncManager;

/**
 * Load L400, whose only stop is done, returns to its depot. The load's overview adds the
 * return stop; its screen shows the way there and records the arrival at the origin (event 7085). A return left half
 * done resumes on the list of the crates to bring back, which the driver confirms, and whose scan
 * opens the return scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class ReturnToOriginJobTest extends StopJobs {

    @Test
    public void theDriverArrivesAtTheOriginAndConfirmsTheReturns() throws Exception {
        AndroidUtility.setStringPref(app, "externalScanEnabled", "true");
        server.assignedDriver.put("L400", 101);
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L400"));
        LoadJobsTest.checkInToLoad(app, "L400");
        open(new Intent(app, UILoadOverviewActivity.class).putExtra("loadId", "L400").putExtra("listView", true));

        // the map's return stop opens its screen
        ReturnToOriginActivity origin = open(new Intent(app, ReturnToOriginActivity.class).putExtra("stopId", "L400").putExtra("listView", false));
        LoadJobsTest.await(() -> origin.load != null);
        // its Directions show the way to the depot on the map
        origin.findViewById(R.id.stopdetail_directions_btn).performClick();
        assertEquals("geo:0.0,0.0?q=39.77,-89.68", shadowOf(origin).getNextStartedActivity().getDataString());
        TextView depart = origin.stopMenuItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Arrive", depart.getText().toString());
        depart.performClick();
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        StringBuilder sent = new StringBuilder();
        for (DIEvent event : server.events) {
            sent.append(event.getEventCode()).append(' ').append(event.getLoadId()).append(", ");
        }
        assertTrue(sent.toString(), sent.toString().contains("7085 L400"));

        // a return that the driver began earlier and left: the screen offers to resume it
        DILoad load = db.getLoadDao().queryForId("L400");
        load.setReturnToOrginiArrived(1);
        load.setExecutionRTOStatus("10");
        db.getLoadDao().update(load);
        ReturnToOriginActivity again = open(new Intent(app, ReturnToOriginActivity.class).putExtra("stopId", "L400").putExtra("listView", false));
        LoadJobsTest.await(() -> again.load != null);
        TextView resume = again.stopMenuItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Resume", resume.getText().toString());
        resume.performClick();
        ReturnToOriginListActivity list = open(shadowOf(again).getNextStartedActivity());
        assertEquals(1, list.adapter.getItemCount());
        list.findViewById(R.id.scan).performClick();
        CaptureScanActivity scan = open(shadowOf(list).getNextStartedActivity());
        assertEquals(2, scan.scanType);
        list.selectAllCheckBox.performClick();
        assertEquals(Integer.valueOf(2), db.getStopDetailDao().queryForId("D7").getReturnConfirmQty());

        // done, confirmed: the return to origin is complete and the load's overview opens
        action(list, R.id.action_depart);
        ok();
        assertEquals("50", db.getLoadDao().queryForId("L400").getExecutionRTOStatus());
        assertEquals(UILoadOverviewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
