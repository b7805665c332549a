/*
 * Shows the loads waiting at one pick-up coordinate and walks the user through arriving, checking
 * in and departing them. onCreate reads the coordinate from the intent, pulls the matching
 * PickUpMapModel rows from the shared LoadSyncManager store and binds them through updateLoadList.
 * The store callbacks onLoadListUpdated, onStopDataChanged and refreshScreen read that same store
 * again. The confirm menu item's title is set in onCreateOptionsMenu and changed by later steps,
 * and onOptionsItemSelected compares it to decide whether a press starts arrival, check-in or
 * departure. Each step writes loads or events through the database helper, pushes a
 * loadId-to-FieldDescriptor map back into the store, and several steps start
 * DIEventSyncIntentService; checkInPending records that a check-in or depart is still outstanding.
 */
package com.priralor.di.android.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.DIAppLoad;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppFlags;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.DepartPendingLoadsAdapter;
import unnamed.DialogUtils;
import unnamed.EventConverter;
import unnamed.FieldDescriptor;
import unnamed.IndexedEntry;
import unnamed.LoadArrivalListener;
import unnamed.LoadSummaryPresenter;
import unnamed.LoadSyncManager;
import unnamed.PickUpLoadListAdapter;
import unnamed.PickUpMapModelComparator;
import unnamed.LoadSummaryView;
import unnamed.StopDataObserver;
import unnamed.SessionUtils;
import unnamed.StopManager2;
import unnamed.StringHelpers;
import unnamed.ValueAccessor;

@Deprecated
public class SelectLoadCheckInActivity extends AbstractDiStopActivity implements IndexedEntry,StopDataObserver,LoadSummaryView {

	/**
	 * Shared by the activity and by its anonymous and inner listeners, which log through the same
	 * instance.
	 */
	public static AppLogger logger = new AppLogger(SelectLoadCheckInActivity.class);
	public TextView subtitleView;
	public Toolbar toolbar;
	public ListView loadListView;
	public MenuItem confirmMenuItem;
	/**
	 * The models for pickUpLatLng as last read from the store. It is replaced on every store read,
	 * including those inside getArrivedLoads and getPendingDepartLoads, and onCreateOptionsMenu
	 * and onActivityResult use whatever it holds at that moment.
	 */
	public ArrayList<PickUpMapModel> pickUpLoadMapList;
	/**
	 * Created by the first updateLoadList call and reused after that; its checkedLoads set holds
	 * the user's current selection.
	 */
	public PickUpLoadListAdapter loadAdapter;
	/**
	 * Pick-up coordinate from the intent extras. Every store lookup is keyed on it, and while it
	 * is null the refresh callbacks leave the list untouched.
	 */
	public LatLng pickUpLatLng;
	/**
	 * Set from the "ShowDepartDialog" extra in onCreate and consumed once in onStart.
	 */
	public boolean showDepartDialog;
	/**
	 * Read from app settings once in onCreate. When false, getArrivedLoads and
	 * getPendingDepartLoads return empty lists and the confirm button follows the single-load
	 * check-in rules.
	 */
	public boolean multiLoadEnabled;
	public LoadSyncManager appScopeStore;
	/**
	 * Copy of the adapter's checked loads, taken on each confirm press; loadArrivalSuccess later
	 * marks exactly these models as arrived.
	 */
	public List<PickUpMapModel> selectedLoadCheckInList;
	/**
	 * True while a check-in or depart step is outstanding. Together with multiLoadEnabled it makes
	 * the Up button ask for departure instead of leaving, and showError and refreshMap clear it.
	 */
	public boolean checkInPending;
	/**
	 * Holds the LoadSummaryPresenter built in onCreate; showCheckInConfirmDialog casts it back to
	 * that type to call showStopMarkers.
	 */
	public ValueAccessor checkInPresenter;

	/**
	 * Writes a load-level depart event with ID "7008". Location is attached only when a reporter
	 * and a last known location both exist; otherwise the event carries null location. Stop ID is
	 * cleared so the event is tied to the load only. SQLException is logged and rethrown unchecked.
	 */
	public static void sendLoadDepartEvent(SelectLoadCheckInActivity activity, DILoad load) {
		try {

			Event loadDepartEvent = null;
			String eventId = "7008";
			LocationData locationData = null;

			if (activity.getLocationReporter() != null) {
				Location currentLocation = activity.getLocationReporter()
					.getCurrentLocation();
				if (currentLocation != null) {
					locationData = activity.getLocationReporter()
						.createLocationData(currentLocation, false);
				}
			}
			loadDepartEvent = EventConverter.getInstance()
				.createEvent(eventId, activity.getUserSession(), locationData, null);
			loadDepartEvent.setLoadId(load);
			loadDepartEvent.setStopId(null);
			activity.getDatabaseHelper().getEventDao()
				.createOrUpdate(loadDepartEvent);
		}
		catch (SQLException e) {
			logger.log.error("Exception when requestForLoadDeparture", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Static helper that takes the activity explicitly and reads the store again, which also
	 * overwrites activity.pickUpLoadMapList. It keeps models that are arrived, not yet departed,
	 * and whose status is in progress by AndroidUtility.isInProgressStatus or equals "25". For
	 * example, arrived=true, departed=false, status "25" is kept, while the same model with
	 * departed=true is dropped. The result is empty when multi-load is off or the store returns
	 * null.
	 */
	public static ArrayList<PickUpMapModel> getPendingDepartLoads(SelectLoadCheckInActivity activity) {
		ArrayList<PickUpMapModel> pendingDepartLoads = new ArrayList<PickUpMapModel>();
		if (activity.multiLoadEnabled) {
			activity.pickUpLoadMapList = activity.appScopeStore.getPickUpModels(activity.pickUpLatLng);
			if (activity.pickUpLoadMapList != null) {
				for (PickUpMapModel pickUpMapModel : activity.pickUpLoadMapList) {
					if (pickUpMapModel.arrived && !pickUpMapModel.departed) {
						if (AndroidUtility.isInProgressStatus(pickUpMapModel.status)
								|| pickUpMapModel.status.equals("25")) {
							pendingDepartLoads.add(pickUpMapModel);
						}
					}
				}
			}
		}
		return pendingDepartLoads;
	}

	/**
	 * onStopDataChanged() reads the store again and, unlike the check above, applies an empty list too; only
	 * null is skipped.
	 */
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		// Closes the loading dialog that refreshScreen opens while a sync is running.
		dismissLoadingDialog();
		if (pickUpLatLng != null) {
			// A non-empty list is bound here, and onStopDataChanged below reads and binds it
			// again.
			pickUpLoadMapList = appScopeStore.getPickUpModels(pickUpLatLng);
			if (pickUpLoadMapList != null && pickUpLoadMapList.size() > 0) {
				updateLoadList(pickUpLoadMapList);
			}
		}
		onStopDataChanged();
	}

	/**
	 * Keeps models with arrived set and status "30", whatever their departed flag is. Like
	 * getPendingDepartLoads, it replaces pickUpLoadMapList as a side effect. The depart dialog
	 * uses it to choose its branch, and check-in uses it when nothing is selected.
	 */
	public final ArrayList<PickUpMapModel> getArrivedLoads() {
		ArrayList<PickUpMapModel> arrivedLoads = new ArrayList<PickUpMapModel>();
		if (multiLoadEnabled) {
			pickUpLoadMapList = appScopeStore.getPickUpModels(pickUpLatLng);
			if (pickUpLoadMapList != null) {
				for (PickUpMapModel pickUpMapModel : pickUpLoadMapList) {
					if (pickUpMapModel.arrived && pickUpMapModel.status.equals("30")) {
						arrivedLoads.add(pickUpMapModel);
					}
				}
			}
		}
		return arrivedLoads;
	}

	/**
	 * Sorts in place, so the caller's list itself is reordered before it becomes
	 * pickUpLoadMapList. The first call creates and attaches the adapter; later calls swap the
	 * adapter's data and notify it.
	 */
	public final void updateLoadList(ArrayList<PickUpMapModel> loadList) {
		if(isMultipleActiveAssignment()){
			Collections.sort(loadList,new PickUpMapModelComparator());
		}
		pickUpLoadMapList = loadList;
		if (loadAdapter != null) {
			loadAdapter.loadList = loadList;
			if (loadList != null && loadList.size() > 0) {
				try {
					// drop selections that are no longer part of the list
					Iterator<PickUpMapModel> iterator = loadAdapter.checkedLoads.iterator();
					// Removal relies on PickUpMapModel equality. For example, checked {A, B} with
					// a new list [B, C] leaves checked {B}, so a reloaded list keeps only
					// selections that still exist.
					while (iterator.hasNext()) {
						if (!loadList.contains(iterator.next())) {
							iterator.remove();
						}
					}
				}
				catch (Exception e) {
					PickUpLoadListAdapter.log.logger.error("error while updating selectedLoadCheckInList");
				}
			}
			else {
				PickUpLoadListAdapter.log.logger.info("loads list is null");
			}
			if (PickUpLoadListAdapter.log.isDebugEnabled()) {
				PickUpLoadListAdapter.log.logger.debug(StringHelpers.newBuilderOf("Updated loadList Successfully.New Size:")
					.append(loadList.size())
					.toString());
			}
			loadAdapter.notifyDataSetChanged();
		} else {
			// Needs loadListView, which onCreate assigns before its own call to this method.
			loadAdapter = new PickUpLoadListAdapter(this, loadList);
			loadListView.setAdapter(loadAdapter);
		}
	}

	/**
	 * isBackPressed changes the message and button labels, and it makes the negative button also
	 * finish the activity. The positive button takes one of two branches. If any loads are arrived
	 * with status "30", those are reset and written. Otherwise the loads pending departure are
	 * marked departed with status "40". Both branches record depart events and start a sync.
	 */
	public final void showDepartConfirmDialog(final boolean isBackPressed) {
		OnClickListener dialogListener = new OnClickListener() {

			public void onClick(DialogInterface dialogIntfe, int which) {

				if (which == DialogInterface.BUTTON_POSITIVE) {
					dialogIntfe.dismiss();

					try {
						ArrayList<PickUpMapModel> arrivedLoads = getArrivedLoads();
						if (arrivedLoads.size() > 0) {
							HashMap<String, FieldDescriptor> loadStatusMap = new HashMap<String, FieldDescriptor>();

							for (PickUpMapModel entry : arrivedLoads) {
								PickUpMapModel pickUpMapModel = entry;
								// The flags are cleared before pickUpModelToLoad, so the DILoad
								// saved next carries arrived=false and departed=false, matching
								// the FieldDescriptor put into the store.
								pickUpMapModel.arrived = false;
								pickUpMapModel.departed = false;
								DILoad load = LoadSyncManager.getInstance(SelectLoadCheckInActivity.this)
									.pickUpModelToLoad(pickUpMapModel);
								getDatabaseHelper().getLoadDao()
									.createOrUpdate(load);
								sendLoadDepartEvent(SelectLoadCheckInActivity.this, load);
								FieldDescriptor fieldDescriptor = new FieldDescriptor("30", pickUpMapModel.arrived,
										pickUpMapModel.departed);
								loadStatusMap.put(pickUpMapModel.loadId, fieldDescriptor);
							}

							SelectLoadCheckInActivity.this.appScopeStore.updateLoadStatuses(loadStatusMap, false);

							// Starts the sync so the depart events just written are sent.
							DIEventSyncIntentService.startSync(getDeliverItApp());

							finish();
						}
						else {
							// This branch runs even when the pending list is empty; in that case
							// the store update and sync see an empty map, and the user is still
							// sent home.
							ArrayList<PickUpMapModel> pendingDepartLoads = getPendingDepartLoads(SelectLoadCheckInActivity.this);
							HashMap<String, FieldDescriptor> loadStatusMap = new HashMap<String, FieldDescriptor>();
							// set the DeparterNeeded status and update in
							// app-store
							for (PickUpMapModel pickupmapModel : pendingDepartLoads) {
								DILoad load = getDatabaseHelper().getLoadDao()
									.queryForId(pickupmapModel.loadId);
								// call refresh to get the updated loadData
								// from DB
								if (load != null) {
									// Reloads the row first so that update writes the current
									// columns plus the new departed flag.
									getDatabaseHelper().getLoadDao()
										.refresh(load);
									AndroidUtility.setBooleanPref(SelectLoadCheckInActivity.this, "DI_PICKUP_BOOLEAN", false);
									load.setDeparted(Boolean.TRUE);
									getDatabaseHelper().getLoadDao()
										.update(load);
									pickupmapModel.departed = true;

									sendLoadDepartEvent(SelectLoadCheckInActivity.this, load);
									FieldDescriptor fieldDescriptor = new FieldDescriptor("40", pickupmapModel.arrived,
											pickupmapModel.departed);
									loadStatusMap.put(pickupmapModel.loadId, fieldDescriptor);
								}
							}
							SelectLoadCheckInActivity.this.appScopeStore.updateLoadStatuses(loadStatusMap, false);

							DIEventSyncIntentService.startSync(getDeliverItApp());

							openHomeScreen();

							finish();
						}
					}
					catch (Exception e) {
						// Any failure is only logged. Because the dialog was already dismissed,
						// the activity stays open, and loads handled before the failure keep their
						// changes.
						logger.log.error("Exception when requestForLoadDepartureDialog createLoad", e);
					}
				}
				else if (which == DialogInterface.BUTTON_NEGATIVE) {
					dialogIntfe.dismiss();
					if (isBackPressed) {
						finish();
					}
				}
			}
		};

		String message = getString(R.string.confirm_departure);
		String leftButtonLabel = getString(R.string.dialog_yes);
		String rightButtonLabel = getString(R.string.dialog_no);

		if (isBackPressed) {
			message = getString(R.string.back_pressed);
			leftButtonLabel = getLocalizedString(R.string.menuitem_stopdetails_depart);
			rightButtonLabel = getString(R.string.menuitem_cancel);
		}

		DialogUtils.showTitledConfirmDialog(this, getSupportFragmentManager(), getString(R.string.app_name), message, leftButtonLabel, rightButtonLabel, false,
			dialogListener, dialogListener);

	}

	/**
	 * Positive with a non-empty list looks up the SignatureCaptureOption company setting. A value
	 * of "01", compared without case, turns on the signature dialog; a missing setting or a lookup
	 * failure leaves it off. The list is then handed to the presenter's showStopMarkers together
	 * with the store's load cache.
	 */
	public final void showCheckInConfirmDialog(final List<PickUpMapModel> currentLoadCheckInList) {
		OnClickListener dialogListener = new OnClickListener() {

			public void onClick(DialogInterface dialogIntfe, int which) {

				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (currentLoadCheckInList != null && currentLoadCheckInList.size() > 0) {
						boolean showSignatureDialog = false;
						try {
							String loadSignatureSetting = getDatabaseHelper().getCompanySettingDao()
								.getCompanySetting(getUserSession().getCompanyCode(), "SignatureCaptureOption");
							showSignatureDialog = loadSignatureSetting != null ? loadSignatureSetting
								.equalsIgnoreCase("01") : false;

						}
						catch (SQLException e) {
							logger.log.error("Falied to retrieve LOAD_SIGN_CAPTURE_OPTION while checking in multiple loads", e);
						}
						((LoadSummaryPresenter) checkInPresenter).showStopMarkers(currentLoadCheckInList, true, false, showSignatureDialog, appScopeStore.loadCache,
							true);
					}
					dialogIntfe.dismiss();

				}
				else if (which == DialogInterface.BUTTON_NEGATIVE) {
					dialogIntfe.dismiss();
				}
			}
		};
		logger.log.info(StringHelpers.appendListSize(currentLoadCheckInList, StringHelpers.newBuilderOf("Before Dialog Show currentLoadCheckInList size:")));
		String message = getLocalizedString(R.string.alert_load_checkin_confirm);

		// One load uses the single check-in wording, and two or more use the multiple-load
		// wording.
		if (currentLoadCheckInList.size() > 1) {
			message = getLocalizedString(R.string.alert_multipleload_checkin_confirm);
		}
		DialogUtils.showYesNoDialog(this, getSupportFragmentManager(), message, false, dialogListener, dialogListener);
	}

	/**
	 * Listener for the depart-pending-stops dialog. On confirm it sorts each stop by
	 * StopManager2.isArrivalPending, passing in the isPairedStop result. Stops with an arrival
	 * pending get events with "95", the rest get events with "20", both with "7008", and then
	 * syncStopEvents runs.
	 */
	public class DepartPendingStopsListener implements OnClickListener {

		public List<Stop> stops;

		public DepartPendingStopsListener(List<Stop> stops) {
			this.stops = stops;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {

				List<String> stopIds = new ArrayList<String>();
				ArrayList<Stop> paired = new ArrayList<Stop>();
				ArrayList<Stop> depart = new ArrayList<Stop>();
				try {
					for (Stop stop : stops) {
						StopManager2 stopManager = StopManager2.getInstance();
						boolean isLastStop = stopManager.isPairedStop(stop, getDatabaseHelper());
						if (stopManager.isArrivalPending(stop, isLastStop)) {
							depart.add(stop);
						}
						else {
							paired.add(stop);
						}
						stopIds.add(stop.getStopId());
					}

					sendEventsForStops(paired, "20", "7008");
					sendEventsForStops(depart, "95", "7008");
					syncStopEvents();

				}
				catch (Exception e) {
					// An exception on any stop skips the remaining stops and both event batches,
					// but the dialog is still dismissed.
					logger.log.error("Exception occured while sending Depart event for depart pending stops.", e);
				}

				dialog.dismiss();
			}
			else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.dismiss();
			}

		}
	}

	/**
	 * Expects at least one stop because it reads stops.get(0). With several stops, the message
	 * shows the first stop number and the count of the others; for example, 3 stops shows the
	 * first stop number and 2.
	 */
	public void showDepartPendingStopsDialog(List<Stop> stops, DILoad load) {

		OnClickListener listener = new DepartPendingStopsListener(stops);

		String message;

		if (stops.size() == 1) {
			message = String.format(getLocalizedString(R.string.dialog_depart_pending_single_stop), stops.get(0)
				.getStopNbr(), load.getLoadNbr());
		}
		else {
			message = String.format(getLocalizedString(R.string.dialog_depart_pending_multiple_stops), stops.get(0)
				.getStopNbr(), load.getLoadNbr(), stops.size() - 1);
		}

		DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), message, getLocalizedString(R.string.menuitem_stopdetails_depart),
			getLocalizedString(R.string.menuitem_cancel), false, listener, listener);

	}

	/**
	 * Codes 400 and 401 come from onOptionsItemSelected in this class; any other code goes to the
	 * base class.
	 */
	@Override
	public void showDialogForCode(int code) {
		switch (code) {
		case 400:
			DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.activity_title_select_load),
				getLocalizedString(R.string.select_load_to_arrive), true);
			break;
		case 401:
			DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.alert_title_load_checkin),
				getLocalizedString(R.string.dialog_select_checkin_error), true);
			break;
		case 403:
			DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.alert_title_load_checkin),
				getLocalizedString(R.string.dialog_load_unavailable_error), true);
			break;
		default:
			super.showDialogForCode(code);
			break;
		}

	}

	@Override
	public void showError(String title, String message) {
		// Cleared so the Up button no longer asks about departure. Dismissing the error opens the
		// base container and closes this screen.
		checkInPending = false;
		OnClickListener dialogListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openBaseContainer();
				finish();
			}
		};
		message = orUnexpectedError(message);
		DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getString(R.string.error_processing_req), message, false, dialogListener, null);

	}

	/**
	 * These view callbacks are empty here, so presenter calls to them have no visible effect on
	 * this screen.
	 */
	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showPickUpPoints(ArrayList<PickUpMapModel> markerList) {

	}

	@Override
	public void clearMarkers() {

	}

	/**
	 * Called after the presenter reports a successful arrival. Dismissing the prompt shows the
	 * check-in menu title and sets checkInPending. It then marks every selected model and its
	 * database row as arrived and pushes status "30" into the store. A failed database lookup for
	 * one load is logged, and that load still gets its store entry.
	 */
	@Override
	public void loadArrivalSuccess() {

		try {

			OnClickListener dialogListener = new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					confirmMenuItem.setVisible(true);
					confirmMenuItem.setTitle(getLocalizedString(R.string.menuitem_checkin));
					checkInPending = true;
					if (selectedLoadCheckInList != null) {
						HashMap<String, FieldDescriptor> loadStatusMap = new HashMap<String, FieldDescriptor>();
						for (PickUpMapModel pickupmapModel : selectedLoadCheckInList) {
							pickupmapModel.arrived = true;
							try {
								String loadId = pickupmapModel.loadId;
								DILoad load = getDatabaseHelper().getLoadDao()
									.queryForId(loadId);
								if (load != null) {
									load.setArrived(Boolean.TRUE);
									getDatabaseHelper().getLoadDao()
										.update(load);
								}

							}
							catch (Exception e) {
								logger.log.error("Exception when fetching load for arrival", e);
							}
							FieldDescriptor fieldDescriptor = new FieldDescriptor("30", pickupmapModel.arrived,
									pickupmapModel.departed);
							loadStatusMap.put(pickupmapModel.loadId, fieldDescriptor);
						}
						SelectLoadCheckInActivity.this.appScopeStore.updateLoadStatuses(loadStatusMap, true);
					}

				}

			};

			DialogUtils.showMessageDialog(this, getSupportFragmentManager(), null, getLocalizedString(R.string.click_checkin), false, dialogListener, null);
		}
		catch (Exception e) {
			logger.log.error("Exception when loadArrivalSuccess STATUS_REQUEST_SUCCESS", e);
		}

	}

	@Override
	public void refreshMap() {
		// Clears the pending flag and shows a generic error with no follow-up action, so the user
		// stays on this screen.
		checkInPending = false;
		DialogUtils.showMessageDialog(this, getSupportFragmentManager(), null, getString(R.string.dialog_unexpected_error), false, null, null);

	}

	@Override
	public void refreshScreen(boolean isReload) {
		// While a sync is running, a reload only shows the loading dialog; otherwise the list is
		// refreshed at once through onLoadListUpdated.
		if (AppFlags.syncRunning && isReload) {
			showLoadingDialog();
		}
		else {
			onLoadListUpdated();
		}
	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 11 with RESULT_OK is handled here; other results just reach the base
		// class.
		if (resultCode == RESULT_OK && requestCode == 11) {
			DIEventSyncIntentService.startSync(getDeliverItApp());
			ArrayList<String> loadIdList = new ArrayList<String>();
			for (int index = 0; index < pickUpLoadMapList.size(); index++) {
				loadIdList.add(pickUpLoadMapList.get(index).loadId);
			}
			boolean isDocListMissing = false;
			try {
				// Counts the load documents of display types "01", "02" and "03" for these loads.
				// A positive count sends the user to SelectLoadDocsProcessActivity, and a failed
				// query leaves the flag false, so the flow goes on to the status update.
				long countWithOutDocs = getDatabaseHelper().getDocumentDao()
					.getLoadDocumentsCountByDispType(loadIdList, Arrays.asList("01", "02", "03"));

				if (countWithOutDocs > 0) {
					isDocListMissing = true;
				}
			}
			catch (Exception e) {
				logger.log.error("Exception occured in loadLevelDocsExist.", e);
			}
			if (isDocListMissing) {
				Intent intent = new Intent(this, SelectLoadDocsProcessActivity.class);
				intent.putParcelableArrayListExtra("pickUpMapModelList", new ArrayList<PickUpMapModel>(pickUpLoadMapList));
				intent.putStringArrayListExtra("loadIdList", loadIdList);
				startActivity(intent);
				finish();
			}
			else {
				try {
					logger.log.info("updating multiple loads to intransit:" + loadIdList);
					HashMap<String, FieldDescriptor> loadStatusMap = new HashMap<String, FieldDescriptor>();
					// A null queryForId result throws at setStatus. The outer catch logs it, which
					// skips the remaining loads and the store update, and the menu or home step
					// below still runs.
					for (String loadId : loadIdList) {
						DILoad load = getDatabaseHelper().getLoadDao()
							.queryForId(loadId);
						load.setStatus("40");
						getDatabaseHelper().getLoadDao()
							.update(load);
						// Reads the row back so the FieldDescriptor carries the stored arrived and
						// departed values next to status "40".
						getDatabaseHelper().getLoadDao()
							.refresh(load);
						FieldDescriptor fieldDescriptor = new FieldDescriptor("40", load.getArrived(), load.getDeparted());
						loadStatusMap.put(loadId, fieldDescriptor);
					}
					appScopeStore.updateLoadStatuses(loadStatusMap, true);
				}
				catch (Exception e) {
					logger.log.error("Exception while updating load to intransit Event.", e);
				}

				// With multi-load on, the flow moves straight into the depart prompt and marks the
				// depart step as pending; otherwise the check-in ends here and the user goes home.
				if (multiLoadEnabled) {
					confirmMenuItem.setTitle(getLocalizedString(R.string.menuitem_stopdetails_depart));
					checkInPending = true;
					showDepartConfirmDialog(false);
				}
				else {
					openHomeScreen();
					finish();
				}
			}
		}
	}

	/**
	 * The order matters: the presenter and views come first, then appScopeStore, which must exist
	 * before the extras are read because getPickUpModels is called on it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_select_load_checkin);
		checkInPresenter = new LoadSummaryPresenter(this, this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		subtitleView = (TextView) findViewById(R.id.select_checkin_subtitle);
		loadListView = (ListView) findViewById(R.id.checkin_loadList);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		loadListView = (ListView) findViewById(R.id.checkin_loadList);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			getSupportActionBar().setTitle(
				isMultipleActiveAssignment() ? getLocalizedString(R.string.activity_title_select_checkin_multiple) : getLocalizedString(R.string.activity_title_select_checkin));
		}
		else {
			// With no toolbar in the layout, the action bar supplied by the theme is hidden.
			getSupportActionBar().hide();
		}
		appScopeStore = LoadSyncManager.getInstance(this);
		multiLoadEnabled = getAppSettings().isMultiLoadEnabled();
		subtitleView.setText(isMultipleActiveAssignment() ? getLocalizedString(R.string.select_checkin_multiple_subtitle) : getLocalizedString(R.string.select_checkin_subtitle));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			showDepartDialog = bundle.getBoolean("ShowDepartDialog", false);
			pickUpLatLng = (LatLng) bundle.getParcelable("pickUpLatLng");
			if (pickUpLatLng != null) {
				pickUpLoadMapList = appScopeStore.getPickUpModels(pickUpLatLng);

				if (pickUpLoadMapList != null) {
					logger.log.info(StringHelpers.newBuilderOf("Successfully got the pickUpLoadMap data from App scope:")
						.append(pickUpLoadMapList.size())
						.toString());
				}
				else {
					logger.log.info("Failed!!!! while getting pickUpLoadMap data from App scope:");
				}
			}
			// With no extras, or no list in the store, no adapter exists until a store callback
			// calls updateLoadList.
			if (pickUpLoadMapList != null) {
				updateLoadList(pickUpLoadMapList);
			}
		}
	}

	/**
	 * Chooses the confirm title by scanning models in list order. The first model that is arrived,
	 * not departed and in progress or "25" selects depart; one that is arrived, not departed and
	 * "30" selects check in. Each model before a match sets arrive and clears checkInPending. For
	 * example, [A not arrived, B arrived with "30"] ends with check in. An empty list, multi-load
	 * off, or a null list caught by the catch leaves the title null, which falls back to check in.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_select_load_checkin, menu);
		confirmMenuItem = menu.findItem(R.id.action_confirm);
		String title = null;
		ArrayList<PickUpMapModel> pickupLoadMapListTemp = pickUpLoadMapList;
		try {
			if (multiLoadEnabled) {
				for (PickUpMapModel entry : pickupLoadMapListTemp) {
					PickUpMapModel pickUpMapModel = entry;
					if (pickUpMapModel.arrived && !pickUpMapModel.departed
							&& (AndroidUtility.isInProgressStatus(pickUpMapModel.status)
							|| pickUpMapModel.status.equals("25"))) {
						title = getLocalizedString(R.string.menuitem_stopdetails_depart);
						checkInPending = true;
						break;
					}
					if (pickUpMapModel.arrived && !pickUpMapModel.departed && pickUpMapModel.status.equals("30")) {
						title = getLocalizedString(R.string.menuitem_checkin);
						checkInPending = true;
						break;
					}
					title = getLocalizedString(R.string.menuitem_arrive);
					checkInPending = false;
				}
			}
		}
		catch (Exception e) {
			logger.log.error("Exception when showArrivalDepartureOtherBtn", e);
		}
		if (title != null) {
			confirmMenuItem.setTitle(title);
		}
		else {
			confirmMenuItem.setTitle(getLocalizedString(R.string.menuitem_checkin));
		}
		return true;

	}

	/**
	 * Menu actions are chosen by comparing the item's current title with localized strings without
	 * case, so the title set elsewhere works as the state of the confirm button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			if (multiLoadEnabled && checkInPending) {
				showDepartConfirmDialog(true);
			}
			else {
				super.onBackPressed();
			}
		}
		else if (id == R.id.action_confirm) {

			HashSet<PickUpMapModel> currentSelectedItems = loadAdapter.checkedLoads;
			// Copies the checked set, so later adapter changes do not alter the list used by the
			// dialogs.
			selectedLoadCheckInList = new ArrayList<PickUpMapModel>(currentSelectedItems);

			// Boolean.valueOf gives true only for the text "true" in any case; a missing
			// preference counts as false.
			boolean loadVerification = Boolean.valueOf(getPreference("loadVerification"));
			if (selectedLoadCheckInList != null) {
				logger.log.info(StringHelpers.appendListSize(selectedLoadCheckInList,
					StringHelpers.newBuilderOf("menu OnClick currentLoadCheckInList size:")));
				if (multiLoadEnabled) {
					String menuItemTitle = item.toString();
					if (selectedLoadCheckInList.size() < 1 && menuItemTitle.equalsIgnoreCase(getLocalizedString(R.string.menuitem_arrive))) {
						showDialogForCode(400);
					}
					else if (menuItemTitle.equalsIgnoreCase(getLocalizedString(R.string.menuitem_arrive))) {
						// loads that were arrived but not yet departed
						ArrayList<DIAppLoad> tempUIntransitLoads = new ArrayList<DIAppLoad>();
						// Before a new arrival, any uncompleted load that is arrived but not
						// departed blocks it. A Yes/No dialog then lists those loads, with a
						// DepartPendingLoadsAdapter as its positive listener. The loop iterates
						// over a copy of the map's values.
						if (CompanySettings.getInstance(appScopeStore.context).isMultiLoadEnabled()) {
							ConcurrentMap<String, DIAppLoad> appLoads = appScopeStore.getUncompletedLoadMap();
							if (appLoads != null && appLoads.size() > 0) {
								for (DIAppLoad appLoad : new ArrayList<DIAppLoad>(appLoads.values())) {
									if (appLoad.getLoadHeader().getArrived() && !appLoad.getLoadHeader().getDeparted()) {
										tempUIntransitLoads.add(appLoad);
									}
								}
							}
						}
						if (tempUIntransitLoads.size() > 0) {
							DepartPendingLoadsAdapter adapter = new DepartPendingLoadsAdapter(this, tempUIntransitLoads);
							String messageTemp = tempUIntransitLoads.size() > 1 ? getLocalizedString(R.string.depart_multi_load_message)
									: String.format(getLocalizedString(R.string.depart_load_message), tempUIntransitLoads.get(0)
										.getLoadHeader()
										.getLoadNbr());
							DialogUtils.showYesNoDialog(this, getSupportFragmentManager(), messageTemp, false, adapter, null);
						}
						else {
							// The next checks run only when the session has a user name.
							// Depart-pending stops of any load come before the arrival
							// confirmation, and the first stop's load is refreshed so its load
							// number is current.
							String userName = SessionUtils.getSession(getDatabaseHelper())
								.getUserName();
							if (userName != null) {
								try {
									List<Stop> departPendingStops = getDatabaseHelper().getStopDao()
										.findDepartPendingStops(null, null);
									if (departPendingStops.size() > 0) {
										DILoad load = departPendingStops.get(0)
											.getLoadId();
										getDatabaseHelper().getLoadDao()
											.refresh(load);
										showDepartPendingStopsDialog(departPendingStops, load);
									}
									else {
										LoadArrivalListener dialogListener = new LoadArrivalListener(this, selectedLoadCheckInList);
										String message = getLocalizedString(R.string.confirm_arrival);
										DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), message, getString(R.string.dialog_yes),
											getString(R.string.dialog_no), false, dialogListener, dialogListener);
									}
								}
								catch (SQLException e) {
									logger.log.error("Exception while validating for Load Arrival", e);
								}
							}
						}
					}
					else if (menuItemTitle.equalsIgnoreCase(getLocalizedString(R.string.menuitem_checkin))) {
						// A check-in press with no selection falls back to all arrived loads at
						// this pick-up.
						if (getAppSettings().isMultiLoadEnabled()
								&& (selectedLoadCheckInList == null || (selectedLoadCheckInList != null && selectedLoadCheckInList.size() == 0))) {
							selectedLoadCheckInList = getArrivedLoads();
						}
						showCheckInConfirmDialog(selectedLoadCheckInList);
					}
					else if (menuItemTitle.equalsIgnoreCase(getLocalizedString(R.string.menuitem_stopdetails_depart))) {
						showDepartConfirmDialog(false);
					}
				}
				else {
					// Single-load mode: no selection shows error 401. Exactly one non-null
					// selection is confirmed only with multiple active assignments or when load
					// verification is off; otherwise the press does nothing here. Two or more
					// selections are always confirmed.
					if (selectedLoadCheckInList.size() < 1) {
						showDialogForCode(401);
					}
					else if (selectedLoadCheckInList.size() == 1 && selectedLoadCheckInList.get(0) != null) {
						if (isMultipleActiveAssignment()) {
							showCheckInConfirmDialog(selectedLoadCheckInList);
						}
						else if (!loadVerification) {
							showCheckInConfirmDialog(selectedLoadCheckInList);
						}
					}
					else {
						showCheckInConfirmDialog(selectedLoadCheckInList);
					}
				}
			}
		}
		// The base handler runs for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// showDepartDialog is set only in onCreate and cleared here, so the depart prompt
		// appears on the first start only.
		if (showDepartDialog) {
			showDepartDialog = false;
			showDepartConfirmDialog(false);
		}
	}

	/**
	 * Reads the store again for the current coordinate; a null result is logged and the list
	 * already shown stays as it is.
	 */
	@Override
	public void onStopDataChanged() {
		if (pickUpLatLng != null) {
			ArrayList<PickUpMapModel> loadList = appScopeStore.getPickUpModels(pickUpLatLng);
			if (loadList != null) {
				logger.log.info(StringHelpers.newBuilderOf("Successfully updated pickUpLoadMap data from App scope:")
					.append(loadList.size())
					.toString());
				updateLoadList(loadList);
			}
			else {
				logger.log.info("Failed!!!! while updating pickUpLoadMap data from App scope:");
			}
		}

	}

}
