/*
 * Adapter for a two-level route summary list built on ExpandableListAdapter. Parent rows show a
 * category group's name, and child rows show one stop category with its name, a count over total
 * line, a completion icon and a breakdown of labelled values. The create and bind overrides build
 * the holders and fill them, and the parent holder swaps its arrow drawable as it expands or
 * collapses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.RouteSummaryActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteChildAdapter extends ExpandableListAdapter {

    /**
     * Within this adapter it is used only to get a LayoutInflater for the value-label rows.
     */
    public Activity context;

    public RouteChildAdapter(@NonNull List<RouteSummaryActivity.RouteCategoryGroup> initialData, Activity context) {
        super(initialData);
        this.context = context;
    }

    @Override
    @NonNull
    public ExpandableViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringHelpers.inflate(parent, R.layout.category_parent_items, parent, false);

        return new RouteChildAdapter.ParentViewHolder(view);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int orientation) {
        View view = StringHelpers.inflate(parent, R.layout.route_child_layout_item, parent, false);

        return new RouteChildAdapter.ChildViewHolder(view);
    }


    @Override
    public void bindChildView(@NonNull ItemViewHolder holder, int parentPosition, int position, @NonNull Object item) {
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        RouteSummaryActivity.RouteStopCategory category = (RouteSummaryActivity.RouteStopCategory) item;
        childViewHolder.nameText.setText(category.name);

        // The icon shows only when count and total are both non-null and equal by equals; for
        // example 5 and 5 shows it, while 4 and 5, or a null, hides it.
        if (category.count != null && category.total != null) {
            if (category.count.equals(category.total)) {
                childViewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.statusIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            childViewHolder.statusIcon.setVisibility(View.INVISIBLE);
        }

        // For example count 3 and total 5 give "3 / 5 " followed by the description; a null on
        // either side prints as the text null.
        childViewHolder.quantityText.setText(category.count + " / " + category.total + " " + category.description);
        // Clears label rows left from an earlier binding, since holders are recycled across
        // positions.
        childViewHolder.exceptionLayout.removeAllViews();

        if (category.valueLabels != null) {
            // A LinkedHashMap merges repeated labels by summing their counts while keeping
            // first-seen order; labels A, B, A with counts 1, 2, 3 give A=4 then B=2. valueCounts
            // is read by the same index, so it must be at least as long as valueLabels.
            Map<String, Integer> valueLabelMap = new LinkedHashMap<>();
            for (int valueIndex = 0; valueIndex < category.valueLabels.size(); valueIndex++) {
                String valueLabel = category.valueLabels.get(valueIndex);
                if (valueLabelMap.containsKey(valueLabel)) {
                    int existingValue = category.valueCounts.get(valueIndex).intValue();
                    int currentValue = valueLabelMap.get(valueLabel).intValue();
                    valueLabelMap.put(valueLabel, currentValue + existingValue);
                } else {
                    valueLabelMap.put(valueLabel, category.valueCounts.get(valueIndex));
                }
            }

            for (Map.Entry<String, Integer> labelVal : valueLabelMap.entrySet()) {
                View convertView = ((LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.route_child_exception_item, null);
                TextView valueLabelText = (TextView) convertView.findViewById(R.id.tv_route_child_item_excep_txt);
                // A key with a colon shows only the text before it; a key without one shows "key:
                // count description" unless the count is zero, when only the key is shown.
                String[] labelValSplit = labelVal.getKey().split(":");
                try {
                    if (labelValSplit.length <= 1 && labelVal.getValue() != 0) {
                        valueLabelText.setText(labelVal.getKey() + ": " + labelVal.getValue() + " " + category.description);
                    } else {
                        valueLabelText.setText(labelValSplit[0]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    valueLabelText.setText(labelValSplit[0]);
                }
                childViewHolder.exceptionLayout.addView(convertView);
                // Any label row hides the completion icon, overriding the count and total check
                // above.
                childViewHolder.statusIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void bindParentView(@NonNull ExpandableViewHolder holder, int position, @NonNull ExpandableItem item) {
        ParentViewHolder parentHolder = (ParentViewHolder) holder;
        RouteSummaryActivity.RouteCategoryGroup listItem = (RouteSummaryActivity.RouteCategoryGroup) item;

        parentHolder.nameText.setText(listItem.categoryName);
    }

    /**
     * Parent holder that updates the list through the base class first, then flips its arrow to up
     * on expand and down on collapse.
     */
    public class ParentViewHolder extends ExpandableViewHolder {

        public TextView nameText;
        public ImageView dropIcon;

        public ParentViewHolder(@NonNull View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_category_parent_name);
            dropIcon = (ImageView) view.findViewById(R.id.iv_category_parent_drop_down);
        }

        @Override
        public void collapse() {
            super.collapse();
            this.dropIcon.setBackgroundResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }

        @Override
        public void expand() {
            super.expand();
            this.dropIcon.setBackgroundResource(R.drawable.ic_arrow_drop_up_black_24dp);
        }
    }

    /**
     * Child holder that looks up its row views once, so each bind reuses them without further
     * findViewById calls.
     */
    public class ChildViewHolder extends ItemViewHolder {

        public TextView nameText;
        public TextView quantityText;
        public ImageView statusIcon;
        public LinearLayout exceptionLayout;

        public ChildViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_route_child_item_name);
            quantityText = (TextView) view.findViewById(R.id.tv_route_child_row_quantity);
            statusIcon = (ImageView) view.findViewById(R.id.iv_route_child_status_icon);
            exceptionLayout = (LinearLayout) view.findViewById(R.id.ll_route_child_excep_disp_layout);
        }
    }
}
