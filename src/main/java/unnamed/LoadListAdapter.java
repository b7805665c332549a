/*
 * Feeds a RecyclerView with a dispatcher's list of loads mixed with header rows, using each
 * LoadAssignModel's isHeader flag to pick a header holder or a load card holder. Binding a card
 * fills its number, origin, stop count, time window, status badge and assigned driver. It also
 * wires an assign button that opens a driver-picking ConfirmDialog on the open-available fragment,
 * and a details link that opens the load summary from the matching DIAppLoad. Cards with more than
 * one stop can be expanded to list their stops, and expandedPositions records which adapter
 * positions are open so rebinding a recycled holder restores that state.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIDriver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class LoadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row models in display order, whose indexes are the adapter positions used by
     * expandedPositions and by the stop-row tags.
     */
    public List<LoadAssignModel> loads;
    /**
     * Drivers searched by user ID to turn an assigned driver ID into a display name.
     */
    public List<DIDriver> drivers;
    /**
     * Full loads searched by load ID when the details link is tapped.
     */
    public List<DIAppLoad> appLoads;
    /**
     * Only used for the partner option in the assign dialog, which needs status "20" and this
     * flag.
     */
    public boolean canAssign = true;
    /**
     * Load IDs shown with the suspended badge regardless of their own status.
     */
    public List<String> suspendedLoadIds = new ArrayList<>();
    public BaseContainerActivity activity;
    public String loadDateFormat;
    public String timeFormat;
    public Context context;
    /**
     * Adapter positions whose stop list is open, held as Integer objects, which is why the
     * collapse path removes by object rather than by index.
     */
    public ArrayList<Integer> expandedPositions = new ArrayList<>();

    static {
        LoggerFactory.getLogger(LoadListAdapter.class);
    }

    /**
     * The context must be a BaseContainerActivity, since the cast here fails otherwise and the
     * adapter needs the activity for localized strings, the current fragment and opening load
     * summaries.
     */
    public LoadListAdapter(Context ctx, List<LoadAssignModel> data, List<DIDriver> drivers, List<DIAppLoad> appLoadList, boolean canAssignVal) {
        this.loads = data;
        this.context = ctx;
        activity = (BaseContainerActivity) ctx;
        loadDateFormat = ctx.getText(R.string.dttm_short_date_format).toString();
        this.drivers = drivers;
        this.appLoads = appLoadList;
        canAssign = canAssignVal;
        // This second assignment wins, so cards use the load card date format and not the short
        // date format read above.
        loadDateFormat = context.getText(R.string.dttm_load_card_format).toString();
        timeFormat = context.getText(R.string.dttm_time).toString();
        SimpleDateFormat dateFormat = new SimpleDateFormat(loadDateFormat);
        SimpleDateFormat timeFormattter = new SimpleDateFormat(timeFormat);
    }

    @Override
    public int getItemCount() {
        // Counts header rows too, since they share the list with load cards.
        return loads.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (loads.get(position).isHeader) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LoadAssignModel model = loads.get(position);
        if (holder instanceof LoadViewHolder) {
            final LoadViewHolder h = (LoadViewHolder) holder;
            h.loadNumber.setText(model.loadNbr);
            h.origin.setText(model.origin);
            h.address.setText(model.originAddress);
            List<DIAppStop> allLoadStopList = loads.get(position).stops;
            // Holders are recycled, so the tag and stop list are cleared first; otherwise a card
            // could show or toggle the stops of the load it displayed before.
            h.stopDetailsRow.setTag(null);
            h.stopsContainer.removeAllViews();
            h.stopsContainer.setVisibility(View.GONE);
            // Only cards with more than one stop get a position tag, and the row's click handler
            // ignores taps on untagged rows.
            if (allLoadStopList != null && loads.get(position).stops.size() > 1) {
                // Rebuilds an already expanded card's stops as plain lines prefixed by the stop
                // sequence, such as "2. " followed by the short location.
                if (expandedPositions.contains(position)) {
                    List<DIAppStop> displayStops = model.stops;
                    h.stopsContainer.setVisibility(View.VISIBLE);
                    h.stopsContainer.removeAllViews();
                    for (int index = 0; index < displayStops.size(); index++) {
                        DIAppStop stop = displayStops.get(index);
                        TextView stopView = new TextView(context);
                        DeliveryStopSummary stopSummary = new DeliveryStopSummary(stop);
                        stopSummary.showFullLocation = false;
                        // showFullLocation is turned off so each line carries only the short
                        // location.
                        String location = stopSummary.getDisplayText();
                        String labelLocation = stop.getStopSeq() + ". " + location;
                        stopView.setText(labelLocation);
                        stopView.setMaxLines(1);
                        h.stopsContainer.addView(stopView);
                    }
                }
                h.stopDetailsRow.setTag(position);
            }
            // A single-stop load with a stop list shows its delivery address instead of a count,
            // and has no expand arrow.
            if (allLoadStopList != null && model.totalStops == 1) {
                h.indicator.setVisibility(View.GONE);
                h.stopCount.setText(String.format(activity.getLocalizedString(R.string.loadlist_deliver_format), model.deliverAddress));
            } else {
                // Counts stops whose completion status is "90" or "80". For example, five stops
                // with statuses "90", "80", null, "10" and "90" format the new count string with 3
                // completed and 5 in total.
                int completedStopCount = 0;
                String stopCountText = null;
                if (allLoadStopList != null && allLoadStopList.size() > 0) {
                    for (DIAppStop appStop : allLoadStopList) {
                        if (appStop.getCompletionStatus() != null && (appStop.getCompletionStatus().equalsIgnoreCase("90") || appStop.getCompletionStatus().equalsIgnoreCase("80"))) {
                            completedStopCount++;
                        }
                    }
                    stopCountText = String.format(activity.getLocalizedString(R.string.loadlist_stops_count_new), completedStopCount, allLoadStopList.size());
                }
                h.indicator.setVisibility(View.VISIBLE);
                h.indicator.setImageResource(expandedPositions.contains(position) ? R.drawable.arrow_up_gray : R.drawable.arrow_down_grey);
                // With no stop list, or an empty one, the card falls back to totalStops and hides
                // the arrow, since there is nothing to expand.
                if (stopCountText != null)
                    h.stopCount.setText(stopCountText);
                else {
                    h.stopCount.setText(String.format(activity.getLocalizedString(R.string.loadlist_stops_count), model.totalStops));
                    h.indicator.setVisibility(View.GONE);
                }

            }
            // Builds the date from the earliest start, or from the latest start if there is none,
            // and builds the time as a range. For example, earliest 09:00 and latest 17:00 give
            // "09:00 to 17:00", only a latest start gives "17:00", and only an earliest start
            // gives "09:00 to ".
            String showDate = null, showTime = null;
            if (model.earliestStartMillis != null) {
                showDate = DIDateUtility.convertGMTDateToLocalFormatter(model.earliestStartMillis, loadDateFormat);
                showTime = DIDateUtility.convertGMTDateToLocalFormatter(model.earliestStartMillis, timeFormat);
            }
            if (!TextUtils.isEmpty(showTime)) {
                showTime = StringHelpers.concat(showTime, " to ");
            }
            if (model.latestStartMillis != null) {
                if (TextUtils.isEmpty(showDate)) {
                    showDate = DIDateUtility.convertGMTDateToLocalFormatter(model.latestStartMillis, loadDateFormat);
                }
                if (!TextUtils.isEmpty(showTime)) {
                    showTime = StringHelpers.newBuilderOf(showTime).append(DIDateUtility.convertGMTDateToLocalFormatter(model.latestStartMillis, timeFormat)).toString();
                } else {
                    showTime = DIDateUtility.convertGMTDateToLocalFormatter(model.latestStartMillis, timeFormat);
                }
            }
            // The date alone decides whether both labels show, so a card with neither start time
            // shows neither.
            if (showDate != null) {
                h.earliestDate.setText(showDate);
                h.earliestTime.setText(showTime);
                h.earliestTime.setVisibility(View.VISIBLE);
                h.earliestDate.setVisibility(View.VISIBLE);
            }
            else {
                h.earliestTime.setVisibility(View.GONE);
                h.earliestDate.setVisibility(View.GONE);
            }

            h.activeDriver.setVisibility(View.VISIBLE);
            // Order matters, so a load in suspendedLoadIds or with status "25" shows the suspended
            // badge even if its status also counts as in progress. model.status must be non-null
            // here.
            if (suspendedLoadIds.contains(model.loadId) || model.status.equalsIgnoreCase("25")) {
                h.activeDriver.setText(activity.getString(R.string.load_status_suspended_txt));
                h.activeDriver.setBackgroundResource(R.drawable.load_status_suspended_background);
                h.activeDriver.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_suspended));
            } else if (AndroidUtility.isInProgressStatus(model.status)) {
                h.activeDriver.setText(activity.getString(R.string.load_status_inporgress_txt));
                h.activeDriver.setBackgroundResource(R.drawable.load_status_background);
                h.activeDriver.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_inprogress));
            } else if (model.status.equalsIgnoreCase("30")) {
                h.activeDriver.setText(activity.getString(R.string.load_status_reassigned_txt));
                h.activeDriver.setBackgroundResource(R.drawable.load_status_background);
                h.activeDriver.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_inprogress));
            } else {
                h.activeDriver.setVisibility(View.GONE);
            }

            h.assignedDriver.setVisibility(View.VISIBLE);
            // The text colour is reset because a recycled holder may still carry the unassigned
            // colour from another load.
            h.assignedDriver.setTextColor(ContextCompat.getColor(context, R.color.nu_body_color));
            // With a driver ID, the name joins first and last name with a space, uses either one
            // alone if the other is null, and reads "No Name" when both are null or the result is
            // empty. An ID missing from the driver list is shown as is.
            if (model.assignedDriverId != null) {
                boolean isDriverAssignedInList = false;
                for (DIDriver newDriver : drivers) {
                    if (newDriver.getUserID().equals(model.assignedDriverId)) {
                        isDriverAssignedInList = true;
                        String result = null;
                        if (newDriver.getFirstName() != null) {
                            result = newDriver.getFirstName();
                        }
                        if (newDriver.getLastName() != null) {
                            if (result != null) {
                                result = result.concat(StringHelpers.newBuilderOf(" ").append(newDriver.getLastName()).toString());
                            } else {
                                result = newDriver.getLastName();
                            }
                        }
                        h.assignedDriver.setText(result == null || result.length() < 1 ? "No Name" : result);
                        break;
                    }
                }
                if (!isDriverAssignedInList) {
                    h.assignedDriver.setText(model.assignedDriverId.toString());
                }
                h.assignButton.setText(activity.getString(R.string.load_reassign_txt));
            } else {
                // Without a driver, statuses "20" and "25" may show a partner name, and otherwise
                // the card reads as unassigned in the unassigned colour.
                if (model.status.equalsIgnoreCase("20") || model.status.equalsIgnoreCase("25")) {
                    String name = model.assignedPartnerName;
                    if (name != null) {
                        h.assignedDriver.setText(name);
                        h.assignButton.setText(activity.getString(R.string.load_assign_txt));
                    } else {
                        h.assignedDriver.setText(R.string.unassigned_load);
                        h.assignButton.setText(activity.getString(R.string.load_assign_txt));
                        h.assignedDriver.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_unassigned));
                    }
                } else {
                    h.assignedDriver.setText(R.string.unassigned_load);
                    h.assignButton.setText(activity.getString(R.string.load_assign_txt));
                    h.assignedDriver.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_unassigned));
                }
            }
            // The model rides on the button's tag so the click handler reads the load from the
            // view it receives.
            h.assignButton.setTag(model);
            h.assignButton.setVisibility(View.VISIBLE);


            h.assignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadAssignModel assignData = (LoadAssignModel) view.getTag();
                    if (assignData != null) {
                        // Unassign is offered only for a load that has a driver and is not
                        // suspended, and the partner option needs status "20" and canAssign.
                        boolean showUnAssign = !assignData.status.equalsIgnoreCase("25") && assignData.assignedDriverId != null;
                        boolean showPartner = assignData.status.equalsIgnoreCase("20") && canAssign;
                        Fragment fragment = activity.currentFragment;
                        // The dialog opens only when the current fragment is the open-available
                        // list, and elsewhere the tap does nothing.
                        if (fragment instanceof OpenAvailableFragment) {
                            OpenAvailableFragment openAvailableFragment = (OpenAvailableFragment) fragment;
                            // The unassign row starts checked when this load has a pending entry
                            // without a driver.
                            boolean unassignSelected = false;
                            for (Map.Entry<String, Integer> entry : openAvailableFragment.assignedDriverIds.entrySet()) {
                                if (entry.getKey().equals(assignData.loadId) && entry.getValue() == null) {
                                    unassignSelected = true;
                                    break;
                                }
                            }

                            AssignmentChangeListener selectListener = new AssignmentChangeListener(assignData.assignedDriverId, null, assignData.loadId, openAvailableFragment, openAvailableFragment.loads);
                            // The listener gets the fragment's own map of pending assignments, not
                            // a copy, so its changes show up in the fragment.
                            selectListener.previousAssignments = openAvailableFragment.assignedDriverIds;
                            DriverListAdapter dlAdapter = new DriverListAdapter(openAvailableFragment.activity, openAvailableFragment.drivers, showUnAssign, assignData.assignedDriverId, selectListener, true, showPartner, unassignSelected);
                            ConfirmDialog<String, Integer> dialog = new ConfirmDialog<String, Integer>(openAvailableFragment.activity, selectListener, null, dlAdapter, openAvailableFragment.activity.getLocalizedString(R.string.assign_load_alert_dialog_title));

                            dialog.show();
                        }
                    }
                }
            });

            h.details.setTag(model.loadId);
            // Captured at bind time, so the summary opens with the availability the card had when
            // it was bound.
            final boolean originalAvailability = model.loadAvailable;
            h.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String loadId = (String) v.getTag();
                    // Every DIAppLoad whose header carries the tapped load ID opens a summary, and
                    // a load ID with no match does nothing.
                    for (DIAppLoad appLoad : appLoads) {

                        if (appLoad.getLoadHeader().getLoadId().equals(loadId)) {
                            activity.openLoadSummary(loadId, "dispatcher_load_list", originalAvailability, false, appLoad);

                        }
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder vh = (HeaderViewHolder) holder;
            vh.companyCode.setText(model.headerText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The load card layout is inflated up front, type 0 replaces it with the header layout,
        // and any other type gets a load holder.
        View view = LayoutInflater.from(context).inflate(R.layout.new_load_list_screen, parent, false);
        LoadViewHolder vh = new LoadViewHolder(view);
        if (viewType == 1) {
            return new LoadViewHolder(view);
        } else if (viewType == 0) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.view_header_layout, parent, false);
            return new HeaderViewHolder(headerView);
        }
        return vh;
    }

    /**
     * Holds the views of one load card and owns the tap handler that expands or collapses its stop
     * list.
     */
    public class LoadViewHolder extends RecyclerView.ViewHolder {
        public TextView loadNumber;
        public TextView origin;

        public TextView stopCount;
        public TextView address;
        public TextView assignedDriver;
        public ImageView indicator;
        public TextView earliestTime;
        public TextView earliestDate;
        public LinearLayout stopDetailsRow;
        public TextView activeDriver;
        public TextView statusLabel;
        public LinearLayout stopsContainer;
        public TextView assignButton;
        public TextView details;

        public LoadViewHolder(View itemView) {
            super(itemView);
            this.loadNumber = (TextView) itemView.findViewById(R.id.load_nbr);
            this.origin = (TextView) itemView.findViewById(R.id.load_origin);
            this.stopDetailsRow = (LinearLayout) itemView.findViewById(R.id.stop_details_row);
            this.stopCount = (TextView) itemView.findViewById(R.id.txtStops);
            this.address = (TextView) itemView.findViewById(R.id.load_address);
            this.earliestTime = (TextView) itemView.findViewById(R.id.load_earliest_time);
            this.earliestDate = (TextView) itemView.findViewById(R.id.load_earliest_date);
            this.indicator = (ImageView) itemView.findViewById(R.id.iv_indicator);
            this.statusLabel = (TextView) itemView.findViewById(R.id.load_status);
            // The status label stays hidden, and the status is shown through the activeDriver
            // badge instead.
            statusLabel.setVisibility(View.GONE);
            this.assignedDriver = (TextView) itemView.findViewById(R.id.assigned_driver);
            this.activeDriver = (TextView) itemView.findViewById(R.id.load_active_driver);
            this.details = (TextView) itemView.findViewById(R.id.load_details);
            this.assignButton = (TextView) itemView.findViewById(R.id.assign);
            this.stopsContainer = (LinearLayout) itemView.findViewById(R.id.holderForDisplayingStops);
            LinearLayout.LayoutParams paramForText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramForText.setMargins(MARGIN_FOR_TEXT_IN_DETAILS_LAYOUT, 10, 0, 10);
            // Set once per holder, this handler reads the adapter position from the row's tag, so
            // it follows whichever load is currently bound.
            stopDetailsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {

                        // The tag holds the position recorded at bind time.
                        int position = Integer.parseInt(view.getTag().toString());
                        List<DIAppStop> stopList = loads.get(position).stops;
                        // The stop container's visibility is the card's expanded state, and
                        // expanding adds the position to expandedPositions so rebinding keeps it
                        // open.
                        if (stopsContainer.getVisibility() == View.GONE) {
                            indicator.setImageResource(R.drawable.arrow_up_gray);
                            expandedPositions.add(position);
                            stopsContainer.setVisibility(View.VISIBLE);
                            stopsContainer.removeAllViews();
                            for (int index = 0; index < stopList.size(); index++) {
                                DIAppStop stop = stopList.get(index);
                                TextView stopView = new TextView(context);
                                DeliveryStopSummary stopSummary = new DeliveryStopSummary(stop);
                                stopSummary.showFullLocation = false;
                                String location = stopSummary.getDisplayText();
                                // Completed stops, with status "90" or "80", get a tick icon, and
                                // the others get 16 pixels of left padding instead.
                                if (stop.getCompletionStatus() != null && (stop.getCompletionStatus().equalsIgnoreCase("90") || stop.getCompletionStatus().equalsIgnoreCase("80"))) {
                                    stopView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tick, 0, 0, 0);
                                } else {
                                    stopView.setPadding(16, 0, 0, 0);
                                }
                                stopView.setText(" " + location);
                                stopView.setMaxLines(1);
                                // setTextAppearance(int) exists from API 23, and older devices
                                // need the version that takes a context.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    stopView.setTextAppearance(R.style.TextStyleBody);
                                } else {
                                    stopView.setTextAppearance(context, R.style.TextStyleBody);
                                
                                }
                                stopsContainer.addView(stopView);
                            }
                        } else {
                            indicator.setImageResource(R.drawable.arrow_down_grey);
                            // Wrapping the position in an Integer calls remove(Object), whereas
                            // remove(int) would drop the list entry at that index instead.
                            expandedPositions.remove(new Integer(position));
                            stopsContainer.removeAllViews();
                            stopsContainer.setVisibility(View.GONE);
                        }
                    }
                
                }
            });
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the header text of a header row.
         */
        public TextView companyCode;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.companyCode = (TextView) itemView.findViewById(R.id.load_company_code);
        }
    }

    /**
     * Left margin, in pixels, used for the layout params built in the load card holder.
     */
    private static final int MARGIN_FOR_TEXT_IN_DETAILS_LAYOUT = 30;
}
