package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * OnClickListener for pickup confirmation.
 */
public final class PickUpClickListener implements DialogInterface.OnClickListener {
    public final StopDeliveryActivity activity;

    public final StopDetail stopDetail;

    public final boolean flag;

    public final String[] quantityHolder;

    public final TextView label;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StopDeliveryActivity deliveryActivity = activity;
        StopDetail detail = stopDetail;
        boolean detailFlag = flag;
        String[] holder = quantityHolder;
        TextView textView = label;
        // Totals are redrawn only when there is at least one item.
        if (deliveryActivity.totalCount > 0L) {
            // Subtracts the quantity truncated to int, and only while confirmedQuantity is
            // positive; e.g. 5.0 minus 2.7 gives 3.0.
            if (detail.getQuantity() != null && deliveryActivity.confirmedQuantity > 0.0D) {
                deliveryActivity.confirmedQuantity -= detail.getQuantity().intValue();
            }
            // The confirmed quantity is rounded to a whole number for the two-argument format
            // string.
            deliveryActivity.quantityTotalText.setText(String.format(

                    deliveryActivity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), Math.round(deliveryActivity.confirmedQuantity), deliveryActivity.totalCount));
        }

        // Unconfirming any single item always clears the select-all box.
        deliveryActivity.allItemCheckBox.setChecked(false);
        deliveryActivity.setDetailConfirmed(detail, false, detailFlag);
        // The shared array hands the new text back to the code that built this listener.
        holder[0] = deliveryActivity.getDeliveryQuantityText(detail, true, detailFlag);
        textView.setText(holder[0]);

        dialog.dismiss();
    }

    public PickUpClickListener(StopDeliveryActivity activity, StopDetail stopDetail, boolean flag, String[] quantityHolder, TextView label) {
        this.activity = activity;
        this.stopDetail = stopDetail;
        this.flag = flag;
        this.quantityHolder = quantityHolder;
        this.label = label;
    }
}
