package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.DocumentListActivity;
import com.priralor.di.android.activities.ImageViewerActivity;
import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.android.activities.StopDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import docs.SignedInDriver;
import home.LoadJobsTest;
import start.PlayServicesPresent;
import unnamed.DialogUtils;

/**
 * The details of a stop and of a load: the stop's Bill to shows whom S1001 is billed to, its
 * Documents list the stop's documents, and the Documents of load L600 open the load's loading plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class DetailScreensJobTest extends StopJobs {

    @Test
    public void theDetailsShowTheBillToAndOpenTheStopsAndTheLoadsDocuments() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1001"));
        detail.findViewById(R.id.tv_stop_detail_bill_tilte).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String billTo = ((TextView) DialogUtils.activeDialog.getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(billTo, billTo.contains("Acme Foods Accounts") && billTo.contains("40 Market St"));

        TextView documents = detail.findViewById(R.id.stopdetail_document_btn);
        assertEquals(View.VISIBLE, documents.getVisibility());
        documents.performClick();
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("S1001", list.getStringExtra("stopId"));

        server.assignedDriver.put("L600", 101);
        SignedInDriver.checkInTo("L600");
        LoadSummaryActivity summary = open(new Intent(app, LoadSummaryActivity.class).putExtra("loadId", "L600").putExtra("toLoadSummary", "load_list"));
        assertEquals(View.VISIBLE, summary.loadDocumentButton.getVisibility());
        summary.loadDocumentButton.performClick();
        LoadJobsTest.await(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent plan = shadowOf(summary).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), plan.getComponent().getClassName());
    }
}
