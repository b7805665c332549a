/*
 * Binds a list of pick-up loads to check-in rows. Each row's checkbox, status text and info button
 * are set from the load's status, its arrived/departed flags and whether it is in checkedLoads.
 * Each row's ViewHolder stores a rowStatus code that is derived in getView and rewritten by
 * changeLoadClickedStatusImage; that method is also the only place that adds to or removes from
 * checkedLoads. Checkbox listeners either toggle a row between the checked and unchecked codes, or
 * go through toggleCheckedItemsInSingleActiveLoad, which first unchecks the first row found
 * checked. The settingCheckState flag stops these programmatic setChecked calls from re-entering
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PickUpLoadListAdapter extends ArrayAdapter {

    public static AppLogger log = new AppLogger(PickUpLoadListAdapter.class);
    public List<PickUpMapModel> loadList;
    public Context context;
    /**
     * Null until the first checkbox change that needs it, then reused for the adapter's lifetime;
     * if the query throws it stays null and is queried again on the next change.
     */
    public Boolean inTransitCached;
    /**
     * True only while changeLoadClickedStatusImage calls setChecked, so the checkbox listener
     * returns early instead of treating that change as a user tap.
     */
    private boolean settingCheckState;
    public DIBaseActivity host;
    public boolean multiLoadEnabled;
    public LoadSyncManager loadRepository;
    public ArrayList<PickUpMapModel> loads;
    public LatLng pickUpLatLng;
    public  boolean checkinEnabled ;

    /**
     * Loads the user has checked, kept across row recycling; membership relies on PickUpMapModel's
     * equals and hashCode.
     */
    public HashSet<PickUpMapModel> checkedLoads = new HashSet<PickUpMapModel>();
    public PickUpLoadListAdapter(Context parentContext,
                                 List<PickUpMapModel> results) {
        super(parentContext, R.layout.ui_row_load_checkin, results);

        this.context = parentContext;
        this.loadList = results;
        // The context must be a DIBaseActivity, because the adapter calls it for settings,
        // dialogs, the database and opening load summaries.
        this.host = (DIBaseActivity) context;
        // Read once at construction; changing the company setting later does not affect an
        // existing adapter.
        checkinEnabled = CompanySettings.getInstance(context).isTrackLoadArrivalDeparture();
    }

    @Override
    public int getCount() {
        // The count comes from the same list that was passed to the ArrayAdapter superclass, so
        // getItem positions line up with loadList.
        return loadList.size();
    }

    @Override
    public Object getItem(int position) {
        return (PickUpMapModel) super.getItem(position);
    }

    /**
     * rowStatus codes as assigned in getView: 101 when the load is not available, 102 for status
     * "25" or an in-progress status, 103 when the load is in checkedLoads, otherwise 104.
     */
    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView loadNoView, statusView;
        public ImageView infoButton;
        public int rowStatus;
        public boolean selectable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ListView listView = (ListView) parent;
        View row = null;

        ViewHolder holder = null;

        // A recycled view is reused only if it carries a ViewHolder tag; anything else gets a
        // freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.ui_row_load_checkin, parent, false);
            holder.checkBox = (CheckBox) row
                    .findViewById(R.id.load_status_image);
            holder.loadNoView = (TextView) row.findViewById(R.id.loadno_tv);
            holder.infoButton = (ImageView) row.findViewById(R.id.loadinfo_btn);
            holder.statusView = (TextView) row.findViewById(R.id.load_status_text);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        final PickUpMapModel loadSummaryModel = loadList.get(position);
        // The listener is cleared before setChecked is called below, so rebinding a recycled row
        // does not fire the listener left over from the row it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        String loadNoStr = String.format(context
                .getString(R.string.loadlist_loadno_info), loadSummaryModel.loadNbr);
        loadNoStr = host.parseResourceString(loadNoStr);
        boolean loadComplete = false;
        // For an in-progress status the checkbox is hidden and the checked text is shown, whatever
        // the arrival flags are. loadComplete becomes true and is later passed to the info
        // button's openLoadSummary call.
        if (AndroidUtility.isInProgressStatus(loadSummaryModel.status)) {
            loadComplete = true;
            if (checkinEnabled && loadSummaryModel.arrived && !loadSummaryModel.departed   ) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.select_deliver_load_checked);
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.nuv_flt_button));
            }else{
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.statusView.setText(R.string.select_deliver_load_checked);
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.nuv_flt_button));
            }
            holder.statusView.setVisibility(View.VISIBLE);
            StringHelpers.setTextColorResource(context, R.color.Black, holder.loadNoView);
        } else if (loadSummaryModel.status.equalsIgnoreCase("25")) {
            if (checkinEnabled && loadSummaryModel.arrived && !loadSummaryModel.departed   ) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.select_load_suspended);
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.nuv_silver));
            }else{
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.statusView.setText(R.string.select_load_suspended);
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.nuv_silver));
            }
            holder.statusView.setVisibility(View.VISIBLE);
            StringHelpers.setTextColorResource(context, R.color.Gray, holder.loadNoView);
            holder.infoButton.setVisibility(View.INVISIBLE);
        } else if (loadSummaryModel.status.equalsIgnoreCase("30")) {
            if (checkinEnabled) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (loadSummaryModel.arrived) {
                    holder.statusView.setText(R.string.select_deliver_load_arrived_not_checked_in);
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.Black));
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setClickable(false);
                } else {
                    if(null!=checkedLoads && checkedLoads.contains(loadSummaryModel) && !loadSummaryModel.arrived){
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(true);
                        holder.statusView.setVisibility(View.GONE);
                    }else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(false);
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.statusView.setText("Not Arrived");
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.Black));
                    }
                }
            } else {
                if (null != checkedLoads && checkedLoads.contains(loadSummaryModel)) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.statusView.setVisibility(View.GONE);
                    if (log.isDebugEnabled()) {
                        log.logger.debug(StringHelpers.concat("setting checkinmark for loadNo:", loadNoStr));
                    }
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(false);
                    holder.statusView.setVisibility(View.GONE);
                    if (log.isDebugEnabled()) {
                        log.logger.debug(StringHelpers.concat("NO checkinmark for loadNo:", loadNoStr));
                    }
                }
            }
            StringHelpers.setTextColorResource(context, R.color.Black, holder.loadNoView);
        }

        // Handling the display of the info icon
        if (loadSummaryModel.status.equalsIgnoreCase("25")) {
            holder.infoButton.setVisibility(View.INVISIBLE);
        } else {
            holder.infoButton.setVisibility(View.VISIBLE);
            // The load id is stored on the button itself so the click handler reads it from the
            // clicked view rather than from a captured model.
            holder.infoButton.setTag(loadSummaryModel.loadId);
            // A final copy is required because the anonymous listener below captures it.
            final boolean isCompleted = loadComplete;
            holder.infoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View loadInfoButton) {
                    String loadId = (String) loadInfoButton.getTag();
                    host.openLoadSummary(loadId, "selectCheckin", false,
                            isCompleted, null);
                }
            });
        }
        // rowStatus is recomputed on every bind, so a recycled holder never keeps the previous
        // row's code. For example, status "30" in checkedLoads gives 103, but loadAvailable=false
        // then overrides it to 101.
        holder.selectable = loadSummaryModel.loadAvailable;
        if (loadSummaryModel.status.equalsIgnoreCase("25")
                || (AndroidUtility.isInProgressStatus(loadSummaryModel.status))) {
            holder.rowStatus = 102;
        }else {
            if(null!=checkedLoads && checkedLoads.contains(loadSummaryModel)){
                holder.rowStatus = 103;
            }else {
                holder.rowStatus = 104;
            }
        }

        if (!holder.selectable) {
            holder.rowStatus = 101;
        }


        // The repository and the multi-load flag are fetched again on each getView call, and
        // multiLoadEnabled follows the host's app settings rather than checkinEnabled.
        loadRepository = LoadSyncManager
                .getInstance(context);
        multiLoadEnabled = host.getAppSettings().isTrackLoadArrivalDeparture();

        // The pick-up coordinates come from the launching intent's extras, and the loads at that
        // location are loaded only when they are present.
        Bundle bundle = host.getIntent().getExtras();
        if (bundle != null) {
            pickUpLatLng = bundle.getParcelable("pickUpLatLng");
            if (pickUpLatLng != null) {
                loads = loadRepository.getPickUpModels(pickUpLatLng);
            }
        }
        // The holder is stored on the checkbox so the listener can get it back through
        // buttonView.getTag().
        holder.checkBox.setTag(holder);

        // The checkbox only reacts when no load at this pick-up is arrived and dispatched,
        // or arrived, not departed and in progress or suspended
        ArrayList<PickUpMapModel> arrivedDispatchedLoads = new ArrayList<>();
        // Gathers loads at this pick-up that are arrived with status "30"; when multiLoadEnabled
        // is false the list stays empty.
        if (multiLoadEnabled) {
            loads = loadRepository.getPickUpModels(pickUpLatLng);
            if (loads != null) {
                for (PickUpMapModel load : loads) {
                    if (load.arrived && load.status.equals("30")) {
                        arrivedDispatchedLoads.add(load);
                    }
                }
            }
        }
        boolean checkBoxEnabled;
        // Example: if any load here is arrived with status "30", every row's checkbox is disabled.
        // Otherwise it is disabled if any arrived, not departed load has an in-progress status or
        // status "25". With multiLoadEnabled false both lists stay empty, so the checkbox is
        // enabled.
        if (arrivedDispatchedLoads.size() == 0) {
            ArrayList<PickUpMapModel> arrivedActiveLoads = new ArrayList<>();
            if (multiLoadEnabled) {
                loads = loadRepository.getPickUpModels(pickUpLatLng);
                if (loads != null) {
                    for (PickUpMapModel load : loads) {
                        if (load.arrived && !load.departed
                                && (AndroidUtility.isInProgressStatus(load.status) || load.status.equals("25"))) {
                            arrivedActiveLoads.add(load);
                        }
                    }
                }
            }
            checkBoxEnabled = arrivedActiveLoads.size() == 0;
        } else {
            checkBoxEnabled = false;
        }

        // A disabled checkbox has no listener and cannot be clicked, so only the state set above
        // is shown.
        if (!checkBoxEnabled) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setClickable(false);
        } else {
            holder.checkBox.setClickable(true);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Changes made by changeLoadClickedStatusImage are ignored here, which stops
                    // its setChecked calls from recursing into this listener.
                    if (settingCheckState) return;
                    ViewHolder holder = (ViewHolder) buttonView.getTag();
                    // newStatus holds the row's current code before the tap, not the checkbox's
                    // new checked state.
                    int newStatus = holder.rowStatus;
                    if (!holder.selectable) {
                        // Unavailable rows (selectable false) only show the dialog for code 403
                        // and change no state.
                        host.showDialogForCode(403);
                    } else {
                        if (!host.isMultipleActiveAssignment()) {
                            // The in-transit query runs at most once per adapter on success, using
                            // the session's user name and company code with status "40".
                            if (inTransitCached == null) {
                                try {
                                    inTransitCached = host.getDatabaseHelper().getLoadDao().isInTransitLoadExist(host.getUserSession().getUserName(), host.getUserSession().getCompanyCode(), "40");
                                } catch (Exception e) {
                                    log.logger.error("Exception when onItemClick-isInTransitLoadExist", e);
                                }
                            }

                            // When an in-transit load exists, only rows with code 102 get past
                            // this point, and they are then skipped by the single-assignment
                            // branch below.
                            if (Boolean.TRUE.equals(inTransitCached) && newStatus != 102) {
                                return;
                            }

                        }

                        // With multiple active assignments each row toggles on its own between 104
                        // and 103; rows with 101 or 102 are left unchanged.
                        if (host.isMultipleActiveAssignment()) {
                            if (newStatus == 104) {
                                changeLoadClickedStatusImage(buttonView, position, 103);
                            } else if (newStatus == 103) {
                                changeLoadClickedStatusImage(buttonView, position, 104);
                            }
                        } else {

                            // With a single active assignment the helper first unchecks an already
                            // checked row, so this tap does not simply add another check.
                            if (newStatus != 102) {
                                toggleCheckedItemsInSingleActiveLoad(listView, buttonView, position);
                            }
                        }
                    }
                }
            });
        }

        return row;
    }


    /**
     * Scans positions from 0 for the first row whose holder has code 103, unchecks it and stops;
     * if none is found the position becomes -1. The clicked row is then checked unless it was the
     * one just unchecked. Example: row 2 is checked and row 5 is tapped, so row 2 becomes 104 and
     * row 5 becomes 103. Tapping row 2 again instead leaves row 2 unchecked.
     */
    private void toggleCheckedItemsInSingleActiveLoad(ListView listView, View clickedView,
                                                      int clickedViewPosition) {
        if (log.isDebugEnabled()) {
            log.logger.debug("Inside toggleCheckedItemsInSingleActiveLoad.");
        }
        View view;
        int alreadyCheckedPosition = 0;

        // If something else in the list is already clicked,
        // then that needs to be un-checked
        while (true) {
            // The bound comes from the list view's adapter count, so the scan covers every
            // position, including rows that are off screen.
            if (alreadyCheckedPosition >= listView.getAdapter().getCount()) {
                alreadyCheckedPosition = -1;
                break;
            }
            // An off-screen position gets a freshly built view, so unchecking it changes nothing
            // on screen but still removes the load from checkedLoads.
            view = getViewByPosition(alreadyCheckedPosition, listView);
            if (view != null) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder.rowStatus == 103) {
                    // Already checked. So uncheck it.
                    changeLoadClickedStatusImage(view, alreadyCheckedPosition, 104);
                    break;
                }
            }
            alreadyCheckedPosition++;
        }

        // If clicked view and already checked view is different
        if (alreadyCheckedPosition != clickedViewPosition) {
            // Checking the new clicked load
            changeLoadClickedStatusImage(clickedView, clickedViewPosition, 103);
        }
    }

    /**
     * Visible positions map to child views by offset; others are rebuilt through the adapter.
     * Example: first visible 10 with 5 children covers 10 to 14, so 12 returns child 2 and 20
     * builds a new view.
     */
    private View getViewByPosition(int pos, ListView listView) {
        if (log.isDebugEnabled()) {
            log.logger.debug("Inside getViewByPosition.");
        }
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }

    }

    /**
     * Writes newStatus into the row's holder. For 103 it checks the box and adds the load at that
     * position to checkedLoads; for 104 it unchecks the box and removes the load. Other codes only
     * update rowStatus. A missing view or checkbox is logged as a warning and nothing is changed.
     */
    public void changeLoadClickedStatusImage(View clickedView,
                                             int clickedViewPosition, int newStatus) {
        log.logger.debug("Inside changeLoadClickedStatusImage");
        if (clickedView != null) {

            ViewHolder clickedViewHolder = (ViewHolder) clickedView.getTag();
            clickedViewHolder.rowStatus = newStatus;
            CheckBox loadStatusImageView = clickedViewHolder.checkBox;
            if (loadStatusImageView != null) {
                if (log.isDebugEnabled())
                    log.logger.debug(StringHelpers.concatInt("newStatus is ", newStatus));
                // The flag brackets the setChecked calls so the checkbox listener returns
                // immediately, instead of reacting to its own programmatic change.
                settingCheckState = true;
                if (103 == newStatus) {
                    loadStatusImageView.setVisibility(View.VISIBLE);
                    loadStatusImageView.setChecked(true);
                    checkedLoads.add(loadList.get(clickedViewPosition));
                    if (log.isDebugEnabled()) {
                        log.logger.debug(StringHelpers.newBuilderOf("checkin mark added for :").append(this.loadList.get(clickedViewPosition).loadNbr).toString());
                    }
                } else if (104 == newStatus) {
                    loadStatusImageView.setVisibility(View.VISIBLE);
                    loadStatusImageView.setChecked(false);
                    checkedLoads.remove(loadList.get(clickedViewPosition));
                    if (log.isDebugEnabled()) {
                        log.logger.debug(StringHelpers.newBuilderOf("checkin mark removed").append(this.loadList.get(clickedViewPosition).loadNbr).toString());
                    }
                }
                settingCheckState = false;
            } else {
                log.logger.warn("loadStatusImageView is null");
            }
        } else {
            log.logger.warn("clickedView is null");
        }
    }

}
