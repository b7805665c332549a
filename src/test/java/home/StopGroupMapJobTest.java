package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.Marker;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;
import com.priralor.di.android.testing.ShadowMapsRenderer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import docs.SignedInDriver;
import server.DispatchServer;
import start.PlayServicesPresent;
import unnamed.BaseDialogHandler;
import unnamed.CompanySettings;
import unnamed.LoadSyncManager;
import unnamed.StopGroupConsolidationMapFragment;
import unnamed.StopManager;
import unnamed.SyncManager;

/**
 * The stop-group map, on the maps stand-in, from the start: with stop consolidation and arrival
 * tracking the driver arrives at, checks in to and departs the load from its summary, and the
 * stop-group map opens while load-list updates arrive (the periodic check-in's, and the ETA windows
 * that the screen asks for), each of which puts a new map fragment in place of the one shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, ShadowMapsRenderer.class},
        instrumentedPackages = {"com.google.android.gms.common.GooglePlayServicesUtil", "com.google.android.gms.maps.internal.zzcc"})
public class StopGroupMapJobTest {

    private DispatchServer server;

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void departingOpensTheStopGroupMapWhileTheLoadListUpdates() throws Exception {
        server = SignedInDriver.signIn();
        DeliverItApplication app = (DeliverItApplication) RuntimeEnvironment.getApplication();
        Map<String, String> settings = new HashMap<>();
        settings.put("ALLOW_STOP_CONSOLIDATION", "true");
        settings.put("TRACK_LOAD_ARRIVAL_DEPARTURE", "true");
        app.getAppSupportHelper().getCompanySettingDao().createMissingDefaultSettings("ACME", settings);
        CompanySettings.instance = null;
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));

        LoadSummaryActivity summary = Robolectric.buildActivity(LoadSummaryActivity.class,
                new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L100").putExtra("toLoadSummary", "load_list")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        summary.stopActionItem.getActionView().findViewById(R.id.action_depart).performClick();
        LoadJobsTest.await(() -> !server.arrivedLoads.isEmpty());
        summary.stopActionItem.getActionView().findViewById(R.id.action_depart).performClick();
        LoadJobsTest.await(() -> shadowOf(summary).peekNextStartedActivity() != null);
        LoadSummaryActivity depart = Robolectric.buildActivity(LoadSummaryActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = depart.stopActionItem.getActionView().findViewById(R.id.action_depart);
        assertEquals("Depart", action.getText().toString());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the periodic check-in's reply waits on the main thread as the stop-group map opens, so
        // its load-list update comes while the first map fragment still builds its groups
        new BaseDialogHandler(app, null).sendCheckInRequest();
        SyncManager sync = StopManager.getInstance(app).getSyncManager();
        for (int i = 0; i < 600 && !sync.hasMessages(SyncManager.REPLY); i++) {
            Thread.sleep(10);
        }
        UIStopGroupConsolidationActivity groups = Robolectric.buildActivity(UIStopGroupConsolidationActivity.class,
                shadowOf(depart).getNextStartedActivity()).setup().get();
        LoadJobsTest.await(() -> ((StopGroupConsolidationMapFragment) groups.currentFragment).markersByStopId != null);

        // the fragment shown has a pin for each group on its map
        StopGroupConsolidationMapFragment shown = (StopGroupConsolidationMapFragment) groups.currentFragment;
        assertTrue(shown.isAdded());
        assertEquals(new HashSet<>(Arrays.asList("S1001", "S1002", "S1003")), shown.markersByStopId.keySet());
        for (Marker pin : shown.markersByStopId.values()) {
            assertNotNull(shown.mapView.findViewWithTag(pin.getId()));
        }
    }
}
