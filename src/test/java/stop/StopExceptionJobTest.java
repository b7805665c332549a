package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.MarkableImageTakePictureActivity;
import com.priralor.di.android.activities.StopDeliveryExceptionActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.StopExceptionActivity;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.app.xml.AppCommentType;
import com.priralor.di.app.xml.DIEvent;
import com.priralor.di.app.xml.DIStopException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import home.LoadJobsTest;
import start.PlayServicesPresent;
import unnamed.AddCommentDialog;
import unnamed.CompanySettings;
import unnamed.DialogUtils;
import unnamed.StopExceptionDialog;

/**
 * At stop S1001 the driver adds a comment, records a stop exception with a
 * comment and a photo (marked up and saved on the markable-image screen), then closes the stop;
 * the events and the photo reach the server through the event sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class StopExceptionJobTest extends StopJobs {

    @Test
    public void aClosedStopWithExceptionAndPhotoReachesTheServer() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1001"));
        detail.findViewById(R.id.tv_add_comment_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View comment = ((AddCommentDialog) detail.getSupportFragmentManager().findFragmentByTag(AddCommentDialog.class.getCanonicalName())).getView();
        ((EditText) comment.findViewById(R.id.ed_comment_typing_dialog)).setText("Back door only");
        comment.findViewById(R.id.tv_add_comment_btn_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        detail.findViewById(R.id.stop_exceptions_btn).performClick();
        StopExceptionActivity exceptions = next();

        action(exceptions, R.id.add_action, R.id.action_done);
        StopExceptionDialog reason = (StopExceptionDialog) exceptions.getSupportFragmentManager().findFragmentByTag("AddExceptionDialog");
        reason.exceptionSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        reason.commentBox.setText("Shop shut at noon");
        reason.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exceptions.pendingComments.size());

        exceptions.findViewById(R.id.iv_doc_capture).performClick();
        takePicture(exceptions, exceptions.captureFile);
        MarkableImageTakePictureActivity markup = next();
        markup.imageDescEdit.setText("Closed door");
        shadowOf(markup).clickMenuItem(R.id.menu_save);
        LoadJobsTest.await(() -> db.getEventDao().countOf() > 0 && markup.isFinishing());

        exceptions.findViewById(R.id.save_close_btn).performClick();
        assertEquals("80", db.getStopDao().queryForId("S1001").getStatus());

        Comment saved = db.getCommentDao().findCommentsForStopByType(db.getStopDao().queryForId("S1001"), "05").get(0);
        assertEquals("01 Shop shut at noon", saved.getCommentSubType() + " " + saved.getComment());

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        List<String> sent = new ArrayList<>();
        for (DIEvent event : server.events) {
            sent.add(event.getEventCode() + " " + event.getStopId());
            if (event.getAppCommentTypes() != null) {
                for (Object each : event.getAppCommentTypes()) {
                    AppCommentType note = (AppCommentType) each;
                    sent.add(event.getEventCode() + " " + note.getCommentType() + " " + note.getComment());
                }
            }
            if (event.getStopExceptions() != null) {
                for (DIStopException exception : event.getStopExceptions()) {
                    sent.add(event.getEventCode() + " " + exception.getCode() + " " + exception.getValue());
                }
            }
        }
        assertTrue(sent.toString(), sent.contains("7014 S1001") && sent.contains("7021 S1001"));
        assertTrue(sent.toString(), sent.contains("7021 01 Shop shut at noon"));
        assertTrue(sent.toString(), sent.contains("7069 S1001") && sent.contains("7069 08 Back door only"));
        // the photo went with the events, beside the seeded files
        assertEquals(server.documents.keySet().toString(), 4, server.documents.size());
    }

    /** A photo whose file is gone when it is saved is reported as not saved, and its screen stays open. */
    @Test
    public void aPhotoThatCannotBeSavedIsNotReportedAsSaved() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1001"));
        detail.findViewById(R.id.stop_exceptions_btn).performClick();
        StopExceptionActivity exceptions = next();
        exceptions.findViewById(R.id.iv_doc_capture).performClick();
        takePicture(exceptions, exceptions.captureFile);
        MarkableImageTakePictureActivity markup = next();
        new File(markup.capturedTempFile).delete();
        DialogUtils.activeDialog = null;
        markup.imageDescEdit.setText("Closed door");
        shadowOf(markup).clickMenuItem(R.id.menu_save);
        LoadJobsTest.await(() -> DialogUtils.activeDialog != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.dialog_image_save_exception),
                ((TextView) DialogUtils.activeDialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(markup.isFinishing());
    }

    /** Stop reasons from 900 up are not offered: the reason saved is the one that the driver picked. */
    @Test
    public void theReasonSavedIsTheOneThatTheDriverPicked() throws Exception {
        // this company lists a reason from 900 up before "01 Customer closed"
        ReasonCode closed = db.getReasonCodeDao().queryForEq("Code", "01").get(0);
        closed.setCode("950");
        db.getReasonCodeDao().update(closed);
        closed.setCode("01");
        db.getReasonCodeDao().create(closed);
        StopExceptionActivity exceptions = openReasonDialog();
        StopExceptionDialog reason = (StopExceptionDialog) exceptions.getSupportFragmentManager().findFragmentByTag("AddExceptionDialog");
        reason.exceptionSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        reason.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01", exceptions.pendingComments.get(0).getCommentSubType());
    }

    /** A load without a company code offers the stop reasons of the company that assigned it. */
    @Test
    public void aLoadWithoutACompanyCodeOffersItsAssigningCompanysReasons() throws Exception {
        DILoad load = db.getLoadDao().queryForId("L100");
        load.setLoadCompanyCode(null);
        db.getLoadDao().update(load);
        StopExceptionActivity exceptions = openReasonDialog();
        StopExceptionDialog reason = (StopExceptionDialog) exceptions.getSupportFragmentManager().findFragmentByTag("AddExceptionDialog");
        assertEquals(2, reason.exceptionSpinner.getCount());
    }

    /** On a weight line, the redelivery switch that the driver turns on is saved with the line. */
    @Test
    public void theRedeliveryOfAWeightLineIsSaved() throws Exception {
        db.getCompanySettingDao().create(CompanySetting.createCompanySetting("ACME", "ENABLE_DISPLAY_PRODUCTS", "01"));
        CompanySettings.instance = null;
        StopDetail line = db.getStopDetailDao().queryForId("D3");
        line.setConfirmationType("W");
        line.setWeight(12.5);
        db.getStopDetailDao().update(line);
        // the line's exception, as its row on the stop's delivery screen opens it
        StopDeliveryExceptionActivity screen = open(new Intent(app, StopDeliveryExceptionActivity.class).putExtra("deliveryDocument", true)
                .putExtra("stopId", "S1002").putExtra("loadId", "L100").putExtra("resultPos", "D3").putExtra("coming_from", "Delivery"));
        screen.redeliverySwitch.performClick();
        action(screen, R.id.add_action, R.id.action_done);
        assertTrue(screen.isFinishing());
        assertTrue(db.getStopDetailDao().queryForId("D3").getLocalReDelivery());
    }

    /** Opens S1001's exceptions from its detail screen and taps add, which shows the reason dialog. */
    private StopExceptionActivity openReasonDialog() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1001"));
        detail.findViewById(R.id.stop_exceptions_btn).performClick();
        StopExceptionActivity exceptions = next();
        action(exceptions, R.id.add_action, R.id.action_done);
        return exceptions;
    }
}
