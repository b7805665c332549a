package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.AddServiceActivity;
import com.priralor.di.android.activities.ServiceListActivity;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import home.LoadJobsTest;
import start.PlayServicesPresent;
import unnamed.BaseDialogHandler;
import unnamed.LoadSyncManager;

/**
 * At stop S6001 the driver adds to the brewer line one of its account's services,
 * picked from the service list that the login's app-data sync filled; the service becomes a line
 * (type "02") of the stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class AddServiceJobTest extends StopJobs {

    @Test
    public void aServicePickedFromTheListBecomesALineOfTheStop() throws Exception {
        server.assignedDriver.put("L600", 101);
        new BaseDialogHandler(app, null).sendCheckInRequest();
        LoadJobsTest.await(() -> LoadSyncManager.getInstance(app).getUncompletedLoadMap().containsKey("L600"));
        LoadJobsTest.checkInToLoad(app, "L600");

        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S6001"));
        action(detail, R.id.action_depart);
        ok();
        StopDeliveryActivity delivery = next();
        RecyclerView items = delivery.findViewById(R.id.rv_stop_item_list);
        // the list's first row, as the list shows it
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 800);
        TextView addService = items.getChildAt(0).findViewById(R.id.item_add_service);
        assertEquals("Edit product", addService.getText().toString());
        addService.performClick();
        AddServiceActivity add = next();
        add.findViewById(R.id.open_service_list).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ServiceListActivity list = open(pick);
        // the account's services, which the login's app-data sync brought from the server
        ArrayList<View> descaling = new ArrayList<>();
        ArrayList<View> filterChange = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(descaling, "Descaling", View.FIND_VIEWS_WITH_TEXT);
        list.getWindow().getDecorView().findViewsWithText(filterChange, "Filter change", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, filterChange.size());
        descaling.get(0).performClick();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the driver types the quantity into its field
        shadowOf(add).setCurrentFocus(add.quantityInput);
        add.quantityInput.setText("1");
        shadowOf(add).clickMenuItem(R.id.confirm_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        List<String> lines = new ArrayList<>();
        for (StopDetail line : db.getStopDetailDao().queryForEq("StopId", "S6001")) {
            lines.add(line.getLineType() + " " + line.getProductIdentifier() + " " + line.getQuantity());
        }
        assertTrue(lines.toString(), lines.contains("02 DESCALE#D10 1"));
    }
}
