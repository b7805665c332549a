package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.ActivityLogTrackingTab;
import com.priralor.di.app.xml.DIEvent;

import java.util.ArrayList;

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

/**
 * Job 31: the activity log lists the company's activities, which the login's app-data sync
 * brought from the server; the driver starts one, and event 7016 carries it to the server, which
 * keeps it in the driver's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class ActivityLogJobTest {

    private DispatchServer server;

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void startingAnActivityOfTheCompanyLogsItWithTheServer() throws Exception {
        server = SignedInDriver.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // the screen as DIBaseActivity.openActivityLog starts it
        ActivityLogTrackingTab log = Robolectric.buildActivity(ActivityLogTrackingTab.class,
                new Intent(app, ActivityLogTrackingTab.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> buttons = new ArrayList<>();
        for (String code : new String[] {"DRIVING", "LOADING", "BREAK"}) {
            buttons.clear();
            log.mActivityScrollView.findViewsWithText(buttons, code, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(code, 1, buttons.size());
        }

        buttons.get(0).performClick();
        SignedInDriver.syncEvents(((DeliverItApplication) app).getAppSupportHelper());
        boolean sent = false;
        for (DIEvent event : server.events) {
            sent |= "7016".equals(event.getEventCode());
        }
        assertTrue(sent);
        assertEquals("BREAK", server.activityLogs.get(0).getActivityCode());
    }
}
