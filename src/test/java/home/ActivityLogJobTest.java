package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ActivityLogCommentTab;
import com.priralor.di.android.activities.ActivityLogCustomAttribute;
import com.priralor.di.android.activities.ActivityLogTrackingTab;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.app.xml.DIEvent;
import com.priralor.mdm.iosagent.xml.AppComment;

import java.util.ArrayList;
import java.util.Arrays;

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
import unnamed.SessionUtils;

/**
 * From the home screen, the drawer's Activity Log opens the log, which lists the company's
 * activities that the login's app-data sync brought from the server. Before anything is started
 * its start time has nothing to correct; the driver starts one, whose start time, tapped, offers
 * the date and time to correct it (the seed's company allows it), and whose comments take the
 * driver's comment (Done) or drop it (Cancel); event 7016 carries the activity and its comment to
 * the server, which keeps it in the driver's log.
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
    public void theDrawerOpensTheLogWhoseActivityTakesItsStartAndCommentsToTheServer() throws Exception {
        server = SignedInDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        DeliveryDatabaseHelper db = ((DeliverItApplication) app).getAppSupportHelper();
        BaseContainerActivity home = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        home.findViewById(R.id.activity_log_link).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogTrackingTab.class.getName(), opened.getComponent().getClassName());
        ActivityLogTrackingTab log = Robolectric.buildActivity(ActivityLogTrackingTab.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> buttons = new ArrayList<>();
        for (String code : new String[] {"DRIVING", "LOADING", "BREAK"}) {
            buttons.clear();
            log.mActivityScrollView.findViewsWithText(buttons, code, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(code, 1, buttons.size());
        }

        log.mlog_started_layout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.activtylog_no_act_logs),
                ((TextView) DialogUtils.activeDialog.getDialog().findViewById(android.R.id.message)).getText().toString());

        buttons.get(0).performClick();
        assertTrue(log.mlog_started_layout.isClickable());
        log.mlog_started_layout.performClick();
        assertTrue(log.dateTimeDialog.isShowing());
        log.dateTimeDialog.findViewById(R.id.cancel_date_btn).performClick();

        log.findViewById(R.id.log_comments_layout).performClick();
        ActivityLogCommentTab comments = Robolectric.buildActivity(ActivityLogCommentTab.class,
                shadowOf(log).getNextStartedActivity()).setup().get();
        comments.commentInput.performClick();
        assertEquals(4, comments.commentInput.getMaxLines());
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
        assertEquals("BREAK", server.activityLogs.get(0).getActivityCode());
    }

    /**
     * An activity that asks for a start attribute with no default: opened again to edit it, the
     * screen shows the value the driver gave and Done keeps it.
     */
    @Test
    public void editingAStartAttributeWithNoDefaultShowsAndKeepsItsStoredValue() throws Exception {
        server = SignedInDriver.signIn();
        DeliveryDatabaseHelper db = ((DeliverItApplication) RuntimeEnvironment.getApplication()).getAppSupportHelper();
        CustomAttributeDef gate = new CustomAttributeDef();
        gate.setAttributeId(501);
        gate.setCompanyCode(SessionUtils.getSession(db).getCompanyCode());
        gate.setAppFunction(2);
        gate.setType("1LINETEXT");
        gate.setRequired("false");
        gate.setLabel("Gate");
        gate.setTextFieldMaxLength(0);
        gate.setTextFieldMinLength(0);
        db.getCustomAttributeDefDao().create(gate);
        for (boolean create : new boolean[] {true, false}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogCustomAttribute.class);
            intent.putExtra("ActivitylogCreate", create);
            intent.putExtra("ActivityCodeTxt", "DRIVING");
            intent.putExtra("ActivityCodeType", "10");
            intent.putStringArrayListExtra("ActivityCodeCustAttrs", new ArrayList<>(Arrays.asList("501")));
            ActivityLogCustomAttribute screen = Robolectric.buildActivity(ActivityLogCustomAttribute.class, intent).setup().get();
            EditText field = screen.findViewById(501);
            if (create) {
                field.setText("Gate 4");
            } else {
                assertEquals("Gate 4", field.getText().toString());
            }
            screen.findViewById(R.id.top_right_menu_item).performClick();
        }
        assertEquals("Gate 4", db.getCustomAttributeValDao().queryForAll().get(0).getAttributeVal());
    }
}
