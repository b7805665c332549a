package stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.AddProductActivity;
import com.priralor.di.android.activities.StopDeliveryActivity;
import com.priralor.di.android.activities.StopDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.PlayServicesPresent;
import unnamed.AddItemDialog;
import unnamed.FilterStopDialogFragment;

/**
 * At stop S1002 the driver adds, from the delivery screen's add action and its items
 * choice, a product line (type "01") and a returned item (type "03"); both become lines of the stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GooglePlayServicesUtil")
public class AddProductJobTest extends StopJobs {

    @Test
    public void anAddedProductAndAReturnedItemBecomeLinesOfTheStop() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1002"));
        action(detail, R.id.action_depart);
        ok();
        StopDeliveryActivity delivery = next();

        add(delivery, 0, 0, "SUGAR-1", "Sugar", "2");
        add(delivery, 2, 0, "CRATE-1", "Empty crate", "1");

        List<String> lines = new ArrayList<>();
        for (StopDetail line : db.getStopDetailDao().queryForEq("StopId", "S1002")) {
            lines.add(line.getLineType() + " " + line.getProductIdentifier() + " " + line.getQuantity());
        }
        assertTrue(lines.toString(), lines.contains("01 SUGAR-1 2") && lines.contains("03 CRATE-1 1"));
    }

    /** A product counted by weight keeps the decimal weight typed for it. */
    @Test
    public void aWeighedProductKeepsItsDecimalWeight() throws Exception {
        StopDetailActivity detail = open(new Intent(app, StopDetailActivity.class).putExtra("stopId", "S1002"));
        action(detail, R.id.action_depart);
        ok();
        add(next(), 0, 1, "FLOUR-5", "Flour", "2.5");

        StopDetail flour = db.getStopDetailDao().queryForEq("ProductIdentifier", "FLOUR-5").get(0);
        assertEquals("W 2.5", flour.getConfirmationType() + " " + flour.getWeight());
    }

    /**
     * The add button of the delivery screen, then the product screen's line type, unit (0 counts,
     * 1 weighs), fields and confirm.
     */
    private void add(StopDeliveryActivity delivery, int lineType, int unit, String id, String name, String quantity) throws Exception {
        delivery.findViewById(R.id.tv_stopdelivery_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddItemDialog choice = (AddItemDialog) delivery.getSupportFragmentManager().findFragmentByTag(FilterStopDialogFragment.class.getCanonicalName());
        ((AlertDialog) choice.getDialog()).getListView().performItemClick(null, 0, 0);
        AddProductActivity product = next();
        product.lineTypeSpinner.setSelection(lineType);
        shadowOf(Looper.getMainLooper()).idle();
        product.unitSpinner.setSelection(unit);
        shadowOf(Looper.getMainLooper()).idle();
        product.productIdEdit.setText(id);
        product.productNameEdit.setText(name);
        (unit == 0 ? product.quantityEdit : product.decimalQuantityEdit).setText(quantity);
        shadowOf(product).clickMenuItem(R.id.confirm_btn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(product.isFinishing());
    }
}
