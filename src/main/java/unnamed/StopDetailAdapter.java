/*
 * RecyclerView adapter that shows one row per StopDetail with the product name, the category and a
 * units figure. onCreateViewHolder inflates the pickup_delivery_content layout into a
 * StopViewHolder, and onBindViewHolder fills it according to displayMode and pickupMode, which
 * callers set on the public fields. Mode 0 shows confirmed pickup units and mode 1 shows confirmed
 * units against the total. Any other mode shows the exception shortfall, with reason text looked
 * up through the hosting PickupOrDeliverySummary.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.PickupOrDeliverySummary;
import com.priralor.di.android.activities.StopDeliveryActivity;

import java.util.ArrayList;
import java.util.List;

public class StopDetailAdapter extends RecyclerView.Adapter {

    public static AppLogger logger = new AppLogger(StopDeliveryActivity.class);
    public List<StopDetail> stops;
    /**
     * Chooses pickup quantities and reason codes over delivery ones in onBindViewHolder.
     */
    public boolean pickupMode = false;
    /**
     * 0, 1 or any other value selects one of the three units formats in onBindViewHolder; an unset
     * field is 0.
     */
    public int displayMode;
    public Context context;
    public StopDetailAdapter(Context context, List<StopDetail> stops){
        this.stops = stops;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // A null list is replaced with an empty one, so the count is 0 and later binds find a list
        // rather than null.
        if(stops == null){
            stops = new ArrayList<>();
        }
        return stops.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int confirm = 0;
        int exceptionQty = 0;
        int totalQty = 0;
        StopViewHolder stopViewHolder = (StopViewHolder) holder;
        logger.logger.info(StringHelpers.concatInt("Position:\t",position));
        // The position is stored as a string tag and parsed straight back to pick the item, so the
        // item read is the one at this position.
        stopViewHolder.mainLayout.setTag(String.valueOf(position));
        StopDetail stopDetail = stops.get(Integer.parseInt((String) stopViewHolder.mainLayout.getTag()));
        // Null quantities count as 0, and the pickup confirm quantity is truncated to an int, so
        // 2.7 becomes 2.
        confirm = stopDetail.getPickupConfirmQty() != null ? (int) stopDetail.getPickupConfirmQty().doubleValue() : 0;
        exceptionQty = stopDetail.getConfirmedQty() != null ? stopDetail.getConfirmedQty() : 0;
        totalQty = stopDetail.getQuantity() != null ? stopDetail.getQuantity() : 0;
        switch (displayMode){
            case 0 :
                String unitTxt ;
                if(pickupMode){
                     // Pickup shows confirmed over total, for example 3/5; delivery shows only the
                     // confirmed count.
                     unitTxt = confirm+"/"+totalQty;
                }else{
                    unitTxt = String.valueOf(confirm);
                }
                stopViewHolder.unitsText.setText(unitTxt);
                stopViewHolder.exceptionText.setVisibility(View.GONE);
                break;
            case 1 :
                // Uses the confirmed quantity, so 4 confirmed out of 6 shows 4/6.
                String unitTxtDelivered = exceptionQty+"/"+totalQty;
                stopViewHolder.unitsText.setText(unitTxtDelivered);
                stopViewHolder.exceptionText.setVisibility(View.GONE);
                break;
            default:
                if(pickupMode){
                    // With a pickup reason code the row shows the unconfirmed part over the total:
                    // a total of 6 with 4 confirmed gives 2/6.
                    if(stopDetail.getPickupExceptionReasonCode() != null) {
                        String pickupExe = (totalQty - (confirm)) + "/" + totalQty;
                        // The reason text is looked up and shown only when the context is a
                        // PickupOrDeliverySummary.
                        if(context instanceof PickupOrDeliverySummary) {
                            String exceptionValue = ((PickupOrDeliverySummary) context).findReasonValue(stopDetail.getPickupExceptionReasonCode());
                            stopViewHolder.exceptionText.setText(exceptionValue);
                            stopViewHolder.exceptionText.setVisibility(View.VISIBLE);
                        }
                        stopViewHolder.unitsText.setText(pickupExe);
                    }else{
                        // Without a reason code the units are cleared and the exception text is
                        // hidden, so a recycled row shows no old values.
                        stopViewHolder.unitsText.setText("");
                        stopViewHolder.exceptionText.setVisibility(View.GONE);
                    }
                }else {
                    if (stopDetail.getExceptionReasonCode() != null) {
                        // Delivery subtracts the confirmed quantity instead: a total of 6 with 5
                        // confirmed gives 1/6.
                        String unitTxtDeliveredExcep = (totalQty - (exceptionQty)) + "/" + totalQty;
                        if(context instanceof PickupOrDeliverySummary) {
                            String exceptionValue = ((PickupOrDeliverySummary) context).findReasonValue(stopDetail.getExceptionReasonCode());
                            stopViewHolder.exceptionText.setText(exceptionValue);
                            stopViewHolder.exceptionText.setVisibility(View.VISIBLE);
                        }
                        stopViewHolder.unitsText.setText(unitTxtDeliveredExcep);
                    } else {
                        stopViewHolder.unitsText.setText("");
                        stopViewHolder.exceptionText.setVisibility(View.GONE);
                    }
                }

        }
        // Falls back to the product identifier when the product name is empty.
        if(AndroidUtility.isNotEmpty(stopDetail.getProduct())){
            stopViewHolder.productName.setText(stopDetail.getProduct());
        }else{
            stopViewHolder.productName.setText(stopDetail.getProductIdentifier());
        }
        // The category view is hidden when there is no category, so a recycled row does not keep
        // an old one.
        if(stopDetail.getProductCategory() != null) {
            stopViewHolder.deliveryType.setVisibility(View.VISIBLE);
            stopViewHolder.deliveryType.setText(stopDetail.getProductCategory());
        }else{
            stopViewHolder.deliveryType.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringHelpers.inflate(parent, R.layout.pickup_delivery_content, parent, false);
        return new StopViewHolder(view);
    }

    public static class StopViewHolder extends RecyclerView.ViewHolder {

        public TextView productName;
        public TextView deliveryType;
        public TextView unitsText;
        public TextView exceptionText;
        public RelativeLayout mainLayout;
        /**
         * Looks up all five views once per holder, so binding needs no further findViewById calls.
         */
        public StopViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name);
            deliveryType = itemView.findViewById(R.id.delivery_type);
            unitsText = itemView.findViewById(R.id.units);
            exceptionText = itemView.findViewById(R.id.exception);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
