package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.PickupOrDeliverySummary;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.android.activities.contactless_pod.CameraOtpActivity;
import com.priralor.di.android.activities.contactless_pod.OtpVerificationActivity;
import com.priralor.di.app.xml.DIEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import home.LoadJobsTest;
import start.PlayServicesPresent;
import unnamed.CompanySettings;
import unnamed.StopManager;

/**
 * For a company whose proof of delivery is contactless (POD_TYPE 01), stop S1003's
 * summary opens the OTP screen; the driver sends the code to the consignee's phone
 * (StopSignatureOTP) and enters the code read back, which completes the stop. A stop group's
 * OTP screen can instead take one document photo for all its stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class OtpDeliveryJobTest extends StopJobs {

    @Test
    public void theConsigneesCodeCompletesTheStop() throws Exception {
        StopManager.getInstance(app).dbHelper.getCompanySettingDao().create(CompanySetting.createCompanySetting("ACME", "POD_TYPE", "01"));
        CompanySettings.instance = null;
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1003"));
        action(detail, R.id.action_depart);
        ok();
        StopDeliveryActivity delivery = next();
        delivery.allItemCheckBox.performClick();
        ok();
        action(delivery, R.id.action_depart);
        PickupOrDeliverySummary summary = next();
        action(summary, R.id.action_done);

        OtpVerificationActivity otp = next();
        otp.contactlessRadio.performClick();
        otp.phoneNumberField.setText("2175550142");
        otp.submitPhoneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, otp.codeLayout.getVisibility());
        // the code for stop S1003: the octal codes of its last two characters, '0' and '3'
        otp.codeDigit1.setText("6");
        otp.codeDigit2.setText("0");
        otp.codeDigit3.setText("6");
        otp.codeDigit4.setText("3");
        otp.codeSubmitView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(otp.isFinishing());

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        StringBuilder sent = new StringBuilder();
        for (DIEvent event : server.events) {
            sent.append(event.getEventCode()).append(' ').append(event.getStopId())
                    .append(Boolean.TRUE.equals(event.getIncrementalUpdate()) ? " incremental" : "").append(", ");
        }
        // under contactless POD the delivery's Done sends the stop's delivery as incremental, and the code its completion: each once
        assertEquals(sent.toString(), 1, sent.toString().split("7009 S1003 incremental, ", -1).length - 1);
        assertEquals(sent.toString(), 1, sent.toString().split("7009 S1003, ", -1).length - 1);
        assertTrue(sent.toString(), !sent.toString().contains("7010 S1003"));
    }

    @Test
    public void oneDocumentPhotoOfAGroupIsSavedForEachStop() throws Exception {
        ArrayList<String> group = new ArrayList<>(Arrays.asList("S1001", "S1002"));
        OtpVerificationActivity otp = open(new Intent(app, OtpVerificationActivity.class).putExtra("stopId", "S1001")
                .putExtra("from", "StopConsolidationScreen").putStringArrayListExtra("stops", group));
        otp.documentRadio.performClick();
        otp.submitPhoneButton.performClick();
        takePicture(otp, otp.photoFile);
        CameraOtpActivity camera = next();
        camera.submitButton.performClick();

        // each stop of the group gets the photo as its own captured document, in its own file
        Map<String, String> photos = new TreeMap<>();
        LoadJobsTest.await(() -> {
            for (StopDocument document : db.getStopDocumentDao().queryForEq(StopDocument.DOCUMENT_DISPOSITION_TYPE, "11")) {
                photos.put(document.getStopId().getStopId(), document.getDocumentData());
            }
            return photos.size() == 2;
        });
        assertEquals(group.toString(), photos.keySet().toString());
        assertEquals(photos.toString(), 2, new HashSet<>(photos.values()).size());
    }
}
