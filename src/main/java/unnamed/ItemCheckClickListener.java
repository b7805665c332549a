/*
 * Reacts to a tap on an item row's checkbox by confirming or un-confirming that item's quantity
 * and refreshing the row's quantity text. The adapter's pickupMode flag chooses the branch: pickup
 * items go through the activity's pickup methods, and other items go through its delivery methods.
 * Each branch has the same three cases. A tick confirms at once. Clearing the tick on an item with
 * a positive scanned quantity opens a confirmation dialog first. Clearing it otherwise un-confirms
 * at once. The row, adapter and position are captured when the listener is built.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ItemListScanActivity;
import com.priralor.di.android.utility.ScanItemListObject;

import java.util.Objects;

public class ItemCheckClickListener implements View.OnClickListener {
    public final ScanItemAdapter adapter;
    public final int position;
    public final ScanItemAdapter.ViewHolder holder;

    public ItemCheckClickListener(ScanItemAdapter adapter, ScanItemAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override public void onClick(View v) {
        // The item is looked up by the holder's current adapter position at click time, not by the
        // captured position field.
        ScanItemListObject item = adapter.items.get(holder.getAdapterPosition());
        if (adapter.pickupMode) {
            // The adapter's activity must be an ItemListScanActivity, otherwise the cast throws
            // ClassCastException.
            ItemListScanActivity activity = (ItemListScanActivity) adapter.activity;
            boolean isChecked = ((CheckBox)v).isChecked();
            StopDetail itemDetail = item.getStopDetail();
            TextView textView = holder.quantityView;
            CheckBox checkBox = holder.checkBox;
            Objects.requireNonNull(activity);
            // A one-element array, so the same holder can be handed to the dialog's confirm
            // listener along with the text view, and that listener can fill it later.
            String[] quantityText = {""};

            // The checkbox has already toggled when onClick runs, so isChecked is the new state
            // the user chose.
            if (isChecked) {
                activity.confirmPickupDetailQty(itemDetail,true);
                quantityText[0] = activity.getPickupQuantityText(itemDetail, true);
                textView.setText(quantityText[0]);
            } else if (itemDetail.getScannedQuantity() != null && itemDetail.getScannedQuantity() > 0) {
                // Reached only when the box was cleared and the scanned quantity is non-null and
                // positive, for example 3. Here nothing changes until the user answers the dialog.
                // A null or 0 quantity skips the dialog and goes to the else branch.
                DialogUtils.showConfirmDialog(activity,
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.set_cofirmed_qty_single_item_full),
                        activity.getString(R.string.sigconfirm_confirm),
                        activity.getString(R.string.btn_cancel_lbl),
                        false,
                        new ConfirmPickupQtyListener(activity, itemDetail, quantityText, textView),
                        new CheckBoxClickListener(activity, checkBox));
            } else {
                // Clearing the box on an item with nothing scanned un-confirms directly. The text
                // is still rebuilt with true, as in the ticked case.
                activity.confirmPickupDetailQty(itemDetail, false);
                quantityText[0] = activity.getPickupQuantityText(itemDetail, true);
                textView.setText(quantityText[0]);
            }
        } else {
            ItemListScanActivity activity = (ItemListScanActivity) adapter.activity;
            boolean isChecked = ((CheckBox) v).isChecked();
            // This branch reads the item through the position captured in the constructor rather
            // than the holder's adapter position.
            StopDetail deliverItemDetail = adapter.items.get(position)
                    .getStopDetail();
            TextView textView = holder.quantityView;
            CheckBox checkBox = holder.checkBox;
            Objects.requireNonNull(activity);
            String[] quantityText = {""};
            if (isChecked) {
                activity.confirmDetailQty(deliverItemDetail, true);
                quantityText[0] = activity.getDeliveryQuantityText(deliverItemDetail, true, false);
                textView.setText(quantityText[0]);
            } else if (deliverItemDetail.getScannedQuantity() != null && deliverItemDetail.getScannedQuantity() > 0) {
                // Same dialog as the pickup branch, but it is wired to the delivery-side
                // listeners, which receive the delivery detail, the shared text holder and the
                // checkbox.
                DialogUtils.showConfirmDialog(activity,
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.set_cofirmed_qty_single_item_full),
                        activity.getString(R.string.sigconfirm_confirm),
                        activity.getString(R.string.btn_cancel_lbl),
                        false,
                        new ConfirmQtyListener(activity, deliverItemDetail, quantityText, textView),
                        new CheckBoxDialogListener(activity, checkBox));
            } else {
                activity.confirmDetailQty(deliverItemDetail, false);
                quantityText[0] = activity.getDeliveryQuantityText(deliverItemDetail, true, false);
                textView.setText(quantityText[0]);
            }
        }
    }
}
