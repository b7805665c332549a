package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ItemListScanActivity;

/**
 * The confirm button of the "clear the scanned units" dialog of a pickup item: the item's pickup
 * confirmation is cleared and its new quantity text shows (also kept in qtyText[0]).
 */
public class ConfirmPickupQtyListener implements DialogInterface.OnClickListener {

    public final ItemListScanActivity activity;
    public final StopDetail stopDetail;
    public final String[] qtyText;
    public final TextView qtyView;

    public ConfirmPickupQtyListener(ItemListScanActivity activity, StopDetail stopDetail, String[] qtyText, TextView qtyView) {
        this.activity = activity;
        this.stopDetail = stopDetail;
        this.qtyText = qtyText;
        this.qtyView = qtyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmPickupDetailQty(stopDetail, false);
        qtyText[0] = activity.getPickupQuantityText(stopDetail, true);
        qtyView.setText(qtyText[0]);
        dialog.dismiss();
    }
}
