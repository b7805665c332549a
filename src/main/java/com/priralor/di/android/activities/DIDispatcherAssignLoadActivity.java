/*
 * Shows a dispatcher the loads and drivers returned by the assignment presenter, records a driver
 * choice per load, and submits those choices. onCreate asks the presenter to fetch assignments.
 * onAppsLoaded then receives the loads and drivers, resets all pending state and builds the list
 * rows through buildRows. Choices arrive through recordEvent and are withdrawn through onMessage,
 * both keyed by load id in pendingAssignments. refreshList rebuilds the rows and enables Confirm
 * only while that map is non-empty. Confirm sends pendingAssignments to the presenter, and leaving
 * with pending choices first asks whether to discard them.
 */
package com.priralor.di.android.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAssignmentError;
import com.priralor.di.app.xml.DIDriver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.AssignmentPresenter;
import unnamed.AssignmentPresenterImpl;
import unnamed.DIAppLoadComparator;
import unnamed.DIBaseActivity;
import unnamed.DILoadListener;
import unnamed.DateCount;
import unnamed.DialogUtils;
import unnamed.IndexedEntry;
import unnamed.LoadAssignAdapter;
import unnamed.LoadAssignModel;
import unnamed.StopDataObserver;
import unnamed.StatusCallback;
import unnamed.StopLoadUtils;

/**
 * Lets a dispatcher force-assign loads to drivers.
 */
public class DIDispatcherAssignLoadActivity extends DIBaseActivity implements IndexedEntry, StopDataObserver, StatusCallback, DILoadListener {
	public static AppLogger logger = new AppLogger(DIDispatcherAssignLoadActivity.class);

	public LinearLayout topMenuBar;
	public TopMenuClickListener topMenuClickListener;
	public Button confirmButton;
	public TextView emptyListView;
	public ListView loadListView;
	public LoadAssignAdapter loadAdapter;
	public List<DIAppLoad> loads = new ArrayList<DIAppLoad>();
	public List<DIDriver> drivers = new ArrayList<DIDriver>();
	/**
	 * Maps load id to assigned driver id, filled by buildRows only for pending loads whose synced
	 * row status is "20"; it is cleared whenever a fresh list arrives.
	 */
	public HashMap<String,Integer> assignedLoadIds=new HashMap<>();
	public HashMap<String,DateCount> pendingAssignments = new HashMap<>();// load id -> assigned driver and time
	/**
	 * Passed to a newly created adapter. buildRows overwrites it for each status "20" load, so the
	 * last such load in sorted order decides its value, and it keeps its prior value when no load
	 * has that status.
	 */
	public boolean canAssignAll = true;

	public AssignmentPresenter assignmentService;



	/**
	 * Push notification dialogs are suppressed while the loading dialog is on screen.
	 */
	@Override
	public void showApnsNotificationDialog(String title, String msg, String apnsEvent, String loadId, boolean freshStart) {
		if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
			super.showApnsNotificationDialog(title, msg, apnsEvent, loadId, freshStart);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatcher_assignment_list);
		loadListView = (ListView) findViewById(R.id.load_assignment_listview);
		topMenuBar = (LinearLayout) findViewById(R.id.top_menu_bar);
		confirmButton = (Button) findViewById(R.id.top_right_menu_item);
		emptyListView = (TextView) findViewById(R.id.list_noload_view);
		assignmentService=new AssignmentPresenterImpl(getDeliverItApp(),this);
		topMenuClickListener = new TopMenuClickListener();
		setupTopMenu(topMenuBar, null, getString(R.string.menuitem_back), getString(R.string.menuitem_confirm), true, true, topMenuClickListener);
		// Confirm stays disabled until refreshList sees at least one pending assignment.
		confirmButton.setEnabled(false);


		// A failing fetch is only logged; the screen then has no rows and Confirm stays disabled.
		try {
			((AssignmentPresenterImpl) assignmentService).fetchAssignments();
		}
		catch (Exception exception){
			logger.logger.error("Exception getting assignment list!!", exception);
		}

	}

	@Override
	public void onStopDataChanged() {
		onLoadListUpdated();
	}

	@Override
	public void onMessage(String eventType) {
		// eventType is used as the load id key here, so that load's pending choice is removed
		// before the rows are rebuilt without it.
		this.pendingAssignments.remove(eventType);
		this.assignedLoadIds.remove(eventType);
		this.refreshList();

	}



	@Override
	public void showDialogForCode(int code) {
		DialogInterface.OnClickListener onClickListener = null;
		switch (code) {
			case 2001:
				onClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (id == Dialog.BUTTON_POSITIVE) {
							dialog.dismiss();
							// A positive answer leaves the screen and drops the pending choices
							// unsent.
							DIDispatcherAssignLoadActivity.this.finish();
						} else if (id == Dialog.BUTTON_NEGATIVE)
							dialog.dismiss();
					}
				};
				DialogUtils.showConfirmDialog(this, this.getSupportFragmentManager(),
						this.getLocalizedString(R.string.alert_dialog_cancel_assignments), true, onClickListener, onClickListener);
				break;
			case 2004:
				DialogUtils.showAlertDialog(this, this.getSupportFragmentManager(), getString(R.string.app_name), this
						.getLocalizedString(R.string.alert_dialog_assignment_success), true);
				break;
			case 2003:
				DialogUtils.showAlertDialog(this, this.getSupportFragmentManager(), getString(R.string.app_name), this
						.getLocalizedString(R.string.alert_dialog_assignment_failed), true);
				break;
			default:
				super.showDialogForCode(code);
				break;
		}
	}

	@Override
	public void recordEvent(String eventType, Integer count,Date time) {
		// A later choice for the same load id replaces the earlier one, because the map holds one
		// entry per load.
		this.pendingAssignments.put(eventType, new DateCount(count,time));
		this.refreshList();
	}

	@Override
	public void onAppsLoaded(List<DIAppLoad> applist,List<DIDriver> driverlist) {
		this.loads = applist;
		this.drivers=driverlist;
		// Clearing both maps before the rows are built means every reload discards all unsent
		// choices.
		this.pendingAssignments.clear();
		this.assignedLoadIds.clear();
		List<DIAppLoad> apps=this.loads;
		List<DIDriver> drvs=this.drivers;
		emptyListView.setText(getLocalizedString(R.string.loadlist_no_loads));
		loadListView.setEmptyView(emptyListView);
		// If either list is null, only the empty view is set and any existing rows are left as
		// they were.
		if (apps != null && drvs!= null) {
			List<LoadAssignModel> rows = this.buildRows(apps);
			List<String> suspendedIds = new ArrayList<>();
			// collect the ids of suspended loads for the adapter
			for (DIAppLoad load : apps)
				if (load.getLoadHeader().getStatus().equalsIgnoreCase("25"))
					suspendedIds.add(load.getLoadHeader().getLoadId());
			this.confirmButton.setEnabled(false);
			// The adapter is created once; later loads swap its rows and suspended ids and notify
			// it, without passing it a new canAssignAll.
			if (this.loadAdapter == null) {
				this.loadAdapter = new LoadAssignAdapter(this, rows,drvs,apps, this.canAssignAll);
				this.loadAdapter.suspendedLoadIds = suspendedIds;
				loadListView.setAdapter(this.loadAdapter);
			} else {
				this.loadAdapter.rows = rows;
				this.loadAdapter.suspendedLoadIds = suspendedIds;
				this.loadAdapter.notifyDataSetChanged();
				this.pendingAssignments.clear();
			}
		}



	}

	@Override
	public void onAssignmentErrors(List<DIAssignmentError> errors, List<DIDriver> drv, List<DIAppLoad> apps) {
		// Any error, even a single one, shows only the failure alert and keeps the current rows
		// and pending choices. Null or empty errors reload with the returned lists, which clears
		// pending choices, and then show the success alert.
		if(errors!=null && errors.size()>=1){
			this.showDialogForCode(2003);
		}else{
			this.onAppsLoaded(apps,drv);
			this.showDialogForCode(2004);
		}
	}

	@Override
	public void onBackPressed() {
		// An enabled Confirm marks unsent choices.
		if ( this.confirmButton.isEnabled() ) {

			this.showDialogForCode(2001);
		} else {
			this.finish();
		}
	}

	/**
	 * Expects loadAdapter to exist, which holds once onAppsLoaded has received non-null lists. The
	 * rows are rebuilt so that each pending choice is reapplied over freshly synced status.
	 */
	public void refreshList(){
		this.loadAdapter.rows = this.buildRows(loads);
		this.loadAdapter.notifyDataSetChanged();
		if(this.pendingAssignments.size()>0)
			this.confirmButton.setEnabled(true);
		else
			this.confirmButton.setEnabled(false);

	}

	/**
	 * Sorts the loads and builds the list rows, with a header row for each assigning company.
	 */
	public final List<LoadAssignModel> buildRows( List<DIAppLoad> apps ) {
		// Collections.sort is stable, so loads that the company-code comparator treats as equal
		// keep the collator order from the first sort. Sorting happens in place, so the caller's
		// list, often loads itself, is reordered too.
		Collections.sort(apps, new DIAppLoadComparator(Collator.getInstance()));
		Collections.sort(apps, new DIAppLoadComparator(getUserSession().getCompanyCode()));
		List<LoadAssignModel> rows = new ArrayList<LoadAssignModel>();
		for (int i = 0; i < apps.size(); i++) {
			DIAppLoad app = apps.get(i);
			// A header row goes before the first load and before each load whose assigning company
			// differs from the previous one; with assigning codes A, A, B the rows are header,
			// load, load, header, load.
			if ( i > 0 ) {
				DIAppLoad prevApp = apps.get(i-1);
				if ( !prevApp.getLoadHeader().getAssignedByCompanyCode().equals(app.getLoadHeader().getAssignedByCompanyCode()) )
					rows.add(LoadAssignModel.fromLoad(app, true, getUserSession().getCompanyCode(),"com.nuvizzapps.DeliverIt"));
			} else
				rows.add(LoadAssignModel.fromLoad(app, true, getUserSession().getCompanyCode(),"com.nuvizzapps.DeliverIt"));
			if (app.getLoadHeader().getStatus().equalsIgnoreCase("20")) {
				if (app.getLoadHeader().getCompanyCode().equals(getUserSession().getCompanyCode()))
					canAssignAll = true;
				else
					canAssignAll = false;
			}
			// Each load row comes from syncLoadStatus, and a pending choice for its id is then
			// applied on top of it.
			LoadAssignModel row = StopLoadUtils.syncLoadStatus(DIDispatcherAssignLoadActivity.this,app,getDatabaseHelper());
			for(Map.Entry<String,DateCount> entry:pendingAssignments.entrySet()){
				if(entry.getKey().equals(row.loadId)){
					if(row.status.equalsIgnoreCase("20")){
						row.assignedPartnerName=null;
						// Only status "20" rows are tracked in assignedLoadIds, and their partner
						// name is blanked.
						assignedLoadIds.put(entry.getKey(),entry.getValue().count);
					}
					//When Force assigning, Suspended loads have to be moved to Queued.
					if(row.status.equalsIgnoreCase("25")){
						row.status = "30";
					}
					row.assignedDriverId = entry.getValue().count;//Assigned Acsystemdriverid
					// Load ids are unique map keys, so at most one entry can match.
					break;
				}
			}

			rows.add(row);
		}
		return rows;
	}
	/**
	 * Handles the top bar. Back either leaves or asks first, and the right button submits
	 * pendingAssignments as they stand to the presenter.
	 */
	public class TopMenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Button b = (Button) v;
			String btnTxt = b.getText().toString();
			// The left button showing the back label asks first when choices are pending;
			// otherwise it just finishes.
			if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_left_menu_item) {
				if(btnTxt.equalsIgnoreCase(DIDispatcherAssignLoadActivity.this.getString(R.string.menuitem_back))  && DIDispatcherAssignLoadActivity.this.confirmButton.isEnabled())
					DIDispatcherAssignLoadActivity.this.showDialogForCode(2001);
				else
					DIDispatcherAssignLoadActivity.this.finish();
			} else if (v.getVisibility() == View.VISIBLE && v.getId() == R.id.top_right_menu_item){

				((AssignmentPresenterImpl) assignmentService).submitAssignments(pendingAssignments);

			}
		}

	}


}
