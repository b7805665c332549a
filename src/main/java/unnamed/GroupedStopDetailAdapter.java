/*
 * Binds a two-level list for one delivery stop: parent rows are categories with a unit count, and
 * child rows are StopDetail lines showing quantity, check state, marker icons and an exception
 * status. Parent binding stores the category name as the drop-down icon's tag. Expanding that row
 * reads the tag back, loads the category's details from the stop-detail DAO once into the
 * activity's per-category cache, points the activity's detailsByProductId at that map and asks the
 * activity to repopulate the grouped items. Child binding reads activity, reasonCodes, pickupMode
 * and itemNotFound through the holder's adapter reference, so changes to those fields reach a row
 * only when it is next bound.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Both holder types are inner classes, so each can reach this adapter's fields through its adapter
 * reference.
 */
public class GroupedStopDetailAdapter extends ExpandableListAdapter {

    public StopDeliveryActivity activity;
    /**
     * Reason code list handed to ConfigManager.getExceptionText, which turns a line's exception
     * into the text shown on the row.
     */
    public List<ReasonCode> reasonCodes;
    /**
     * When true, both the check state and the exception status come from the pickup fields (pickup
     * confirm quantity and pickup exception reason code) rather than the delivery confirmation
     * fields.
     */
    public boolean pickupMode;
    /**
     * Adapter-wide flag: while it is true, every child row gets the item-not-found background, but
     * only rows bound after it changes show the new state.
     */
    public boolean itemNotFound = false;
    /**
     * Cast to StopDeliveryActivity in CategoryViewHolder.expand, so expansion works only when the
     * host is that activity.
     */
    public DeliveryHost host;


    public GroupedStopDetailAdapter(@NonNull List<CategoryItem> items, StopDeliveryActivity activity, DeliveryHost host, List<ReasonCode> reasonCodes, boolean pickupMode) {
        super(items);
        this.activity = activity;
        this.host = host;
        this.reasonCodes = reasonCodes;
        this.pickupMode = pickupMode;
    }

    @NonNull
    @Override
    public ExpandableViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = StringHelpers.inflate(parent, R.layout.category_parent_items, parent, false);
        return new CategoryViewHolder(viewItem);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = StringHelpers.inflate(parent, R.layout.category_child_items, parent, false);
        return new DetailViewHolder(viewItem);
    }

    /**
     * Only forwards to the base class, so the list and notify behave as ExpandableListAdapter
     * defines them.
     */
    @Override
    public void updateItems(@NonNull List list, boolean notify) {
        super.updateItems(list, notify);
    }

    @Override
    public void bindParentView(@NonNull ExpandableViewHolder holder, int position, @NonNull ExpandableItem item) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        CategoryItem categoryItem = (CategoryItem) item;

        categoryViewHolder.categoryName.setText(categoryItem.name);

        // The count label shows only for a non-null quantity text other than "0". For example,
        // "12" is formatted into the total_units string, while null or "0" hides the label with
        // INVISIBLE, which keeps its layout space.
        if (categoryItem.quantityText != null) {
            categoryViewHolder.countText.setVisibility(View.VISIBLE);
            String itemCount = categoryItem.quantityText;
            if (itemCount!= null && !itemCount.equalsIgnoreCase("0")) {
                categoryViewHolder.countText.setText(String.format(categoryViewHolder.adapter.activity.getResources().getString(R.string.total_units), categoryItem.quantityText));
                categoryViewHolder.countText.setVisibility(View.VISIBLE);
            } else {
                categoryViewHolder.countText.setVisibility(View.INVISIBLE);
            }

        } else {
            categoryViewHolder.countText.setVisibility(View.INVISIBLE);
        }
        // CategoryViewHolder.expand reads this tag back as the category key for loading details.
        // It is reset on every bind because holders are reused for other categories.
        categoryViewHolder.dropDownIcon.setTag(categoryItem.name);

    }

    @Override
    public void bindChildView(@NonNull ItemViewHolder holder, int groupPosition, int childPosition, @NonNull Object data) {
        StopDetail detail = (StopDetail) data;
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;

        // The product text is passed through the activity's formatDisclaimer and then placed into
        // the stopdelivery_row_item template.
        detailViewHolder.productName.setText(String.format(detailViewHolder.adapter.activity.getText(R.string.stopdelivery_row_item).toString(), detailViewHolder.adapter.activity.formatDisclaimer(detail.getProduct())));

        // The quantity text comes from the activity's getDeliveryQuantityText, which is told
        // whether the activity's current stop is a pickup stop.
        String sourceType = detail.getSourceType();

        if (sourceType != null) {
            if (detailViewHolder.adapter.activity.getAppSettings().isSourceTypeFilterEnabled() && "03".equalsIgnoreCase(sourceType)) {
                if ("01".equalsIgnoreCase(detail.getLineType()) || "03".equalsIgnoreCase(detail.getLineType()) || "04".equalsIgnoreCase(detail.getLineType())) {
                    detailViewHolder.quantityText.setText(detailViewHolder.adapter.activity.getDeliveryQuantityText(detail, true, detailViewHolder.adapter.activity.isPickupStop(detailViewHolder.adapter.activity.currentStop, false)));
                } else {
                    detailViewHolder.quantityText.setText(detailViewHolder.adapter.activity.getDeliveryQuantityText(detail, true, detailViewHolder.adapter.activity.isPickupStop(detailViewHolder.adapter.activity.currentStop, false)));
                }
            } else if ("03".equalsIgnoreCase(sourceType)) {
                if ("02".equalsIgnoreCase(sourceType)) {
                    detailViewHolder.quantityText.setText("");
                } else {
                    detailViewHolder.quantityText.setText(detailViewHolder.adapter.activity.getDeliveryQuantityText(detail, true, detailViewHolder.adapter.activity.isPickupStop(detailViewHolder.adapter.activity.currentStop, false)));
                }
            } else {
                detailViewHolder.quantityText.setText(detailViewHolder.adapter.activity.getDeliveryQuantityText(detail, true, detailViewHolder.adapter.activity.isPickupStop(detailViewHolder.adapter.activity.currentStop, false)));
            }
        } else {
            detailViewHolder.quantityText.setText(detailViewHolder.adapter.activity.getDeliveryQuantityText(detail, true, detailViewHolder.adapter.activity.isPickupStop(detailViewHolder.adapter.activity.currentStop, false)));
        }

        // The check state is set on every bind, so a recycled row never keeps the previous line's
        // check. In pickup mode the box is checked when the pickup confirm quantity equals the
        // ordered quantity as a double, e.g. quantity 5 and pickup confirm 5.0 gives checked, 4.0
        // gives unchecked.
        if (detailViewHolder.adapter.pickupMode && detail.getPickupConfirmQty() != null && detail.getQuantity() != null) {
            if (detail.getPickupConfirmQty().equals(detail.getQuantity().doubleValue())) {
                detailViewHolder.checkBox.setChecked(true);
            } else {
                detailViewHolder.checkBox.setChecked(false);
            }
        } else if (detail.getConfirmedQty() != null && detail.getQuantity() != null) {
            // Outside pickup mode this compares the confirmed and ordered quantity objects with
            // equals, so 5 confirmed of 5 checks the box and 3 of 5 does not.
            if (detail.getConfirmedQty().equals(detail.getQuantity())) {
                detailViewHolder.checkBox.setChecked(true);
            } else {
                detailViewHolder.checkBox.setChecked(false);
            }
        } else {
            detailViewHolder.checkBox.setChecked(false);
        }

        // A new listener bound to this row's detail replaces the one from the holder's previous
        // line, so clicks always act on the line currently shown.
        detailViewHolder.checkBox.setOnClickListener(new ItemCheckListener(detailViewHolder, detail));

        if (AndroidUtility.isNotBlank(detail.getReferenceText())) {
            detailViewHolder.referenceText.setVisibility(View.VISIBLE);
            // The reference is trimmed and wrapped in spaced parentheses, e.g. "  AB12 " becomes
            // "( AB12 )". A blank reference hides the view with GONE.
            String refTxt = "( " + detail.getReferenceText().trim() + " )";
            detailViewHolder.referenceText.setText(refTxt.trim());
        } else {
            detailViewHolder.referenceText.setVisibility(View.GONE);
        }

        // A null flag is treated like false and hides the icon. The substitute and comment icons
        // below follow the same rule.
        if (detail.getLocalReDelivery() != null)
        {
            if (detail.getLocalReDelivery()) {
                detailViewHolder.redeliveryIcon.setVisibility(View.VISIBLE);
            } else {
                detailViewHolder.redeliveryIcon.setVisibility(View.GONE);
            }
        } else {
            detailViewHolder.redeliveryIcon.setVisibility(View.GONE);
    }

    if (detail.isSubstituteItem() != null) {
        if (detail.isSubstituteItem()) {
            detailViewHolder.substituteIcon.setVisibility(View.VISIBLE);
        } else {
            detailViewHolder.substituteIcon.setVisibility(View.GONE);
        }
    } else {
        detailViewHolder.substituteIcon.setVisibility(View.GONE);
    }

    if (detail.isCommentItem() != null) {
        if (detail.isCommentItem()) {
            detailViewHolder.commentIcon.setVisibility(View.VISIBLE);
        } else {
            detailViewHolder.commentIcon.setVisibility(View.GONE);
        }
    } else {
        detailViewHolder.commentIcon.setVisibility(View.GONE);
    }


    ImageView statusIcon = detailViewHolder.statusIcon;
    TextView exceptionText = detailViewHolder.exceptionText;
    CheckBox checkBox = detailViewHolder.checkBox;

    // Resets the status area to its default (no icon, box visible, blue default exception text)
    // before any exception branch runs, since a reused holder may still show the previous line's
    // red status.
    statusIcon.setVisibility(View.INVISIBLE);
    checkBox.setVisibility(View.VISIBLE);

    exceptionText.setText(detailViewHolder.adapter.activity.getString(R.string.exception));
    exceptionText.setTextColor(detailViewHolder.adapter.activity.getResources().getColor(R.color.nuv_blue));

    // Stays empty unless one of the branches below looks up an exception text; any status shown
    // requires that text to be non-blank.
    String reasonCode="";
    // Pickup mode takes precedence whenever a pickup confirm quantity exists. The delivery
    // branches below run only when pickup mode is off or that quantity is null.
    if (detailViewHolder.adapter.pickupMode && detail.getPickupConfirmQty() != null) {

        // Whether or not the pickup quantity is zero, a line with a pickup exception reason code
        // and non-blank text, looked up with "01", gets the none-delivered status. Pickup lines
        // never get the warning status.
        if (detail.getPickupConfirmQty().doubleValue() == 0) {

            if (detail.getPickupExceptionReasonCode() != null) {

                reasonCode = ConfigManager.getInstance().getExceptionText(detail,
                        detailViewHolder.adapter.reasonCodes, "01");

                if (AndroidUtility.isNotBlank(reasonCode)) {
                    detailViewHolder.showNoneDelivered(detailViewHolder.statusIcon, detailViewHolder.exceptionText, detailViewHolder.checkBox, reasonCode);
                }
            }
        } else {

            if (detail.getPickupExceptionReasonCode() != null) {

                reasonCode = ConfigManager.getInstance().getExceptionText(detail,
                        detailViewHolder.adapter.reasonCodes, "01");

                if (AndroidUtility.isNotBlank(reasonCode)) {
                    detailViewHolder.showNoneDelivered(detailViewHolder.statusIcon, detailViewHolder.exceptionText, detailViewHolder.checkBox, reasonCode);
                }
            }
        }
    } else if (detail.getConfirmedQty() != null) {

        // Delivery exception text is looked up with "02" before any branch runs, so the same text
        // feeds the none-delivered and warning cases.
        reasonCode = ConfigManager.getInstance().getExceptionText(detail,
                detailViewHolder.adapter.reasonCodes, "02");

        // A zero confirmed count goes straight to none-delivered only when the line type is set
        // and is not "02". For example, 0 confirmed, type "01", reason code set and text "Damaged"
        // shows red "Damaged" with the none-delivered icon.
        if(detail.getConfirmedQty().intValue()==0 && detail.getLineType()!=null && !"02".equalsIgnoreCase(detail.getLineType()) ){

            if ((detail.getExceptionReasonCode() != null) &&
                    AndroidUtility.isNotBlank(reasonCode)) {
                detailViewHolder.showNoneDelivered(detailViewHolder.statusIcon,detailViewHolder.exceptionText,detailViewHolder.checkBox,reasonCode);
            }
        }else {

            if (detail.getQuantity() == null || detail.getConfirmedQty().intValue() < detail.getQuantity().intValue() ||
                    detail.getConfirmedQty().intValue() >= detail.getQuantity().intValue()) {
                if ((detail.getExceptionReasonCode() != null) &&
                        AndroidUtility.isNotBlank(reasonCode)) {
                    // This branch separates the remaining cases. If the count is zero (here only
                    // with line type null or "02"), the line is still none-delivered; any other
                    // count with a reason, such as 3 confirmed of 5, shows the warning icon.
                    if (detail.getConfirmedQty().intValue() == 0) {
                        detailViewHolder.showNoneDelivered(detailViewHolder.statusIcon, detailViewHolder.exceptionText, detailViewHolder.checkBox, reasonCode);
                    } else {
                        detailViewHolder.showWarning(detailViewHolder.statusIcon, detailViewHolder.exceptionText, detailViewHolder.checkBox, reasonCode);
                    }
                }
            }
        }
    } else if (detail.getConfirmedDQty() != null){

        reasonCode = ConfigManager.getInstance().getExceptionText(detail,
                detailViewHolder.adapter.reasonCodes, "02");

        // This branch is used when no confirmed count exists but a confirmed measure does.
        if(detail.getConfirmedDQty()==0){
            if ((detail.getExceptionReasonCode() != null) &&
                    AndroidUtility.isNotBlank(reasonCode)) {
                detailViewHolder.showNoneDelivered(detailViewHolder.statusIcon, detailViewHolder.exceptionText, detailViewHolder.checkBox, reasonCode);
            }
        }else {
            if (detail.getConfirmedDQty() < detailViewHolder.adapter.activity.getConfirmationMeasure(detail) ||
                    detail.getConfirmedDQty() >= detailViewHolder.adapter.activity.getConfirmationMeasure(detail)) {
                // Unlike the zero case, a non-zero confirmed measure shows the warning whenever
                // the looked-up text is non-blank, without checking getExceptionReasonCode.
                if (AndroidUtility.isNotBlank(reasonCode)) {
                    detailViewHolder.showWarning(detailViewHolder.statusIcon,detailViewHolder.exceptionText,detailViewHolder.checkBox,reasonCode);
                }
            }
        }

    }


    // The listener is replaced on each bind, like the checkbox one, so tapping the exception text
    // refers to the current line.
    detailViewHolder.exceptionText.setOnClickListener(new ExceptionClickListener(detailViewHolder, detail));
    // The background is cleared explicitly when the flag is off, because a reused row may carry
    // the highlight from an earlier bind.
    if (detailViewHolder.adapter.itemNotFound) {
        detailViewHolder.itemLayout.setBackground(detailViewHolder.adapter.activity.getResources().getDrawable(R.drawable.ext_item_not_found_bg));
    } else {
        detailViewHolder.itemLayout.setBackground(null);
    }
}


    /**
     * The group row holder: it keeps the arrow icon in step with the expanded state and triggers
     * the per-category detail load when the row is expanded.
     */
    public class CategoryViewHolder extends ExpandableViewHolder {
        GroupedStopDetailAdapter adapter;
        public TextView categoryName;
        public TextView countText;
        public ImageView dropDownIcon;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            adapter = GroupedStopDetailAdapter.this;
            categoryName = itemView.findViewById(R.id.tv_category_parent_name);
            countText = itemView.findViewById(R.id.tv_category_parent_count);
            dropDownIcon = itemView.findViewById(R.id.iv_category_parent_drop_down);

        }

        @Override
        public void collapse() {
            // Only the arrow changes on collapse; cached details and the activity's current
            // detailsByProductId stay as they are.
            super.collapse();
            dropDownIcon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }

        @Override
        public void expand() {
            super.expand();

            dropDownIcon.setBackgroundResource(R.drawable.ic_arrow_drop_up_black_24dp);
            DeliveryHost deliveryHost = host;
            // The category key comes from the tag set in bindParentView, so a group must be bound
            // before it is expanded. A null tag makes toString() throw here, outside the try
            // block.
            String category = dropDownIcon.getTag().toString();
            StopDeliveryActivity hostActivity = (StopDeliveryActivity) deliveryHost;
            // When hostActivity.clickGapMillis is 300 or less, expanding only flips the arrow,
            // with no loading dialog, no cache lookup and no repopulation.
            if (hostActivity.clickGapMillis > 300L) {
                hostActivity.showLoadingDialog();
                if (hostActivity.detailsByCategory == null) {
                    hostActivity.detailsByCategory = new ConcurrentHashMap<>();
                }
                // Load the category's details once and cache them by product identifier
                try {
                    if (!hostActivity.detailsByCategory.containsKey(category) && hostActivity.detailsByCategory.get(category) == null) {
                        // The category's lines for the current stop are queried only on a cache
                        // miss. An empty result is still cached as an empty map, so later
                        // expansions of that category skip the query.
                        ArrayList<StopDetail> details = new ArrayList<>(hostActivity.getDatabaseHelper().getStopDetailDao()
                                .findDetailsForStopBasedOnCategory(hostActivity.currentStop, category));
                        Objects.requireNonNull(ConfigManager.getInstance());
                        LinkedHashMap<String, StopDetail> detailsMap = new LinkedHashMap<>();
                        // Keys are product identifiers in query order. If two lines share an
                        // identifier, the later line replaces the earlier value but keeps the
                        // first one's position.
                        if (details.size() > 0) {
                            for (StopDetail detail : details) {
                                detailsMap.put(detail.getProductIdentifier(), detail);
                            }
                        }
                        hostActivity.detailsByCategory.put(category, detailsMap);
                    }
                } catch (Exception e) {
                    // On any failure (query error, or a null ConfigManager instance caught through
                    // requireNonNull), the error is logged, the dialog is dismissed and the method
                    // returns without caching or repopulating. The next expansion of the category
                    // then retries the query.
                    AppLogger logger = StopDeliveryActivity.logger;
                    String message = e.toString();
                    logger.log.error(message);
                    hostActivity.dismissLoadingDialog();
                    return;
                }
                // Reached only when the category's details are cached.
                hostActivity.detailsByProductId = hostActivity.detailsByCategory.get(category);
                // Repopulation reuses the activity's current partial, unconfirmed and confirmed
                // filter flags and its pickup-stop check, so only the source map changes. The
                // loading dialog is dismissed only after this call returns.
                hostActivity.populateGroupedItems("", hostActivity.showPartialItems, hostActivity.showUnconfirmedItems, hostActivity.showConfirmedItems, hostActivity.isPickupStop(hostActivity.currentStop, false));
                hostActivity.dismissLoadingDialog();
            }


        }
    }

    /**
     * The child row holder: it looks up the row's views once and offers the two exception styles
     * used by bindChildView.
     */
    public class DetailViewHolder extends ItemViewHolder {
        GroupedStopDetailAdapter adapter;
        public TextView productName;
        public TextView quantityText;
        public ImageView statusIcon;

        public TextView referenceText;
        public ImageView redeliveryIcon;
        public ImageView substituteIcon;
        public ImageView commentIcon;
        public TextView exceptionText;
        public CheckBox checkBox;
        public LinearLayout itemLayout;

        private DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            adapter = GroupedStopDetailAdapter.this;
            productName = itemView.findViewById(R.id.stopdelivery_row_item);
            quantityText = itemView.findViewById(R.id.stopdelivery_row_qty);
            referenceText = itemView.findViewById(R.id.tv_cat_reference_txt);
            statusIcon = itemView.findViewById(R.id.stopdelivery_status_icon);
            redeliveryIcon = itemView.findViewById(R.id.iv_redelivery_view);
            substituteIcon = itemView.findViewById(R.id.iv_substitute_view);
            commentIcon = itemView.findViewById(R.id.iv_commitment_view);
            exceptionText = itemView.findViewById(R.id.exception);

            checkBox = itemView.findViewById(R.id.cb_categ_check_item);
            itemLayout = itemView.findViewById(R.id.ll_child_item_layout);

        }

        /**
         * Marks a line as none-delivered: red reason text, the none_delivered icon, and the
         * checkbox hidden so it cannot be confirmed from the row. It acts on the views passed in
         * rather than the holder's fields. A blank reason restores the default blue exception text
         * but leaves the icon shown.
         */
        public final void showNoneDelivered(ImageView statusIcon, TextView exceptionText, CheckBox checkBox, String reasonCode) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.none_delivered);
            checkBox.setVisibility(View.INVISIBLE);

            if (AndroidUtility.isNotBlank(reasonCode)) {
                exceptionText.setText(reasonCode);
                exceptionText.setTextColor(Color.RED);
            } else {
                exceptionText.setText(activity.getString(R.string.exception));
                exceptionText.setTextColor(activity.getResources().getColor(R.color.nuv_blue));

            }
        }

        /**
         * Same as showNoneDelivered except for the warning icon. bindChildView uses it for lines
         * with a reason whose confirmed amount is non-zero.
         */
        public final void showWarning(ImageView statusIcon, TextView exceptionText, CheckBox checkBox, String reasonCode) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.warning);
            checkBox.setVisibility(View.INVISIBLE);

            if (AndroidUtility.isNotBlank(reasonCode)) {
                exceptionText.setText(reasonCode);
                exceptionText.setTextColor(Color.RED);
            } else {
                exceptionText.setText(activity.getString(R.string.exception));
                exceptionText.setTextColor(activity.getResources().getColor(R.color.nuv_blue));
            }
        }
    }


    /**
     * Empty marker type for the host. The only use shown, in CategoryViewHolder.expand, casts it
     * to StopDeliveryActivity.
     */
    public interface DeliveryHost {

    }

}
