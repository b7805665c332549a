package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.ActivityCode;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ActivityLogCommentTab;
import com.priralor.di.android.activities.ActivityLogTrackingTab;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.app.xml.DIEvent;
import com.priralor.mdm.iosagent.xml.AppComment;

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
import unnamed.DeliveryDatabaseHelper;
import unnamed.DialogUtils;

/**
 * Job 31 from the home screen: the drawer's Activity Log opens the log. Before anything is started
 * its start time has nothing to correct; once an activity runs, the start time, tapped, offers the
 * date and time to correct it (the seed's company allows it), and the activity's comments take the
 * driver's comment (Done), which goes to the server with the activity, or drop it (Cancel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class ActivityLogScreensJobTest {

    private DispatchServer server;

    @After
    public void tearDown() {
        SignedInDriver.processEnds(server);
    }

    @Test
    public void theDrawerOpensTheLogWhoseRunningActivityTakesItsStartAndComments() throws Exception {
        server = SignedInDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        DeliveryDatabaseHelper db = ((DeliverItApplication) app).getAppSupportHelper();
        if (db.getActivityCodeDao().countOf() == 0) {
            // until the stand-in serves the company's activities with the app-data sync (issue 15), one stored as the sync stores it
            ActivityCode code = new ActivityCode();
            code.setCompanyCode("ACME");
            code.setActivityCode("BREAK");
            code.setActivityType("90");
            code.setDescription("Break");
            code.setEnabled("true");
            db.getActivityCodeDao().create(code);
        }
        BaseContainerActivity home = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        home.findViewById(R.id.activity_log_link).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogTrackingTab.class.getName(), opened.getComponent().getClassName());
        ActivityLogTrackingTab log = Robolectric.buildActivity(ActivityLogTrackingTab.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        log.mlog_started_layout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.activtylog_no_act_logs),
                ((TextView) DialogUtils.activeDialog.getDialog().findViewById(android.R.id.message)).getText().toString());

        View activity = log.mActivityScrollView;
        while (activity instanceof ViewGroup) {
            activity = ((ViewGroup) activity).getChildAt(0);
        }
        activity.performClick();
        assertTrue(log.mlog_started_layout.isClickable());
        log.mlog_started_layout.performClick();
        assertTrue(log.dateTimeDialog.isShowing());
        log.dateTimeDialog.findViewById(R.id.cancel_date_btn).performClick();

        log.findViewById(R.id.log_comments_layout).performClick();
        ActivityLogCommentTab comments = Robolectric.buildActivity(ActivityLogCommentTab.class,
                shadowOf(log).getNextStartedActivity()).setup().get();
        comments.commentInput.setText("Waiting at the gate");
        comments.findViewById(R.id.comment_done_btn).performClick();
        comments.commentInput.setText("Gate open");
        comments.findViewById(R.id.comment_cancel_btn).performClick();
        assertEquals("", comments.commentInput.getText().toString());
        assertEquals(1, db.getCommentDao().getCommentsByActivityLogId(log.mCurrentActivityLog).size());
        SignedInDriver.syncEvents(db);
        StringBuilder sent = new StringBuilder();
        for (DIEvent event : server.events) {
            for (AppComment comment : event.getAppCommentTypes() == null ? new ArrayList<AppComment>() : event.getAppCommentTypes()) {
                sent.append(event.getEventCode()).append(' ').append(comment.getComment()).append(';');
            }
        }
        assertTrue(sent.toString(), sent.toString().contains("7016 Waiting at the gate;") && !sent.toString().contains("Gate open"));
    }
}
