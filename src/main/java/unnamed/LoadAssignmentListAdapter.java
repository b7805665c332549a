/*
 * RecyclerView adapter that shows a list of LoadAssignModel entries mixing header rows (view type
 * 0, showing headerText) with load cards (type 1). onBindViewHolder fills each card with the load
 * number, origin, a stop count or delivery address, a start date and time window, and a status
 * label, and wires the details text to open the load summary. Expanded cards are remembered as
 * adapter positions in expandedPositions. That list is shared between the stop-row click listener,
 * which adds or removes positions and builds the stop list, and onBindViewHolder, which rebuilds
 * the list when an expanded position is rebound. buildStopMap groups stops for both the click-time
 * stop list and the stop count when stop consolidation is enabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.app.xml.DIAppStop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadAssignmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions index straight into this list, and the stop row's tag stores such a
     * position, so the list must not change without a matching notify.
     */
    public List<LoadAssignModel> loads;
    public Context context;
    public BaseContainerActivity activity;
    public String dateFormat;
    public String timeFormat;
    public static AppLogger logger = new AppLogger(LoadAssignmentListAdapter.class);
    /**
     * Holds the positions of expanded cards as Integer objects. Removal must use remove(Object),
     * not remove(int).
     */
    public ArrayList<Integer> expandedPositions = new ArrayList<>();
    /**
     * Read once in the constructor, so a later change in CompanySettings is not seen until a new
     * adapter is built.
     */
    public boolean trackingEnabled;

    /**
     * Groups stops into one entry per key. A stop with a dispatch sequence is keyed by that
     * sequence; any other stop is keyed by its coordinates. A later stop with the same key
     * replaces the earlier value, but LinkedHashMap keeps the key's first insertion position. For
     * example, A(dispSeq 1), B(dispSeq 1) and C(no sequence, latitude 0) give two entries: "1"
     * mapped to B, and the (0.0, 0.0) key mapped to C.
     */
    public final LinkedHashMap<String, DIAppStop> buildStopMap(List<DIAppStop> appStops) {
        LinkedHashMap<String, DIAppStop> stopGroups = new LinkedHashMap<>();
        for (DIAppStop appStop : appStops) {
            if (appStop.getDispSeq() != null) {
                stopGroups.put(appStop.getDispSeq().toString(), appStop);
            } else {
                LatLng latLng = null;
                // Both coordinates must be non-null and non-zero. A stop with latitude 0 but a
                // real longitude also falls to (0.0, 0.0), so every such stop merges into one
                // group.
                if (appStop.getLatitude() != null && appStop.getLatitude().doubleValue() != 0.0 && appStop.getLongitude() != null && appStop.getLongitude().doubleValue() != 0.0) {
                    latLng = new LatLng(appStop.getLatitude().doubleValue(), appStop.getLongitude().doubleValue());
                } else {
                    latLng = new LatLng(0.0, 0.0);
                }
                // The key is the LatLng's string form. It never equals a plain sequence number, so
                // coordinate groups and sequence groups cannot collide.
                stopGroups.put(String.valueOf(latLng), appStop);
            }
        }
        return stopGroups;
    }

    public class LoadViewHolder extends RecyclerView.ViewHolder {

        public TextView loadNbrText;
        public TextView vehicleText;
        public TextView statusText;
        public ColorStateList statusColors;
        public TextView originText;
        public TextView addressText;
        public ImageView indicatorImage;
        public LinearLayout stopDetailsRow;
        public TextView stopsCountText;
        public TextView earliestDateText;
        public TextView earliestTimeText;
        public TextView detailsText;
        public LinearLayout stopsContainer;

        /**
         * Looks up every card widget once per holder. The status label's original colours are
         * captured here so binding can restore them after a recycled card showed in-progress or
         * suspended styling.
         */
        public LoadViewHolder(View v) {
            super(v);
            loadNbrText = v.findViewById(R.id.load_nbr);
            originText = v.findViewById(R.id.load_origin);
            indicatorImage = v.findViewById(R.id.iv_indicator);
            stopDetailsRow = v.findViewById(R.id.stop_details_row);
            stopsCountText = v.findViewById(R.id.txtStops);
            addressText = v.findViewById(R.id.load_address);
            earliestTimeText = v.findViewById(R.id.load_earliest_time);
            earliestDateText = v.findViewById(R.id.load_earliest_date);
            statusText = v.findViewById(R.id.load_status);
            statusColors = statusText.getTextColors();
            detailsText = v.findViewById(R.id.load_details);
            stopsContainer = v.findViewById(R.id.holderForDisplayingStops);
            vehicleText = v.findViewById(R.id.tv_load_vehicle);

            final LinearLayout.LayoutParams padding = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            padding.setMargins(30, 10, 0, 10);

            stopDetailsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // onBindViewHolder sets the tag to the position only for loads with stops, and
                    // to null otherwise, so clicks on cards without a stop list do nothing.
                    if (v.getTag() != null) {
                        int position = Integer.parseInt(v.getTag().toString());
                        List<DIAppStop> currentStops = loads.get(position).stops;
                        logger.log.info(StringHelpers.appendListSize(currentStops, StringHelpers.newBuilderOf("Number of stops in the stop list - ")));
                        // Add the additional stop details below the current view i.e. row with icon and text for number of stops at the
                        // particular load
                        if (stopsContainer.getVisibility() == View.GONE) {
                            indicatorImage.setImageResource(R.drawable.arrow_up_gray);
                            expandedPositions.add(position);
                            stopsContainer.setVisibility(View.VISIBLE);
                            // Cleared before filling so repeated expansions do not stack duplicate
                            // labels.
                            stopsContainer.removeAllViews();
                            // Only when both settings are on does the list show one label per stop
                            // group from buildStopMap, using the group's ShipToAddr1, instead of
                            // one label per stop.
                            if (CompanySettings.getInstance(context).isAlternateSequenceEnabled() && CompanySettings.getInstance(context).isStopConsolidationAllowed()) {
                                LinkedHashMap<String, DIAppStop> stopGroups = new LinkedHashMap<>();
                                stopGroups = buildStopMap(currentStops);
                                for (Map.Entry<String, DIAppStop> appStopEntry : stopGroups.entrySet()) {
                                    DIAppStop appStop = appStopEntry.getValue();
                                    TextView addressStopsLabel = new TextView(context);
                                    // The single-argument setTextAppearance exists from API 23
                                    // (M); older devices need the Context overload.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        addressStopsLabel.setTextAppearance(R.style.nuLoadCardAddressTextStyle);
                                    } else {
                                        addressStopsLabel.setTextAppearance(context, R.style.nuLoadCardAddressTextStyle);
                                    }
                                    /* Check for the complete stop status */
                                    StopManager2 stopManager = StopManager2.getInstance();
                                    boolean isComplete = stopManager.isAppStopComplete(appStop);
                                    if (isComplete) {
                                        addressStopsLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tick, 0, 0, 0);
                                    } else {
                                        addressStopsLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        // Incomplete stops get no icon and a left padding of 34 in
                                        // place of the tick drawable.
                                        addressStopsLabel.setPadding(34, 0, 0, 0);
                                    }
                                    addressStopsLabel.setText(" " + appStop.getShipToAddr1());
                                    addressStopsLabel.setMaxLines(1);
                                    stopsContainer.addView(addressStopsLabel);
                                }
                            } else {
                                // Without consolidation, every stop gets its own label using
                                // DeliveryStopSummary's short text (showFullLocation false).
                                for (int i = 0; i < currentStops.size(); i++) {
                                    DIAppStop appStop = currentStops.get(i);
                                    TextView addressStopsLabel = new TextView(context);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        addressStopsLabel.setTextAppearance(R.style.nuLoadCardAddressTextStyle);
                                    } else {
                                        addressStopsLabel.setTextAppearance(context, R.style.nuLoadCardAddressTextStyle);
                                    }
                                    DeliveryStopSummary appStopSummary = new DeliveryStopSummary(appStop);
                                    appStopSummary.showFullLocation = false;
                                    String stopName = appStopSummary.getDisplayText();

                                    /* Check for the complete stop status */
                                    StopManager2 stopManager = StopManager2.getInstance();
                                    boolean isComplete = stopManager.isAppStopComplete(appStop);
                                    // In this branch, a tick also requires a non-null completion
                                    // status, not just isAppStopComplete.
                                    if (appStop.getCompletionStatus() != null && isComplete) {
                                        addressStopsLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tick, 0, 0, 0);
                                    } else {
                                        addressStopsLabel.setPadding(34, 0, 0, 0);
                                    }
                                    addressStopsLabel.setText(" " + stopName);
                                    addressStopsLabel.setMaxLines(1);
                                    stopsContainer.addView(addressStopsLabel);
                                }
                            }
                        } else {
                            indicatorImage.setImageResource(R.drawable.arrow_down_grey);
                            // Boxing the position selects remove(Object), which removes the stored
                            // value. remove(int) would remove by index and could throw or drop the
                            // wrong entry.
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
        public TextView companyCodeText;

        public HeaderViewHolder(View v) {
            super(v);
            companyCodeText = v.findViewById(R.id.load_company_code);
        }
    }

    public LoadAssignmentListAdapter(Context context, List<LoadAssignModel> l) {
        loads = l;
        this.context = context;
        // The context must be a BaseContainerActivity; any other Context makes this cast throw
        // ClassCastException.
        activity = (BaseContainerActivity) context;
        // Date and time patterns come from string resources and are reused for every bound card.
        dateFormat = context.getText(R.string.dttm_load_card_format).toString();
        timeFormat = context.getText(R.string.dttm_time).toString();
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(dateFormat);
        SimpleDateFormat outputTimeFormat = new SimpleDateFormat(timeFormat);
        trackingEnabled = CompanySettings.getInstance(context).isTrackLoadArrivalDeparture();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a header row, anything else a load card; onCreateViewHolder relies on these two
        // values.
        if (loads.get(position).isHeader) {
            return 0;
        } else {
            return 1;
        }
    }

    /*
    * Depending on the choosen option, the respective holders are inflated here
    * */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeOfView) {
        // The load layout and a LoadViewHolder are always built first. For type 0 they are
        // discarded and replaced by a HeaderViewHolder on the header layout.
        View view = LayoutInflater.from(context).inflate(R.layout.new_load_list_screen, parent, false);
        RecyclerView.ViewHolder holder = new LoadViewHolder(view);
        if (typeOfView == 1) {
            holder = new LoadViewHolder(view);
        } else if (typeOfView == 0) {
            View toAdd = LayoutInflater.from(context).inflate(R.layout.view_header_layout, parent, false);
            holder = new HeaderViewHolder(toAdd);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadAssignModel load = loads.get(position);
        if (holder instanceof LoadViewHolder) {
            LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
            loadViewHolder.loadNbrText.setText(load.loadNbr);
            loadViewHolder.originText.setText(load.origin);
            loadViewHolder.addressText.setText(load.originAddress);

            // A recycled holder may carry another position's expanded list and tag, so both are
            // reset before the state for this position is applied.
            loadViewHolder.stopsContainer.removeAllViews();
            loadViewHolder.stopsContainer.setVisibility(View.GONE);
            loadViewHolder.stopDetailsRow.setTag(null);
            if (loads.get(position).stops != null && loads.get(position).stops.size() > 0) {
                List<DIAppStop> allDeliveryJobs = load.stops;
                // The expanded list is rebuilt here as one label per stop in the form "stopSeq.
                // name", without the text appearance, ticks or consolidation grouping the click
                // handler applies.
                if (expandedPositions.contains(position)) {
                    List<DIAppStop> currentLoadDeliveries = allDeliveryJobs;
                    loadViewHolder.stopsContainer.setVisibility(View.VISIBLE);
                    loadViewHolder.stopsContainer.removeAllViews();
                    for (int i = 0; i < currentLoadDeliveries.size(); i++) {
                        DIAppStop appStop = currentLoadDeliveries.get(i);
                        TextView addressStopsLabel = new TextView(context);
                        DeliveryStopSummary appStopSummary = new DeliveryStopSummary(appStop);
                        appStopSummary.showFullLocation = false;
                        String stopName = appStopSummary.getDisplayText();

                        addressStopsLabel.setText(appStop.getStopSeq() + ". " + stopName);
                        addressStopsLabel.setMaxLines(1);
                        loadViewHolder.stopsContainer.addView(addressStopsLabel);
                    }
                }
                // The tag is set only when there are stops, which is what enables the click
                // listener for this card.
                loadViewHolder.stopDetailsRow.setTag(position);
            }

            // A load with no stop list and a total of one shows its delivery address in place of a
            // count, and the row is made unclickable with the arrow hidden.
            if (load.stops == null && load.totalStops == 1) {
                // Hide the clickable widgets for active order
                loadViewHolder.stopDetailsRow.setClickable(false);
                loadViewHolder.indicatorImage.setVisibility(View.GONE);
                // Now show order information instead of number of stops
                loadViewHolder.stopsCountText.setText(String.format(activity.getLocalizedString(R.string.loadlist_deliver_format), load.deliverAddress));
            } else {
                loadViewHolder.stopDetailsRow.setClickable(true);
                loadViewHolder.indicatorImage.setVisibility(View.VISIBLE);
                // The arrow mirrors expandedPositions, since the holder may last have shown
                // another position's state.
                loadViewHolder.indicatorImage.setImageResource(expandedPositions.contains(position) ? R.drawable.arrow_up_gray : R.drawable.arrow_down_grey);
                String stopsTextUI = null;
                // With consolidation, completion is counted per group using the stop kept in each
                // map entry. For example, 5 stops in 3 groups with 2 complete groups formats the
                // new-count string with 2 and 3.
                if (CompanySettings.getInstance(context).isStopConsolidationAllowed()) {
                    if (load.stops != null) {
                        LinkedHashMap<String, DIAppStop> appStopsGroups = new LinkedHashMap<>();
                        appStopsGroups = buildStopMap(load.stops);
                        if (appStopsGroups.size() > 0) {
                            /* Check for the how many number of stops are completed */
                            int completeStopsCount = 0;
                            for (Map.Entry<String, DIAppStop> entry : appStopsGroups.entrySet()) {
                                StopManager2 stopManager = StopManager2.getInstance();
                                boolean isComplete = stopManager.isAppStopComplete(entry.getValue());
                                if (entry.getValue() != null && isComplete) {
                                    completeStopsCount++;
                                }
                            }
                            /* Check for the number of stops to show UI */
                            if (completeStopsCount <= appStopsGroups.size()) {
                                stopsTextUI = String.format(activity.getLocalizedString(R.string.loadlist_stops_count_new), completeStopsCount, appStopsGroups.size());
                            } else {
                                stopsTextUI = String.format(activity.getLocalizedString(R.string.loadlist_stops_count_new), appStopsGroups.size(), appStopsGroups.size());
                            }
                        }
                    }
                    String numStops;
                    // stopsTextUI stays null when load.stops is null, so the count falls back to
                    // totalStops and the arrow is hidden.
                    if (stopsTextUI != null) {
                        numStops = stopsTextUI;
                        loadViewHolder.stopsCountText.setText(numStops);
                    } else {
                        // Hide the clickable widgets
                        loadViewHolder.indicatorImage.setVisibility(View.GONE);
                        loadViewHolder.stopsCountText.setText(String.format(activity.getLocalizedString(R.string.loadlist_stops_count), load.totalStops));
                    }
                } else {
                    // Without consolidation, every stop counts separately and needs both a
                    // completion status and isAppStopComplete. For example, 4 stops with 1
                    // complete formats 1 and 4.
                    if (load.stops != null && load.stops.size() > 0) {
                        /* Check for the how many number of stops are completed */
                        int completeStopsCount = 0;
                        for (DIAppStop appStop : load.stops) {
                            StopManager2 stopManager = StopManager2.getInstance();
                            boolean isComplete = stopManager.isAppStopComplete(appStop);
                            if (appStop.getCompletionStatus() != null && isComplete) {
                                completeStopsCount++;
                            }
                        }
                        stopsTextUI = String.format(activity.getLocalizedString(R.string.loadlist_stops_count_new), completeStopsCount, load.stops.size());
                    }
                    String numStops;
                    if (stopsTextUI != null) {
                        numStops = stopsTextUI;
                        loadViewHolder.stopsCountText.setText(numStops);
                    } else {
                        // Hide the clickable widgets
                        loadViewHolder.indicatorImage.setVisibility(View.GONE);
                        loadViewHolder.stopsCountText.setText(String.format(activity.getLocalizedString(R.string.loadlist_stops_count), load.totalStops));
                    }
                }
            }
            // Builds the date and a time range. With both times, the date comes from the earliest
            // time and the range is "E to L". With only the earliest, the range is "E to ". With
            // only the latest, both date and time come from it. With neither, both labels are
            // hidden.
            String timeValue = null;
            String dateValue = null;
            if (load.earliestStartMillis != null) {
                dateValue = DIDateUtility.convertGMTDateToLocalFormatter(load.earliestStartMillis, dateFormat);
                timeValue = DIDateUtility.convertGMTDateToLocalFormatter(load.earliestStartMillis, timeFormat);
            }
            if (!TextUtils.isEmpty(timeValue)) { //means earliest start not null
                timeValue = StringHelpers.concat(timeValue, " to ");
            }
            if (load.latestStartMillis != null) {
                if (TextUtils.isEmpty(dateValue)) {
                    dateValue = DIDateUtility.convertGMTDateToLocalFormatter(load.latestStartMillis, dateFormat);
                }
                if (!TextUtils.isEmpty(timeValue)) { //means earliest start not null
                    timeValue = StringHelpers.newBuilderOf(timeValue)
                            .append(DIDateUtility.convertGMTDateToLocalFormatter(load.latestStartMillis, timeFormat))
                            .toString();
                } else {
                    timeValue = DIDateUtility.convertGMTDateToLocalFormatter(load.latestStartMillis, timeFormat);
                }
            }
            // Visibility depends on dateValue alone; if both times are present, dateValue comes
            // from the earliest one.
            if (dateValue != null) {
                loadViewHolder.earliestDateText.setText(dateValue);
                loadViewHolder.earliestTimeText.setText(timeValue);
                loadViewHolder.earliestTimeText.setVisibility(View.VISIBLE);
                loadViewHolder.earliestDateText.setVisibility(View.VISIBLE);
            } else {
                loadViewHolder.earliestTimeText.setVisibility(View.GONE);
                loadViewHolder.earliestDateText.setVisibility(View.GONE);
            }

            // Starts true. Only the status "30" branch and the final else branch set it to false,
            // so in-progress loads keep true.
            boolean showInDepart = true;
            loadViewHolder.statusText.setVisibility(View.VISIBLE);
            // For status "30", the in-depart label needs a database load record and passes every
            // check below. Any exception during the checks leaves showInDepart false.
            if (load.status != null && load.status.equals("30")) {
                showInDepart = false;
                try {

                    // This database lookup runs on every bind of a status "30" card.
                    DICoreDBHelper dbHelper = StopManager.getInstance(context).dbHelper;
                    DILoad diLoad = dbHelper.getLoadDao().findLoadByLoadId(load.loadId);
                    CompanySettings companySettings = CompanySettings.getInstance(context);
                    // Check 1 - Arrived but not departed, and signed when a signature is required
                    if (diLoad != null && trackingEnabled && load.arrived && !load.departed &&
                            ((diLoad.getSignatureRequired() && !diLoad.isLoadPendingSign()) || !diLoad.getSignatureRequired())) {
                        // Check 2 - Without a delay reason, the load is held back when the seal number is also
                        // captured at departure and the latest start hour and minute differences are not negative
                        boolean departureBlocked = false;
                        if (companySettings.isCaptureDelayReasonAtDeparture() && !AndroidUtility.isNotEmpty(diLoad.getDelayReasonCode())) {
                            long hourDiff;
                            long minuteDiff;
                            if (diLoad.getLatestStartDttm() != null) {
                                // The hour and minute differences come from the load's latest
                                // start. With no latest start, both default to 0, which counts as
                                // not negative.
                                hourDiff = DIDateUtility.DateHrDiff(diLoad.getLatestStartDttm());
                                minuteDiff = DIDateUtility.DateMinDiff(diLoad.getLatestStartDttm());
                            } else {
                                hourDiff = 0L;
                                minuteDiff = 0L;
                            }
                            // The capture-delay setting is already known to be true here, so in
                            // practice the seal-number setting and the two non-negative
                            // differences decide the block.
                            departureBlocked = companySettings.isSealNumberAtDeparture() && companySettings.isCaptureDelayReasonAtDeparture()
                                    && hourDiff >= 0L && minuteDiff >= 0L;
                        }
                        // Check 3 - Seal number entered when required, pickup not pending and no pending documents
                        if (!departureBlocked
                                && ((companySettings.isSealNumberAtDeparture() && AndroidUtility.isNotEmpty(diLoad.getSealNumber()))
                                || !companySettings.isSealNumberAtDeparture()) && companySettings.isConfirmPickupEnabled()
                                && !dbHelper.getStopDetailDao().isPickupPending(load.loadId, "99")
                                && ((BaseContainerActivity) context).hasNoPendingDocuments(load.loadId)) {
                            showInDepart = true;
                        }
                    }

                } catch (Exception ex) {
                    // A failure in any check only logs and leaves showInDepart false.
                    logger.log.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("showInDepart:\t")));
                }

                // The label keeps the freshly inflated look, whatever a recycled card showed.
                loadViewHolder.statusText.setBackgroundResource(0);
                loadViewHolder.statusText.setTextColor(loadViewHolder.statusColors);
                // If InDepart Pending - then no inprogress status
                if (showInDepart) {
                    // In-depart takes priority over arrived; if neither applies, the label is
                    // hidden.
                    loadViewHolder.statusText.setText(activity.getString(R.string.load_status_inp_depart_txt));
                } else if (trackingEnabled && load.arrived) {
                    loadViewHolder.statusText.setText(activity.getString(R.string.load_status_arrived_txt));
                } else {
                    loadViewHolder.statusText.setVisibility(View.GONE);
                }
                // Only in-progress loads pass the in-depart flag on to the load summary
                showInDepart = false;
            } else if (AndroidUtility.isInProgressStatus(load.status)) {
                // showInDepart keeps its initial true here, so every in-progress load opens its
                // summary with inDepart true.
                loadViewHolder.statusText.setText(activity.getString(R.string.load_status_inporgress_txt));
                // Arrival without departure replaces the in-progress text with the in-depart text
                // when tracking is enabled.
                if (trackingEnabled && load.arrived && !load.departed) {
                    loadViewHolder.statusText.setText(activity.getString(R.string.load_status_inp_depart_txt));
                }
                loadViewHolder.statusText.setBackgroundResource(R.drawable.load_status_background);
                loadViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_inprogress));
            } else {
                // Status "25" gets the suspended label and styling; any other status hides the
                // label.
                if ("25".equals(load.status)) {
                    loadViewHolder.statusText.setText(activity.getString(R.string.load_status_suspended_txt));
                    loadViewHolder.statusText.setBackgroundResource(R.drawable.load_status_suspended_background);
                    loadViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.txt_load_status_suspended));
                } else {
                    loadViewHolder.statusText.setVisibility(View.GONE);
                }
                showInDepart = false;
            }
            if (load.loadId != null) {
                // The click handler reads the load id back from this tag.
                loadViewHolder.detailsText.setTag(load.loadId);
            }
            // These values are copied into finals when the card is bound, so the listener uses the
            // state at bind time, not at click time.
            final boolean loadAvailable = load.loadAvailable;
            final String statusForClick = load.status;
            final boolean inDepart = showInDepart;
            loadViewHolder.detailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    logger.log.info(StringHelpers.newBuilderOf("User clicked in Load Id = ").append(v.getTag().toString()).append(" Status = ").append(statusForClick).toString());
                    // Status "25" opens the summary from "dispatcher_load_list" with both flags
                    // false, ignoring loadAvailable and inDepart.
                    if ("25".equalsIgnoreCase(statusForClick)) {
                        logger.log.info("Load has been suspended. Opening in LoadSummary Screen with Checkin/Resume disabled");
                        String loadIdStr = v.getTag().toString();
                        activity.openLoadSummary(loadIdStr, "dispatcher_load_list", false, false, null);
                    } else {
                        String loadIdStr = v.getTag().toString();
                        activity.openLoadSummary(loadIdStr, "load_list", loadAvailable, inDepart, null);
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Header rows show only the header text of their entry.
            headerViewHolder.companyCodeText.setText(load.headerText);
        }
    }

    @Override
    public int getItemCount() {
        // Headers count as items, so positions cover headers and loads alike.
        return loads.size();
    }
}
