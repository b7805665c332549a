/*
 * RecyclerView adapter that shows each Stop in the list as one inflater_stop_list row.
 * onCreateViewHolder inflates a row and StopViewHolder finds its views; onBindViewHolder fills
 * them from the stop at that position. It draws on StopManager2 for address, quick-confirm and
 * status icon, on LoadSyncManager and CompanySettings for return completion and sequence display,
 * and on the host activity for localized text, phone numbers and code descriptions. The
 * constructor's context must be an AbstractDiStopActivity, and binding also casts it to
 * DIBaseActivity. Each bind creates fresh click listeners for the row, the phone icon and the
 * quick-confirm label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;

import java.util.Date;
import java.util.List;

import org.slf4j.LoggerFactory;

public class StopListAdapter extends RecyclerView.Adapter {

    public List<Stop> stops;
    /**
     * Overwritten on every bind, so it holds the phone numbers of the stop bound most recently,
     * not those of any particular row.
     */
    public String stopLabels[];
    public Context context;
    public StopActionListener listener;
    public AbstractDiStopActivity activity;

    public StopListAdapter(Context context, DICoreDBHelper dbHelper, List<Stop> stops, StopActionListener listener) {
        this.context = context;
        this.stops = stops;
        this.listener = listener;
        // A context that is not an AbstractDiStopActivity fails here with ClassCastException;
        // afterwards this field refers to the same object as context.
        this.activity = (AbstractDiStopActivity) context;
    }

    static {
        LoggerFactory.getLogger(StopListAdapter.class);
    }

    /**
     * Looks up each row view once when the row is created, so binding a recycled row only sets
     * values.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView stopName, address, stopTypeLabel, stopPriorityLabel, shipToName, etaWindowTitle, etaDate, etaTime,
                stopSeqCircle, confirmOverview;
        public ImageView selectedCircle, phoneIcon;
        public LinearLayout etaWindow;
        public View divider;

        public StopViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.layout_stop_container);
            selectedCircle = (ImageView) itemView.findViewById(R.id.iv_selected_circle);
            stopName = (TextView) itemView.findViewById(R.id.txt_stop_name);
            address = (TextView) itemView.findViewById(R.id.txt_address_1);
            stopSeqCircle = (TextView) itemView.findViewById(R.id.tv_stop_seq_circle_dropup);
            divider = itemView.findViewById(R.id.divider);
            stopTypeLabel = (TextView) itemView.findViewById(R.id.txt_stop_type);
            stopPriorityLabel = (TextView) itemView.findViewById(R.id.txt_stop_priority);
            shipToName = (TextView) itemView.findViewById(R.id.txt_ship_to_name);
            etaWindowTitle = (TextView) itemView.findViewById(R.id.tv_eta_cons_window_list_title);
            etaDate = (TextView) itemView.findViewById(R.id.tv_eta_cons_list_date);
            etaTime = (TextView) itemView.findViewById(R.id.tv_eta_cons_list_time);
            etaWindow = (LinearLayout) itemView.findViewById(R.id.ll_list_eta_window);
            etaDate = (TextView) itemView.findViewById(R.id.tv_eta_cons_list_date);
            phoneIcon = (ImageView) itemView.findViewById(R.id.txt_Phn_no);
            etaTime = (TextView) itemView.findViewById(R.id.tv_eta_cons_list_time);
            confirmOverview = (TextView) itemView.findViewById(R.id.txt_qk_Confirm_list_overview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.inflater_stop_list, parent, false);
        return new StopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {

        // Cast holder
        StopViewHolder holder = (StopViewHolder) itemHolder;

        Stop stop = stops.get(position);
        final String stopType = stop.getStopType();

        // Type "03" marks the return stop throughout this method: it gets the localized
        // return-to-origin title instead of its stop number, the return tag, no sequence circle
        // and a blank ship-to line.
        if("03".equalsIgnoreCase(stop.getStopType())) {
            holder.stopName.setText(activity.getLocalizedString(R.string.return_to_origin));
        } else {
            holder.stopName.setText(stop.getStopNbr());
        }
        StopManager2 stopManager = StopManager2.getInstance();
        // The address line is the txtStopRowBottomFmt format filled with StopManager2's address
        // text, which is given both country code strings.
        holder.address.setText(String.format(context.getText(R.string.txtStopRowBottomFmt).toString(),
                stopManager.getAddressText(stop, context.getString(R.string.us_country_code), context.getString(R.string.usa_country_code))));
        // phone numbers of the stop
        stopLabels = activity.getStopPhoneNumbers(stop);
        //if size is only 1 we will show phone icon otherwise we will remove the icon for stop list
        if (stopLabels != null && stopLabels.length == 1) {
            // A null array hides the icon just as two or more numbers do.
            holder.phoneIcon.setVisibility(View.VISIBLE);
        } else {
            holder.phoneIcon.setVisibility(View.GONE);
        }
        // show quick confirm for the stop
        if (stopManager.isQuickConfirm(stop, stopManager.isPairedStop(stop, activity.getDatabaseHelper()))) {
            // The quick-confirm check is given whether the stop is paired, which is read from the
            // database first.
            holder.confirmOverview.setVisibility(View.VISIBLE);
        } else {
            holder.confirmOverview.setVisibility(View.GONE);
        }
        // set status for given stop under Processed , PartialProcess , Unprocessed with correct icon
        int iconValue = stopManager.getStopStatusIcon(stop, activity.getDatabaseHelper());
        // Values 3, 2 and 1 show the progress, exception and check icons, and 0 hides the circle;
        // any other value leaves the circle as the recycled row last had it.
        if (3 == iconValue) {
            holder.selectedCircle.setVisibility(View.VISIBLE);
            holder.selectedCircle.setImageResource(R.drawable.progress);
        } else if (iconValue == 0) {
            holder.selectedCircle.setVisibility(View.GONE);
        } else if (2 == iconValue) {
            holder.selectedCircle.setVisibility(View.VISIBLE);
            holder.selectedCircle.setImageResource(R.drawable.ic_exception_alert);
        } else if (1 == iconValue) {
            holder.selectedCircle.setImageResource(R.drawable.ic_check_circle);
            holder.selectedCircle.setVisibility(View.VISIBLE);
        }
        //update RTO status  as completed if RTO is completed.
        if ("03".equalsIgnoreCase(stop.getStopType()) && LoadSyncManager.getInstance(activity).isRtoCompleted(stop.getLoadId(), false)) {
            // This runs after the status icon choice so that a completed return stop overrides it;
            // a value of 3 first sets the progress icon, and it is then replaced by the check
            // circle.
            holder.selectedCircle.setVisibility(View.VISIBLE);
            holder.selectedCircle.setImageResource(R.drawable.ic_check_circle);
        }

        // Only the last row drops its divider; with five stops, position 4 hides it and positions
        // 0 to 3 show it.
        if (position == stops.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Type "01" gets the pickup tag with blue text on a stroked background, "03" the return
        // tag, and every other value, null and empty included, the drop-off tag.
        if (stopType != null && stopType.length() > 0
                && "01".equals(stopType)) {
            holder.stopTypeLabel.setText(((DIBaseActivity) context).getLocalizedString(R.string.pickup));
            StringHelpers.setTextColorResource(context, R.color.blue_15, holder.stopTypeLabel);
            holder.stopTypeLabel.setBackgroundResource(R.drawable.stop_type_tag_stroke_bg);

        } else if (stopType != null && stopType.length() > 0
                && "03".equals(stopType)) {
            holder.stopTypeLabel.setText(((DIBaseActivity) context).getLocalizedString(R.string.return_status));
            StringHelpers.setTextColorResource(context, R.color.White, holder.stopTypeLabel);
            holder.stopTypeLabel.setBackgroundResource(R.drawable.return_solid_bg);
        } else {
            holder.stopTypeLabel.setText(((DIBaseActivity) context).getLocalizedString(R.string.dropoff));
            StringHelpers.setTextColorResource(context, R.color.White, holder.stopTypeLabel);
            holder.stopTypeLabel.setBackgroundResource(R.drawable.stop_type_tag_solid_bg);
        }


        if ("03".equalsIgnoreCase(stop.getStopType())) {
            holder.stopSeqCircle.setVisibility(View.GONE);
            holder.shipToName.setVisibility(View.VISIBLE);
            holder.shipToName.setText("");
        } else {
            holder.stopSeqCircle.setVisibility(View.VISIBLE);
            // Sequence text comes from the first source that applies: the alternate sequence when
            // company settings allow it, then the getDispeq value mapped by the activity, then the
            // raw stop sequence; with none of these the circle is hidden.
            if (CompanySettings.getInstance(activity).canDisplayAlternateSequence(stop.getAlternateStopSeq())) {
                holder.stopSeqCircle.setText(stop.getAlternateStopSeq());
            } else if (stop.getDispeq() != null) {
                holder.stopSeqCircle.setText(String.format(context.getString(R.string.uistopsequence), activity.getUiStopSequence(stop.getLoadId(), stop.getDispeq())));
            } else if (stop.getStopSeq() != null) {
                holder.stopSeqCircle.setText(String.format(context.getString(R.string.uistopsequence), stop.getStopSeq()));
            } else {
                holder.stopSeqCircle.setVisibility(View.GONE);
            }

            // Pickup stops label the name with the ship-from format and all other stops with the
            // ship-to format; a blank name hides the line.
            if (AndroidUtility.isNotBlank(stop.getShipToName())) {
                holder.shipToName.setVisibility(View.VISIBLE);
                if ("01".equalsIgnoreCase(stopType)) {
                    holder.shipToName.setText(String.format(activity.getString(R.string.ship_from_name), stop.getShipToName()));
                } else {
                    holder.shipToName.setText(String.format(activity.getString(R.string.ship_to_name), stop.getShipToName()));
                }
            } else {
                holder.shipToName.setVisibility(View.GONE);
            }
        }
        // The colour is applied whenever a priority code is set, but the text is shown only when the
        // code has a description. Only code 01 gets its own colour.
        if (AndroidUtility.isNotBlank(stop.getStopPriority())) {
            holder.stopPriorityLabel.setVisibility(View.VISIBLE);
            //code description for stop priority
            final String stopPriority = activity.getCodeDescription(
                    SyncConstants.syncAckCode, stop.getStopPriority());
            // The description was requested from the activity with SyncConstants.syncAckCode as
            // the code type.
            if (AndroidUtility.isNotBlank(stopPriority)) {
                holder.stopPriorityLabel.setText(String.format(
                        activity.getLocalizedString(R.string.ui_stopdetail_stop_priority),
                        stopPriority));
            } else {
                holder.stopPriorityLabel.setText("");
            }
            if (stop.getStopPriority().equals("01")) {
                StringHelpers.setTextColorResource(context, R.color.stop_priority_01, holder.stopPriorityLabel);
            } else {
                StringHelpers.setTextColorResource(context, R.color.nuv_silver, holder.stopPriorityLabel);
            }
        } else {
            holder.stopPriorityLabel.setVisibility(View.GONE);
        }
        // A new listener per bind captures this row's current stop, so a recycled row never acts
        // on the stop it showed before.
        holder.container.setOnClickListener(new StopClickListener(this, stop));
        // Both ETA ends are converted from GMT to local time; the window shows only when both
        // results are non-null, so a stop with just a start time hides it.
        final Date fromETADTTM = DIDateUtility.convertGMTDateToLocalDate(stop.getFromETADTTM()),
                toETADTTM = DIDateUtility.convertGMTDateToLocalDate(stop.getToETADTTM());
        if (fromETADTTM != null && toETADTTM != null) {
            holder.etaWindowTitle.setVisibility(View.VISIBLE);
            holder.etaWindow.setVisibility(View.VISIBLE);
            // Only the start's date is shown; the two times use the dttm_time pattern joined by "
            // to ", so times formatted as 09:00 and 11:00 read "09:00 to 11:00".
            String etaDate = AndroidUtility.formatDate(fromETADTTM, "dd MMM yyyy");
            holder.etaDate.setText(etaDate);
            final String fromTime = AndroidUtility.formatDate(fromETADTTM, activity.getText(R.string.dttm_time).toString());
            final String toTime = AndroidUtility.formatDate(toETADTTM, activity.getText(R.string.dttm_time).toString());
            final String etaTime = fromTime + " to " + toTime;
            holder.etaTime.setText(etaTime);
        } else {
            holder.etaWindowTitle.setVisibility(View.GONE);
            holder.etaWindow.setVisibility(View.GONE);
        }
        // The phone listener receives only the adapter, not the stop.
        holder.phoneIcon.setOnClickListener(new ItemClickListener(this));
        holder.confirmOverview.setOnClickListener(new QuickConfirmClickListener(this, stop));
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter holds by reference; changes
        // made to that list appear only after the adapter is notified.
        return stops.size();
    }

    /**
     * Empty interface; the constructor stores the listener given for it.
     */
    public interface StopActionListener {
    }

}
