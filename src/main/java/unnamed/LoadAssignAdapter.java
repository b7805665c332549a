/*
 * Builds the rows of the dispatcher load-assignment list, mixing header rows with load rows from
 * one list. getView inflates a fresh view on every call and fills in load number, origin, start
 * time, either a stop count or a single delivery line, and a status icon. It also wires three
 * clicks: expanding the stop list, opening the driver picker from the assign button, and opening
 * the load summary from the row. Expansion state lives in expandedRowPositions so it survives
 * re-inflation. drivers resolves the assigned driver's name and loads resolves the clicked load,
 * while the host activity, cast from the context, receives the dialog and navigation calls.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.DIDispatcherAssignLoadActivity;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIDriver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadAssignAdapter extends ArrayAdapter<LoadAssignModel>{

    /**
     * Header and load rows share this list, so every position indexes either kind.
     */
    public List<LoadAssignModel> rows;
    public List<DIDriver> drivers;
    public List<DIAppLoad> loads;
    public Context context;
    public DIBaseActivity callback = null;
    public String dateFormatPattern = null;
    /**
     * Load ids drawn with the suspend icon; the list starts empty and is only read here.
     */
    public List<String> suspendedLoadIds = new ArrayList<>();
    /**
     * Positions of rows whose stop list is open; since they are positions rather than load ids,
     * they match the right rows only while rows keeps its order.
     */
    public ArrayList<Integer> expandedRowPositions = new ArrayList<>();

    private static final Logger LOG = LoggerFactory.getLogger(LoadAssignAdapter.class);
    public boolean allowReassign = true;


    /**
     * The context is cast to DIBaseActivity, so it must be one or construction throws
     * ClassCastException. allowReassign only gates the reassign option for status "20"
     * loads.
     */
    public LoadAssignAdapter(Context context, List<LoadAssignModel> rows, List<DIDriver> drivers, List<DIAppLoad> loads, boolean allowReassign) {
        super(context, R.layout.load_assign_row, rows);
        this.rows = rows;
        this.context = context;
        this.callback = (DIBaseActivity)context;
        this.dateFormatPattern = context.getText(R.string.dttm_short_date_format).toString();
        new SimpleDateFormat(this.dateFormatPattern);
        this.drivers = drivers;
        this.loads = loads;
        this.allowReassign = allowReassign;
    }

    @Override
    public int getCount() {
        // Header rows count too, since they occupy positions in rows.
        return rows.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new view, so any open stop list has to
        // be rebuilt from expandedRowPositions.
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LoadAssignModel current = rows.get(position);

        View rowView = null;

        // Header rows show only their text and return before any listener is attached.
        if(current.isHeader){
            rowView = inflater.inflate(R.layout.load_assign_hdr_row, parent, false);
            TextView hdrText = (TextView) rowView.findViewById(R.id.txtAssignHdr);
            hdrText.setText(current.headerText);
            return rowView;
        }
        else{
            int layoutId = R.layout.load_assign_row;
            // A load row gets the bottom layout when it is the final row or, past position 0, when
            // the next row is a header; for rows [hdr, A, B, hdr, C], B at 2 and C at 4 get it and
            // A at 1 does not. The size check runs first, so get(position + 1) stays in range.
            if((position == rows.size() - 1) || (position > 0 && (rows.get(position + 1).isHeader))){
                layoutId = R.layout.load_assign_row_btm;
            }
            rowView = inflater.inflate(layoutId, parent, false);
        }

        TextView loadNbr = (TextView)rowView.findViewById(R.id.txtAssignLoadNbr);
        TextView loadOrigin = (TextView)rowView.findViewById(R.id.txtAssignOrigin);
        TextView stops = (TextView)rowView.findViewById(R.id.txtStops);
        TextView deliver = (TextView)rowView.findViewById(R.id.txtDeliver);
        TextView time = (TextView)rowView.findViewById(R.id.txtTime);
        ImageView loadIcon = (ImageView) rowView.findViewById(R.id.intransit_icon);

        LinearLayout stopsDetails = (LinearLayout)rowView.findViewById(R.id.click_stops);
        TextView dropDownStatus = (TextView)rowView.findViewById(R.id.drop_down_status);
        // Only rows with more than one stop get the toggle; a later check hides it again when
        // totalStops is 1.
        if(rows.get(position).stops.size() > 1){
            dropDownStatus.setVisibility(View.VISIBLE);
            final TextView locDropDownStatus = dropDownStatus;
            final LinearLayout stopsHolder = (LinearLayout)rowView.findViewById(R.id.holderForDisplayingStops);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(30,10,0,10);
            // Re-adds the stop lines for a row that was open before this view was inflated, for
            // example after scrolling.
            if(expandedRowPositions.contains(position)) {
                List<DIAppStop> rowStops = current.stops;
                stopsHolder.setVisibility(View.VISIBLE);
                stopsHolder.setLayoutParams(lp);
                for(int ii = 0; ii<rowStops.size();ii++){
                    DIAppStop stopPassed = rowStops.get(ii);
                    TextView stopsData = new TextView(context);
                    // Each stop line reads stop number, city and state, as in "2 : city, state".
                    stopsData.setText(stopPassed.getStopNbr() + " : " + stopPassed.getShipToCity() + ", " + stopPassed.getShipToState());
                    stopsHolder.addView(stopsData);
                }
                dropDownStatus.setText(context.getResources().getString(R.string.stops_hide));
            }

            // The position travels as the tag and is parsed back in the listener to find the row.
            stopsDetails.setTag(position);
            stopsDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    List<DIAppStop> locStops = rows.get(index).stops;
                    // The holder's visibility decides the direction: opening records the position
                    // and appends one line per stop, and closing forgets it and removes every
                    // line, so repeated toggles never duplicate lines.
                    if (stopsHolder.getVisibility() == View.GONE) {
                        expandedRowPositions.add(index);
                        stopsHolder.setVisibility(View.VISIBLE);
                        stopsHolder.setLayoutParams(lp);

                        for (int ii = 0; ii < locStops.size(); ii++) {
                            DIAppStop stopPassed = locStops.get(ii);
                            TextView stopsData = new TextView(context);
                            stopsData.setText(stopPassed.getStopNbr() + " : " + stopPassed.getShipToCity() + ", " + stopPassed.getShipToState());
                            stopsHolder.addView(stopsData);
                        }
                        locDropDownStatus.setText(context.getResources().getString(R.string.stops_hide));
                    } else {
                        // Boxing selects List.remove(Object), which drops the position value;
                        // remove(int) would instead delete whatever entry sits at that list index.
                        expandedRowPositions.remove(new Integer(index));
                        stopsHolder.removeAllViews();
                        stopsHolder.setVisibility(View.GONE);
                        locDropDownStatus.setText(context.getResources().getString(R.string.stops_details));
                    }
                }
            });
        }

        // The suspend icon wins over the in-progress icon; when neither applies, the icon keeps
        // whatever visibility the layout gives it.
        if(suspendedLoadIds.contains(current.loadId) || current.status.equalsIgnoreCase("25")) {
            loadIcon.setVisibility(View.VISIBLE);
            loadIcon.setImageResource(R.drawable.suspend_truck);
        } else if (AndroidUtility.isInProgressStatus(current.status)){
            loadIcon.setVisibility(View.VISIBLE);
            loadIcon.setImageResource(R.drawable.truck_selected);
        }

        Button rowButton = (Button) rowView.findViewById(R.id.dispatcher_assign_driver_btn);
        rowButton.setVisibility(View.VISIBLE);

        // Check if we can fetch the complete driver info and use that
        // else just to the driver id
        if(current.assignedDriverId != null) {
            // Looks the assigned id up in drivers and builds first and last name joined by a
            // space, either name alone when the other is null, or "No Name" when both are null or
            // empty.
            boolean foundAssgn = false;
            for(DIDriver curDriver : drivers) {
                if(curDriver.getUserID().equals(current.assignedDriverId)) {
                    rowButton.setTag(current);
                    String driver = null;
                    if(curDriver.getFirstName() != null)
                        driver = curDriver.getFirstName();
                    if(curDriver.getLastName() != null)
                        if(driver != null)
                            driver += " " + curDriver.getLastName();
                        else
                            driver = curDriver.getLastName();
                    if(driver == null || driver.length() < 1)
                        driver = "No Name";
                    foundAssgn = true;
                    rowButton.setText(driver);
                    break;
                }
            }
            // An id that matches no driver is shown as the number itself.
            if(!foundAssgn) {
                rowButton.setText(current.assignedDriverId.toString());
                rowButton.setTag(current);
            }

        }
        else{
            // Without a driver, status 20 or 25 rows show the partner name when one is set and
            // every other case shows the assign-load label; the tag is the row model in all
            // branches.
            if(current.status.equalsIgnoreCase("20") || current.status.equalsIgnoreCase("25")){
                if(current.assignedPartnerName != null){
                    rowButton.setText(current.assignedPartnerName);
                    rowButton.setTag(current);
                }
                else{
                    rowButton.setText(R.string.assign_load);
                    rowButton.setTag(current);
                }
            }
            else{
                // Set button text to assign load
                rowButton.setText(R.string.assign_load);
                rowButton.setTag(current);
            }
        }

        rowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The model comes from the tag set above, so the click acts on the row bound when
                // this view was inflated.
                LoadAssignModel row = (LoadAssignModel) rowButton.getTag();
                if(row != null){
                    // Unassign is offered when a driver is set and the status is not 25; reassign
                    // only for status 20 when allowReassign is true.
                    boolean showUnassignButton = !row.status.equalsIgnoreCase("25") && (row.assignedDriverId != null);
                    boolean showReassignButton = row.status.equalsIgnoreCase("20") && LoadAssignAdapter.this.allowReassign;
                    DIBaseActivity curActivity = callback;
                    // Only a DIDispatcherAssignLoadActivity host opens the picker; with any other
                    // host the click does nothing.
                    if(curActivity instanceof DIDispatcherAssignLoadActivity) {
                        DIDispatcherAssignLoadActivity callbackCast = (DIDispatcherAssignLoadActivity) curActivity;
                        Integer assignedDriver = row.assignedDriverId;
                        String loadId = row.loadId;
                        boolean enableCancelButton = false;
                        // Cancel is enabled only when the activity's assignedLoadIds maps this
                        // load id to null.
                        for(Map.Entry<String,Integer> currentEntry : callbackCast.assignedLoadIds.entrySet()){
                            if(currentEntry.getKey().equals(loadId) & currentEntry.getValue() == null){
                                enableCancelButton = true;
                                break;
                            }
                        }
                        // The listener gets the current driver, the load id and the activity's
                        // loads, plus its assignedLoadIds as previous assignments; the picker
                        // dialog then opens with an empty title.
                        AssignmentChangeListener listener =  new AssignmentChangeListener(assignedDriver, null, loadId, callbackCast, callbackCast.loads);
                        listener.previousAssignments = callbackCast.assignedLoadIds;
                        DriverListAdapter driverListAdapter = new DriverListAdapter(callbackCast, callbackCast.drivers, showUnassignButton, assignedDriver, listener, true, showReassignButton, enableCancelButton);
                        String title = "";
                        new ConfirmDialog<>(callbackCast, listener, null, driverListAdapter, title).show();
                    }
                }
            }
        });

        // Start time from the first date that is set
        String timeLabel = null;
        if(current.earliestStartMillis != null) {
            timeLabel = DIDateUtility.convertGMTDateToLocalFormatter(current.earliestStartMillis, dateFormatPattern);
        }
        else {
            if(current.latestStartMillis != null)
                timeLabel = DIDateUtility.convertGMTDateToLocalFormatter(current.latestStartMillis, dateFormatPattern);
        }

        // Each label fills a localized format string fetched from the host activity.
        loadNbr.setText(String.format(callback.getLocalizedString(R.string.loadlist_loadno_info), current.loadNbr));
        loadOrigin.setText(String.format(callback.getLocalizedString(R.string.txtAssignOrigin), current.originAddress));
        // When neither start time is set, the time line is hidden.
        if(timeLabel != null) {
            time.setText(String.format(callback.getLocalizedString(R.string.loadlist_start_time), timeLabel));
            time.setVisibility(View.VISIBLE);
        }
        else {
            time.setVisibility(View.GONE);
        }

        // A single stop shows a deliver line built from stops.get(0) without the full location and
        // hides both the count and the toggle, so stops must hold at least one entry here; any
        // other total shows the stop count.
        if (current.totalStops == 1) {
            stops.setVisibility(View.GONE);
            dropDownStatus.setVisibility(View.GONE);
            deliver.setVisibility(View.VISIBLE);

            DeliveryStopSummary stopSummary = new DeliveryStopSummary(current.stops.get(0));
            stopSummary.showFullLocation = false;
            String stopDetails = stopSummary.getDisplayText();
            deliver.setText(String.format(callback.getLocalizedString(R.string.loadlist_deliver_format), stopDetails));
        }
        else
        stops.setText(String.format(callback.getLocalizedString(R.string.loadlist_stops_count), current.totalStops));

        // The load id is kept as the row's tag to open the load on click
        rowView.setTag(current.loadId);
        // Availability is captured at bind time, so the click uses that value rather than a later
        // one.
        final boolean available = current.loadAvailable;
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currLoadId = (String)v.getTag();
                // Linear search of loads by id; when no load matches, the click does nothing.
                for(DIAppLoad currLoad : loads){
                    if(currLoad.getLoadHeader().getLoadId().equals(currLoadId)){
                        callback.openLoadSummary(currLoadId, "dispatcher_load_list", available, false, currLoad);
                        break;
                    }
                }
            }
        });

        return rowView;
    }
}
