package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ItemListScanActivity;

/**
 * OK on the item list's "unconfirm a scanned delivery item" question: the item's quantity is
 * unconfirmed and its row shows the new quantity text (ItemCheckClickListener's cancel re-checks
 * the box instead).
 */
public class ConfirmQtyListener implements DialogInterface.OnClickListener {

    public final ItemListScanActivity activity;
    public final StopDetail detail;
    public final String[] quantityText;
    public final TextView textView;

    public ConfirmQtyListener(ItemListScanActivity activity, StopDetail detail, String[] quantityText, TextView textView) {
        this.activity = activity;
        this.detail = detail;
        this.quantityText = quantityText;
        this.textView = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDetailQty(detail, false);
        quantityText[0] = activity.getDeliveryQuantityText(detail, true, false);
        textView.setText(quantityText[0]);
        dialog.dismiss();
    }
}
