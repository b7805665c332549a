package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;
import com.priralor.di.android.testing.ShadowMapsRenderer;
import com.priralor.di.app.xml.DIEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import start.PlayServicesPresent;
import stop.StopJobs;
import unnamed.BaseDialogHandler;
import unnamed.LoadOverviewMapFragment;
import unnamed.LoadSyncManager;

/**
 * The stop cards under the load overview's map, on the maps stand-in: a card per stop; a swipe
 * selects the card's pin, a pin shows its card, Previous and Next move one card; the confirm
 * quick-confirms the stop and its events reach the server; a tap opens the stop's detail, or on a
 * load that returns to its depot, the return card opens the return to origin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, ShadowMapsRenderer.class},
        instrumentedPackages = {"com.google.android.gms.common.GooglePlayServicesUtil", "com.google.android.gms.maps.internal.zzcc"})
public class LoadOverviewCardsJobTest extends StopJobs {

    @Test
    public void theMapsCardsFollowItsPinsAndOpenAndConfirmTheirStops() throws Exception {
        UILoadOverviewActivity overview = open(new Intent(app, UILoadOverviewActivity.class).putExtra("loadId", "L100").putExtra("listView", true));
        LoadOverviewMapFragment map = (LoadOverviewMapFragment) overview.currentFragment;
        assertEquals(3, map.pager.getAdapter().getCount());
        assertTrue(((TextView) card(map, 0).findViewById(R.id.card_stop_address)).getText().toString().startsWith("1 Main St"));

        // a tap on a pin shows its card; a swipe to the second card then selects its pin
        map.mapView.findViewWithTag(map.markerMap.get("S1003").getId()).performClick();
        assertEquals(2, map.pager.getCurrentItem());
        map.pager.setCurrentItem(1);
        assertEquals("S1002", ((Stop) map.selectedMarker.getTag()).getStopId());
        // Next and Previous move one card, and the pin with it
        card(map, 1).findViewById(R.id.card_next).performClick();
        assertEquals(2, map.pager.getCurrentItem());
        assertEquals("S1003", ((Stop) map.selectedMarker.getTag()).getStopId());
        card(map, 2).findViewById(R.id.card_previous).performClick();
        assertEquals(1, map.pager.getCurrentItem());

        // the confirm quick-confirms the stop at once, and its events reach the server
        card(map, 1).findViewById(R.id.card_confirm).performClick();
        LoadJobsTest.await(() -> "95".equals(db.getStopDao().queryForId("S1002").getStatus()) && overview.currentFragment != map);
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        List<String> sent = new ArrayList<>();
        for (DIEvent event : server.events) {
            sent.add(event.getEventCode() + " " + event.getStopId());
        }
        assertTrue(sent.toString(), sent.contains("7007 S1002") && sent.contains("7008 S1002"));

        // a tap on a card opens its stop's detail
        LoadOverviewMapFragment refreshed = (LoadOverviewMapFragment) overview.currentFragment;
        card(refreshed, 0).performClick();
        Intent detail = shadowOf(overview).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S1001", detail.getStringExtra("stopId"));

        // on a load that always returns to its depot, the return card opens the return to origin
        server.assignedDriver.put("L400", 101);
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L400"));
        LoadJobsTest.checkInToLoad(app, "L400");
        UILoadOverviewActivity returning = open(new Intent(app, UILoadOverviewActivity.class).putExtra("loadId", "L400").putExtra("listView", true));
        LoadOverviewMapFragment returnMap = (LoadOverviewMapFragment) returning.currentFragment;
        assertEquals(2, returnMap.pager.getAdapter().getCount());
        card(returnMap, 0).findViewById(R.id.card_next).performClick();
        card(returnMap, 1).performClick();
        Intent origin = shadowOf(returning).getNextStartedActivity();
        assertEquals(ReturnToOriginActivity.class.getName(), origin.getComponent().getClassName());
        assertEquals("L400", origin.getStringExtra("stopId"));
    }

    /** The pager's card that shows the fragment's stop at that position. */
    private static View card(LoadOverviewMapFragment map, int position) {
        String name = map.stops.get(position).getShipToName();
        for (int i = 0; i < map.pager.getChildCount(); i++) {
            View card = map.pager.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.card_stop_name)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card shows stop " + name);
    }
}
