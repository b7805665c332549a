package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.util.List;

/**
 * The pickup screen's item rows: product, picked over ordered units and a confirm box. Checking
 * the box goes to the listener; tapping the row opens the item's detail.
 */
public class StopItemAdapter extends RecyclerView.Adapter<StopItemAdapter.Holder> {

    public interface Listener {
        void toggleItemConfirmation(boolean confirmed, StopDetail stopDetail, TextView textView, CheckBox checkBox);
    }

    public final List<StopDetail> details;
    public final AbstractDiStopActivity activity;
    public final Listener listener;
    public final List<ReasonCode> reasonCodes;

    public StopItemAdapter(List<StopDetail> details, AbstractDiStopActivity activity, Listener listener, List<ReasonCode> reasonCodes) {
        this.details = details;
        this.activity = activity;
        this.listener = listener;
        this.reasonCodes = reasonCodes;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(StringHelpers.inflate(parent, R.layout.ui_stop_dtl_delivery_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final StopDetail detail = details.get(position);
        holder.productText.setText(AndroidUtility.isNotEmpty(detail.getProduct()) ? detail.getProduct() : detail.getProductIdentifier());
        holder.quantityText.setText(activity.getPickupQuantityText(detail, false));
        holder.checkBox.setOnClickListener(null);
        holder.checkBox.setChecked(detail.getPickupConfirmQty() != null && detail.getQuantity() != null
                && detail.getPickupConfirmQty().intValue() >= detail.getQuantity());
        holder.checkBox.setOnClickListener(v -> listener.toggleItemConfirmation(holder.checkBox.isChecked(), detail, holder.quantityText, holder.checkBox));
        holder.itemView.setOnClickListener(new StopPickupClickListener(this, detail));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView productText;
        public final TextView quantityText;
        public final CheckBox checkBox;

        public Holder(@NonNull View itemView) {
            super(itemView);
            productText = itemView.findViewById(R.id.stopdelivery_row_item);
            quantityText = itemView.findViewById(R.id.stopdelivery_row_qty);
            checkBox = itemView.findViewById(R.id.check_item);
        }
    }
}
