/*
 * Shows the loads whose ids were passed in and, once the user taps Done, sets every load to status
 * "40" and opens the check-in selection screen. This happens only if all of them are in an
 * in-progress status. The ids and pick-up map models come from the launching intent. bindLoads
 * reads the matching DILoad rows and hands them to one list adapter, which is created on the first
 * bind and refreshed after that. After a sync, onLoadListUpdated drops ids missing from the load
 * manager's uncompleted map and purges them, then either rebinds or sends the user home through a
 * dialog.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import unnamed.AndroidUtility;
import unnamed.AppFlags;
import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.FieldDescriptor;
import unnamed.DocsProcessLoadListAdapter;
import unnamed.LoadSyncManager;
import unnamed.StopDataObserver;
import unnamed.StringHelpers;

public class SelectLoadDocsProcessActivity extends DIBaseActivity implements StopDataObserver {

	public static AppLogger LOG = new AppLogger(SelectLoadDocsProcessActivity.class);

	// Instance variables

	public DocsProcessLoadListAdapter loadAdapter;
	public LoadSyncManager loadManager;

	/**
	 * Ids from the "loadIdList" extra; onLoadListUpdated iterates and shrinks this same list in
	 * place without a null check.
	 */
	public ArrayList<String> loadIds;
	/**
	 * Filled by bindLoads from the database; if the query throws, it keeps its previous value,
	 * which is null before the first successful read.
	 */
	public ArrayList<DILoad> loads;
	public ArrayList<PickUpMapModel> pickUpMapModels;

	// View variables

	public LinearLayout topMenuBar, bottomMenuBar;
	public TextView subtitleView;
	public ListView loadListView;
	/**
	 * Set to "01" in onCreate and passed unchanged to openSelectLoadCheckIn when Done succeeds.
	 */
	public String statusCode = null;

	/**
	 * {@inheritDoc}
	 * <p/>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.logger.info("OnCreate");
		setContentView(R.layout.select_load_docs_process);

		// Obtain references for all the views
		topMenuBar = (LinearLayout) findViewById(R.id.top_menu_bar);
		Button topLeftButton = (Button) findViewById(R.id.top_left_menu_item);
		Button topRightButton = (Button) findViewById(R.id.top_right_menu_item);
		bottomMenuBar = (LinearLayout) findViewById(R.id.bottom_menu_bar);
		subtitleView = (TextView) findViewById(R.id.select_docprocess_subtitle);
		loadListView = (ListView) findViewById(R.id.docsprocess_loadlist);

		loadManager = LoadSyncManager.getInstance(this);

		// Setup menus
		setupTopMenu(topMenuBar, getLocalizedString(R.string.activity_title_select_load), getString(R.string.menuitem_back), getLocalizedString(R.string.menuitem_done), true, true,
				new TopMenuClickListener());

		subtitleView.setText(getLocalizedString(R.string.select_docprocess_subtitle));
		setupBottomMenu(bottomMenuBar);

		// Throws NullPointerException when no app settings are available, stopping onCreate before
		// the intent extras are read.
		Objects.requireNonNull(getAppSettings());
		statusCode = "01";

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loadIds = bundle.getStringArrayList("loadIdList");
			pickUpMapModels = bundle.getParcelableArrayList("pickUpMapModelList");
		}

		// onStart runs after onCreate and calls bindLoads again without this check, so on a fresh
		// launch the loads are read twice when models were passed.
		if (pickUpMapModels != null) {
			bindLoads(pickUpMapModels, loadIds);
		}

		loadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			}
		});
	}

	/**
	 * Handles the two top menu buttons; each branch acts only when the clicked view is visible.
	 */
	public class TopMenuClickListener implements View.OnClickListener {

		/**
		 * on onClick.
		 */
		@Override
		public void onClick(View clickedView) {
			if (clickedView.getVisibility() == View.VISIBLE && clickedView.getId() == R.id.top_left_menu_item) {
				// "Back" button is clicked
				onBackPressed();
			} else if (clickedView.getVisibility() == View.VISIBLE && clickedView.getId() == R.id.top_right_menu_item) {
				// "Done" button
				boolean loadDetailsValid = true;
				// Stays true only if every load passes isInProgressStatus, and is true for an
				// empty list. Example: with three loads where the second is not in progress, it
				// turns false there and stays false.
				for (DILoad load : loads) {
					loadDetailsValid = loadDetailsValid && AndroidUtility.isInProgressStatus(load.getStatus());
				}
				// If the docs of every load are processed
				if (loadDetailsValid) {
					// Update the status of every load to "40"
					HashMap<String, FieldDescriptor> statusUpdateMap = new HashMap<String, FieldDescriptor>();
					for (DILoad load : loads) {
						// Each entry carries "40" plus the load's current arrived and departed
						// values; keying by load id means a repeated id keeps only its last entry.
						FieldDescriptor fieldDescriptor = new FieldDescriptor("40", load.getArrived(), load.getDeparted());
						statusUpdateMap.put(load.getLoadId(), fieldDescriptor);
					}
					loadManager.updateLoadStatuses(statusUpdateMap, true);

					// The position comes from the first load's origin coordinates; it stays null
					// when there are no loads or either coordinate is missing.
					LatLng position = null;
					if (loads != null && loads.size() > 0) {
						DILoad loadObj = loads.get(0);
						if (loadObj.getOriginLatitude() != null && loadObj.getOriginLongitude() != null)
							position = new LatLng(loadObj.getOriginLatitude(), loadObj.getOriginLongitude());
					}
					openSelectLoadCheckIn(statusCode, true, false, position);
				} else {
					// No status is updated in this branch; the user stays on the list.
					AndroidUtility.showToast(getBaseContext(), "Few load docs have not been processed.", Toast.LENGTH_SHORT, true);
				}
			}
		}
	}

	/**
	 * on onPause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LOG.logger.info("onPause");
	}

	/**
	 * on onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LOG.logger.info("onResume");
	}

	/**
	 * on Start.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Bind the Loads Data to the Array Adapter
		bindLoads(pickUpMapModels, loadIds);
	}

	/**
	 * Stores both lists in the fields, reads the loads, then either swaps the existing adapter's
	 * list and notifies it or creates the adapter and attaches it, so only one adapter exists per
	 * activity instance.
	 */
	public final void bindLoads(ArrayList<PickUpMapModel> pickUpMapModels, ArrayList<String> loadIds) {
		this.pickUpMapModels = pickUpMapModels;
		this.loadIds = loadIds;
		try {
			// The cast expects findByIdList to return an ArrayList; on any exception the error is
			// logged and loads is left as it was.
			loads = (ArrayList<DILoad>)getDatabaseHelper().getLoadDao().findByIdList(loadIds);
		} catch (Exception exception) {
			LOG.logger.error("Exception while fetching loads from Database.", exception);
		}
		if (loadAdapter != null) {
			loadAdapter.loads = loads;
			// The size message is built only when debug logging is on.
			if (DocsProcessLoadListAdapter.log.isDebugEnabled()) {
				DocsProcessLoadListAdapter.log.logger.debug(StringHelpers.newBuilderOf("Updated loadList Successfully.New Size:").append(loads.size()).toString());
			}
			loadAdapter.notifyDataSetChanged();
		} else {
			loadAdapter = new DocsProcessLoadListAdapter(this, loads);
			loadListView.setAdapter(loadAdapter);
		}
	}

	// - - - - Overridden Methods - - - - -//
	/**
	 * Called after a sync of the load list has completed. Loads that are no longer assigned are
	 * removed from the list; if none is left, a dialog leads back to the home screen.
	 */
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		dismissLoadingDialog();
		ArrayList<String> loadIdsToRemove = new ArrayList<String>();
		for (String loadId : loadIds) {
			// An id is kept only when the uncompleted map exists and holds a non-null entry for
			// it; a null map removes every id. Example: ids [A, B] with only A in the map removes
			// B.
			if (!(loadManager.uncompletedLoadMap != null && loadManager.uncompletedLoadMap.get(loadId) != null))
				loadIdsToRemove.add(loadId);
		}
		// This trims the same list object held in the loadIds field.
		loadIds.removeAll(loadIdsToRemove);
		try {
			// A purge failure is only logged; the ids are already gone from the list.
			loadManager.purgeCompletedLoads(getDatabaseHelper(), loadIdsToRemove, getBaseContext());
		} catch (Exception sqlException) {
			LOG.logger.error("error occured while removing unassigned loads from list", sqlException);
		}
		// if we have non completed loads now
		if (loadIds.size() > 0)
			bindLoads(pickUpMapModels, loadIds);
		else
			DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_no_loads_docprocess), false, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The dialog is dismissed before the home screen opens.
					openHomeScreen();
				}
			}, null);
	}

	/**
	 * clean up tasks when disposing activity
	 */
	@Override
	public void onStopDataChanged() {
	}

	@Override
	public void refreshScreen(boolean syncStatus) {
		// The loading dialog is shown only while a sync is flagged and the caller reports sync
		// status; otherwise the list update runs at once and dismisses any loading dialog.
		if (AppFlags.syncInProgress && syncStatus) {
			showLoadingDialog();
		} else {
			onLoadListUpdated();
		}
	}
}
