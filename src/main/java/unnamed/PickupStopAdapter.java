/*
 * RecyclerView adapter that shows one row per PickupStopItem, inflated from the updated pickup
 * layout. The constructor finds the load's uncompleted copy in LoadSyncManager by load id and
 * keeps that load's stops. onBindViewHolder searches those stops by stop id to set the priority
 * and phone indicators. Taps on a row and on the phone text go to listener objects that receive
 * this adapter. The Context must be an AbstractDiStopActivity, because it is cast to one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;

import java.util.ArrayList;
import java.util.List;

public class PickupStopAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PickupStopItem> items;
    public DIAppLoad load;
    public AbstractDiStopActivity activity;
    public LoadSyncManager sessionManager;
    public List<DIAppStop> stops = new ArrayList<>();
    public static AppLogger logger = new AppLogger(PickupStopAdapter.class);

    public PickupStopAdapter(Context context, List<PickupStopItem> items, PickupListener listener, DILoad load) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Throws ClassCastException if the context is not an AbstractDiStopActivity.
        activity = (AbstractDiStopActivity) context;
        sessionManager = LoadSyncManager.getInstance(context);
        // The uncompleted-load lookup must find this load id, because the next line calls getStops
        // on the result.
        this.load = sessionManager.getUncompletedLoadMap().get(load.getLoadId());
        // The stops are copied into this adapter's own list, so later additions to or removals
        // from the load's stop list do not show here.
        stops.addAll(this.load.getStops());
    }

    public PickupListener listener;

    public interface PickupListener {

    }

    @Override
    public int getItemCount() {
        // A null item list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View stopView = StringHelpers.inflate(parent, R.layout.layout_item_pickup_updated, parent, false);
        return new StopViewHolder(stopView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StopViewHolder viewHolder = (StopViewHolder) holder;
        if (items.size() > 0) {
            PickupStopItem item = items.get(position);
            viewHolder.nameText.setText(item.stopNbr);
            // The ship-to line and the deliver-to label are filled only for a non-empty ship-to
            // name; otherwise the ship-to line is removed from the layout.
            if (item.shipToName != null && item.shipToName.length() > 0) {
                viewHolder.shipToText.setText(String.format(activity.getString(R.string.ship_to_name_pickup), item.shipToName));
                viewHolder.shipToText.setVisibility(View.VISIBLE);
                viewHolder.deliverToText.setText(activity.getLocalizedString(R.string.deliver_to));
            } else viewHolder.shipToText.setVisibility(View.GONE);

            // The precedence is dispSeq, then alternateStopSeq, then stopSeq, which must be
            // non-null when the other two are null.
            viewHolder.sequenceText.setText(item.dispSeq != null ? item.dispSeq.toString()
                    : item.alternateStopSeq != null ? item.alternateStopSeq : item.stopSeq.toString());

            viewHolder.addressText.setText(String.format(context.getText(R.string.txtStopRowBottomFmt).toString(), item.address));
            viewHolder.addressText.setVisibility(View.GONE);

            // Both quantities are rounded to the nearest whole number. For example, confirmedQty
            // 2.6 and totalUnits 10.0 show as 3 and 10.
            viewHolder.quantityText.setText(String.format(context.getText(R.string.conf_qty_tot_qty_pick_up_txt).toString(), Math.round(item.confirmedQty), Math.round(item.totalUnits)));

            // Status 2 shows the exception icon and status 3 the green check. Any other value
            // hides the icon but keeps its space, because INVISIBLE is used rather than GONE.
            if (item.statusType == 2) {
                viewHolder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_exception));
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else if (item.statusType == 3) {
                viewHolder.statusIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.check_circle_green));
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else
                viewHolder.statusIcon.setVisibility(View.INVISIBLE);
            // A new listener is made on each bind, so it always holds the item now shown in this
            // row.
            viewHolder.container.setOnClickListener(new PickUpProcessStopClickListener(this, item));
            // Every stop is checked with a case-insensitive id match, so if ids repeat, the last
            // match decides. item.stopId must be non-null.
            for (DIAppStop stop : stops) {
                if (item.stopId.equalsIgnoreCase(stop.getStopId())) {
                    // Only priority "01" shows the type label. A null priority leaves the label's
                    // visibility as it already was.
                    if (stop.getStopPriority() != null) {
                        if (stop.getStopPriority().equalsIgnoreCase("01"))
                            viewHolder.typeText.setVisibility(View.VISIBLE);
                        else
                            viewHolder.typeText.setVisibility(View.INVISIBLE);
                    }
                    if (stop.getPhoneNumber() != null) {
                        viewHolder.phoneText.setVisibility(View.VISIBLE);
                        // The adapter position is kept as the phone view's tag.
                        viewHolder.phoneText.setTag(position);
                    } else
                        viewHolder.phoneText.setVisibility(View.INVISIBLE);
                }
            }
            // The phone listener is attached on every bind, whether or not the phone text is
            // visible.
            viewHolder.phoneText.setOnClickListener(new PhoneCallClickListener(this, viewHolder));

        }
    }

    /**
     * Finds each row's views by id once, when the holder is created, so binding only updates them.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView addressText;
        public TextView quantityText;
        public TextView sequenceText;
        public TextView phoneText;
        public ImageView statusIcon;
        public LinearLayout container;
        public TextView typeText;
        public TextView shipToText;
        public TextView deliverToText;

        public StopViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_stop_container_pickup);
            nameText = itemView.findViewById(R.id.txt_stop_name_pickup);
            shipToText = itemView.findViewById(R.id.tv_pickup_ship_to_name);
            sequenceText = itemView.findViewById(R.id.tv_stop_seq_circle_pickup);
            addressText = itemView.findViewById(R.id.txt_address_1_pickup);
            TextView addressText2 = itemView.findViewById(R.id.txt_address_2_pickup);
            statusIcon = itemView.findViewById(R.id.iv_checked_circle_pickup);
            quantityText = itemView.findViewById(R.id.confirm_total_qty);
            typeText = itemView.findViewById(R.id.tv_load_summ_stop_row_type);
            phoneText = itemView.findViewById(R.id.txtStopRowPhoneNo);
            deliverToText = itemView.findViewById(R.id.tv_pickup_deliver_to_title);
        }
    }
}
