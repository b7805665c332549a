package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned items of the scan-all list: product, confirmed over ordered units (pickup or
 * delivery fields by comingFrom) and a confirm box that goes to the activity's onItemChecked.
 */
public class ScanAllItemAdapter extends RecyclerView.Adapter<ScanAllItemAdapter.Holder> {

    public List<StopDetail> details;
    public List<StopDetail> stops;
    public final AbstractDiStopActivity activity;
    public final String comingFrom;

    public ScanAllItemAdapter(ArrayList<StopDetail> details, AbstractDiStopActivity activity, String comingFrom) {
        this.details = details;
        this.stops = details;
        this.activity = activity;
        this.comingFrom = comingFrom;
    }

    @Override
    public int getItemCount() {
        stops = details;
        return details == null ? 0 : details.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(StringHelpers.inflate(parent, R.layout.ui_stop_dtl_delivery_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        stops = details;
        StopDetail detail = details.get(position);
        boolean delivery = "".equals(comingFrom);
        holder.productText.setText(AndroidUtility.isNotEmpty(detail.getProduct()) ? detail.getProduct() : detail.getProductIdentifier());
        holder.textView.setText(delivery ? activity.getDeliveryQuantityText(detail, true, false) : activity.getPickupQuantityText(detail, false));
        Number done = delivery ? (Number) detail.getConfirmedQty() : detail.getPickupConfirmQty();
        holder.checkBox.setChecked(done != null && detail.getQuantity() != null && done.intValue() >= detail.getQuantity());
        holder.checkBox.setOnClickListener(new ItemCheckChangeListener(this, position, holder));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView productText;
        public final TextView textView;
        public final CheckBox checkBox;

        public Holder(@NonNull View itemView) {
            super(itemView);
            productText = itemView.findViewById(R.id.stopdelivery_row_item);
            textView = itemView.findViewById(R.id.stopdelivery_row_qty);
            checkBox = itemView.findViewById(R.id.check_item);
        }
    }
}
