/*
 * A dialog button handler that marks one stop detail as not confirmed for pickup. It subtracts the
 * detail's quantity from the activity's confirmed total and refreshes the total label. It also
 * clears the select-all checkbox and rewrites the row label with recomputed quantity text.
 */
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

    /**
     * A one-element array shared with the creator, so the new label text is visible to other code
     * holding the same array.
     */
    public final String[] quantityHolder;

    public final TextView label;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When the total count is 0, neither the confirmed quantity nor the total label changes.
        if (activity.totalCount > 0L) {
            // The subtraction is skipped when the detail has no quantity or the confirmed total is
            // not positive.
            if (stopDetail.getQuantity() != null && activity.confirmedQuantity > 0.0D) {
                activity.confirmedQuantity -= stopDetail.getQuantity().intValue();
            }
            // The confirmed quantity is rounded for display and shown with the total count using
            // the string resource format.
            activity.quantityTotalText.setText(String.format(

                    activity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), Math.round(activity.confirmedQuantity), activity.totalCount));
        }

        activity.allItemCheckBox.setChecked(false);
        activity.setDetailConfirmed(stopDetail, false, flag);
        quantityHolder[0] = activity.getDeliveryQuantityText(stopDetail, true, flag);
        label.setText(quantityHolder[0]);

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
