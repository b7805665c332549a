package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priralor.android.businessmodule.location.DIReportLocationService;
import com.priralor.android.businessmodule.location.ReportLocationJobService;
import com.priralor.android.businessmodule.location.ReportLocationReceiver;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.android.activities.DIDispatcherAssignLoadActivity;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.LoginActivity;
import com.priralor.di.android.activities.PasswordChangeActivity;
import com.priralor.di.android.activities.TermsOfUseMainActivity;
import com.priralor.di.android.activities.TutorialActivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import bg.BackgroundHost;
import unnamed.LoadAssignModel;
import unnamed.LoadAssignmentListFragment;
import unnamed.LoadSyncManager;
import unnamed.NotificationsFragment;
import unnamed.OpenAvailableFragment;
import unnamed.SettingsFragment;
import unnamed.UploadsFragment;

/** The home screen's drawer: uploads, notifications, settings and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadJobsTest.OfflineGeocoder.class)
public class HomeJobsTest {

    @After
    public void tearDown() {
        BackgroundHost.server.stop();
    }

    /** The roles and e-mail address that the login stored with the session. */
    static void profile(DICoreDBHelper db, String roles) throws Exception {
        UserSession session = db.getUserSessionDao().activeSession();
        session.setRoles(roles);
        session.setEmail("dana.reyes@acme.example");
        db.getUserSessionDao().update(session);
    }

    static BaseContainerActivity home() {
        BaseContainerActivity home = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the drawer's entry with the given label. */
    static void drawer(BaseContainerActivity home, String label) {
        ListView list = home.findViewById(R.id.drawer_menu_list);
        View row = home.menuAdapter.getView(home.menuItems.indexOf(label), null, list);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The drawer: Uploads lists the events still to send and sends them; Notifications and
     * Settings open; Settings changes the password, opens the tutorial, shows the terms, mails feedback with the
     * zipped log and offers an available update; Logout records event 7012, ends the session and
     * returns to the login.
     */
    @Test
    public void theDrawerOpensUploadsNotificationsAndSettingsAndLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = LoadJobsTest.signInWithLoads(app);
        LoadJobsTest.checkInToLoad(app, "L100");
        profile(db, "DI_Driver");
        BaseContainerActivity home = home();
        // The load departs; its event waits for the upload.
        home.sendLoadDepartureEvent(db.getLoadDao().queryForId("L100"), "7008");

        drawer(home, "Uploads");
        assertEquals(1, ((UploadsFragment) home.currentFragment).events.size());
        shadowOf(home).clickMenuItem(R.id.action_upload);
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        LoadJobsTest.await(() -> !BackgroundHost.server.events.isEmpty());
        assertEquals("7008", BackgroundHost.server.events.get(0).getEventCode());
        // nothing is left to send, and the page says so
        LoadJobsTest.await(() -> home.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.home_uploads_empty), ((TextView) home.findViewById(R.id.empty_uploads_text)).getText().toString());

        drawer(home, "Notifications");
        assertTrue(home.currentFragment instanceof NotificationsFragment);

        db.getCompanySettingDao().createMissingDefaultSettings("ACME", Collections.singletonMap("TUTORIAL_URL", "https://acme.example/tutorial"));
        drawer(home, "Settings");
        SettingsFragment settings = (SettingsFragment) home.currentFragment;
        settings.changePassView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PasswordChangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("token-1", next.getStringExtra("SessionToken"));
        settings.tutorialUrlView.performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settings.termsOfUseView.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(TermsOfUseMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("settings", next.getStringExtra("fromScreen"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings.feedbackView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, next.getAction());
        assertTrue(next.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".zip"));
        // without today's log the mail still opens, with nothing attached
        for (File log : new File(app.getFilesDir(), "logs").listFiles()) {
            log.delete();
        }
        settings.feedbackView.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, next.getAction());
        assertNull(next.getParcelableExtra(Intent.EXTRA_STREAM));
        FakeAppUpdateManager updates = new FakeAppUpdateManager(home);
        updates.setUpdateAvailable(2);
        home.appUpdateManager = updates;
        settings.checkUpdateView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.btn_later).getVisibility());
        reminder.findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updates.isImmediateFlowVisible());

        drawer(home, "Logout");
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(db.getUserSessionDao().getValidActiveSession());
        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        LoadJobsTest.await(() -> BackgroundHost.server.events.size() > 1);
        assertEquals("7012", BackgroundHost.server.events.get(1).getEventCode());
    }
    /**
     * A dispatcher's drawer opens the open assignments, which lists the company's loads;
     * a load's Assign offers the drivers, and the confirmed choice reaches the server. The
     * force-assign screen lists the same loads.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aDispatcherAssignsAnOpenLoadToADriver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = LoadJobsTest.signInWithLoads(app);
        profile(db, "DI_Driver,DI_Dispatcher");
        BaseContainerActivity home = home();
        drawer(home, "Open Assignments");
        OpenAvailableFragment open = (OpenAvailableFragment) home.currentFragment;
        LoadJobsTest.await(() -> open.adapter != null);
        String shown = LoadJobsTest.texts(home);
        assertTrue(shown, shown.contains("[100]") && shown.contains("[200]") && shown.contains("[300]"));
        int l300 = 0;
        while (!"L300".equals(open.assignmentRows.get(l300).loadId)) {
            l300++;
        }
        open.recyclerView.findViewHolderForAdapterPosition(l300).itemView.findViewById(R.id.assign).performClick();
        AlertDialog drivers = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dana Reyes (101), Sam Okafor (102)
        drivers.getListView().getAdapter().getView(1, null, drivers.getListView()).performClick();
        drivers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.load_status);
        LoadJobsTest.await(() -> BackgroundHost.server.assignedDriver.containsKey("L300"));
        assertEquals(Integer.valueOf(102), BackgroundHost.server.assignedDriver.get("L300"));

        DIDispatcherAssignLoadActivity assign = Robolectric.buildActivity(DIDispatcherAssignLoadActivity.class).setup().get();
        LoadJobsTest.await(() -> assign.loadAdapter != null);
        assertTrue(LoadJobsTest.texts(assign).contains("[Load 300]"));
    }
    /**
     * The home screen lists the driver's loads; Refresh checks in again and brings a load
     * that the dispatcher has just assigned; tapping a load opens its summary.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theLoadListRefreshesAndOpensALoadsSummary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = LoadJobsTest.signInWithLoads(app);
        profile(db, "DI_Driver");
        BaseContainerActivity home = home();
        LoadAssignmentListFragment list = (LoadAssignmentListFragment) home.currentFragment;
        String shown = LoadJobsTest.texts(home);
        assertTrue(shown, shown.contains("[100]") && shown.contains("[0/3 stops]") && !shown.contains("300") && !shown.contains("[Assign]"));

        BackgroundHost.server.assignedDriver.put("L300", 101);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        LoadJobsTest.await(() -> LoadJobsTest.texts(home).contains("[300]"));

        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.load_details).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L300", next.getStringExtra("loadId"));
        assertEquals("load_list", next.getStringExtra("toLoadSummary"));
    }
    /**
     * The location service sets the check-in alarm; when it rings, the job service checks
     * in again, which brings a load the dispatcher has just assigned into the list.
     */
    @Test
    public void theAlarmChecksInAgainAndBringsNewLoads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DICoreDBHelper db = LoadJobsTest.signInWithLoads(app);
        profile(db, "DI_Driver");
        BaseContainerActivity home = home();
        BackgroundHost.server.assignedDriver.put("L300", 101);
        Robolectric.buildService(DIReportLocationService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(ReportLocationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The alarm rings: the receiver hands the work to the job service.
        new ReportLocationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Robolectric.setupService(ReportLocationJobService.class).onHandleWork(shadowOf(alarm.operation).getSavedIntent());
        LoadJobsTest.await(() -> LoadJobsTest.texts(home).contains("[300]"));
        assertTrue(LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L300"));
    }
}
