package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryActivity;

import java.util.List;
import java.util.Objects;

/**
 * Binds stop detail lines to RecyclerView rows for a stop's delivery or pickup screen. The
 * constructor fixes pickup mode once from the activity. Each bind first resets the row's recycled
 * widgets, then sets item, quantity and reference text, and picks the status icon, checkbox and
 * exception text from the line's quantities, reason codes, line type and source type.
 * isLineComplete decides whether a line counts as done, and bindErrorState draws the exception
 * look. Each bind replaces the row's click listeners, so they act on the current detail.
 */
public class StopDeliveryAdapter extends RecyclerView.Adapter {
    public static AppLogger logger = new AppLogger(StopDeliveryAdapter.class);
    /**
     * getItemCount calls size on this list without a null check, so it must be non-null once the
     * adapter is attached.
     */
    public List<StopDetail> stopDetails;
    public List<ReasonCode> reasonCodes;
    /**
     * Overwritten from the activity's delivery tab flag on every bind; it picks which confirmed
     * quantity, delivery or pickup, is compared with the ordered quantity to tick the checkbox.
     */
    public boolean editable = true;
    public StopDeliveryActivity activity;
    /**
     * Computed only in the constructor; later changes to the stop do not update it.
     */
    public boolean isPickupMode = false;
    /**
     * May start as null; isLineComplete then loads it from the database by the detail's stop id
     * and keeps it here for later calls.
     */
    public Stop stop;


    public StopDeliveryAdapter(List<StopDetail> stopdetails, StopDeliveryActivity activity, Stop stop, List<ReasonCode> reasonCodes) {
        this.stopDetails = stopdetails;
        this.activity = activity;
        this.stop = stop;
        this.reasonCodes = reasonCodes;
        // Every branch in onBindViewHolder and bindErrorState that depends on pickup mode reads
        // this cached result.
        isPickupMode = activity.isPickupStop(stop, false);
        // Logging is skipped when the list is null.
        if (stopDetails != null) {
            StringBuilder builder = StringHelpers.newBuilderOf("size of StopItemListAdapter list arrays =").append(stopDetails.size()).append("  ");
            logger.logger.info(StringHelpers.appendListSize(reasonCodes, builder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringHelpers.inflate(parent, R.layout.ui_stop_dtl_delivery_row, parent, false);
        // The holder gets no listener here; onBindViewHolder attaches listeners for each bound
        // position.
        return new ItemViewHolder(view,null);
    }

    @Override
    public int getItemCount() {
        return stopDetails.size();
    }

    /**
     * Three layouts: a delivery exception, or a pickup exception in pickup mode, shows the zero or
     * partial error icon and hides the checkbox; a pickup exception outside pickup mode hides the
     * icon and shows the checkbox. INVISIBLE keeps the hidden view's space so the row does not
     * shift. Every call in this class passes a non-blank reason, so the red text branch is the one
     * taken.
     */
    public final void bindErrorState(ImageView statusIcon, TextView exceptionView, CheckBox checkBox, String reason, boolean isPartial, boolean isPickupException) {
        if (!isPickupException) {
            statusIcon.setVisibility(View.VISIBLE);
            if (isPartial) {
                statusIcon.setImageResource(R.drawable.item_partial_error_circle_icon);
            } else {
                statusIcon.setImageResource(R.drawable.item_zero_error_circle_icon);
            }
            checkBox.setVisibility(View.INVISIBLE);
        } else if (isPickupMode) {
            statusIcon.setVisibility(View.VISIBLE);
            if (isPartial) {
                statusIcon.setImageResource(R.drawable.item_partial_error_circle_icon);
            } else {
                statusIcon.setImageResource(R.drawable.item_zero_error_circle_icon);
            }
            checkBox.setVisibility(View.INVISIBLE);
        }
        else {
            statusIcon.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        }
        if (AndroidUtility.isNotBlank(reason)) {
            exceptionView.setText(reason);
            exceptionView.setVisibility(View.VISIBLE);
            exceptionView.setTextColor(activity.getResources().getColor(R.color.Red));
        } else {
            // A blank reason restores the default label and blue color but leaves the view's
            // visibility unchanged.
            exceptionView.setText(activity.getResources().getString(R.string.exception_txt));
            exceptionView.setTextColor(activity.getResources().getColor(R.color.nuv_blue));
        }
    }

    /**
     * Returns false whenever any step throws, including the database lookup and the requireNonNull
     * on the StopManager2 instance.
     */
    public final boolean isLineComplete(StopDetail stopDetail) {
        try {

            if (stop == null) {
                // Runs the database lookup only while stop is null; the result is cached in the
                // field.
                stop = activity.getDatabaseHelper().getStopDao().queryForId(stopDetail.getStopId().getStopId());
            }
            if (stop != null) {
                Objects.requireNonNull(StopManager2.getInstance());
                // a skipped stop, or one without a confirmation type that was confirmed with "00", counts as complete
                if (AndroidUtility.isNotBlank(stop.getConfType()) ? "SKIP".equalsIgnoreCase(stop.getConfType())
                        : "00".equalsIgnoreCase(stop.getPuConfirmation())) {
                    return true;
                }
            }
            // With pickup confirmation disabled, every line not settled by the stop check is
            // complete. When enabled, a line needs a positive pickup confirmed quantity or line
            // type "01" or "04". Example: setting on, pickup quantity 0, type "02" gives false.
            if (activity.getAppSettings().isConfirmPickupEnabled()) {
                    if (stopDetail.getPickupConfirmQty() != null && stopDetail.getPickupConfirmQty().intValue() > 0) {
                        return true;
                    }
                 else if ("01".equalsIgnoreCase(stopDetail.getLineType())  || "04".equalsIgnoreCase(stopDetail.getLineType()) ) {
                    return true;
                }
            } else {
                return true;
            }


        } catch (Exception e) {
            logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error getting stop")));
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // Safe cast because onCreateViewHolder creates only ItemViewHolder instances.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        logger.logger.info(StringHelpers.concatInt("stopitemadapter Position :\t", pos));
        StopDetail stopDetail = stopDetails.get(pos);
        // The pickup quantity is truncated to an int, so 2.7 becomes 2; null quantities become 0
        // here and on the next two lines.
        int pickupConfirmed = (int) (stopDetail.getPickupConfirmQty() != null ? stopDetail.getPickupConfirmQty().doubleValue() : 0.0);
        int deliveryConfirmed = stopDetail.getConfirmedQty() != null ? stopDetail.getConfirmedQty().intValue() : 0;
        int qty = stopDetail.getQuantity() != null ? stopDetail.getQuantity() : 0;
        editable = activity.deliveryTab;
        // Both clickable views carry the bound position in their tag.
        holder.exceptionText.setTag(pos);
        holder.checkBox.setTag(pos);
        ImageView imgView = holder.statusIcon;
        TextView exceptionView = holder.exceptionText;
        TextView reasonText = holder.pickReasonText;
        CheckBox checkBox = holder.checkBox;
        // Rows are recycled, so the previous row's icon, tick, reason text and red exception style
        // are reset before any condition below sets them again.
        imgView.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(false);
        reasonText.setVisibility(View.GONE);
        exceptionView.setVisibility(View.VISIBLE);
        exceptionView.setText(activity.getResources().getString(R.string.exception_txt));
        exceptionView.setTextColor(activity.getResources().getColor(R.color.nuv_blue));
        if (AndroidUtility.isNotEmpty(stopDetail.getProductCategory())) {
            holder.cartonText.setVisibility(View.VISIBLE);
            holder.cartonText.setText(stopDetail.getProductCategory());
        } else {
            holder.cartonText.setVisibility(View.GONE);
        }
        if (AndroidUtility.isNotBlank(stopDetail.getReferenceText())) {
            holder.referenceText.setVisibility(View.VISIBLE);
            holder.referenceText.setText(stopDetail.getReferenceText());
        } else {
            holder.referenceText.setVisibility(View.GONE);
        }
        // The product is preferred over the product identifier; both fill the same format string,
        // and a row with neither shows empty text.
        if (stopDetail.getProduct() != null){
            holder.itemText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), stopDetail.getProduct()));
        } else if (stopDetail.getProductIdentifier() != null){
            holder.itemText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), stopDetail.getProductIdentifier()));
        } else {
            holder.itemText.setText("");
        }

        // This overrides the reference text set just above: a pickup exception comment in pickup
        // mode, otherwise the exception comments; if neither exists the reference view is hidden
        // even when reference text was present.
        if (isPickupMode && AndroidUtility.isNotBlank(stopDetail.getPickupExceptionComment())) {
            holder.referenceText.setVisibility(View.VISIBLE);
            holder.referenceText.setText(stopDetail.getPickupExceptionComment());
        } else if (AndroidUtility.isNotBlank(stopDetail.getExceptionComments())) {
            holder.referenceText.setVisibility(View.VISIBLE);
            holder.referenceText.setText(stopDetail.getExceptionComments());
        } else {
            holder.referenceText.setVisibility(View.GONE);
        }

        // show quantity descriptor
        if (isPickupMode  || (isLineComplete(stopDetail) && !"02".equalsIgnoreCase(stopDetail.getLineType()) && !"03".equalsIgnoreCase(stopDetail.getLineType()))) {
            holder.qtyText.setText(activity.getDeliveryQuantityText(stopDetail, true, isPickupMode));
        } else {
            holder.qtyText.setText(activity.getDeliveryQuantityText(stopDetail, false, isPickupMode));
            exceptionView.setVisibility(View.INVISIBLE);
        }

        // check if selected and configure the item state accordingly
       if (stopDetail.getQuantity() != null && stopDetail.getQuantity() > 0) {
           // Pickup mode with a pickup quantity: with quantity 5, a pickup quantity of 0 plus a
           // reason code gives the zero icon, 3 plus a reason code gives the partial icon, 5 with
           // no reason code ticks the box, and 3 with no reason code leaves it unticked.
           if (isPickupMode && stopDetail.getPickupConfirmQty() != null) {
               if (stopDetail.getPickupConfirmQty().doubleValue() == 0.0) {
                   if (stopDetail.getPickupExceptionReasonCode() != null) {
                       // Reason category "01" is used with pickup reason codes and "02" with
                       // delivery reason codes throughout this method.
                       String pickupExceptionReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "01");
                       if (AndroidUtility.isNotBlank(pickupExceptionReason)) {
                           // Pickup reasons go to the pick reason view, which was set GONE above;
                           // bindErrorState makes it visible.
                           bindErrorState(imgView, reasonText, checkBox, pickupExceptionReason, false, true);
                       }
                   }
               } else {
                   if (stopDetail.getPickupExceptionReasonCode() != null) {
                       String pickupExceptionReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "01");
                       if (AndroidUtility.isNotBlank(pickupExceptionReason)) {
                           bindErrorState(imgView, reasonText, checkBox, pickupExceptionReason, true, true);
                       }
                   } else {
                       if (stopDetail.getPickupConfirmQty() != null && stopDetail.getQuantity() != null) {
                           if (stopDetail.getPickupConfirmQty().intValue() == stopDetail.getQuantity().intValue()) {
                               checkBox.setChecked(true);
                           } else {
                               checkBox.setChecked(false);
                           }
                       } else {
                           checkBox.setChecked(false);
                       }
                   }
               }

           } else {
               // Outside pickup mode, a fully picked up line with a pickup reason shows that
               // reason; because pickup mode is off, bindErrorState hides the icon and keeps the
               // checkbox.
               if (AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode()) && (stopDetail.getPickupConfirmQty() != null) && (stopDetail.getQuantity() != null)) {
                   if ((stopDetail.getPickupConfirmQty().intValue() == stopDetail.getQuantity().intValue())) {
                       String pickupReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "01");
                       if (AndroidUtility.isNotBlank(pickupReason)) {
                           bindErrorState(imgView, reasonText, checkBox, pickupReason, false, true);
                       }
                   }
               }

               // Ticks the box when there is no delivery reason code and the relevant confirmed
               // count equals the ordered quantity. Example: quantity 4 on the delivery tab with 4
               // delivered ticks it, while on the other tab the pickup count of 4 must match.
               if (!AndroidUtility.isNotBlank(stopDetail.getExceptionReasonCode()) && qty > 0 && ((!editable && pickupConfirmed == qty) || (editable && deliveryConfirmed == qty))) {
                   checkBox.setChecked(true);
               } else if (AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode()) && AndroidUtility.isNotBlank(stopDetail.getExceptionReasonCode())) {
                   String pickupReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "01");
                   if (AndroidUtility.isNotBlank(pickupReason)) {
                       bindErrorState(imgView, reasonText, checkBox, pickupReason, false, true);
                   }
                   String deliveryReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "02");
                   if (AndroidUtility.isNotBlank(deliveryReason)) {

                       if (stopDetail.getConfirmedQty() != null && stopDetail.getConfirmedQty().intValue() > 0) {
                           bindErrorState(imgView, exceptionView, checkBox, deliveryReason, true, false);
                       } else {
                           bindErrorState(imgView, exceptionView, checkBox, deliveryReason, false, false);
                       }
                   }

               } else if (!AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode()) && AndroidUtility.isNotBlank(stopDetail.getExceptionReasonCode())) {
                   String deliveryReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "02");
                   if (AndroidUtility.isNotBlank(deliveryReason)) {

                       if (stopDetail.getConfirmedQty() != null && stopDetail.getConfirmedQty().intValue() > 0) {
                           bindErrorState(imgView, exceptionView, checkBox, deliveryReason, true, false);
                       } else {
                           bindErrorState(imgView, exceptionView, checkBox, deliveryReason, false, false);
                       }

                   }
               }

           }


        }
        else {
           // Reached when quantity is null or not above 0. The null check skips a null quantity,
           // so in practice this matches a quantity of 0 with a pickup quantity of 0. Passing
           // false as the pickup flag shows the zero icon and hides the checkbox.
           if(AndroidUtility.isNotBlank(stopDetail.getPickupExceptionReasonCode()) && (stopDetail.getPickupConfirmQty()!=null) && (stopDetail.getQuantity()!=null)){
               if((stopDetail.getPickupConfirmQty().intValue() == stopDetail.getQuantity().intValue())){
                   String  pickupReason = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "01");
                   if (AndroidUtility.isNotBlank(pickupReason)) {
                       bindErrorState(imgView, reasonText, checkBox, pickupReason,false, false);
                   }
               }
           }
        }

        // Outside pickup mode, hides the exception link for incomplete lines, for types "02" and
        // "03", and for lines with zero picked up.
        if (!isPickupMode && (!isLineComplete(stopDetail) ||  "02".equalsIgnoreCase(stopDetail.getLineType())  ||  "03".equalsIgnoreCase(stopDetail.getLineType()) ||
                (stopDetail.getPickupConfirmQty() != null && stopDetail.getPickupConfirmQty().doubleValue() == 0.0))) {
            exceptionView.setVisibility(View.INVISIBLE);
        }
        // Reset for recycled rows; only the source and line type checks below can show it again.
        holder.addServiceText.setVisibility(View.GONE);

        // In pickup mode, source type "03" lines of type "01" or "02" offer an edit action in
        // place of the exception link.
        if (isPickupMode && AndroidUtility.isNotBlank(stopDetail.getLineType()) && AndroidUtility.isNotBlank(stopDetail.getSourceType())) {
            if ("03".equalsIgnoreCase(stopDetail.getSourceType())) {
                if ("01".equals(stopDetail.getLineType())) {
                    holder.addServiceText.setVisibility(View.VISIBLE);
                    holder.addServiceText.setText(activity.getLocalizedString(R.string.edit_product));
                    exceptionView.setVisibility(View.GONE);
                } else if ("02".equals(stopDetail.getLineType())) {
                    holder.addServiceText.setVisibility(View.VISIBLE);
                    holder.addServiceText.setText(activity.getLocalizedString(R.string.edit_service));
                    exceptionView.setVisibility(View.GONE);
                }
            }
        } else if (AndroidUtility.isNotBlank(stopDetail.getLineType()) && AndroidUtility.isNotBlank(stopDetail.getSourceType()) && stopDetail.getPickupConfirmQty() == null) {

            if ("03".equalsIgnoreCase(stopDetail.getSourceType())) {
                if ("03".equals(stopDetail.getLineType())) {
                    holder.addServiceText.setVisibility(View.VISIBLE);
                    exceptionView.setVisibility(View.GONE);
                    holder.addServiceText.setText(activity.getLocalizedString(R.string.edit_return));
                } else if ("01".equals(stopDetail.getLineType())) {
                    holder.addServiceText.setVisibility(View.VISIBLE);
                    exceptionView.setVisibility(View.GONE);
                    holder.addServiceText.setText(activity.getLocalizedString(R.string.edit_product));
                } else if ("02".equals(stopDetail.getLineType())) {
                    holder.addServiceText.setVisibility(View.VISIBLE);
                    exceptionView.setVisibility(View.GONE);
                    holder.addServiceText.setText(activity.getString(R.string.edit_service));
                } else {
                    holder.addServiceText.setVisibility(View.GONE);
                    // Re-shows the exception link even if the checks above hid it.
                    exceptionView.setVisibility(View.VISIBLE);
                }
            }
        } else if(AndroidUtility.isNotBlank(stopDetail.getLineType()) && "03".equals(stopDetail.getLineType())){
            holder.addServiceText.setVisibility(View.VISIBLE);
            holder.addServiceText.setText(activity.getLocalizedString(R.string.remove_return));
        }
        // Listeners are replaced on every bind, so a recycled row acts on the current stop detail
        // and not the previous one.
        holder.addServiceText.setOnClickListener(new AddServiceClickListener(this,stopDetail));
        holder.exceptionText.setOnClickListener(new StopDeliveryExceptionClickListener(this,stopDetail));
        holder.checkBox.setOnClickListener(new StopCheckClickListener(this, holder));
    }

    /**
     * Looks up the row's views once, so binds can reuse them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText, qtyText, exceptionText, addServiceText, pickReasonText, cartonText, referenceText;
        public ImageView statusIcon;
        public CheckBox checkBox;

        public ItemViewHolder(View itemView,AddServiceClickListener listener) {
            super(itemView);
            itemText = itemView.findViewById(R.id.stopdelivery_row_item);
            qtyText = itemView.findViewById(R.id.stopdelivery_row_qty);
            statusIcon = itemView.findViewById(R.id.stopdelivery_status_icon);
            addServiceText = itemView.findViewById(R.id.item_add_service);
            checkBox = itemView.findViewById(R.id.check_item);
            exceptionText = itemView.findViewById(R.id.exception);
            pickReasonText = itemView.findViewById(R.id.tv_item_stop_reason_of_pick);
            cartonText = itemView.findViewById(R.id.txt_carton_type);
            referenceText = itemView.findViewById(R.id.stopdelivery_reference_text);
        }
    }
}
