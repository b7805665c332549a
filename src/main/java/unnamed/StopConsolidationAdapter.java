/*
 * Binds stop rows for a RecyclerView in one of two modes: a flat list of stops, or one row per
 * stop group, where the row shows the group's first stop and an optional header. The group
 * constructor flattens the map of groups into GroupItem entries, and getItemCount and
 * onBindViewHolder read either those entries or the stop list, depending on groupMode.
 * onBindViewHolder first sets up the header, then passes the row's stop to bindStopView, which
 * fills the text, tags, icons and ETA and attaches the click handlers. Both constructors cast the
 * context to UIStopGroupConsolidationActivity and AbstractDiStopActivity, so it must be both.
 * Clicks write the selected group into the activity's sessionManager before opening the group,
 * stop-detail, return-to-origin or quick-confirm screens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginActivity;
import com.priralor.di.android.activities.UIStopGroupConsolidationActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StopConsolidationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares one logger; its public logger field is called
     * directly for info and error output.
     */
    public static AppLogger log = new AppLogger(StopConsolidationAdapter.class);

    /**
     * Both constructors cast this to UIStopGroupConsolidationActivity and AbstractDiStopActivity,
     * so a context that is not both throws ClassCastException during construction.
     */
    public Context context = null;

    /**
     * Read only when groupMode is false; the flat constructor sets it and the group constructor
     * leaves it null.
     */
    public List<Stop> stops;
    public DICoreDBHelper dbHelper;
    public StopListener listener;
    /**
     * Fixed by whichever constructor ran, and decides whether getItemCount and onBindViewHolder
     * use groupItems or stops.
     */
    public boolean groupMode = false;
    /**
     * Holds one entry per group that has at least one stop, in the iteration order of groupsById,
     * so row positions follow that order.
     */
    public List<GroupItem> groupItems = new ArrayList<GroupItem>();
    /**
     * Kept so onBindViewHolder can look each group up again by GroupItem.groupKey.
     */
    public Map<Integer, StopGroup> groupsById;
    public UIStopGroupConsolidationActivity activity;
    /**
     * Shared by all rows: written by the quick-confirm click of whichever row was clicked last,
     * then passed to activity.startQuickConfirm.
     */
    public boolean groupSelected = false;
    public AbstractDiStopActivity host;
    /**
     * When true, rows are built from each group's searchStops instead of getStops, and the
     * clickability rule in onBindViewHolder counts searchStops.
     */
    public boolean stopGroupList;
    /**
     * Load number shown in headers and passed to setStopGroupNumbers; if it is null at
     * construction, the first header bind fetches it and every later row reuses that value.
     */
    public String loadNbr;

    /**
     * Used when displaying a plain list of stops that are not grouped
     */
    public StopConsolidationAdapter(Context context, DICoreDBHelper dbHelper,
                                    List<Stop> stops, StopListener listener) {
        this.context = context;
        this.stops = stops;
        this.dbHelper = dbHelper;
        this.listener = listener;
        this.activity = (UIStopGroupConsolidationActivity) context;
        this.groupMode = false;
        host = (AbstractDiStopActivity) context;
    }

    /**
     * Builds group mode. Each entry of groupsById becomes a GroupItem whose stop is the first stop
     * of the chosen list; a group whose list is null or empty gets no row at all.
     */
    public StopConsolidationAdapter(Context context, DICoreDBHelper dbHelper,
                                    Map<Integer, StopGroup> groupsById, String loadNUmber, boolean stopGroupList, StopListener listener) {
        this.context = context;
        this.groupsById = groupsById;
        this.dbHelper = dbHelper;
        this.listener = listener;
        this.activity = (UIStopGroupConsolidationActivity) context;
        this.groupMode = true;
        this.stopGroupList = stopGroupList;
        this.loadNbr = loadNUmber;
        host = (AbstractDiStopActivity) context;
        if (groupsById != null) {
            for (Map.Entry<Integer, StopGroup> set : groupsById.entrySet()) {
                GroupItem item = this.new GroupItem();
                // A header is wanted when the group has a consolidation number, or, lacking one,
                // more than one stop. Example: no consNumber and 1 stop gives showHeader false; no
                // consNumber and 3 stops gives true.
                if ((set.getValue().consNumber == null && set.getValue().getStops().size() > 1) || set.getValue().consNumber != null) {
                    item.showHeader = true;
                    item.groupKey = set.getKey();
                } else {
                    item.showHeader = false;
                    item.groupKey = set.getKey();
                }
                item.group = set.getValue();
                // In stop-group-list mode, searchStops replaces getStops; this list alone decides
                // the representative stop and whether a row is made.
                List<Stop> stops = set.getValue().getStops();
                if (stopGroupList) {
                    stops = set.getValue().searchStops;
                }
                if (stops != null && stops.size() > 0) {
                    item.stop = stops.get(0);
                    // singleStop becomes true only when the chosen list has exactly one stop, and
                    // stays false otherwise.
                    if ((stops.size() - 1) == 0 && stops.size() >= 1) {
                        item.singleStop = true;
                    }
                    this.groupItems.add(item);
                }
            }
        }
    }

    /**
     * Counts group rows in group mode, otherwise the flat stop list; a null flat list yields 0
     * instead of throwing.
     */
    @Override
    public int getItemCount() {
        if (groupMode && null != groupItems) {
            return groupItems.size();
        } else {
            return null != stops ? stops.size() : 0;
        }
    }

    /**
     * Every row uses the same layout and StopViewHolder, so viewType is ignored; each row carries
     * header views, which are hidden when not needed.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringHelpers.inflate(parent, R.layout.ui_inflater_stop_list, parent, false);
        return new StopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, including casts and database lookups, is caught and logged
        // below, and the row keeps whatever was bound before the exception.
        try {
            StopViewHolder stopHolder = (StopViewHolder) holder;
            if (groupMode) {
                if (null != groupItems && position < groupItems.size()) {
                    GroupItem item = groupItems.get(position);
                    StopGroup group = item.group;
                    // The header starts visible for every group row and is hidden further down;
                    // the reset matters because a recycled holder keeps the previous row's
                    // visibility.
                    stopHolder.groupHeader.setVisibility(View.VISIBLE);
                    if (item.showHeader) {
                        // A group flagged for a header still hides it when it has at most one
                        // stop.
                        if (group != null && group.size() <= 1) {
                            stopHolder.groupHeader.setVisibility(View.GONE);
                        } else if (group.size() > 1) {
                            // The load is queried only while loadNbr is null, using this group's
                            // loadId, and the result serves later groups too. A missing load
                            // stores a single space so the query is not repeated; an SQLException
                            // leaves loadNbr null, so the next bind tries again.
                            if (null == loadNbr) {
                                try {
                                    DILoad load = dbHelper.getLoadDao().queryForId(group.loadId);
                                    if (load != null) {
                                        loadNbr = load.getLoadNbr();
                                    } else {
                                        loadNbr = " ";
                                    }
                                } catch (SQLException e) {
                                    String errorMsg = "Exception occured while fetching load info:" + e.toString();
                                    log.logger.error(errorMsg);
                                }
                            }
                            // The title is the stop_group_title format filled with loadNbr and the
                            // first stop's number, followed by the count of the other stops; for a
                            // group of 3 stops this appends " 2 more".
                            stopHolder.header.setText(String.format(activity.getText(R.string.stop_group_title).toString(), loadNbr, group.getStops().get(0).getStopNbr())
                                    + " " + (group.size() - 1) + " more");
                            stopHolder.header.setTextColor(this.context.getResources()
                                    .getColor(R.color.blue_15));
                            // A header click opens the whole group. It first copies the first
                            // stop's dispeq into the shared group object, so the group's dispSeq
                            // changes as a side effect.
                            stopHolder.groupHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StopGroup stopGroup = group;
                                    LatLng latLng = stopGroup.location;
                                    if (group.getStops().get(0).getDispeq() != null) {
                                        stopGroup.dispSeq = group.getStops().get(0).getDispeq();
                                    }
                                    Integer dispSeq = stopGroup.dispSeq;
                                    // The group opens only if it has a dispSeq, or if its location
                                    // equals the first stop's coordinates exactly; otherwise the
                                    // click does nothing.
                                    if (dispSeq != null || (latLng != null && latLng.latitude == group.getStops().get(0).getLatitude().doubleValue()
                                            && latLng.longitude == group.getStops().get(0).getLongitude().doubleValue())) {
                                        log.logger.info("StopGroupLayout  group info list chevron clicked");
                                        activity.setStopGroupNumbers(group,loadNbr);
                                        ConcurrentHashMap<LatLng, StopGroup> latLngGroups = new ConcurrentHashMap<LatLng, StopGroup>();
                                        ConcurrentHashMap<Integer, StopGroup> dispSeqGroups = new ConcurrentHashMap<Integer, StopGroup>();
                                        // The session manager gets a fresh single-entry map keyed
                                        // by dispSeq when there is one, otherwise by location;
                                        // this replaces any earlier selection of that kind, and
                                        // the other map is left as it was.
                                        if (dispSeq != null) {
                                            dispSeqGroups.put(group.dispSeq, group);
                                            activity.sessionManager.stopsByDipSeq = dispSeqGroups;
                                        } else {
                                            latLngGroups.put(group.location, group);
                                            activity.sessionManager.stopsByLocation = latLngGroups;
                                        }
                                        activity.openConsolidatedStopGroup(true, group.location,
                                                group.getStops().get(0), "loadOverview", false, false);
                                    }
                                }
                            });
                        } else {
                            stopHolder.header.setText(String.format(activity.getText(R.string.stop_group_title_final_header).toString(), group.consNumber));
                        }
                    } else {
                        stopHolder.groupHeader.setVisibility(View.GONE);
                    }
                } else {
                    // With no row at this position, or in flat mode, the header is always hidden.
                    stopHolder.groupHeader.setVisibility(View.GONE);
                }
            } else {
                stopHolder.groupHeader.setVisibility(View.GONE);
            }

            // A second pass binds the stop itself; the return below keeps group rows from falling
            // through to the flat-list branch.
            if (groupMode && null != groupItems) {
                if (null != groupItems && position < groupItems.size()) {
                    GroupItem currentStopItem = groupItems.get(position);
                    StopGroup stopGroup = groupsById.get(currentStopItem.groupKey);
                    if (!stopGroupList) {
                        log.logger.info("Search list displaying");
                        Stop stop = currentStopItem.stop;
                        // A group row is clickable only when it has no consNumber and at most one
                        // stop, and a missing group counts as single. Example: 3 stops without
                        // consNumber gives false, 1 stop without consNumber gives true, and any
                        // consNumber gives false.
                        boolean isSingleStopGroup = (stopGroup != null && stopGroup.getStops().size() > 1) ? false : true;
                        boolean isClickable = ((stopGroup == null || stopGroup.consNumber == null) ? isSingleStopGroup
                                : false);
                        bindStopView(stopGroup, stop, isClickable, stopHolder);
                    } else {
                        log.logger.info("Stop Group list displaying");
                        Stop stop = currentStopItem.stop;
                        // Applies the same rule, but counted over searchStops, the list the
                        // constructor used for this row.
                        boolean isSingleStopGroup = stopGroup.searchStops.size() > 1 ? false : true;
                        boolean isClickable = (stopGroup.consNumber == null ? isSingleStopGroup : false);
                        bindStopView(stopGroup, stop, isClickable, stopHolder);
                    }
                    return;
                }
            }
            // Handles flat mode; isClickable comes out true whenever a stop is found here, because
            // position is below the list size.
            if (stops != null && position < stops.size()) {
                Stop stop = stops.get(position);
                boolean isClickable = stops.size() > 0;
                bindStopView(null, stop, isClickable, stopHolder);
            }
        } catch (Exception e) {
            String errorMsg = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured while preapring view for Stop Conslidation list"));
            log.logger.error(errorMsg);
        }
    }

    /**
     * Delegates to StopManager2, passing the two country-code string resources read from this
     * context.
     */
    private String getAddressText(Stop stop) {
        return StopManager2.getInstance().getAddressText(
                stop,
                this.context.getString(R.string.us_country_code),
                this.context.getString(R.string.usa_country_code));
    }

    /**
     * Fills every view of one row from one stop; group is null in flat mode. Each branch sets
     * visibility explicitly, because a recycled holder would otherwise show the previous stop's
     * state. Later blocks deliberately override earlier ones for selectedCircle and qkConfirm.
     */
    public final void bindStopView(final StopGroup group,
                              final Stop stop, boolean isClickable, final StopViewHolder holder) {

        String stopType = stop.getStopType();
        // Stop type "03" shows the localized return-to-origin label instead of the stop number and
        // hides the sequence circle.
        if ("03".equals(stopType)) {
            holder.stopName.setText(host.getLocalizedString(R.string.return_to_origin));
            holder.stopSeqCircle.setVisibility(View.GONE);


        } else {
            holder.stopName.setText(stop.getStopNbr());
            holder.stopSeqCircle.setVisibility(View.VISIBLE);
            CompanySettings cs = CompanySettings.getInstance(host);
            // The sequence text falls back in order: the alternate sequence if company settings
            // allow it, then dispeq passed through host.countWithPostForm, then stopSeq; with none
            // of these the circle is hidden.
            if (cs.canDisplayAlternateSequence(stop.getAlternateStopSeq())) {
                holder.stopSeqCircle.setText(stop.getAlternateStopSeq());
            } else if (stop.getDispeq() != null) {
                holder.stopSeqCircle.setText(String.format(this.context.getString(R.string.uistopsequence),
                        host.countWithPostForm(stop.getLoadId(),
                                stop.getDispeq().intValue())));
            } else if (stop.getStopSeq() != null) {
                holder.stopSeqCircle.setText(String.format(this.context.getString(R.string.uistopsequence), stop.getStopSeq()));
            } else {
                holder.stopSeqCircle.setVisibility(View.GONE);
            }
        }

        holder.address1.setText(String.format(this.context
                .getText(R.string.txtStopRowBottomFmt).toString(),
                getAddressText(stop)));

        // The check-circle icon is the default; the status block below may swap the image or hide
        // it.
        holder.selectedCircle.setImageResource(R.drawable.ic_check_circle);
        holder.selectedCircle.setVisibility(View.VISIBLE);

        final String[] phoneNumbers = host.getStopPhoneNumbers(stop);
        // The phone icon shows only when there is exactly one number, which is the case the click
        // handler's read of index 0 relies on; the listener is attached whether or not the icon is
        // visible.
        if (phoneNumbers == null || phoneNumbers.length != 1) {
            holder.phoneIcon.setVisibility(View.GONE);
        } else {
            holder.phoneIcon.setVisibility(View.VISIBLE);
        }
        holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneNumbers[0];
                host.callCustomer(phoneNumber);
            }
        });
        // Sets the quick-confirm tag for the single stop. StopManager2 is told whether the stop is
        // paired, checked through the host's database helper; the group block further down may
        // override the result.
        boolean qkConfirm = StopManager2.getInstance().isQuickConfirm(stop,
                StopManager2.getInstance().isPairedStop(stop, host.getDatabaseHelper()));
        if (qkConfirm) {
            holder.qkConfirm.setVisibility(View.VISIBLE);
        } else {
            holder.qkConfirm.setVisibility(View.GONE);

        }

        // status icon for the stop
        int stopStatus = StopManager2.getInstance().getStopStatusIcon(stop, activity.getDatabaseHelper());
        // Maps the status code to an icon: 3 shows the progress drawable, 0 hides the circle, 2
        // shows the exception alert and 1 shows the check circle; any other value keeps the
        // default set above.
        if (3 == stopStatus) {
            holder.selectedCircle.setVisibility(View.VISIBLE);
            holder.selectedCircle.setImageResource(R.drawable.progress);
        } else if (stopStatus == 0) {
            holder.selectedCircle.setVisibility(View.GONE);
        } else if (2 == StopManager2.getInstance().getStopStatusIcon(stop, activity.getDatabaseHelper())) {
            holder.selectedCircle.setVisibility(View.VISIBLE);
            holder.selectedCircle.setImageResource(R.drawable.ic_exception_alert);
        } else if (1 == stopStatus) {
            holder.selectedCircle.setImageResource(R.drawable.ic_check_circle);
            // Under status 1, a stop that has a dispeq and belongs to a non-empty group shows the
            // exception alert instead when any stop of that group has status "80"; the loop ends
            // at the first match.
            if (stop.getDispeq() != null && group != null && group.size() > 0) {
                List<Stop> groupstops = group.getStops();
                for (Stop stopObj : groupstops) {
                    if ("80".equals(stopObj.getStatus())) {
                        holder.selectedCircle.setImageResource(R.drawable.ic_exception_alert);
                        break;
                    }
                }
            }
            holder.selectedCircle.setVisibility(View.VISIBLE);
        }

        // A "03" stop whose load has a completed return to origin ends with the check circle,
        // overriding the status icon chosen above.
        if ("03".equalsIgnoreCase(stop.getStopType()) && LoadSyncManager.getInstance(host).isRtoCompleted(stop.getLoadId(), false)) {
            holder.selectedCircle.setVisibility(View.VISIBLE);
            holder.selectedCircle.setImageResource(R.drawable.ic_check_circle);
        }
        // if a ship-to name is available display it; it may be simply an empty
        // string
        if (null != stop.getShipToName() && stop.getShipToName().length() > 0) {
            holder.shipToName.setVisibility(View.VISIBLE);
            // Stop type "01" uses the ship-from format, and every other type uses ship-to.
            if ("01".equalsIgnoreCase(stop.getStopType())) {
                holder.shipToName.setText(String.format(activity
                        .getString(R.string.ship_from_name), stop
                        .getShipToName()));
            } else {
                holder.shipToName.setText(String.format(activity
                        .getString(R.string.ship_to_name), stop.getShipToName()));
            }
        } else {
            holder.shipToName.setVisibility(View.GONE);
        }
        // The tag's text, color and background depend on whether the type is "01", "02" or "03".
        // Other or blank types are set to INVISIBLE, which, unlike GONE, keeps the tag's space in
        // the layout.
        if (null != stopType && stopType.length() > 0) {
            /*
             * Bind Stop Tag Type (Pick UP, Dropoff)
			 */
            if (stopType.equals("01")) {
                holder.stopType.setText(((DIBaseActivity) context)
                        .getLocalizedString(R.string.pickup));

                StringHelpers.setTextColorResource(context, R.color.blue_15,
                        holder.stopType);

                holder.stopType.setBackgroundResource(R.drawable.stop_type_tag_stroke_bg);
                holder.stopType.setVisibility(View.VISIBLE);
            } else if (stopType.equals("02")) {
                holder.stopType.setText(((DIBaseActivity) context)
                        .getLocalizedString(R.string.dropoff));
                StringHelpers.setTextColorResource(context, R.color.White,
                        holder.stopType);
                holder.stopType.setBackgroundResource(R.drawable.stop_type_tag_solid_bg);
                holder.stopType.setVisibility(View.VISIBLE);
            } else if (stopType.equals("03")) {
                holder.stopType.setText(((DIBaseActivity) context)
                        .getLocalizedString(R.string.return_status));
                StringHelpers.setTextColorResource(context, R.color.White,
                        holder.stopType);
                holder.stopType.setBackgroundResource(R.drawable.return_solid_bg);
                holder.stopType.setVisibility(View.VISIBLE);
            } else {
                holder.stopType.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.stopType.setVisibility(View.INVISIBLE);
        }

		/*
         * Bind priority with stop record, if available
		 */
        if (AndroidUtility.isNotBlank(stop.getStopPriority())) {
            // The priority text is the description found through activity.getCodeDescription with
            // SyncConstants.syncAckCode. A blank description empties the text, but the view is
            // still shown.
            String stopPriority = activity
                    .getCodeDescription(SyncConstants.syncAckCode, stop.getStopPriority());
            if (AndroidUtility.isNotBlank(stopPriority)) {
                String priorityDescText = String.format(
                        activity.getLocalizedString(R.string.ui_stopdetail_stop_priority),
                        stopPriority);
                holder.priority.setText(priorityDescText);
            } else {
                holder.priority.setText("");
            }

            // Priority "01" gets the stop_priority_01 color, and every other priority gets
            // nuv_silver.
            if (stop.getStopPriority().equals("01")) {
                StringHelpers.setTextColorResource(context, R.color.stop_priority_01, holder.priority);
            } else {
                StringHelpers.setTextColorResource(context, R.color.nuv_silver, holder.priority);
            }

            holder.priority.setVisibility(View.VISIBLE);
        } else {
            holder.priority.setVisibility(View.GONE);
        }

        // eta window of the stop
        if (stop.getFromETADTTM() != null && stop.getToETADTTM() != null) {
            // The ETA shows only when both bounds are set. The date comes from the from-time
            // alone, and the time line joins the two bounds with " to ", each formatted with the
            // dttm_time pattern.
            holder.etaTitle.setVisibility(View.VISIBLE);
            holder.etaWindow.setVisibility(View.VISIBLE);
            String dateStr = DIDateUtility
                    .convertGMTDateToLocalFormatter(
                            stop.getFromETADTTM(),
                            "MM/dd/yyyy");
            holder.etaDate.setText(dateStr);
            String fromETATime = DIDateUtility
                    .convertGMTDateToLocalFormatter(
                            stop.getFromETADTTM(),
                            this.context
                                    .getText(R.string.dttm_time)
                                    .toString());
            String toETATime = DIDateUtility
                    .convertGMTDateToLocalFormatter(
                            stop.getToETADTTM(),
                            this.context
                                    .getText(R.string.dttm_time)
                                    .toString());
            holder.etaTime.setText(fromETATime + " to "
                    + toETATime);
        } else {
            holder.etaTitle.setVisibility(View.GONE);
            holder.etaWindow.setVisibility(View.GONE);
        }

        // set clickable flag
        holder.container.setClickable(false);
        // Clickability was reset to false just above, so a recycled row becomes clickable only
        // when this stop's rule allows it.
        if (isClickable) {
            holder.container.setClickable(true);
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks do nothing without a listener. The listener is cast to
                    // StopConsolidationListFragment, so any other StopListener implementation throws here.
                    if (null != listener) {
                        // When the clicked stop belongs to the group, the group is recorded for
                        // the next screen as in the header click, but it is keyed by this stop's
                        // dispeq rather than the first stop's.
                        if (group != null && group.getStops().contains(stop)) {
                            log.logger.info("ConsolidatedStopGroupLayout group info list Item clicked.");
                            activity.setStopGroupNumbers(group,loadNbr);
                            if (stop.getDispeq() != null) {
                                group.dispSeq = stop.getDispeq();
                                ConcurrentHashMap<Integer, StopGroup> dispSeqGroups = new ConcurrentHashMap<Integer, StopGroup>();
                                dispSeqGroups.put(group.dispSeq, group);
                                activity.sessionManager.stopsByDipSeq = dispSeqGroups;
                            } else {
                                LatLng latLng = group.location;
                                // Without a dispeq, the group is stored by location only if its
                                // location exactly matches the first stop's coordinates; otherwise
                                // the session maps are left untouched.
                                if (latLng != null && latLng.latitude == group.getStops().get(0).getLatitude().doubleValue()
                                        && latLng.longitude == group.getStops().get(0).getLongitude().doubleValue()) {
                                    ConcurrentHashMap<LatLng, StopGroup> latLngGroups = new ConcurrentHashMap<LatLng, StopGroup>();
                                    latLngGroups.put(group.location, group);
                                    activity.sessionManager.stopsByLocation = latLngGroups;
                                }
                            }
                        }
                        // return-to-origin stops open their own screen, other stops open the stop detail
                        StopConsolidationListFragment fragment = (StopConsolidationListFragment) listener;
                        if ("03".equalsIgnoreCase(stop.getStopType())) {
                            Intent intent = new Intent(fragment.activity, ReturnToOriginActivity.class);
                            intent.putExtra("stopId", stop.getStopId());
                            intent.putExtra("listView", false);
                            fragment.startActivity(intent);
                        } else {
                            fragment.activity.openStopDetailForStop(stop, true);
                        }
                    }
                }
            });
        }

        // show dropoff stop name for pickup stops
        if ("01".equals(stop.getStopType())) {
            // A pickup row shows the drop-off stop name found through its vizzon ref; a blank name
            // hides the line.
            String stopName = StopManager2.getInstance().getDropOffStopName(stop.getVizzonRef(), dbHelper);
            if (AndroidUtility.isNotBlank(stopName)) {
                holder.deliverTo.setText(this.context.getResources().getString(R.string.deliver_to_1) + stopName);
                holder.deliverTo.setVisibility(View.VISIBLE);
            } else {
                holder.deliverTo.setVisibility(View.GONE);
            }
        } else {
            holder.deliverTo.setVisibility(View.GONE);
        }
        // For a stop inside a multi-stop group, group-wide state overrides the per-stop icons set
        // above. This happens only when the group has a dispSeq or a location equal to its first
        // stop's coordinates.
        if (group != null && group.size() > 1 && group.getStops().contains(stop)) {
            Integer dispSeq = group.dispSeq;
            LatLng latLng = group.location;
            if (dispSeq != null || (latLng != null && latLng.latitude == group.getStops().get(0).getLatitude().doubleValue()
                    && latLng.longitude == group.getStops().get(0).getLongitude().doubleValue())) {
                try {
                    // Precedence: if any stop is in progress, the progress icon shows; otherwise,
                    // if every stop has departed, the circle shows with its earlier image;
                    // otherwise quick confirm follows the DAO check and the circle is hidden.
                    // Quick confirm is hidden in the first two cases.
                    boolean isAllStopsDeparted = host.getDatabaseHelper().getStopDao()
                            .departedAllStopsInGroup(host.getStopIds(group.getStops()));
                    boolean isProgress = false;
                    for (Stop stopObj : group.getStops()) {
                        // isProgress holds only the result for the last stop checked, so breaking
                        // on the first true keeps it true.
                        isProgress = StopManager2.getInstance().shouldShowProgressIndicator(stopObj, host.getDatabaseHelper());
                        if (isProgress) {
                            break;
                        }
                    }
                    if (isProgress) {
                        holder.selectedCircle.setImageResource(R.drawable.progress);
                        holder.selectedCircle.setVisibility(View.VISIBLE);
                        holder.qkConfirm.setVisibility(View.GONE);
                    } else {
                        if (isAllStopsDeparted) {
                            holder.selectedCircle.setVisibility(View.VISIBLE);
                            holder.qkConfirm.setVisibility(View.GONE);
                        } else {
                            boolean isQkConfirm = host.getDatabaseHelper().getStopDao().enableQkConfirmation(host.getStopIds(group.getStops()));
                            if (isQkConfirm) {
                                holder.qkConfirm.setVisibility(View.VISIBLE);
                            } else {
                                holder.qkConfirm.setVisibility(View.GONE);
                            }
                            holder.selectedCircle.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A failure here is logged, and the icons stay as the per-stop logic set them.
                    String errorMsg = StringHelpers.appendException(e, StringHelpers.newBuilderOf(
                            "getStopView: Error getting Stop while query for departedAllStopsInGroup : "));
                    log.logger.error(errorMsg);
                }
            }
        }
        // The listener is attached even when the tag is hidden. It is replaced on every bind, so
        // it always refers to this row's stop and group.
        holder.qkConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupSelected is an adapter field shared by all rows, so every click sets it:
                // true only for a stop of a multi-stop group.
                if (group != null && group.size() > 1) {
                    if (group.getStops().contains(stop)) {
                        groupSelected = true;
                    } else {
                        groupSelected = false;
                    }
                } else {
                    groupSelected = false;
                }

                activity.startQuickConfirm(stop.getStopId(), groupSelected);


            }
        });
    }

    /**
     * Has no methods. Row clicks require the implementation to be a StopConsolidationListFragment.
     */
    public interface StopListener {
    }

    /**
     * Looks up every row view from ui_inflater_stop_list once by id, so binding never repeats
     * findViewById.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView selectedCircle;
        public TextView etaTitle;
        public TextView etaDate;
        public TextView etaTime;
        public TextView stopName;
        public TextView address1;
        public TextView stopType;
        public TextView priority;
        public TextView shipToName;
        public LinearLayout etaWindow;
        public TextView stopSeqCircle;
        public TextView deliverTo;
        public ImageView phoneIcon;
        public TextView qkConfirm;
        public TextView header;
        public RelativeLayout groupHeader;

        public StopViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView
                    .findViewById(R.id.layout_stop_container);
            selectedCircle = (ImageView) itemView
                    .findViewById(R.id.iv_selected_circle);
            stopName = (TextView) itemView.findViewById(R.id.txt_stop_name);
            address1 = (TextView) itemView.findViewById(R.id.txt_address_1);
            stopType = (TextView) itemView.findViewById(R.id.txt_stop_type);
            priority = (TextView) itemView
                    .findViewById(R.id.txt_stop_priority);
            shipToName = (TextView) itemView
                    .findViewById(R.id.txt_ship_to_name);
            etaTitle = (TextView) itemView.findViewById(R.id.tv_eta_cons_window_list_title);
            etaDate = (TextView) itemView
                    .findViewById(R.id.tv_eta_cons_list_date);
            etaTime = (TextView) itemView
                    .findViewById(R.id.tv_eta_cons_list_time);
            etaTime = (TextView) itemView
                    .findViewById(R.id.tv_eta_cons_list_time);
            etaWindow = (LinearLayout) itemView.findViewById(R.id.ll_cons_list_eta_window);
            stopSeqCircle = (TextView) itemView
                    .findViewById(R.id.tv_stop_seq_circle_drop_cons);
            deliverTo = (TextView) itemView
                    .findViewById(R.id.tv_list_stop_deliver_to);
            phoneIcon = (ImageView) itemView.findViewById(R.id.txt_Phn_no);
            qkConfirm = (TextView) itemView.findViewById(R.id.txt_qk_Confirm_list);
            header = (TextView) itemView.findViewById(R.id.ui_consolidated_stops_hdr);
            groupHeader = (RelativeLayout) itemView.findViewById(R.id.group_header);

        }
    }

    /**
     * Data for one group row: the group, its key in groupsById, the first stop of the chosen list,
     * and whether a header is wanted.
     */
    public class GroupItem {
        public Stop stop;
        public boolean singleStop;
        public boolean showHeader;
        public Integer groupKey;
        public StopGroup group;
    }

}
