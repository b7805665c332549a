package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ItemListScanActivity;

/**
 * OK on the item list's "unconfirm a scanned pickup item" question: the item's quantity is
 * unconfirmed and its row shows the new quantity text (ItemCheckClickListener's cancel re-checks
 * the box instead).
 */
public class ConfirmPickupQtyListener implements DialogInterface.OnClickListener {

    public final ItemListScanActivity activity;
    public final StopDetail detail;
    public final String[] quantityText;
    public final TextView textView;

    public ConfirmPickupQtyListener(ItemListScanActivity activity, StopDetail detail, String[] quantityText, TextView textView) {
        this.activity = activity;
        this.detail = detail;
        this.quantityText = quantityText;
        this.textView = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmPickupDetailQty(detail, false);
        quantityText[0] = activity.getPickupQuantityText(detail, true);
        textView.setText(quantityText[0]);
        dialog.dismiss();
    }
}
