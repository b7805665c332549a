package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ItemListScanActivity;
import com.priralor.di.android.utility.ScanItemListObject;

import java.util.List;

/**
 * Rows of the scan item list: the stop, the product and its confirmed quantity, with a check box
 * that confirms or clears the whole quantity (pickup or delivery, by the mode).
 */
public class ScanItemAdapter extends RecyclerView.Adapter<ScanItemAdapter.ViewHolder> {

    public final ItemListScanActivity activity;
    public final List<ScanItemListObject> items;
    public final boolean pickupMode;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView stopView;
        public final TextView productView;
        public final TextView quantityView;
        public final CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            stopView = view.findViewById(R.id.scan_item_stop);
            productView = view.findViewById(R.id.scan_item_product);
            quantityView = view.findViewById(R.id.scan_item_quantity);
            checkBox = view.findViewById(R.id.scan_item_check);
        }
    }

    public ScanItemAdapter(ItemListScanActivity activity, List<ScanItemListObject> items, boolean pickupMode) {
        this.activity = activity;
        this.items = items;
        this.pickupMode = pickupMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScanItemListObject item = items.get(position);
        StopDetail detail = item.getStopDetail();
        holder.stopView.setText(item.getStopNbr() + " " + (item.getShipToName() == null ? "" : item.getShipToName()));
        holder.productView.setText(detail.getProduct());
        if (pickupMode) {
            holder.quantityView.setText(activity.getPickupQuantityText(detail, true));
            holder.checkBox.setChecked(detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty().intValue() == detail.getQuantity().intValue());
        } else {
            holder.quantityView.setText(activity.getDeliveryQuantityText(detail, true, false));
            holder.checkBox.setChecked(detail.getConfirmedQty() != null && detail.getConfirmedQty().equals(detail.getQuantity()));
        }
        holder.checkBox.setOnClickListener(new ItemCheckClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
