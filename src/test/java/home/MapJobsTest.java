package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.UILoadOverviewActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.testing.ShadowMapsRenderer;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import docs.SignedInDriver;
import server.DispatchServer;
import start.PlayServicesPresent;
import unnamed.BaseDialogHandler;
import unnamed.CompanySettings;
import unnamed.DeliveryDatabaseHelper;
import unnamed.LoadOverviewListFragment;
import unnamed.LoadOverviewMapFragment;
import unnamed.LoadSyncManager;
import unnamed.StopGroupConsolidationMapFragment;

/**
 * The map views, on the maps stand-in (ShadowMapsRenderer), from the start: the load summary's map
 * shows the load's origin, whose bubble asks for the way there; checked in, the load's overview
 * opens on its map with a pin for each stop, a tap on a pin selects its stop and centres on it, and
 * the list/map toggle goes both ways; with stop consolidation the groups' overview maps the groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, ShadowMapsRenderer.class},
        instrumentedPackages = {"com.google.android.gms.common.GooglePlayServicesUtil", "com.google.android.gms.maps.internal.zzcc"})
public class MapJobsTest {

    private DispatchServer server;

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void theLoadsMapsShowItsOriginAndStops() throws Exception {
        server = SignedInDriver.signIn();
        DeliverItApplication app = (DeliverItApplication) RuntimeEnvironment.getApplication();
        DeliveryDatabaseHelper db = app.getAppSupportHelper();
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L100"));

        LoadSummaryActivity summary = open(new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L100").putExtra("toLoadSummary", "load_list"));
        GoogleMap originMap = map(summary);
        assertEquals(new LatLng(39.77, -89.68), originMap.getCameraPosition().target);
        assertEquals(12f, originMap.getCameraPosition().zoom, 0);
        assertNotNull(summary.mapFragment.getView().findViewWithTag("m0"));
        // the origin's bubble shows; a tap on it asks a maps app for the way there
        TextView bubble = find(summary.mapFragment.getView());
        bubble.performClick();
        Intent directions = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=39.770000,-89.680000"));

        // checked in, the overview opens on its map, the driver's default stop view
        ((TextView) summary.stopActionItem.getActionView().findViewById(R.id.action_depart)).performClick();
        LoadJobsTest.await(() -> shadowOf(summary).peekNextStartedActivity() != null);
        UILoadOverviewActivity overview = open(shadowOf(summary).getNextStartedActivity());
        LoadOverviewMapFragment stops = (LoadOverviewMapFragment) overview.currentFragment;
        assertEquals(Arrays.asList("S1001", "S1002", "S1003"), new ArrayList<>(stops.markerMap.keySet()));
        for (Marker stopPin : stops.markerMap.values()) {
            assertNotNull(stops.mapView.findViewWithTag(stopPin.getId()));
        }

        // a tap on the second stop's pin selects that stop and zooms in on it
        Marker second = stops.markerMap.get("S1002");
        stops.mapView.findViewWithTag(second.getId()).performClick();
        assertEquals("S1002", ((Stop) stops.selectedMarker.getTag()).getStopId());
        assertEquals(second.getPosition(), stops.googleMap.getCameraPosition().target);
        assertEquals(10f, stops.googleMap.getCameraPosition().zoom, 0);

        // the toggle shows the list, and then the map again
        shadowOf(overview).clickMenuItem(R.id.right_menu_toggle);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overview.currentFragment instanceof LoadOverviewListFragment);
        shadowOf(overview).clickMenuItem(R.id.right_menu_toggle);
        shadowOf(Looper.getMainLooper()).idle();
        LoadOverviewMapFragment again = (LoadOverviewMapFragment) overview.currentFragment;
        assertEquals(3, again.markerMap.size());

        // with stop consolidation the stop groups' overview opens on its map, with a pin for each group
        db.getCompanySettingDao().createMissingDefaultSettings("ACME", Collections.singletonMap("ALLOW_STOP_CONSOLIDATION", "true"));
        CompanySettings.instance = null;
        overview.openLoadOverview("L100");
        UIStopGroupConsolidationActivity groups = open(shadowOf(overview).getNextStartedActivity());
        StopGroupConsolidationMapFragment groupMap = (StopGroupConsolidationMapFragment) groups.currentFragment;
        LoadJobsTest.await(() -> groupMap.markersByStopId != null);
        assertEquals(3, groupMap.markersByStopId.size());
        for (Marker groupPin : groupMap.markersByStopId.values()) {
            assertNotNull(groupMap.mapView.findViewWithTag(groupPin.getId()));
        }
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The map that the summary's map fragment hands the app. */
    private static GoogleMap map(LoadSummaryActivity summary) {
        GoogleMap[] map = new GoogleMap[1];
        summary.mapFragment.getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The info window on the map: its only text. */
    private static TextView find(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
