package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.PickupOrDeliverySummary;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;
import com.priralor.di.app.xml.DIEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bg.BackgroundHost;
import start.PlayServicesPresent;

/**
 * Stop S1003 needs a signature. The driver confirms all its items by hand on the delivery
 * screen, and its summary opens the signature screen; the recipient signs and gives a name, and the
 * 7010 event goes to the server with the signature as the stop's document.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class SignatureJobTest extends StopJobs {

    @Test
    public void theSignatureGoesToTheServerAsTheStopsDocument() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1003"));
        action(detail, R.id.action_depart);
        ok();
        StopDeliveryActivity delivery = next();
        delivery.allItemCheckBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ok();
        assertEquals(Integer.valueOf(3), db.getStopDetailDao().queryForId("D6").getConfirmedQty());
        action(delivery, R.id.action_depart);
        PickupOrDeliverySummary summary = next();
        action(summary, R.id.action_done);

        SignatureConfirmationActivity signature = next();
        long now = SystemClock.uptimeMillis();
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 30, 0));
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 90, 15, 0));
        signature.findViewById(R.id.sigconfirm_reset_btn).performClick();
        assertFalse(SignatureConfirmationActivity.signatureCaptured);
        assertTrue(signature.signatureView.path.isEmpty());
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 150, MotionEvent.ACTION_DOWN, 80, 20, 0));
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(now + 150, now + 200, MotionEvent.ACTION_UP, 90, 15, 0));
        signature.documentNameField.setText("Pat Lee");
        signature.findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BackgroundHost.runWork(app, DIEventSyncIntentService.TAG);
        DIEvent signed = null;
        StringBuilder sent = new StringBuilder();
        for (DIEvent event : server.events) {
            sent.append(event.getEventCode()).append(' ').append(event.getStopId()).append(", ");
            if ("7010".equals(event.getEventCode()) && "S1003".equals(event.getStopId())) {
                signed = event;
            }
        }
        assertNotNull(sent.toString(), signed);
        assertNotNull(signed.getStopDocument());
        assertTrue(sent.toString(), sent.toString().contains("7009 S1003"));
        // the signature went with the events, beside the seeded files
        assertEquals(server.documents.keySet().toString(), 4, server.documents.size());
    }
}
