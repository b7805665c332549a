/*
 * Feeds an expandable list where each group header shows a category title and a unit count, and
 * each child row shows one StopDetail being returned, with its name, carton category, quantity, a
 * check box and an exception line. The parent and child create methods inflate the two row layouts
 * into CategoryHeaderViewHolder and ReturnItemViewHolder, and the matching bind methods cast those
 * holders back before filling them. Child binding depends on the hosting activity, which must be a
 * ReturnToOriginListActivity, for name formatting, quantity text and the reason codes used to
 * describe exceptions. Header holders swap their arrow icon when the group expands or collapses.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

import java.util.ArrayList;
import java.util.List;

public class ReturnToOriginAdapter extends ExpandableListAdapter {

    /**
     * Used for resources and, through casts in bindChildView, for ReturnToOriginListActivity
     * helpers, so any other Activity subclass fails with a ClassCastException at bind time.
     */
    public Activity activity;
    /**
     * Read only in bindParentView, where a null value and a disabled carton flow bind the header
     * identically.
     */
    public CompanySettings companySettings;

    public ReturnToOriginAdapter(@NonNull List<CategoryItem> data, Activity activity) {
        super(data);
        new ArrayList<>();
        this.activity = activity;
        // The settings may be null. bindParentView then falls back to plain title and count binding.
        this.companySettings = CompanySettings.getInstance(activity);

    }

    @Override
    @NonNull
    public ExpandableViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Group headers come from category_parent_items, and bindParentView casts the holder back
        // to CategoryHeaderViewHolder, so the two must change together.
        View view = StringHelpers.inflate(parent, R.layout.category_parent_items, parent, false);
        return new CategoryHeaderViewHolder(view);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Child rows use ui_return_to_origin_row, whose view ids ReturnItemViewHolder looks up
        // once.
        View view = StringHelpers.inflate(parent, R.layout.ui_return_to_origin_row, parent, false);
        return new ReturnItemViewHolder(view);
    }

    @Override
    public void bindParentView(@NonNull ExpandableViewHolder holder,int position, @NonNull ExpandableItem expandableItem) {
        CategoryHeaderViewHolder headerViewHolder = ((CategoryHeaderViewHolder) holder);
        CategoryItem item = (CategoryItem) expandableItem;
        // Every path sets the title and fills the count from the unitss format string with
        // item.quantityText. Only the carton-flow path also forces the count visible, so with
        // carton flow off the count keeps whatever visibility the layout or an earlier bind gave
        // it.
        if(companySettings!=null){
            if (companySettings.isCartonFlowEnabled()) {
                headerViewHolder.titleText.setText(item.title);
                headerViewHolder.countText.setVisibility(View.VISIBLE);
                headerViewHolder.countText.setText(String.format(activity.getResources().getString(R.string.unitss), item.quantityText));
            } else {
                headerViewHolder.titleText.setText(item.title);
                headerViewHolder.countText.setText(String.format(activity.getResources().getString(R.string.unitss), item.quantityText));
            }

        }else{
            headerViewHolder.titleText.setText(item.title);
            headerViewHolder.countText.setText(String.format(activity.getResources().getString(R.string.unitss), item.quantityText));
        }
    }

    @Override
    public void bindChildView(@NonNull ItemViewHolder holder, int groupPosition, int childPosition, @NonNull Object item) {
        // Both casts assume the holder came from onCreateChildViewHolder and the item is a
        // StopDetail.
        ReturnItemViewHolder returnItem = (ReturnItemViewHolder)holder;
        StopDetail stopDetail = (StopDetail) item;

        // Name and carton labels are chosen in three layers: whether a product exists, whether a
        // line type exists, and whether that line type equals "03" ignoring case.
        if (stopDetail.getProduct() != null) {
            if (stopDetail.getLineType() != null) {
                // For line type "03", the name comes from the product, or from the product
                // identifier when the product is blank. If both are blank, the name is cleared.
                if(stopDetail.getLineType().equalsIgnoreCase("03")) {
                    if (AndroidUtility.isNotBlank(stopDetail.getProduct())) {
                        returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                    }else {
                        if (AndroidUtility.isNotBlank(stopDetail.getProductIdentifier())) {
                            returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProductIdentifier())));
                        } else {
                            returnItem.nameText.setText("");
                        }
                    }
                    // For "03" lines the carton label shows the raw category, not the formatted
                    // string, and is hidden when there is none.
                    if(stopDetail.getProductCategory()!=null) {
                        returnItem.cartonText.setVisibility(View.VISIBLE);
                        returnItem.cartonText.setText(stopDetail.getProductCategory());
                    }
                    else{
                        returnItem.cartonText.setVisibility(View.GONE);
                    }
                }else {
                    // For other line types, a category makes the name show the formatted product
                    // and the carton label show the raw category. Without a category, the name
                    // still shows the formatted product and the carton label is hidden.
                    if (stopDetail.getProductCategory() != null) {
                        returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                        returnItem.cartonText.setVisibility(View.VISIBLE);
                        returnItem.cartonText.setText(stopDetail.getProductCategory());
                    } else {
                        if (stopDetail.getProduct() != null && stopDetail.getProductCategory() != null && !stopDetail.getProduct().equalsIgnoreCase(stopDetail.getProductCategory())) {
                            if (stopDetail.getProduct().equals(returnItem.nameText.getText().toString()) && !stopDetail.getProduct().equalsIgnoreCase("RA") && !stopDetail.getProduct().equalsIgnoreCase("C2")) {
                                if (stopDetail.getProduct() != null) {
                                    returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                                }
                                returnItem.cartonText.setVisibility(View.GONE);
                            } else {
                                returnItem.cartonText.setVisibility(View.VISIBLE);
                                returnItem.cartonText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                                returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                            }
                        } else {
                            if (stopDetail.getProduct() != null) {
                                returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                            }
                            returnItem.cartonText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With no line type, product and category are handled the same way as for a line
                // type other than "03".
                if (stopDetail.getProductCategory() != null) {
                    returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                    returnItem.cartonText.setVisibility(View.VISIBLE);
                    returnItem.cartonText.setText(stopDetail.getProductCategory());
                } else {
                    if (stopDetail.getProduct() != null && stopDetail.getProductCategory() != null && !stopDetail.getProduct().equalsIgnoreCase(stopDetail.getProductCategory())) {
                        if (stopDetail.getProduct().equals(returnItem.nameText.getText().toString()) && !stopDetail.getProduct().equalsIgnoreCase("RA") && !stopDetail.getProduct().equalsIgnoreCase("C2")) {
                            if (stopDetail.getProduct() != null) {
                                returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                            }
                            returnItem.cartonText.setVisibility(View.GONE);
                        } else {
                            returnItem.cartonText.setVisibility(View.VISIBLE);
                            returnItem.cartonText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                            returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                        }
                    } else {
                        if (stopDetail.getProduct() != null) {
                            returnItem.nameText.setText(String.format(activity.getText(R.string.stopdelivery_row_item).toString(), ((ReturnToOriginListActivity) activity).formatDisclaimer(stopDetail.getProduct())));
                        }
                        returnItem.cartonText.setVisibility(View.GONE);
                    }
                }
            }
        }else{
            // Without a product the name text is cleared and the carton label is updated.
            returnItem.nameText.setText("");
            if (stopDetail.getProductCategory() != null) {
                returnItem.cartonText.setVisibility(View.VISIBLE);
                returnItem.cartonText.setText(stopDetail.getProductCategory());
            }else{
                returnItem.cartonText.setVisibility(View.GONE);
            }
        }

        // Quantity text comes from the activity's buildQtyText for this stop detail.
        returnItem.qtyText.setText(((ReturnToOriginListActivity) activity).buildQtyText(stopDetail, true));

        // The box is checked only when both return quantities are present and equal by equals:
        // confirm 5 of total 5 checks it, while 3 of 5 or a missing value clears it. Every path
        // sets the state, so a recycled row never keeps an earlier item's check.
        if ((stopDetail.getReturnConfirmQty() != null) && (stopDetail.getReturnTotalQty() != null)) {
            if (stopDetail.getReturnConfirmQty().equals(stopDetail.getReturnTotalQty())) {
                returnItem.checkBox.setChecked(true);
            } else {
                returnItem.checkBox.setChecked(false);
            }
        } else {
            returnItem.checkBox.setChecked(false);

        }

        // A new listener tied to this holder and stop detail replaces the previous one, so a
        // recycled row acts on the item it now shows.
        returnItem.checkBox.setOnClickListener(new StopDetailCheckListener(returnItem, stopDetail));

        // This sets the default exception line, and the block below can replace it only when a
        // confirmed quantity and a reason code are both present. With a product, the line shows
        // the return label in grey and the status image is shown. Without one, the line is cleared
        // and colored dark red, and the status image is hidden but still takes its space in the
        // layout.
        if (stopDetail.getProduct() != null) {
            returnItem.exceptText.setText(((ReturnToOriginListActivity) activity).getString(R.string.product_linetype_return));
            returnItem.exceptText.setVisibility(View.VISIBLE);
            returnItem.exceptText.setTextColor(activity.getResources().getColor(R.color.grey_75));
            returnItem.statusImage.setVisibility(View.VISIBLE);
        } else {
            returnItem.statusImage.setVisibility(View.INVISIBLE);
            returnItem.checkBox.setVisibility(View.VISIBLE);
            returnItem.exceptText.setText("");
            returnItem.exceptText.setTextColor(activity.getResources().getColor(R.color.exception_dark_red));
        }

        String exceptionMessage = "";
        // Nothing below runs without a confirmed quantity, which leaves the default line set
        // above.
        if ((stopDetail.getConfirmedQty() != null)) {

            // Look up the description of the exception reason code in the activity's reason codes
            ReturnToOriginListActivity listActivity = (ReturnToOriginListActivity) activity;
            String reasonDescription = "";
            String exceptionReasonCode = stopDetail.getExceptionReasonCode();
            // A null or empty reason code skips the lookup and leaves the description empty.
            if (exceptionReasonCode != null && exceptionReasonCode.length() > 0) {
                String codeValue = null;
                // The first reason code whose code equals the stop detail's code,
                // case-sensitively, supplies the description. No match or an empty value leaves
                // the description empty.
                for (ReasonCode reasonCode : listActivity.reasonCodes) {
                    if (reasonCode.getCode().equals(exceptionReasonCode)) {
                        codeValue = reasonCode.getCodeValue();
                        break;
                    }
                }
                if (codeValue != null && codeValue.length() > 0) {
                    reasonDescription = codeValue;
                }
            }

            // A return total of 4 with a code described as Damaged gives "4X Damaged"; with no
            // description the result is "4X ".
            exceptionMessage = stopDetail.getReturnTotalQty() + "X " + reasonDescription;
            // Zero confirmed on a line type other than "01" or "02" shows the message through
            // setTextWithWarning, and a null line type counts as other. For example, confirmed 0
            // on line type "03" goes here, while confirmed 0 on "01" falls to the next branch.
            if (stopDetail.getConfirmedQty() == 0 && !"02".equalsIgnoreCase(stopDetail.getLineType()) && !"01".equalsIgnoreCase(stopDetail.getLineType())) {
                if (stopDetail.getExceptionReasonCode() != null ) {
                    if (AndroidUtility.isNotBlank(exceptionMessage)) {
                        returnItem.setTextWithWarning(returnItem.exceptText, exceptionMessage);
                    }
                }
            } else if ((stopDetail.getConfirmedQty() < stopDetail.getQuantity()) || (stopDetail.getConfirmedQty() >= stopDetail.getQuantity())) {
                // Both branches need a reason code. A nonzero confirmed quantity sets the message
                // in red directly, while zero goes through setTextWithWarning.
                if (stopDetail.getExceptionReasonCode() != null ) {
                    if (AndroidUtility.isNotBlank(exceptionMessage)) {
                        if (stopDetail.getConfirmedQty() == 0)
                            returnItem.setTextWithWarning(returnItem.exceptText, exceptionMessage);
                        else {
                            if (AndroidUtility.isNotBlank(exceptionMessage)) {
                                returnItem.exceptText.setText(exceptionMessage);
                                returnItem.exceptText.setTextColor(Color.RED);
                            } else {
                                returnItem.exceptText.setText(exceptionMessage);
                                returnItem.exceptText.setTextColor(activity.getResources().getColor(R.color.exception_dark_red));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the child row's views, looked up once from ui_return_to_origin_row so that each bind
     * reuses them.
     */
    public class ReturnItemViewHolder extends ItemViewHolder{

        public CheckBox checkBox;
        public ImageView statusImage;
        public TextView nameText;
        public TextView qtyText;
        public TextView exceptText;
        public TextView cartonText;

        public ReturnItemViewHolder(View v){
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.iv_return_stop_item_row_check);
            statusImage = (ImageView) v.findViewById(R.id.iv_return_stop_item_row_status);
            nameText = (TextView) v.findViewById(R.id.tv_return_stop_item_row_name);
            qtyText = (TextView) v.findViewById(R.id.tv_return_stop_item_row_qty);
            exceptText = (TextView) v.findViewById(R.id.tv_return_stop_item_row_except);
            cartonText = (TextView) v.findViewById(R.id.txt_carton_type);
        }

        /**
         * Shows the message in red when it is not blank, and otherwise in dark red read from
         * resources through the enclosing adapter's activity. The view to update is passed in
         * rather than taken from the holder's own field.
         */
        public final void setTextWithWarning(TextView exceptText, String exceptionMessage) {

            if (AndroidUtility.isNotBlank(exceptionMessage)) {
                exceptText.setText(exceptionMessage);
                exceptText.setTextColor(Color.RED);
            } else {
                exceptText.setText(exceptionMessage);
                exceptText.setTextColor(ReturnToOriginAdapter.this.activity.getResources().getColor(R.color.exception_dark_red));
            }
        }
    }

    /**
     * Header holder that also tracks the drop-down arrow, whose icon follows the expanded state
     * handled by the superclass.
     */
    public class CategoryHeaderViewHolder extends ExpandableViewHolder{

        public TextView titleText;
        public TextView countText;
        public ImageView dropDownIcon;

        public CategoryHeaderViewHolder(View v){
            super(v);
            titleText = v.findViewById(R.id.tv_category_parent_name);
            countText = v.findViewById(R.id.tv_category_parent_count);
            dropDownIcon = v.findViewById(R.id.iv_category_parent_drop_down);
        }

        /**
         * The superclass call runs first, then the arrow points down for a collapsed group; expand
         * mirrors this with the up arrow.
         */
        @Override
        public void collapse() {
            super.collapse();
            dropDownIcon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }

        @Override
        public void expand() {
            super.expand();
            dropDownIcon.setBackgroundResource(R.drawable.ic_arrow_drop_up_black_24dp);
        }
    }

    /**
     * Passes the new group list and the notify flag straight to the superclass.
     */
    @Override
    public void setItems(@NonNull List data, boolean forceNotify) {
        super.setItems(data, forceNotify);
    }
}
