package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;
import com.priralor.di.android.testing.ShadowMapsRenderer;
import com.priralor.di.app.xml.DIEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import docs.SignedInDriver;
import start.PlayServicesPresent;
import stop.StopJobs;
import unnamed.CompanySettings;
import unnamed.StopConsolidationAdapter;
import unnamed.StopConsolidationListFragment;
import unnamed.StopGroupConsolidationMapFragment;

/**
 * The cards under the stop-group map, on the maps stand-in: load L700's two stops at one place
 * and its third at another give two cards, in the map's order. The group's card opens the
 * consolidated group, the single stop's card its detail; the group's confirm asks first, then
 * quick-confirms the group's stops, whose events reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, ShadowMapsRenderer.class},
        instrumentedPackages = {"com.google.android.gms.common.GooglePlayServicesUtil", "com.google.android.gms.maps.internal.zzcc"})
public class StopGroupCardsJobTest extends StopJobs {

    @Test
    public void theGroupCardsOpenAndConfirmTheirGroups() throws Exception {
        checkInToL700WithStopGrouping();
        UIStopGroupConsolidationActivity groups = open(new Intent(app, UIStopGroupConsolidationActivity.class).putExtra("loadId", "L700").putExtra("listView", true));
        // the map's reload may replace its fragment: the cards are the current one's
        LoadJobsTest.await(() -> ((StopGroupConsolidationMapFragment) groups.currentFragment).markersByStopId != null);
        StopGroupConsolidationMapFragment map = (StopGroupConsolidationMapFragment) groups.currentFragment;
        assertEquals(2, map.mapPager.getAdapter().getCount());
        View group = map.mapPager.getChildAt(0), single = map.mapPager.getChildAt(1);
        assertEquals("Depot Cafe", ((TextView) group.findViewById(R.id.card_stop_name)).getText().toString());
        assertEquals("2 stops", ((TextView) group.findViewById(R.id.card_group_count)).getText().toString());
        assertEquals("Hill Bakery", ((TextView) single.findViewById(R.id.card_stop_name)).getText().toString());

        group.performClick();
        assertEquals(ConsolidatedStopGroupDeliveryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        single.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S7003", detail.getStringExtra("stopId"));

        // the group's confirm asks first; yes quick-confirms both its stops
        group.findViewById(R.id.card_confirm).performClick();
        assertEquals("00", db.getStopDao().queryForId("S7001").getStatus());
        ok();
        LoadJobsTest.await(() -> "95".equals(db.getStopDao().queryForId("S7002").getStatus()));
        assertEquals("95", db.getStopDao().queryForId("S7001").getStatus());
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        List<String> sent = new ArrayList<>();
        for (DIEvent event : server.events) {
            sent.add(event.getEventCode() + " " + event.getStopId());
        }
        assertTrue(sent.toString(), sent.contains("7008 S7001") && sent.contains("7008 S7002"));
    }

    /** The group list of a load that always returns to its depot ends in the return stop, after its last stop. */
    @Test
    public void theGroupListAddsTheReturnAfterTheLastStop() throws Exception {
        checkInToL700WithStopGrouping();
        DILoad load = db.getLoadDao().queryForId("L700");
        load.setReturnToDepot("ALWAYS");
        db.getLoadDao().update(load);
        UIStopGroupConsolidationActivity groups = open(new Intent(app, UIStopGroupConsolidationActivity.class).putExtra("loadId", "L700"));
        LoadJobsTest.await(() -> ((StopConsolidationListFragment) groups.currentFragment).adapter != null);
        List<String> shown = new ArrayList<>();
        for (StopConsolidationAdapter.GroupItem item : ((StopConsolidationListFragment) groups.currentFragment).adapter.groupItems) {
            shown.add(item.stop.getStopId());
        }
        // the return stop, whose id is the load's
        assertEquals("[S7001, S7003, L700]", shown.toString());
    }

    /** The company groups stops that share a place, and the driver checks in to L700. */
    private void checkInToL700WithStopGrouping() throws Exception {
        db.getCompanySettingDao().createMissingDefaultSettings("ACME", Collections.singletonMap("ALLOW_STOP_CONSOLIDATION", "true"));
        CompanySettings.instance = null;
        server.assignedDriver.put("L700", 101);
        SignedInDriver.checkInTo("L700");
    }
}
