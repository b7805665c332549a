/*
 * Shows one consolidated group of stops, fetched from `sessionManager` either by the target stop's
 * dispatch sequence or by a delivery location, and lets the driver arrive, scan, sign, confirm and
 * depart them together. `onCreate` reads the intent extras and the target stop. `onResume`,
 * `onLoadListUpdated`, `onStopDataChanged` and `onNoLoadCompleted` then call `initAllStopStatus`.
 * That method rebuilds the shared status sets through `resetStopLists`, renders the list through
 * `renderStopGroup`, and sets `rightMenuOption` and `rightMenuEnabled` before
 * `invalidateOptionsMenu` makes `onCreateOptionsMenu` rebuild the toolbar action. Dialog listeners
 * and the toolbar click handler read those same sets to send stop events and return to the load
 * overview.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.lib.dicoredb.db.DIDatabaseFilter;
import com.priralor.android.lib.dicoredb.db.StopDao;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.ActivityListener;
import unnamed.AndroidUtility;
import unnamed.AppFlags;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.ConfirmClickListener;
import unnamed.DialogUtils;
import unnamed.EtaWindowTask;
import unnamed.StopDataObserver;
import unnamed.ConsolidatedScanClickListener;
import unnamed.ConsolidatedSearchTextWatcher;
import unnamed.StopGroup;
import unnamed.ConsolidatedStopListAdapter;
import unnamed.StopLoadUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;

/**
 * Acts as the list adapter's listener, as a `StopDataObserver` registered with `sessionManager`
 * from `onResume` to `onPause`, and as an `ActivityListener` passed to the ETA task.
 */
public class ConsolidatedStopGroupDeliveryActivity extends AbstractDiStopActivity implements
	ConsolidatedStopListAdapter.StopListAdapterListener, StopDataObserver, ActivityListener
{

	public RecyclerView stopListView;
	
	public TextView selectedStopsHeader;
	public ConsolidatedStopListAdapter stopAdapter;
	
	/**
	 * One logger shared by every instance and by the inner listener classes.
	 */
	public static AppLogger logger = new AppLogger(
		ConsolidatedStopGroupDeliveryActivity.class);
	/**
	 * Stops waiting for a signature, passed as extras to the signature capture screen.
	 */
	public HashSet<String> signatureStopIds;
	/**
	 * Stops that are ready to depart.
	 */
	public HashSet<String> departStopIds;
	/**
	 * Stops that still have items pending.
	 */
	public HashSet<String> scanStopIds;
	/**
	 * Stops that `StopManager2` reports as awaiting arrival and not yet complete; while this set
	 * is non-empty the toolbar offers Arrive and the confirm button stays hidden.
	 */
	public HashSet<String> arriveStopIds;
	
	/**
	 * Stops that `StopManager2` reports as complete; they only decide the Done menu option when no
	 * other set has entries.
	 */
	public HashSet<String> doneStopIds;

	/**
	 * Location used to look up the group when the target stop has no dispatch sequence;
	 * `getPendingStopsForExecution` can overwrite it with the first group stop's location.
	 */
	public LatLng deliverLatLng = null;
	/**
	 * Re-read from the database in `onLoadListUpdated`; if the row is gone, another stop of the
	 * group takes its place.
	 */
	public Stop targetStop = null;
	public String targetStopId = "";
	
	/**
	 * Load of the target stop; `fetchEta`, `startCaptureScan` and the arrive handler dereference
	 * it, so it must be set before they run.
	 */
	public DILoad load;
	/**
	 * Current group; replaced from `sessionManager` on every `initAllStopStatus` and
	 * `onLoadListUpdated`, so callers must not keep older references.
	 */
	public StopGroup deliverGroupModel;
	/**
	 * Arrived stops that either have items pending with status "80" and the arrived flag, or pass
	 * the arrival-pending check in the last branch; they are departed without a pickup event.
	 */
	public List<Stop> departStops;
	/**
	 * Arrived, incomplete stops with no items pending and no signature pending; when departed they
	 * receive an extra event before the depart event.
	 */
	public List<Stop> pickupStops;
	/**
	 * Every stop that is arrived but not complete, in group order; the dialogs use its first
	 * element, and the confirm button is evaluated over all of them.
	 */
	public List<Stop> confirmStops;
	/**
	 * Text for the toolbar action; the click handler compares the displayed text against localized
	 * strings, so the value must be one of those strings or null.
	 */
	public String rightMenuOption;
	public boolean rightMenuEnabled = false;
	public Bundle intentExtras;
	public MenuItem stopActionItem;
	// Filtered Stops
	public List<Stop> filteredStops;
	/**
	 * Built once on first search and then reused, so its base match values reflect `load` as it
	 * was at that first build.
	 */
	public DIDatabaseFilter<Stop, String> stopFilter = null;

	/**
	 * Read from the "IS_PU" extra in both `onCreate` and `onResume`; when true the ship-to,
	 * address, pickup and ETA views are shown.
	 */
	public boolean isPickup = false;

	public Toolbar toolbar;
	public TextView confirmButton;
	public TextView shipToNameText;
	public TextView addressText;
	public TextView etaTimeText;
	public TextView etaDateText;
	public TextView totalProductsText;
	public TextView scanButton;
	public LinearLayout pickupLayout;
	public LinearLayout etaWindowLayout;
	public LinearLayout scanAllLayout;

	/**
	 * Passed to the scan screen; `startCaptureScan` replaces it with "pickup" for a paired pickup
	 * stop.
	 */
	public String comingFrom;
	public EditText searchText;
	
	public EtaWindowTask etaSource;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		logger.log.info("ConsolidatedStopGroupDeliveryActivity : OnCreate");
		setContentView(R.layout.ui_activity_consolidated_stop_group_delivery);
		// Every extra is optional; without a "targetStopId", `targetStop` and `load` stay null and
		// later dereferences fail inside the try blocks that log them.
		intentExtras = this.getIntent().getExtras();

		if (null != intentExtras)
		{
			this.targetStopId = intentExtras.getString("targetStopId");
			this.comingFrom = intentExtras.getString("from");
			this.deliverLatLng = intentExtras.getParcelable("deliverPointLatLng");
			isPickup = intentExtras.getBoolean("IS_PU");

			if (this.targetStopId != null) {
				Stop stop;
				try {
					// A lookup failure is logged and treated like a missing row, leaving
					// `targetStop` and `load` null.
					stop = getDatabaseHelper().getStopDao().queryForId(this.targetStopId);
				} catch (SQLException e2) {
					logger.log.info(StringHelpers.concatException("Exception While fetching stop from DB", e2));
					stop = null;
				}
				this.targetStop = stop;
				load = stop != null ? loadLoadById(stop.getLoadId().getLoadId()) : null;
			}
		}

		this.selectedStopsHeader = (TextView) findViewById(R.id.selected_consolidated_stops_hdr);
		this.stopListView = (RecyclerView) findViewById(R.id.deliver_stopList);
		toolbar=findViewById(R.id.toolbar);
		searchText = (EditText) findViewById(R.id.search_text);
		this.scanAllLayout = (LinearLayout) findViewById(R.id.rl_stop_consolidate_scan_all);
		// Must run after `scanAllLayout` is assigned on the line above; at this point no stop sets
		// exist yet, which is why `hasDocumentOrWorkType` creates `confirmStops` itself.
		updateScanAllVisibility(false);
		this.confirmButton = (TextView) findViewById(R.id.tv_consolidate_confirm_btn);
		// With a toolbar the action bar gets an up button and a white title; without one the
		// default action bar is hidden.
		if (toolbar!=null){
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(ConsolidatedStopGroupDeliveryActivity.this,R.color.White));
			getSupportActionBar().setTitle(getLocalizedString(R.string.activity_title_select_load));
		}else{
			getSupportActionBar().hide();
		}
		this.shipToNameText = (TextView) findViewById(R.id.txt_ship_to_name);
		// Header views start hidden and only the pickup flag below makes them visible;
		// `renderStopGroup` fills their text later.
		shipToNameText.setVisibility(View.GONE);
		this.addressText = (TextView) findViewById(R.id.txt_address_1);
		addressText.setVisibility(View.GONE);
		this.pickupLayout = (LinearLayout) findViewById(R.id.linear_pickup);
		pickupLayout.setVisibility(View.GONE);
		this.etaWindowLayout = (LinearLayout) findViewById(R.id.ll_cons_list_eta_window);
		etaWindowLayout.setVisibility(View.GONE);
		this.etaTimeText = (TextView) findViewById(R.id.tv_eta_cons_list_time);
		etaTimeText.setVisibility(View.GONE);
		this.etaDateText = (TextView) findViewById(R.id.tv_eta_cons_list_date);
		etaDateText.setVisibility(View.GONE);
		this.totalProductsText = (TextView) findViewById(R.id.tv_total_products);
		totalProductsText.setVisibility(View.GONE);
		this.scanButton = (TextView) findViewById(R.id.tv_consolidate_scan_btn);
		this.scanButton.setOnClickListener(new ConsolidatedScanClickListener(this));
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		if(isPickup){
			shipToNameText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			pickupLayout.setVisibility(View.VISIBLE);
			etaWindowLayout.setVisibility(View.VISIBLE);
		}

		// Acts as a clear button: index 2 of the compound drawables is the right-hand drawable,
		// and a finger lifted within its width from the right edge empties the field. Example: a
		// 400 px field with a 48 px icon clears for any x of 352 or more. Returning true consumes
		// the touch so the cursor does not move.
		searchText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;

				if (searchText.getCompoundDrawables()[DRAWABLE_RIGHT] != null
						&& event.getAction() == MotionEvent.ACTION_UP
						&& event.getX() >= (searchText.getWidth() - searchText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
					searchText.setText("");
					return true;
				}
				return false;
			}
		});
		searchText.setHint(parseResourceString(getString(R.string.loadoverview_search_stop_hint)));
		// Every text change goes to the watcher, which is given this activity so it can re-render
		// the group with the new search string.
		searchText.addTextChangedListener(new ConsolidatedSearchTextWatcher(this));
		etaSource = new EtaWindowTask(this,this);
		// Needs both `load` and `targetStop`; when either is null the request fails inside
		// `fetchEta` and is only logged.
		fetchEta();
	}

	@Override
	public void onStopDataChanged()
	{
		// Called by `sessionManager` while this activity is registered; it reclassifies the group
		// using the target stop's dispatch sequence, or the stored location when that is null.
		initAllStopStatus(deliverLatLng,targetStop.getDispeq());
	}
	@Override
	public void refreshScreen(boolean showProgress) {
		// Shows the loading dialog only when the global progress flag and the caller both ask for
		// it; otherwise it dismisses the dialog and runs the full reload.
		if (AppFlags.progressEnabled && showProgress)
		{
			showLoadingDialog();
		}
		else
		{
			dismissLoadingDialog();
			onLoadListUpdated();
		}

	}
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		dismissLoadingDialog();
		try
		{
			// Re-reads the target so that status changes made elsewhere are seen before the group
			// is recomputed.
			targetStop = getDatabaseHelper().getStopDao().queryForId(targetStopId);
			// When the target row no longer exists, the first group stop whose id differs from the
			// old target id becomes the new target.
			if(targetStop == null){
				if (this.deliverGroupModel != null){
					List<Stop> stops = this.deliverGroupModel.getStops();
					for (Stop stop:stops){
						if(stop.getStopId().equalsIgnoreCase(targetStopId)){
							continue;
						}else{
							targetStop = stop;
							break;
						}
					}
				}
			}
			fetchEta();
			// The group is recomputed only while it has no consolidation number and has either a
			// target stop or a location. Recomputing uses the target's dispatch sequence when
			// present, otherwise the group's load and location.
			if((targetStop != null || (this.deliverGroupModel != null && this.deliverGroupModel.location != null))
					&& (this.deliverGroupModel != null && this.deliverGroupModel.consNumber == null)) {
                if (targetStop != null && targetStop.getDispeq() != null) {
                    updateStopConsolidationGroupBasedOnDispSeq(deliverGroupModel.loadId, targetStop.getDispeq());
                } else {
                    updateStopConsolidationGroup(deliverGroupModel.loadId, deliverGroupModel.location);
                }
                if (targetStop == null && this.deliverGroupModel.getStops().size() > 0)
                    targetStop = this.deliverGroupModel.getStops().get(0);
            }
			// Reads the freshly computed group back from `sessionManager`, using the same
			// precedence of dispatch sequence first, then location.
			if(targetStop.getDispeq() != null){
				this.deliverGroupModel = sessionManager.getStopsByDipSeq(targetStop.getDispeq());
			}else {
				this.deliverGroupModel = sessionManager.getStopsByLocation(this.deliverLatLng);
			}
		}

		catch (Exception e) {
			logger.log.error(StringHelpers.appendException(e,
					new StringBuilder("Exception occurred while updateUIFromLatestLoadListData stops :")));
		}
		// Announces stops that `sessionManager.sessionParams` records for this load and that now
		// belong to the group, and removes them from that record. Example: the record holds [A, B,
		// C], and the group has A (stop 3) and C (stop 5); the dialog shows "3, 5" and the record
		// becomes [B]. An emptied record removes the load key, so the same stops are never
		// announced twice.
		String StopString = "";
		if (deliverGroupModel != null) {
			if(sessionManager.sessionParams.containsKey(deliverGroupModel.loadId)){
				ArrayList<String> stopIds = sessionManager.sessionParams.get(deliverGroupModel.loadId);
				List<Stop> stopGroups =deliverGroupModel.getStops();
				for(Stop groupStop: stopGroups){
					if(stopIds != null && groupStop != null && stopIds.contains(groupStop.getStopId())){
						if(StopString.isEmpty()){
							StopString += groupStop.getStopNbr();
						}else{
							StopString +=  ", " + groupStop.getStopNbr();
						}
						stopIds.remove(groupStop.getStopId());
					}
				}
				if(stopIds != null && stopIds.size()>0)
					sessionManager.sessionParams.put(deliverGroupModel.loadId, stopIds);
				else
					sessionManager.sessionParams.remove(deliverGroupModel.loadId);
			}
			if(!StopString.isEmpty()){
				showStopAddedDialog(StopString);
			}

		}
		// Always reclassifies at the end, even after an exception above, so the screen follows
		// whatever group state was reached.
		initAllStopStatus(deliverLatLng,targetStop.getDispeq());
	}

	/**
	 * Fills the header, the ETA window and the stop list for one group, optionally narrowed by a
	 * search string. The search runs as a database filter and keeps only hits whose ids belong to
	 * this group. Header values come from the group's first stop. An existing adapter is reused by
	 * swapping its list and notifying it.
	 */
	public final void renderStopGroup(StopGroup stopGroup, String searchString)
	{
		load = loadLoadById(stopGroup.loadId);
		// Clears rows left from the previous render before the adapter is given new data.
		if(stopListView.getChildCount()>0){
			stopListView.removeAllViews();
		}
		List<Stop> fStops = new ArrayList<>();		
		filteredStops = new ArrayList<Stop>();
		
		if(null != searchString && searchString.trim().length() != 0){
			try {
				DIDatabaseFilter<Stop, String> filter = getStopFilter();
				// Wraps the term in wildcards so it matches anywhere in the filter columns; "12"
				// becomes "%12%".
				filter.setSearchString("%" + searchString + "%");
				fStops = filter.filter(true);
				
			} catch (Exception ex) {
				logger.log.warn("Exception when search filter string from database", ex);
			}
		}
		if(null != fStops && fStops.size() > 0)
			for(Stop fStop : fStops){
				// The filter searches all of the user's stops, so hits outside this group are
				// dropped here.
				if(null != stopGroup.getStopIds() && stopGroup.getStopIds().contains(fStop.getStopId().toString()))
					filteredStops.add(fStop);				
			}			
		try{
			if(stopGroup.getStops().size()>0){
				totalProductsText.setVisibility(View.VISIBLE);
				// The stop-count format receives the number of stops in the group, for example 4
				// for a four-stop group.
				totalProductsText.setText(String.format(getLocalizedString(R.string.stop_total).toString(),stopGroup.getStops().size()));
			}else{
				totalProductsText.setVisibility(View.GONE);
			}

			// An empty group makes this call throw; the catch below logs it and leaves the header
			// views as they were.
			if(stopGroup.getStops().get(0).getShipToName()!=null){
				shipToNameText.setText(stopGroup.getStops().get(0).getShipToName());
			}else{
				shipToNameText.setVisibility(View.GONE);
			}

			if(stopGroup.getStops().get(0).getShipToAddr1()!=null){
				String tmpl = getText(R.string.txtStopRowBottomFmt).toString();
				String address = StopManager2.getInstance().getAddressText(stopGroup.getStops().get(0), getString(R.string.us_country_code), getString(R.string.usa_country_code));
				addressText.setText(String.format(tmpl, address));
			}
			// Shown only when both ETA bounds exist; both are converted from GMT to local time.
			// Example: a window from 09:00 to 11:00 local on a given day gives a date of the form
			// "dd MMM," and "09:00 - 11:00" in the resource time format. If either conversion
			// returns null, the whole ETA layout is hidden.
			if(stopGroup.getStops().get(0).getFromETADTTM() != null && stopGroup.getStops().get(0).getToETADTTM() != null){
				Date startDate = DIDateUtility.convertGMTDateToLocalDate(stopGroup.getStops().get(0).getFromETADTTM());
				Date endDate = DIDateUtility.convertGMTDateToLocalDate(stopGroup.getStops().get(0).getToETADTTM());
				if(startDate != null && endDate != null){
					etaTimeText.setVisibility(View.VISIBLE);
					etaDateText.setVisibility(View.VISIBLE);
					String etaGivenDate = AndroidUtility.formatDate(startDate, "dd MMM");
					etaDateText.setText(etaGivenDate + ",");
					String givenEtaStartDate = AndroidUtility.formatDate(startDate, getText(R.string.dttm_time).toString());
					String givenEtaEndDate = AndroidUtility.formatDate(endDate, getText(R.string.dttm_time).toString());

					etaTimeText.setText(givenEtaStartDate+" - "+givenEtaEndDate);
				}else{
					etaWindowLayout.setVisibility(View.GONE);
				}
			}
		}catch (Exception ex){
			logger.log.error(StringHelpers.appendException(ex, new StringBuilder("Exception While loading Consolidated Data")));
		}
		// Before a consolidation number exists, the title combines the load number and the first
		// stop number, such as "L100-3"; afterwards it shows the consolidation number.
		if (stopGroup.consNumber == null && this.load != null){
			selectedStopsHeader.setText(String.format(getText(R.string.stop_group_title).toString(), load.getLoadNbr(), stopGroup.getStops().get(0).getStopNbr()));
			getSupportActionBar().setTitle(parseResourceString(String.format(getText(R.string.Stop_consolidation_screen_title_fmt).toString(),load.getLoadNbr()+"-"+stopGroup.getStops().get(0).getStopNbr())));
		}else {
			selectedStopsHeader.setText(String.format(getText(R.string.stop_group_title_final_header).toString(), stopGroup.consNumber));
			getSupportActionBar().setTitle(parseResourceString(String.format(getText(R.string.Stop_consolidation_screen_title_fmt).toString(),stopGroup.consNumber)));
		}

		// Matching search hits take priority. An empty search shows the whole group. A non-blank
		// search with no hits passes an empty list, so the list shows nothing.
		if (filteredStops != null && filteredStops.size() > 0) {
			if(this.stopAdapter == null){
				this.stopAdapter = new ConsolidatedStopListAdapter(this, getDatabaseHelper(), filteredStops,
						this,isPickup);
				stopListView.setAdapter(this.stopAdapter);
				stopListView.setLayoutManager(new LinearLayoutManager(this));
			} else {
				stopAdapter.stops = filteredStops;
				stopAdapter.notifyDataSetChanged();
			}
		} else if(searchString == null || null != searchString && searchString.trim().length() == 0){
			if(stopGroup.getStops().size()>0){
				if(this.stopAdapter == null){
					this.stopAdapter = new ConsolidatedStopListAdapter(this, getDatabaseHelper(), stopGroup.getStops(),
							this,isPickup);
					stopListView.setAdapter(this.stopAdapter);
					stopListView.setLayoutManager(new LinearLayoutManager(this));
				} else {
					stopAdapter.stops = stopGroup.getStops();
					stopAdapter.notifyDataSetChanged();
				}
			}
		} else {
			if(AndroidUtility.isNotBlank(searchString) && 
					null != filteredStops && filteredStops.size() == 0){
				if(this.stopAdapter == null){
					this.stopAdapter = new ConsolidatedStopListAdapter(this, getDatabaseHelper(), filteredStops,
							this,isPickup);
					stopListView.setAdapter(this.stopAdapter);
					stopListView.setLayoutManager(new LinearLayoutManager(this));
				} else {
					stopAdapter.stops = filteredStops;
					stopAdapter.notifyDataSetChanged();
				}
			}			
		}
	}
	//region Eta
	public final void fetchEta(){

		try {
			List<Stop> etaPendingStops =getDatabaseHelper().getStopDao().pendingStopEtaData(load.getLoadId());
			if(etaPendingStops == null || etaPendingStops.size() >0){

				showLoadingDialog();
				etaSource.requestEtaWindow(targetStop.getLoadId().getLoadId(), null);
			}

		} catch (Exception e) {
			logger.log.error(StringHelpers.appendException(e, new StringBuilder("Error while fetching ETA : ")));
		}
	}

	public void refreshScreen()
	{

	}
	//endregion

	public DILoad loadLoadById(String loadId){
		DILoad load = null;
		try
		{
			load = getDatabaseHelper().getLoadDao().queryForId(loadId);
		}
		catch (SQLException e)
		{
			logger.log.info(StringHelpers.concatException("Exception While fetching stop from DB", e));
		}
		return load;
	}

	/**
	 * Finds stops that block execution of this group. Without the forced-sequence company setting,
	 * it returns the DAO's in-progress stops for the group's ids. With the setting, it resolves
	 * the group again from the first stop and returns earlier-sequence stops that are not
	 * complete, but only for groups with more than one stop. It returns null on exceptions and
	 * when nothing is found; callers check both null and size.
	 */
	public final List<Stop> getPendingStopsForExecution(String loadId){
		try {
			List<Stop> stopList = deliverGroupModel.getStops();
			if(!CompanySettings.getInstance(ConsolidatedStopGroupDeliveryActivity.this).isForceStopExecutionInSequence()){
				StopDao stopDao = getDatabaseHelper().getStopDao();
				ArrayList<String> groupStopIds = new ArrayList<>();
				List<Stop> groupStops = deliverGroupModel.getStops();
				if (groupStops.size() > 0) {
					for (Stop groupStop : groupStops) {
						groupStopIds.add(groupStop.getStopId());
					}
				}
				// The load id comes from the group's first stop, not from the parameter.
				return stopDao.hasInprogressStops(groupStopIds, deliverGroupModel.getStops().get(0).getLoadId().getLoadId());
			}
			// Force to execute stop on sequence
			StopGroup stopGroup = null;
			// The dispatch sequence takes precedence over location, and only the sequence path
			// passes the recompute flag to the DAO query.
			Integer dispeq = StopLoadUtils.getStopDispeq(stopList.get(0));
			boolean isRecompute = false;
			if (null != dispeq) {
				stopGroup = sessionManager.getStopsByDipSeq(dispeq);
				isRecompute = true;
			} else {
				deliverLatLng = StopLoadUtils
						.getStopLatLng(stopList
								.get(0));
				if (null != deliverLatLng)
					stopGroup = sessionManager.getStopsByLocation(deliverLatLng);
			}

			if (stopGroup != null) {
				StopDao stopDao = null;
				List<Stop> pendingList = null;
				if(stopGroup.getStops().size() >1){
					// The parameter wins; the first group stop's load is used only when the caller
					// passes null.
					String loadIdParam  = loadId;
					if(loadIdParam == null)
						loadIdParam = stopGroup.getStops().get(0).getLoadId().getLoadId();
					stopDao = getDatabaseHelper().getStopDao();
					pendingList = stopDao.findStopsLessThanStopSeq(loadIdParam,
							stopGroup.sequence, isRecompute, "95");
					if(pendingList!= null && pendingList.size()>0){
						List<Stop> newList = new ArrayList<>();
						// The DAO returns earlier stops by sequence; completed ones are removed
						// here using the paired-stop flag `StopManager2` computes for each stop.
						for (Stop pendingStop : pendingList) {
							if(!StopManager2.getInstance().isStopComplete(pendingStop,StopManager2.getInstance().isPairedStop(pendingStop,getDatabaseHelper())))
								newList.add(pendingStop);
						}

						return newList;
					}
				}
			}

		} catch (Exception e) {
			logger.log.error(StringHelpers.appendException(e,
					new StringBuilder("ConsolidationStopGroupActivity Exception while checking getPendingStopsForExecution execution : ")));
		}
		return null;		
	}

	/**
	 * Codes 402, 403 and 404 are local to this class and pick the listener mode: 402 departs, 403
	 * opens signature capture, and 404 only dismisses. Each mode uses the first confirm stop, so
	 * `confirmStops` must not be empty when this is called. Any other code shows nothing.
	 */
	public void showDialogForCode(int code)
	{
		DialogInterface.OnClickListener confirmDialogListner = null;
		switch (code)
		{
		case 402: // depart confirmation
			confirmDialogListner = new DeliverDepartDialogListener(confirmStops.get(0), false, false);
			DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.app_name),
					getString(R.string.select_deliver_stops_depart), getString(R.string.dialog_yes),
					getString(R.string.dialog_no), false, confirmDialogListner,
					confirmDialogListner);
			break;
		case 403: // signature capture
			confirmDialogListner = new DeliverDepartDialogListener(confirmStops.get(0), true, false);
			DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.app_name),
					getString(R.string.dialog_stops_sign_pendoing), getLocalizedString(R.string.dialog_stops_sign_capture),
					getString(R.string.dialog_stops_sign_cancel), false, confirmDialogListner,
					confirmDialogListner);
			break;
		case 404: // stops still pending in the consolidation
			confirmDialogListner = new DeliverDepartDialogListener(confirmStops.get(0), true, true);
			DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.app_name),
					getLocalizedString(R.string.dialog_stops_pending_in_conolidation), getLocalizedString(R.string.dialog_button_ok),
					"", false, confirmDialogListner, confirmDialogListner);
			break;
		default:
			break;
		}
	}

	/**
	 * Answers whether the confirm stops of the load carry a document of type "01" or "02", or
	 * whether the work-type query returns a non-null result. It is called from
	 * `updateScanAllVisibility` during `onCreate`, before `resetStopLists` has run, so it creates
	 * `confirmStops` when that is still null.
	 */
	public boolean hasDocumentOrWorkType(String loadId) throws SQLException
	{
		if (this.confirmStops == null)
			this.confirmStops = new ArrayList<>();

		ArrayList<String> stopIds = new ArrayList<>();

		for (Stop deliverStop : confirmStops)
		{
			stopIds.add(deliverStop.getStopId());
		}

		Document doc = null;

		String[] signleSignDocTypes = {"01", "02"};

		doc = getDatabaseHelper().getDocumentDao().findDocumentByLoadAndStops(loadId, stopIds, signleSignDocTypes);

		if (doc != null)
			return true;

		else if (getDatabaseHelper().getStopDao().findWorkTypeStops(loadId, stopIds) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Searches the listed stop columns and always restricts rows to the session user name. It also
	 * restricts to `load` when that was known at the moment the filter was first built.
	 */
	public final DIDatabaseFilter<Stop, String> getStopFilter()
	{
		if (stopFilter == null)
		{
			stopFilter = new DIDatabaseFilter<>(Stop.class, getDatabaseHelper());
			stopFilter.setFilterColumns(Arrays.asList(new String[]{"StopNbr", "ShipToName", "ShipToAddr1", "ShipToAddr2",
					"ShipToCity", "ShipToState", "ShipToZip", "stopDeliverTo"}));
			HashMap<String, Object> baseColumnValues = new HashMap<>();
			baseColumnValues.put("UserName", getUserSession().getUserName());
			if (load != null)
			{
				baseColumnValues.put("LoadId", load);
			}
			stopFilter.setBaseColumnValueMatchMap(baseColumnValues);
		}
		return stopFilter;
	}

	/**
	 * Empties all eight status collections before reclassification, creating any that do not exist
	 * yet; existing instances are cleared rather than replaced.
	 */
	public final void resetStopLists()
	{
		if (pickupStops == null)
		{
			pickupStops = new ArrayList<>();
		}
		else
		{
			pickupStops.clear();
		}
		if (departStops == null)
		{
			departStops = new ArrayList<>();
		}
		else
		{
			departStops.clear();
		}
		if (departStopIds == null)
		{
			departStopIds = new HashSet<>();
		}
		else
		{
			departStopIds.clear();
		}
		if (scanStopIds == null)
		{
			scanStopIds = new HashSet<>();
		}
		else
		{
			scanStopIds.clear();
		}

		if (confirmStops == null)
		{
			confirmStops = new ArrayList<>();
		}
		else
		{
			confirmStops.clear();
		}
		if (doneStopIds == null)
		{
			doneStopIds = new HashSet<>();
		}
		else
		{
			doneStopIds.clear();
		}

		if (arriveStopIds == null)
		{
			arriveStopIds = new HashSet<>();
		}
		else
		{
			arriveStopIds.clear();
		}

		if (signatureStopIds == null)
		{
			signatureStopIds = new HashSet<>();
		}
		else
		{
			signatureStopIds.clear();
		}
	}

	/**
	 * Rebuilds the status sets for the group and derives the toolbar action, the scan-all
	 * visibility and the confirm button from them. It runs only when a dispatch sequence is given
	 * or the location resolves to a group. For each stop it refreshes the row and updates
	 * quantities, then sorts the stop into done, arrive, or confirm. Confirm stops are split
	 * further into depart, scan, signature or pickup. An exception during classification is
	 * logged, and rendering still runs with the partly built sets.
	 */
	public final void initAllStopStatus(LatLng deliverLatLng, Integer dispeq) {
		if (null != dispeq  || (null != deliverLatLng && sessionManager.getStopsByLocation(deliverLatLng) != null)) {
			if(null != dispeq){
				// A dispatch sequence wins over location even when both are available.
				deliverGroupModel = sessionManager.getStopsByDipSeq(dispeq);
			}else{
				deliverGroupModel = sessionManager.getStopsByLocation(deliverLatLng);
			}

            if (deliverGroupModel !=null){

                logger.log.info("Successfully got the deliverGroupModel data from App scope:"+deliverGroupModel.getStops().size());
                try{
                    resetStopLists();
                    if(null != deliverGroupModel) {
                        boolean doPickup = false;
                        for (Stop stop : deliverGroupModel.getStops()){
                            // Refreshes each stop from the database so that the group held by
                            // `sessionManager` reflects the latest statuses.
                            getDatabaseHelper().getStopDao().refresh(stop);
                            updateTotalQuantityWithPickupConfirm(stop);
                            final boolean isXdStop=StopManager2.getInstance().isPairedStop(stop,getDatabaseHelper());
                            // The checks are ordered, so a stop lands in at most one of done,
                            // arrive or confirm.
                            if(StopManager2.getInstance().isStopComplete(stop,isXdStop)){
                                doneStopIds.add(stop.getStopId());
                            }else if(StopManager2.getInstance().isArrivalPending(stop,isXdStop)){
                                arriveStopIds.add(stop.getStopId());
                            } else if (StopManager2.getInstance().isStopArrived(stop, isXdStop) && !(StopManager2.getInstance().isStopComplete(stop,isXdStop))) {
                                confirmStops.add(stop);
                                ArrayList<Stop> stopIds = new ArrayList<>();
                                // For a type "01" paired stop, the pending-item check runs against
                                // its linked type "02" stop with the pickup flag set. Every other
                                // stop is checked on its own with the flag cleared.
                                if ("01".equalsIgnoreCase(stop.getStopType()) && isXdStop) {
                                    stopIds.add(getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02"));
                                    // doPickup is set for this stop only and cleared again for
                                    // every stop that is not a paired pickup.
                                    doPickup = true;
                                } else {
                                    stopIds.add(stop);
                                    doPickup = false;
                                }
                                if (getDatabaseHelper().getStopDetailDao().hasStopsItemsPending(stopIds, doPickup)) {
                                    // Items are still pending: a stop with status "80" and the
                                    // arrived flag goes to depart, anything else needs scanning.
                                    if (("80".equalsIgnoreCase(stop.getStatus())) && stop.getArrived()) {
                                        departStops.add(stop);
                                        departStopIds.add(stop.getStopId());
                                    } else {
                                        scanStopIds.add(stop.getStopId());
                                    }

                                } else if (StopManager2.getInstance().isArrivalPending(stop,isXdStop)) {
                                    departStops.add(stop);
                                    departStopIds.add(stop.getStopId());
                                } else {
                                    // With no items pending, a stop that still needs a signature
                                    // waits for one. Otherwise it counts as a pickup, and its id
                                    // is also added to the depart ids used after departing.
                                    if (stop.getPendingSignature()) {
                                        signatureStopIds.add(stop.getStopId());
                                    } else {
                                        pickupStops.add(stop);
                                        departStopIds.add(stop.getStopId());
                                    }
                                }
                            }

                        }

                    }
                } catch (Exception ex) {
                    logger.log.error(StringHelpers.appendException(ex, new StringBuilder("Exception while initAllStopStatus:")));
                }

                renderStopGroup(deliverGroupModel, null);

                if (deliverGroupModel != null) {


                    // The first non-empty set in this order decides the action: arrive, scan,
                    // signature, pickup, depart, done. Example: one stop awaiting arrival plus two
                    // done stops gives an enabled Arrive option with scan-all hidden.
                    if (arriveStopIds.size() > 0) {
                        this.rightMenuOption = this.getLocalizedString(R.string.menuitem_arrive);
                        this.rightMenuEnabled = true;
                        updateScanAllVisibility(false);
                    }else if(scanStopIds.size() > 0){
                        updateScanAllVisibility(true);
                        this.rightMenuEnabled = false;
                        this.rightMenuOption = null;
                    } else if (signatureStopIds.size() > 0) {
                        // During signature capture, scan-all is offered only when more than one
                        // stop is in the confirm stage.
                        if(confirmStops.size() > 1)
                        updateScanAllVisibility(true);
                        this.rightMenuEnabled = true;
                        this.rightMenuOption = this.getLocalizedString(R.string.stop_group_rightMenu_item_txt_sign);
                    }else if(pickupStops.size() > 0){
						updateScanAllVisibility(true);
                        this.rightMenuEnabled = false;
                        this.rightMenuOption = null;
                    }
                    else if (departStops.size() > 0) {
                        this.rightMenuOption = getText(R.string.stop_group_rightMenu_item_txt_depart).toString();
                        this.rightMenuEnabled = true;
						updateScanAllVisibility(true);
                    } else if (doneStopIds.size() > 0) {
                        this.rightMenuOption = this.getLocalizedString(R.string.menuitem_done);
                        updateScanAllVisibility(false);
                        this.rightMenuEnabled = true;
                    } else {
						updateScanAllVisibility(false);
                        this.rightMenuEnabled = false;
                        this.rightMenuOption = null;
                    }



                } else {
					updateScanAllVisibility(false);
                    this.rightMenuEnabled = false;
                    this.rightMenuOption = null;

                }
                logger.log.info("ConsolidatedStopGroupDeliveryActivity: Showing right menu option: " + rightMenuOption + " " + rightMenuEnabled);
                // Makes `onCreateOptionsMenu` run again so the action view shows the new
                // `rightMenuOption`.
                invalidateOptionsMenu();
                confirmButton.setVisibility(View.GONE);
                // The confirm logic runs only when at least one stop is in the confirm stage and
                // none await arrival. The depart or signature dialog opens automatically when
                // every confirm stop is in that one set.
                if (this.confirmStops != null && this.confirmStops.size() > 0 && arriveStopIds.size() == 0) {
                    if( this.departStops != null && this.departStops.size() == this.confirmStops.size()){
                        showDialogForCode(402);
                    }else if(this.signatureStopIds != null && this.signatureStopIds.size() == this.confirmStops.size()){
                        showDialogForCode(403);
                    }
                    // The confirm button starts as shown and is hidden by the checks below.
                    boolean doShow = true;
                    List<Stop> stops = this.confirmStops;
                    try
                    {
                        for (Stop stop : stops)
                        {
                            // Stops with status "80" are skipped. For any other stop, the button
                            // is hidden when the DAO reports that every confirm stop in the group
                            // has departed.
                            if(!"80".equalsIgnoreCase(stop.getStatus())) {
                                boolean allStopsDepart = getDatabaseHelper().getStopDao().departedAllStopsInGroup(getStopIds(stops));
                                if (allStopsDepart) {
                                    doShow = false;
                                    continue;
                                }
                                Stop tmpStop = stop;
                                // For a type "01" stop with a linked reference, the item details
                                // are read from the linked type "02" stop.
                                if (AndroidUtility.isNotBlank(stop.getVizzonRef()) && "01".equalsIgnoreCase(stop.getStopType())) {
                                    tmpStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");

                                }
                                List<StopDetail> stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStop(tmpStop);
                                if (stopDetails != null && stopDetails.size() > 0) {
                                    for (StopDetail stopDetail : stopDetails) {

                                        // Only the first detail without an exception code is
                                        // judged, because of the break. It keeps the button only
                                        // if the confirmed quantity is present and equals the
                                        // ordered quantity; for example, 8 confirmed against 10
                                        // ordered hides it. Details that carry an exception code
                                        // are skipped.
                                        if (AndroidUtility.isNotBlank(stop.getVizzonRef()) && "01".equalsIgnoreCase(stop.getStopType())) {
                                            // Pickup stop with Exception code have valid stop
                                            // event, else check for quantity
                                            if (stopDetail.getPickupExceptionReasonCode() == null) {
                                                if (!(stopDetail.getPickupConfirmQty() != null
                                                        && (stopDetail.getPickupConfirmQty() == null || stopDetail
                                                        .getPickupConfirmQty().intValue() == stopDetail
                                                        .getQuantity().intValue()))) {
                                                    doShow = false;
                                                }
                                                break;
                                            }
                                        } else {
                                            // delivery stop, matched with Exception code or
                                            // confirm
                                            // quantity
                                            if (stopDetail.getExceptionReasonCode() == null) {
                                                // Delivery details follow the same rule with the
                                                // delivery confirmed quantity and delivery exception
                                                // code, compared through `equals`.
                                                if (!(stopDetail.getConfirmedQty() != null
                                                        && (stopDetail.getConfirmedQty() == null || stopDetail
                                                        .getConfirmedQty().equals(stopDetail
                                                                .getQuantity())))) {
                                                    doShow = false;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (doShow)
                        {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            confirmButton.setVisibility(View.GONE);

                        }
                    }
                    catch (Exception ex)
                    {
                        logger.log.error(StringHelpers.appendException(ex, new StringBuilder("Exception while updateConfirmButton: ")));
                    }

                }
            }else{
                logger.log.info("Failed!!!! while getting group model data from App scope.");
			}
		}
	}

	/**
	 * Only stops with a linked reference and type "02" have their total quantity rewritten from
	 * pickup quantities. SQL errors are logged and not thrown, so classification of the remaining
	 * stops continues.
	 */
	public final void updateTotalQuantityWithPickupConfirm(Stop stop){
		try{
			if(stop.getVizzonRef() != null && "02".equalsIgnoreCase(stop.getStopType())) {

				getDatabaseHelper().getStopDetailDao().updateTotalQtyWithPUQty(stop);
			}
		}catch (SQLException e) {
			logger.log.error(StringHelpers.appendSqlException(e, new StringBuilder(" Error in updateTotalQuantityWithPickupConfirmQuantity :\t")));

		}
	}

	/**
	 * A suspended load redirects to the assignments screen. Otherwise each group stop is re-read,
	 * and its id, or the id of the linked type "02" stop when the target is a type "01" paired
	 * stop, is collected. If any stop is neither awaiting arrival nor complete, a dialog is shown
	 * instead of leaving: the pending-in-consolidation message when items are selected, otherwise
	 * the depart confirmation. When no dialog opens, the screen opens the load overview and
	 * finishes.
	 */
	@Override
	public void onBackPressed()
	{

		if (isLoadSuspended(targetStop)){
			showMessageAndOpenAssignments(getString(R.string.load_suspended_alert_message));
			return ;
		}

		if (deliverGroupModel != null && deliverGroupModel.getStops().size() > 0) {
			ArrayList<String> allStopIds = new ArrayList<String>();
			boolean allDep = true;
			boolean allDepArrived = true;
			boolean hasXDStop = false;
			try
			{
				for (Stop stop : deliverGroupModel.getStops())
				{
					Stop tmpstop = getDatabaseHelper().getStopDao().queryForId(stop.getStopId());
					boolean isXDStop = StopManager2.getInstance().isPairedStop(tmpstop, getDatabaseHelper());
					// The type is taken from `targetStop` for every stop in the loop, while the
					// paired flag is computed per stop.
					if("01".equalsIgnoreCase(targetStop.getStopType()) && isXDStop) {
						Stop linkedPickupStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(tmpstop.getVizzonRef(),"02");
						allStopIds.add(linkedPickupStop.getStopId());
						hasXDStop =true;
					}else{
						allStopIds.add(tmpstop.getStopId());
					}
					if ( !( StopManager2.getInstance().isArrivalPending(tmpstop,isXDStop) || StopManager2.getInstance().isStopComplete(tmpstop,isXDStop) )) {

						if(!StopManager2.getInstance().isArrivalPending(tmpstop,isXDStop)){
							allDep = false;
						}
						allDepArrived = false;
						continue;
					}

					allDep = false;
				}
				if (allDep)
				{
					showDepartConfirmDialog(new ConfirmBackListener(deliverGroupModel.getStops(), false));
					return;
				}
				if (!allDepArrived)
				{
					// The dialog's listener is built with the back-pressed flag, so its positive
					// button only dismisses and the user stays on this screen.
					if(getDatabaseHelper().getStopDetailDao().hasItemSelected(allStopIds, hasXDStop)) {
						ConfirmBackListener btnListener = new ConfirmBackListener(null, true);
						DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getString(R.string.app_name),
								getLocalizedString(R.string.dialog_stops_pending_in_conolidation), getString(R.string.dialog_yes),
								null, true, btnListener, null);
					}else{
						showDepartConfirmDialog(new ConfirmBackListener(deliverGroupModel.getStops(), false));

					}
					return;
				}
			}
			catch (Exception ex)
			{
				logger.log.error(StringHelpers.appendException(ex,
						new StringBuilder("Exception while ConsolidatedStopGroupDeliveryActivity:onBackPressed : ")));
			}
		}
		// Reloads the load from the target stop when `onCreate` could not, because
		// `openLoadOverview` dereferences it.
		if(load == null && targetStop!=null && targetStop.getLoadId() != null)
			load = loadLoadById(targetStop.getLoadId().getLoadId());

		openLoadOverview(load.getLoadId());
		finish();
	}

	/**
	 * The depart confirmation is cancelable, unlike the confirmation opened from
	 * `showDialogForCode`.
	 */
	public final void showDepartConfirmDialog(DialogInterface.OnClickListener listener)
	{
		DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getString(R.string.app_name),
				getLocalizedString(R.string.select_deliver_stops_depart), getString(R.string.dialog_yes), getString(R.string.dialog_no),
				true, listener, listener);
	}

	/**
	 * Carries one stop and two flags chosen by `showDialogForCode`. On the positive button,
	 * dismiss-only wins over signature-only, and with both flags false it departs. A type "01"
	 * paired stop uses the pickup depart path; every other stop uses the delivery path. The dialog
	 * is dismissed at the end in every case, including after an exception.
	 */
	public class DeliverDepartDialogListener implements DialogInterface.OnClickListener
	{

		public Stop stop;
		public boolean signatureOnly;
		public boolean dismissOnly;

		public DeliverDepartDialogListener(Stop stop, boolean signatureOnly, boolean dismissOnly)
		{
			super();
			this.stop = stop;
			this.signatureOnly = signatureOnly;
			this.dismissOnly = dismissOnly;

		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			try
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					if (dismissOnly)
					{
						dialog.dismiss();
					}
					else if (signatureOnly)
					{
						takeUserToSignatureScreen();
					}
					else
					{
						if("01".equalsIgnoreCase(stop.getStopType()) && 
								StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))
							departPickupStops();
						else
							updateStopsAndSaveEvent();
					}
				}
				else if (which == DialogInterface.BUTTON_NEGATIVE)
				{
					dialog.dismiss();
				}

			}
			catch (Exception ex)
			{
				logger.log.error(StringHelpers.appendException(ex, new StringBuilder("Error in DeliverDepartDialogListener.")));
			}

			dialog.dismiss();
		}

	}
	/**
	 * Refreshes the target's load from the database before checking for status "25"; a null target
	 * or a failed refresh gives false.
	 */
	public boolean isLoadSuspended(Stop targetStop){

		if(targetStop != null){
			try{
				DILoad load = targetStop.getLoadId();
				getDatabaseHelper().getLoadDao().refresh(load);
				if ( load != null && "25".equalsIgnoreCase(load.getStatus())){
					return true;
				}
			}catch(Exception ex){
				logger.log.error(StringHelpers.appendStopId(targetStop,
						new StringBuilder("Exception occur while refreshing load for StopId : ")));
			}

		}
		return false;

	}
	/**
	 * Sends every stop waiting for a signature together. Because the ids come from a `HashSet`,
	 * which id is first, and so becomes the primary "stopId", is not fixed. A company POD type of
	 * "01" goes to OTP verification; any other value opens signature capture with the list and a
	 * ratio of 3.
	 */
	private void takeUserToSignatureScreen()
	{

		if (signatureStopIds != null && signatureStopIds.size() > 0){

			ArrayList<String> stopIds = new ArrayList<>();
			stopIds.addAll(signatureStopIds);
			logger.log.info("takeUserToSignatureScreen : capturing signature for the stops : " + stopIds);
			if ("01".equalsIgnoreCase(CompanySettings.getInstance(ConsolidatedStopGroupDeliveryActivity.this).getPodType())){
				openOtpVerification(stopIds.get(0),stopIds,true,false);
			}else {
				Intent confirmED = new Intent(this, SignatureConfirmationActivity.class);
				confirmED.putExtra("stopId", stopIds.get(0));
				confirmED.putExtra("from", "StopConsolidationScreen");
				confirmED.putStringArrayListExtra("stops", stopIds);
				confirmED.putExtra("signRatio", 3);
				startActivity(confirmED);
			}
		}
	}

	/**
	 * Pickup stops receive two events with status "30", "7068" and then "7080", before auto-depart
	 * is skipped for them. Depart stops receive only "7080". The screen leaves for the load
	 * overview only when `departStopIds` is non-empty; otherwise the user stays here.
	 */
	private void departPickupStops(){
		try
		{

			if (pickupStops != null && pickupStops.size()>0){

				ArrayList<Stop> stopList= new ArrayList<>(pickupStops);
				sendEventsForStops(stopList, "30", "7068");

				sendEventsForStops(stopList, "30", "7080");

				skipDOAutoDepartForStops(stopList);

			}

			if (departStops != null && departStops.size()>0){
				ArrayList<Stop> stopList= new ArrayList<>(departStops);
				sendEventsForStops(stopList, "30", "7080");
				skipDOAutoDepartForStops(stopList);
			}

			if (departStopIds != null && departStopIds.size()>0){
				ArrayList<String> stopIds = new ArrayList<>();
				stopIds.addAll(departStopIds);
				syncStopEvents();
				if (targetStop != null)
				{
					targetStopId = targetStop.getStopId();
				}
				else
				{
					// Without a target stop, the first departed id stands in as the target and,
					// below, as the source of the load.
					targetStopId = stopIds.get(0);
				}
				if(load == null){
					if(targetStop != null){
						load =  loadLoadById(targetStop.getLoadId().getLoadId());
					}else {
						load =  loadLoadById(getDatabaseHelper().getStopDao().queryForId(targetStopId).getLoadId().getLoadId());
					}
				}
				
				openLoadOverview(load.getLoadId());
				finish();
			}


		}catch(Exception e){
			logger.log.error(StringHelpers.appendException(e, new StringBuilder("Exception while departPickupStops sending events:")));
		}
	}

	/**
	 * Pickup stops get status "90" with event "7009", then "95" with "7008"; depart stops get only
	 * "95" with "7008". After the events are synced, the load completion check receives the target
	 * id and all departed ids.
	 */
	private void updateStopsAndSaveEvent()
	{
		try
		{
			if (pickupStops != null && pickupStops.size()>0){
				ArrayList<Stop> stopList = new ArrayList<>(pickupStops);
				sendEventsForStops(stopList, "90", "7009");
				sendEventsForStops(stopList, "95", "7008");
			}

			if (departStops != null && departStops.size()>0){
				ArrayList<Stop> stopList = new ArrayList<>(departStops);
				sendEventsForStops(stopList, "95", "7008");
			}


			if (departStopIds != null && departStopIds.size()>0){
				ArrayList<String> stopIds = new ArrayList<>();
				stopIds.addAll(departStopIds);
				syncStopEvents();
				if (targetStop != null)
				{
					targetStopId = targetStop.getStopId();
				}
				else
				{
					targetStopId = stopIds.get(0);
				}
				checkLoadCompletionAfterDepart(targetStopId,stopIds);
			}
		}catch(Exception e){
			logger.log.error(StringHelpers.appendException(e, new StringBuilder("Exception while updating stops and saving event.")));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		// The up button runs the same checks and dialogs as the back key.
		if (itemId == android.R.id.home)
		{
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Inflates the stop-summary action view, always hides its done view, and shows the depart text
	 * view only when the action is enabled and has text. The click handler dispatches on the
	 * displayed text, so it depends on `initAllStopStatus` having set one of the localized strings
	 * it compares against.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
		stopActionItem = menu.findItem(R.id.stop_action);

		stopActionItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
		if (this.rightMenuEnabled && AndroidUtility.isNotBlank(this.rightMenuOption))
		{
			((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setVisibility(View.VISIBLE);
			((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setText(this
					.parseResourceString(this.rightMenuOption));
		}
		else
		{
			((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setVisibility(View.GONE);
		}
		((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				logger.log.info("ConsolidatedStopGroupDeliveryActivity: User have clicked the menu button: "
						+ rightMenuOption);
				if (isLoadSuspended(targetStop)){
					showMessageAndOpenAssignments(getLocalizedString(R.string.load_suspended_alert_message));
					return;
				}
				final String menuTextValue = ((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).getText().toString() != null
						? ((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).getText().toString() : " ";
				// Sign and Depart both open the pending dialog (404) when
				// `validateForDepartEnable` reports incomplete confirm stops; otherwise they open
				// 403 or 402.
				if (menuTextValue.equalsIgnoreCase(getLocalizedString(R.string.stop_group_rightMenu_item_txt_sign)))
				{
					if (validateForDepartEnable(ConsolidatedStopGroupDeliveryActivity.this.confirmStops))
					{
						logger.log.info(StringHelpers.appendListSize(confirmStops,
								new StringBuilder("ConsolidatedStopGroupDeliveryActivity: It has pending stops to complete: ")));
						showDialogForCode(404);
					}
					else
					{
						showDialogForCode(403);
					}
				}
				else if (menuTextValue.equalsIgnoreCase(getText(R.string.stop_group_rightMenu_item_txt_depart).toString()))
				{
					if (validateForDepartEnable(ConsolidatedStopGroupDeliveryActivity.this.confirmStops))
					{
						logger.log.info(StringHelpers.appendListSize(confirmStops,
								new StringBuilder("ConsolidatedStopGroupDeliveryActivity: It has pending stops to complete: ")));
						showDialogForCode(404);
					}
					else
					{
						showDialogForCode(402);
					}
				}
				else if (menuTextValue.equalsIgnoreCase(getLocalizedString(R.string.menuitem_arrive)))
				{
					// Disabled first so a second tap cannot resend events; it is re-enabled only
					// where a blocking stop is found.
					rightMenuEnabled = false;
					if (arriveStopIds.size()>0){
						try
						{
							boolean updateLoad = false;
							ArrayList<String> pendingStops = new ArrayList<>();
							ArrayList<Stop> selectedStops = new ArrayList<>();
							String givenSequence = "";
							String stopNbr = "";
							// Blocking stops come first. If any exist, nothing is arrived and
							// their stop numbers are collected for the message.
							List<Stop> inprogressStops = getPendingStopsForExecution(load.getLoadId());
							if (inprogressStops != null &&  inprogressStops.size() > 0){
								for (Stop stp : inprogressStops){
									pendingStops.add(stp.getStopNbr());
								}
								stopNbr = inprogressStops.get(0).getStopNbr();
								
								// The sequence shown in the message prefers the dispatch sequence,
								// formatted by `countWithPostForm`, then the alternate sequence,
								// then the plain stop sequence.
								if(inprogressStops.get(0).getDispeq() != null){
									int givenDispSeq = inprogressStops.get(0).getDispeq(); 									
									givenSequence = givenSequence+(countWithPostForm(load,givenDispSeq));
								}else if(inprogressStops.get(0).getAlternateStopSeq() != null)
									givenSequence = inprogressStops.get(0).getAlternateStopSeq();
								else
									givenSequence = givenSequence + inprogressStops.get(0).getStopSeq();
								updateScanAllVisibility(false);
								rightMenuEnabled = true;
							}else{
								ArrayList<String> arriveIds = new ArrayList<>(arriveStopIds);
								for (String stopId : arriveIds)
								{
									Stop stop = getDatabaseHelper().getStopDao().queryForId(stopId);
									boolean isXDStop=StopManager2.getInstance().isPairedStop(stop,getDatabaseHelper());

									if(!(StopManager2.getInstance().isStopComplete(stop,isXDStop)) ) {
										// A type "01" stop with a linked reference is updated at
										// once with status "27" and event "7077". Another linked
										// stop is arrived only when `getPendingPickupStop` finds
										// no pending pickup, and it is batched. An unlinked stop
										// is updated at once with status "50" and event "7007".
										if(AndroidUtility.isNotBlank(stop.getVizzonRef()) && "01".equalsIgnoreCase(stop.getStopType())){
											updateStopStatus(stop, "27", "7077");
											updateLoad = true;
											
										}else{
											if(stop.getVizzonRef() !=null){
												Stop pickupStop = getPendingPickupStop(stop);
												if(pickupStop==null){
													selectedStops.add(stop);
												}else{
													pendingStops.add(stop.getStopNbr());
													updateScanAllVisibility(false);
													rightMenuEnabled = true;
												}
											}else{
												updateStopStatus(stop, "50", "7007");
												updateLoad = true;
											}
										}
									}
								}
							}

							// When the group's first stop is a linked type "02" stop whose type
							// "01" pickup is not "SKIP", every pending stop number is listed.
							// Example: ["12", "15"] becomes "\n 1.12\n 2.15". In every other case,
							// the single-stop sequence message appears only under the
							// forced-sequence setting.
							if(pendingStops.size() > 0){
								if (deliverGroupModel !=null){
									if(deliverGroupModel.getStops().size()>0){
										if(deliverGroupModel.getStops().get(0).getVizzonRef() != null && "02".equals(deliverGroupModel.getStops().get(0).getStopType())){
											Stop pickUpStop = getDatabaseHelper().getStopDao()
													.findStopByVizzionIdAndStopType(deliverGroupModel.getStops().get(0).getVizzonRef(),"01");
											if(pickUpStop != null){

												if (!"SKIP".equalsIgnoreCase(pickUpStop.getConfType())){
													StringBuilder stopNbrBuilder = new StringBuilder();
													int stopNbrIndex =  1;
													for (String s : pendingStops) {
														stopNbrBuilder.append("\n ").append(stopNbrIndex).append(".").append(s);
														stopNbrIndex++;
													}
													DialogUtils.showMessageDialog(ConsolidatedStopGroupDeliveryActivity.this,getSupportFragmentManager(), getString(R.string.app_name),
															String.format(getLocalizedString(R.string.force_stopexecution_insequence_dailoggroup_msg),stopNbrBuilder.toString()), false,null,null);
												}else{
													if(CompanySettings.getInstance(ConsolidatedStopGroupDeliveryActivity.this).isForceStopExecutionInSequence()){
														DialogUtils.showMessageDialog(ConsolidatedStopGroupDeliveryActivity.this,getSupportFragmentManager(), getString(R.string.app_name),
																String.format(getLocalizedString(R.string.force_stopexecution_insequence_dailog_msg),givenSequence,stopNbr), false,null,null);
													}
												}
											}else{
												if(CompanySettings.getInstance(ConsolidatedStopGroupDeliveryActivity.this).isForceStopExecutionInSequence()){
													DialogUtils.showMessageDialog(ConsolidatedStopGroupDeliveryActivity.this,getSupportFragmentManager(), getString(R.string.app_name),
															String.format(getLocalizedString(R.string.force_stopexecution_insequence_dailog_msg),givenSequence,stopNbr), false,null,null);
												}
											}

							    		}else{
											if(CompanySettings.getInstance(ConsolidatedStopGroupDeliveryActivity.this).isForceStopExecutionInSequence()){
												DialogUtils.showMessageDialog(ConsolidatedStopGroupDeliveryActivity.this,getSupportFragmentManager(), getString(R.string.app_name),
														String.format(getLocalizedString(R.string.force_stopexecution_insequence_dailog_msg),givenSequence,stopNbr), false,null,null);
											}
										}
									}
								}
							}else if( selectedStops.size() > 0 ){
								updateLoad = true;
								sendEventsForStops(selectedStops, "50", "7007");
							}
							// A reload reclassifies the group so the toolbar action moves past
							// Arrive.
							if(updateLoad){
								ConsolidatedStopGroupDeliveryActivity.this.onLoadListUpdated();
							}						
						}
						catch (Exception ex)
						{
							logger.log.info(StringHelpers.appendException(ex,
									new StringBuilder("Error occured while sending sendArrivalEvent :")));
						}
					}
					invalidateOptionsMenu();
					logger.log.info("ConsolidatedStopGroupDeliveryActivity: sending arrival event: ");
				}
				else if (menuTextValue.equalsIgnoreCase(getLocalizedString(R.string.menuitem_done)))
				{
					// Done reuses the back logic, including its suspension check and pending-stop
					// dialogs.
					onBackPressed();
				}
				else
				{
					// Any unrecognised text disables the action and rebuilds the menu, which hides
					// it.
					rightMenuEnabled = false;
					invalidateOptionsMenu();

				}

			}
		});

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that `fetchEta` or `refreshScreen` may have left open.
		dismissLoadingDialog();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in `onResume`, so data-change callbacks reach only a visible
		// screen.
		sessionManager.unRegisterObserver(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Reloads after returning from another screen. `onResume` follows in the lifecycle and
		// reclassifies again.
		onLoadListUpdated();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registered before reclassifying, so changes published from now on trigger
		// `onStopDataChanged`.
		sessionManager.registerObserver(this);
		try
		{
			// Missing extras or a null target stop throw here; the catch logs it and the screen
			// keeps its previous state.
			isPickup = intentExtras.getBoolean("IS_PU");
			if(isPickup) {
				shipToNameText.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.VISIBLE);
				pickupLayout.setVisibility(View.VISIBLE);
				etaWindowLayout.setVisibility(View.VISIBLE);
			}
			initAllStopStatus(deliverLatLng,targetStop.getDispeq());
		}
		catch (Exception e)
		{
			logger.log.error(StringHelpers.appendException(e,
					new StringBuilder("Exception while getting targetStop during delivery")));
		}
	}


	/**
	 * Departs stops when the user confirms leaving, or only dismisses when built with the
	 * back-pressed flag. Stops still awaiting arrival are skipped. A type "01" paired stop gets
	 * event "7080", with status "30" unless it is arrived for depart, when it stays "20". Every
	 * other stop gets event "7008", with "95" or "20" on the same test. A failure on one stop is
	 * logged and does not stop the rest.
	 */
	public class ConfirmBackListener implements DialogInterface.OnClickListener
	{
		public List<Stop> stopList;
		public boolean isBackPressed;


		public ConfirmBackListener(List<Stop> stops,boolean isBackPressed){
			this.stopList = stops;
			this.isBackPressed = isBackPressed;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (DialogInterface.BUTTON_POSITIVE == which) {
				dialog.dismiss();
				if(!isBackPressed){
					if(stopList !=null && stopList.size()>0){
						// Works on a copy, so the caller's list is neither read nor changed while
						// statuses are being updated.
						ArrayList<Stop> modifiedStops = new ArrayList<>(stopList);
						for (Stop stop : modifiedStops) {
							boolean isXDStop = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
							if (!StopManager2.getInstance().isArrivalPending(stop, isXDStop)) {
								String statusCodeDepart = "20";
								String eventTypeDepart;
								if ("01".equalsIgnoreCase(stop.getStopType()) && isXDStop) {
									if (!(AndroidUtility.isStopArrivedForDepart(stop, isXDStop) )) {
										statusCodeDepart = "30";
									}
									eventTypeDepart = "7080";

								} else {
									if (!(AndroidUtility.isStopArrivedForDepart(stop, isXDStop))) {
										statusCodeDepart = "95";
									}
									eventTypeDepart = "7008";
								}
								try{
									updateStopStatus(stop, statusCodeDepart,eventTypeDepart);
									if("01".equalsIgnoreCase(stop.getStopType()) && isXDStop
											&& "30".equalsIgnoreCase(statusCodeDepart) && "7080".equalsIgnoreCase(eventTypeDepart)){
										// Auto-depart is skipped only for a paired pickup that was
										// just given status "30" with event "7080".
										skipDOAutoDepart(stop);
									}
									syncStopEventsQuietly();
								}catch (Exception e){
									logger.log.error(StringHelpers.appendException(e, new StringBuilder("StopDetailsBackListener:Consolidation scenario : Exception while updating stop status on Back Pressed.")));
								}

							}
						}
						// The completion check uses the first stop of the list and passes no id
						// list.
						checkLoadCompletionAfterDepart(modifiedStops.get(0).getStopId(),null);
					}
				}

			}
			else if (DialogInterface.BUTTON_NEGATIVE == which)
			{
				dialog.dismiss();
			}
		}

	}

	@Override
	public void onNoLoadCompleted(){
		try{
			if (targetStop != null) {
				getDatabaseHelper().getStopDao().refresh(targetStop);
				dismissLoadingDialog();
				initAllStopStatus(deliverLatLng, targetStop.getDispeq());
				showSyncProgress();
			}
		}catch(Exception ex){
			logger.log.error(StringHelpers.appendException(ex, new StringBuilder("Error while qkConfirm broadcast : ")));
		}
	}
	/**
	 * The company scan-all option "01" always hides the layout. Otherwise a matching document or
	 * work type hides it, and only then does the requested visibility apply. Errors are logged and
	 * leave the visibility unchanged.
	 */
	public final void updateScanAllVisibility(boolean isVisible){
		try {

			logger.log.info("ConsolidatedStopGroupDeliveryActivity: scan all option is: " + isVisible);
			if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getScanAllOption())){
				scanAllLayout.setVisibility(View.GONE);
			}else if (this.load != null && hasDocumentOrWorkType(this.load.getLoadId())) {
					scanAllLayout.setVisibility(View.GONE);
					logger.log.info("ConsolidatedStopGroupDeliveryActivity: hiding scan all option due to worktype or document present: ");
			} else{
				if(isVisible) {
					logger.log.info("ConsolidatedStopGroupDeliveryActivity: Showing scan all option: ");
					scanAllLayout.setVisibility(View.VISIBLE);
				}else{
					scanAllLayout.setVisibility(View.GONE);
				}
			}
		}catch (Exception e){
			logger.log.info(StringHelpers.appendException(e,
					new StringBuilder("ConsolidationActivity showScanAllLayout Exception occurred: ")));
		}

	}
	/**
	 * Opens the scanner for the whole group with the load id and every group stop id. The origin
	 * becomes "pickup" when the target is a type "01" paired stop, and that new value stays in
	 * `comingFrom` for later scans.
	 */
	public final void startCaptureScan() {

		Intent in = new Intent(this, CaptureScanActivity.class);
		if("01".equalsIgnoreCase(targetStop.getStopType())
				&& StopManager2.getInstance().isPairedStop(targetStop, getDatabaseHelper())){

			comingFrom ="pickup";

		}
		in.putExtra("coming_from", comingFrom);
		in.putExtra("loadId", load.getLoadId());
		in.putExtra("show_item_list", true);
		ArrayList<String> stopIds = new ArrayList<>();
		for ( Stop stop : this.deliverGroupModel.getStops()){
			stopIds.add(stop.getStopId());
		}
		in.putStringArrayListExtra("stopGroupIds", stopIds);
		startActivity(in);

	}

}
