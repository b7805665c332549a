/*
 * Shows the detail lines of one stop as a checkable list for confirming picked-up quantities, and
 * keeps the item counts and a units label in step with them. RefreshItemsTask loads the details
 * into stopDetails and the unit totals off the UI thread. filterItems then splits them into
 * displayedDetails with confirmed rows first, and refreshTotals updates the labels and the
 * check-all box. The check-all box, its two confirm dialogs and ConfirmAllTask confirm or reset
 * every detail and save it, while toggleItemConfirmation handles one row from the adapter.
 * confirmedCount, confirmedUnits and totalUnits are shared by all these paths and are adjusted
 * step by step between full reloads.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ConfigManager;
import unnamed.CompanySettings;
import unnamed.ConfirmCheckListener;
import unnamed.DoneClickListener;
import unnamed.ImageMimeTypes;
import unnamed.OkDialogListener;
import unnamed.PermissionCallback;
import unnamed.PickupConfirmListener;
import unnamed.AndroidUtility;
import unnamed.StopItemAdapter;
import unnamed.SqlErrors;
import unnamed.StopManager2;
import unnamed.AbstractDiStopActivity;

/**
 * Implements the adapter's Listener and View.OnClickListener, so the scan, camera, add and
 * check-all views registered in initViews all route to onClick below.
 */
public class StopPickupActivity extends AbstractDiStopActivity implements ImageMimeTypes, View.OnClickListener, StopItemAdapter.Listener {

	/**
	 * Read from the launching intent's "stopId" extra, and also saved and restored together with
	 * the captured file.
	 */
	public String stopId;
	/**
	 * stop is loaded in onCreate. detailStop is where details are read from: for a paired stop it
	 * is the stop of type "02" found by the vizzion reference, otherwise it is stop itself.
	 */
	public Stop stop, detailStop;
	/**
	 * stopDetails holds every loaded detail. displayedDetails backs the adapter; it is created
	 * once in initViews and refilled in place by filterItems.
	 */
	public List<StopDetail> stopDetails, displayedDetails;
	public ImageView cameraButton;
	public EditText searchEditText;
	public TextView itemHeaderView;
	public CheckBox checkAllBox;
	public Toolbar toolbar;
	public RelativeLayout mainLayout;
	/**
	 * Output file given to the camera app. It survives activity recreation through
	 * onSaveInstanceState, so onActivityResult can still check its length.
	 */
	public File capturedFile;
	public TextView totalProductsView;
	public StopItemAdapter itemAdapter;
	public List<ReasonCode> reasonCodes;
	/**
	 * Count of details whose integer confirmed quantity equals their quantity. filterItems
	 * recomputes it, and single-row toggles add or subtract one.
	 */
	public int confirmedCount = 0;
	public DILoad load;
	/**
	 * Value of the "From_screen_process" extra. "PickupProcessScreen" hides the add button and
	 * shows the check-all flow in onStart, and any non-blank value makes back return RESULT_OK.
	 */
	public String fromScreen;
	public TextView totalQtyView;
	/**
	 * totalUnits comes from the database query as an int; confirmedUnits is a double that is
	 * rounded whenever it is shown.
	 */
	public int totalUnits = 0;
	public double confirmedUnits = 0.0;
	/**
	 * Row text produced by the last call to toggleItemConfirmation.
	 */
	public String quantityText;
	public static final AppLogger logger = new AppLogger(StopPickupActivity.class);

	/**
	 * Filters the stop details by the search text, placing fully confirmed items first.
	 * Returns true when no search text was given and the list is not empty.
	 */
	public static boolean filterItems(StopPickupActivity activity, String searchText) {
		logger.logger.info("StopPickupActivity:PopulateItems Search:" + searchText);
		// The list is cleared in place rather than replaced, so the adapter stays bound to the
		// same instance.
		activity.displayedDetails.clear();
		boolean showingAll = false;
		activity.confirmedCount = 0;
		activity.confirmedUnits = 0.0;
		List<StopDetail> confirmedItems = new ArrayList<>();
		List<StopDetail> pendingItems = new ArrayList<>();
		if (activity.stopDetails != null && activity.stopDetails.size() > 0) {
			for (int i = 0; i < activity.stopDetails.size(); i++) {
				StopDetail detail = activity.stopDetails.get(i);
				// A detail matches when the search text is a case-insensitive substring of its
				// product or its product identifier. For example, "ab" keeps a product "Cabbage".
				if (searchText != null && !searchText.isEmpty()) {
					String product = detail.getProduct().toLowerCase();
					String productIdentifier = detail.getProductIdentifier().toLowerCase();
					if (!product.contains(searchText.toLowerCase()) && !productIdentifier.contains(searchText.toLowerCase())) {
						continue;
					}
				} else {
					// Set only for details seen without search text, so the result stays false
					// when text is present or stopDetails is empty.
					showingAll = true;
				}
				if (detail.getPickupConfirmQty() != null && detail.getQuantity() != null) {
					// Only exact integer equality counts as confirmed. A confirmed quantity of 3
					// against a quantity of 5 goes to pendingItems, as does any detail with either
					// value null.
					if (detail.getPickupConfirmQty().intValue() == detail.getQuantity().intValue()) {
						activity.confirmedCount++;
						confirmedItems.add(detail);
					} else {
						pendingItems.add(detail);
					}
				} else {
					pendingItems.add(detail);
				}
				if (detail.getPickupConfirmQty() != null) {
					// Sums the confirmed quantities of matched details whether or not they are
					// fully confirmed, so an active search limits the sum to the shown rows.
					activity.confirmedUnits = detail.getPickupConfirmQty() + activity.confirmedUnits;
				}
			}
		}
		// Confirmed rows come before pending ones, and each group keeps its order from
		// stopDetails.
		if (confirmedItems.size() > 0) {
			activity.displayedDetails.addAll(confirmedItems);
		}
		if (pendingItems.size() > 0) {
			activity.displayedDetails.addAll(pendingItems);
		}
		return showingAll;
	}

	/**
	 * Writes the units label and the product count, then enables or disables the check-all box.
	 * enableCheckAll comes from filterItems, so the box is clickable only when no search text is
	 * active. It must run after filterItems, whose counts it reads, and it ticks the box only when
	 * confirmedCount equals the number of details.
	 */
	@SuppressLint("StringFormatMatches")
	public static void refreshTotals(StopPickupActivity activity, boolean enableCheckAll) {
		activity.totalQtyView.setText(String.format(activity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(activity.confirmedUnits), activity.totalUnits));
		if (activity.stopDetails != null && activity.stopDetails.size() > 0) {
			activity.itemAdapter.notifyDataSetChanged();
			// The product count is taken from all of stopDetails, not from the filtered list.
			activity.totalProductsView.setText(activity.getLocalizedString(R.string.total_products) + " " + activity.stopDetails.size());
		} else {
			activity.totalProductsView.setText(activity.getLocalizedString(R.string.total_products) + " 0");
		}
		if (enableCheckAll) {
			activity.checkAllBox.setOnClickListener(activity);
		} else {
			activity.checkAllBox.setOnClickListener(null);
			// Android's setOnClickListener makes a view clickable again, so the true branch needs
			// no setClickable call.
			activity.checkAllBox.setClickable(false);
		}
		// With a search active, confirmedCount covers only the matched rows, so the box is ticked
		// only when every detail matched and is confirmed.
		if (activity.confirmedCount == activity.stopDetails.size()) {
			activity.checkAllBox.setChecked(true);
			// When every item is confirmed but the rounded unit sum differs from totalUnits, the
			// label shows totalUnits instead. For example, 4 items with confirmedUnits 7.0 and
			// totalUnits 8 display 8 of 8.
			if (Math.round(activity.confirmedUnits) != activity.totalUnits) {
				activity.confirmedUnits = activity.totalUnits;
			}
			activity.totalQtyView.setText(String.format(activity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(activity.confirmedUnits), activity.totalUnits));
		} else {
			activity.checkAllBox.setChecked(false);
			if (activity.stopDetails != null) {
				activity.totalQtyView.setText(String.format(activity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(activity.confirmedUnits), activity.totalUnits));
			}
		}
	}

	/**
	 * Maps codes 500, 501 and 502 to item-level message dialogs. Other codes, such as 1113 sent
	 * from onClick when there is no camera, go to the superclass.
	 */
	@Override
	public void showDialogForCode(final int exceptionCode) {
		switch (exceptionCode) {
			case 500:
				SqlErrors.showMessageDialog(this, getSupportFragmentManager(), getText(R.string.dialog_item_exception_val).toString(), true);
				break;
			case 501:
				SqlErrors.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.dialog_item_qty_val).toString(), true);
				break;
			case 502:
				SqlErrors.showMessageDialog(this, getSupportFragmentManager(), getText(R.string.dialog_item_image_mandatory).toString(), true);
				break;
			default:
				super.showDialogForCode(exceptionCode);
		}
	}

	/**
	 * Each request code is checked independently. Code 1 is the camera capture started by
	 * getGalleryIntent and 110 is the markup screen started below. Code 2 reruns the search, and
	 * code 5 closes this screen with RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			new SearchItemsTask().execute();
		}
		if (requestCode == 110 && resultCode == RESULT_OK) {
			showSnackbar(mainLayout, getResources().getString(R.string.msg_save_photo_success));
		}
		// Only a non-empty captured file is passed on to MarkableImageTakePictureActivity,
		// together with the stop and load ids.
		if (requestCode == 1 && resultCode == RESULT_OK && capturedFile != null && 0L < capturedFile.length()) {
			Intent captureTempImage = new Intent(StopPickupActivity.this, MarkableImageTakePictureActivity.class);
			captureTempImage.putExtra("typeCapture", 1);
			captureTempImage.putExtra("stopId", stopId);
			captureTempImage.putExtra("loadId", load.getLoadId());
			captureTempImage.putExtra("CapturedTempFile", capturedFile.getAbsolutePath());
			// The same code 110 is sent as an extra and used as the request code, so the success
			// snackbar appears when that screen returns OK.
			captureTempImage.putExtra("RequestCode", 110);
			startActivityForResult(captureTempImage, 110);
		}
	}

	/**
	 * Returns RESULT_OK only when the screen was opened with a non-blank From_screen_process
	 * extra; otherwise the result is left unset.
	 */
	@Override
	public void onBackPressed() {
		if (AndroidUtility.isNotBlank(fromScreen)) {
			setResult(RESULT_OK, new Intent());
		}
		finish();
	}

	/**
	 * Handles clicks for the camera, scan, check-all and add views registered in initViews.
	 */
	@SuppressLint({ "StringFormatMatches", "NonConstantResourceId" })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_stopdelivery_camera:
				PackageManager packageManager = getPackageManager();
				// Without a camera feature, code 1113 is shown. With one, capture starts at once
				// when the permissions are held, or after the user grants them.
				if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
					if (SqlErrors.hasPermissions(StopPickupActivity.this, SqlErrors.getCameraPermissions())) {
						getGalleryIntent();
					} else {
						SqlErrors.requestPermissions(StopPickupActivity.this, new PermissionCallback() {
							@Override
							public void onPermissionGranted(String... permissions) {
								getGalleryIntent();
							}

							@Override
							public void onPermissionDenied(List<String> permissions) {
								logger.logger.info("Permission denied for Profile Image captured.");
							}

							@Override
							public void onPermissionDeniedPermanently() {
								SqlErrors.showSettingsDialog(StopPickupActivity.this, getString(R.string.req_permission_title), getString(R.string.camera_permission_request_denied_message), getString(R.string.go_app_settings), getString(R.string.cancel_cap));
							}
						}, SqlErrors.getCameraPermissions());
					}
				else showDialogForCode(1113);
				break;
			case R.id.iv_stopdelivery_scan:
				// Opens the scanner limited to this one stop; any failure is only logged.
				try {
					Intent intent = new Intent(this, CaptureScanActivity.class);
					intent.putExtra("coming_from", "pickup");
					intent.putExtra("From_Pickup_Process", "PickupProcessScreen");
					intent.putExtra("loadId", load.getLoadId());
					intent.putExtra("stopId", stopId);
					// stopGroupIds carries a one-element list holding this stop id.
					List<String> stopIds = new ArrayList<String>((Arrays.asList(stopId)));
					intent.putStringArrayListExtra("stopGroupIds", (ArrayList<String>) stopIds);
					intent.putExtra("show_item_list", false);
					startActivity(intent);
				} catch (Exception e) {
					logger.logger.error("Exception while iv_stopPickupscreen_scan. ".concat(e.getMessage() == null ? "" : e.getMessage()));
				}
				break;
			case R.id.checkbox_allitem:
				// isChecked already reflects the new state after the click.
				if (((CheckBox) view).isChecked()) {

					// Looks for the first detail that is not fully picked. Finding one shows the
					// confirm dialog and breaks the loop, so ConfirmAllTask runs directly only
					// when the last index is reached without one.
					for (int i = 0; i < stopDetails.size(); i++) {
						StopDetail detail = stopDetails.get(i);
						boolean notFullyPicked = false;
						if (detail != null) {
							String confirmationType = detail.getConfirmationType();
							// Fullness depends on the confirmation type: null or "P" compares
							// integer quantities, "W" compares against weight and "V" against
							// volume. For example, type "W" with 9.5 confirmed against a weight of
							// 10.0 is not fully picked. Other types, and a null detail, leave the
							// flag false.
							if (confirmationType == null || "P".equalsIgnoreCase(confirmationType)) {
								notFullyPicked = detail.getPickupConfirmQty() == null || detail.getQuantity() != null && detail.getPickupConfirmQty().intValue() < detail.getQuantity().intValue();
							} else if ("W".equalsIgnoreCase(confirmationType)) {
								notFullyPicked = detail.getPickupConfirmQty() == null || detail.getPickupConfirmQty().doubleValue() < detail.getWeight().doubleValue();
							} else if ("V".equalsIgnoreCase(confirmationType)) {
								notFullyPicked = detail.getPickupConfirmQty() == null || detail.getPickupConfirmQty().doubleValue() < detail.getVolume().doubleValue();
							}

						}

						if (notFullyPicked) {
							SqlErrors.showConfirmDialog(StopPickupActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.set_cofirmed_qty_full), getString(R.string.sigconfirm_confirm), getString(R.string.btn_cancel_lbl), false, confirmAllListener, confirmAllListener);
							break;
						} else if (i == stopDetails.size() - 1) {
							// A null totalsConfirmed makes the task's onSuccess leave the units
							// label unchanged.
							new ConfirmAllTask(true, null).execute();
						}
					}
					// Set before the dialog is answered. A cancel goes through confirmAllListener,
					// which reloads the items and so recomputes the count.
					confirmedCount = stopDetails.size();
				} else {
					// Unchecking asks first only when some detail has a positive scanned quantity;
					// otherwise every detail is reset without a dialog.
					for (int i = 0; i < stopDetails.size(); i++) {
						StopDetail detail = stopDetails.get(i);
						if (detail.getPickupScannedQty() != null && detail.getPickupScannedQty() > 0) {
							SqlErrors.showConfirmDialog(StopPickupActivity.this, getSupportFragmentManager(), getString(R.string.reset_cofirmed_qty), getString(R.string.sigconfirm_confirm), getString(R.string.btn_cancel_lbl), false, resetAllListener, resetAllListener);
							break;
						} else if (i == stopDetails.size() - 1) {
							new ConfirmAllTask(false, null).execute();
						}
					}
					// The label is zeroed at once, ahead of the task. With totalUnits at 0 it is
					// left as it is.
					if (totalUnits > 0) {
						confirmedUnits = 0;
						totalQtyView.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), 0, totalUnits));
					}
					confirmedCount = 0;
				}
				break;
			case R.id.tv_stop_add:
				openAddProductActivity(stopId, load.getLoadId(), "01");
				break;
			default:
				break;
		}
	}

	/**
	 * Sets up the toolbar, reads stopId and From_screen_process from the intent, then loads the
	 * stop, its load and the exception reason codes before building the views. initViews runs only
	 * when the stop is found. If stopId is blank, the stop is missing or loading throws, stop ends
	 * up null and onStart shows the removed-stop dialog.
	 */
	@SuppressLint("StringFormatMatches")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_pickup);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (toolbar != null) {

			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			getSupportActionBar().setTitle(getLocalizedString(R.string.confirm_pickup));
		} else {
			getSupportActionBar().hide();
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			stopId = extras.getString("stopId");
			fromScreen = extras.getString("From_screen_process");
		}
		if (AndroidUtility.isNotBlank(stopId)) {
			try {
				stop = getDatabaseHelper().getStopDao().getStopById(stopId, "99");
				if (stop != null) {
					load = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
					String exceptionCompany = null;
					// The company for the reason codes is the load's company code, falling back to
					// the assigning company when that is null.
					if (load.getLoadCompanyCode() != null)
						exceptionCompany = load.getLoadCompanyCode();
					else
						exceptionCompany = load.getAssignedByCompanyCode();
					// reasonCodes must be loaded before initViews, which passes them to
					// StopItemAdapter.
					reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", exceptionCompany);
					initViews();
					itemHeaderView.setText(getLocalizedString(R.string.stopdelivery_row_item_hdr));
					searchEditText.setHint(getLocalizedString(R.string.itemsearch_hint));
					searchEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable paramEditable) {
							// Clearing the search box reloads the full list; typed text is applied
							// only on an editor action.
							if (paramEditable.length() == 0) {
								new SearchItemsTask().execute();
							}
						}

						@Override
						public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
						}

						@Override
						public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
						}
					});
					searchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView param1TextView, int param1Int, KeyEvent param1KeyEvent) {
							applySearch();
							// Returning false lets the default editor action run as well.
							return false;
						}
					});
					searchEditText.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View paramView, MotionEvent param1MotionEvent) {
							searchEditText.setCursorVisible(true);
							// Returning false passes the touch on, so normal focus and cursor
							// placement still happen.
							return false;
						}
					});

					// camera capture is available only when enabled in the preferences
					if (Boolean.parseBoolean(getPreference("cameraEnabled"))) {
						cameraButton.setEnabled(true);
						cameraButton.setVisibility(View.VISIBLE);
					} else {
						cameraButton.setEnabled(false);
						cameraButton.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {
				logger.logger.error("Exception while fetching loadid: ".concat(e.getMessage() == null ? "" : e.getMessage()));
				stop = null;
			}
		}
	}

	/**
	 * Hides the done slot and shows the depart slot relabelled as Done; taps on it go to
	 * DoneClickListener.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
		final MenuItem item = menu.findItem(R.id.stop_action);
		item.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
		item.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
		((TextView) item.getActionView().findViewById(R.id.action_depart)).setText(getResources().getString(R.string.menuitem_done));
		((TextView) item.getActionView().findViewById(R.id.action_depart)).setOnClickListener(new DoneClickListener(StopPickupActivity.this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * stopId is restored only when a captured file path was saved, matching onSaveInstanceState,
	 * which writes both keys only while capturedFile is set.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("CapturedTempFile")) {
			String capturedFilePath = savedInstanceState.getString("CapturedTempFile");
			if (capturedFilePath != null) {
				capturedFile = new File(capturedFilePath);
			}
			stopId = savedInstanceState.getString("stopId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (capturedFile != null) {
			outState.putString("CapturedTempFile", capturedFile.getAbsolutePath());
			outState.putString("stopId", stopId);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs on every start, so returning from the scanner, camera or add screen reloads the
	 * details.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (stop != null) {
			try {// refresh stop detail to get latest data of items
				getDatabaseHelper().getStopDao().refresh(stop);
				new RefreshItemsTask(true).execute();
			} catch (Exception E) {
				logger.logger.error("Exception while initializing stop details. ".concat(E.getMessage() == null ? "" : E.getMessage()));
			}
			// The check-all box and item header are offered when the screen was opened from the
			// pickup process screen, or when StopManager2.isQcOrScanAll returns true for this stop
			// and the company's two check-all settings.
			boolean isAccessPickup = "PickupProcessScreen".equalsIgnoreCase(fromScreen);
			if (isAccessPickup || StopManager2.getInstance().isQcOrScanAll(stop, CompanySettings.getInstance(this).isDisableCheckAllPickup(), CompanySettings.getInstance(this).getDisableCheckAllStopDelivery())) {
				Stop pickupStop = null;
				try {
					if (StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
						pickupStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");
					} else {
						pickupStop = stop;
					}
				} catch (Exception e) {
					logger.logger.info(" Exception occured while fetching DO stop from PU stop : ".concat(e.getMessage() == null ? "" : e.getMessage()));
				}

				// They are hidden again when the detail stop has no details, whether its list is
				// null or empty. A null pickupStop, such as after a failed lookup, leaves them
				// visible.
				if (pickupStop != null && (pickupStop.getStopDetails() == null || pickupStop.getStopDetails() != null && pickupStop.getStopDetails().size() == 0)) {
					checkAllBox.setVisibility(View.INVISIBLE);
					itemHeaderView.setVisibility(View.INVISIBLE);
					checkAllBox.setOnClickListener(null);

				} else {
					checkAllBox.setVisibility(View.VISIBLE);
					itemHeaderView.setVisibility(View.VISIBLE);
					checkAllBox.setOnClickListener(this);
				}
			} else {
				checkAllBox.setVisibility(View.INVISIBLE);
				itemHeaderView.setVisibility(View.INVISIBLE);
				checkAllBox.setOnClickListener(null);
			}
		} else {
			// stop is null here when onCreate could not find or load it; the dialog's OK button is
			// handled by OkDialogListener.
			logger.logger.info("stop is removed by dispatcher for stop id: " + stopId);
			DialogInterface.OnClickListener okDialogListener = new OkDialogListener(StopPickupActivity.this);// show error dialog
			SqlErrors.showConfirmDialog(StopPickupActivity.this, getSupportFragmentManager(), getLocalizedString(R.string.stop) + stopId + getString(R.string.has_removed_txt), getString(R.string.dialog_button_ok), null, false, okDialogListener, null);
		}
	}


	/**
	 * Answers the confirm-all prompt shown when some detail is not fully picked. Confirming runs
	 * ConfirmAllTask with totalsConfirmed true, so the label becomes total of total.
	 */
	public final DialogInterface.OnClickListener confirmAllListener = new DialogInterface.OnClickListener() {
		@SuppressLint("StringFormatMatches")
		@Override
		public void onClick(DialogInterface paramDialogInterface, int which) {
			// -1 is DialogInterface.BUTTON_POSITIVE. Any other button unchecks the box that the
			// click had checked, zeroes the totals label and reloads the items to restore the counts.
			if(which == -1) {
				paramDialogInterface.dismiss();
				new ConfirmAllTask(true, true).execute();
			}
			else {
				checkAllBox.setChecked(false);
				paramDialogInterface.dismiss();
				if (totalUnits > 0) {
					confirmedUnits = 0;
					totalQtyView.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), 0,totalUnits));
				}
				new RefreshItemsTask(false).execute();
			}

		}
	};

	/**
	 * Answers the reset prompt shown when unchecking while scanned quantities exist. Confirming
	 * clears every detail and zeroes the label; cancelling ticks the box again and reloads to
	 * restore the counts.
	 */
	public final DialogInterface.OnClickListener resetAllListener = new DialogInterface.OnClickListener() {
		@SuppressLint("StringFormatMatches")
		@Override
		public void onClick(DialogInterface paramDialogInterface, int which) {
			if(which == -1) {
				paramDialogInterface.dismiss();
				new ConfirmAllTask(false, false).execute();
			}
			else {
				checkAllBox.setChecked(true);
				paramDialogInterface.dismiss();
				new RefreshItemsTask(false).execute();
			}
		}
	};

	/**
	 * Does no background work. It only wraps filterItems and refreshTotals in the loading dialog,
	 * and they run in onSuccess with the current search text.
	 */
	public class SearchItemsTask extends SafeAsyncTask<Boolean> {
		@Override
		public Boolean call() throws Exception {
			return true;
		}

		@Override
		public void onPreExecute() throws Exception {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		public void onException(final Exception e) {
			super.onException(e);
			dismissLoadingDialog();
		}

		@Override
		public void onFinally() {
			super.onFinally();
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(Boolean result) throws Exception {
			super.onSuccess(result);
			dismissLoadingDialog();
			boolean enablecheckall = false;
			try {
				enablecheckall = filterItems(StopPickupActivity.this, searchEditText.getText().toString());
			} catch (Exception e) {
				logger.logger.error("Exception in Process Pickup Activity.".concat(e.getMessage() == null ? "" : e.getMessage()));
			}
			refreshTotals(StopPickupActivity.this, enablecheckall);
		}
	}

	/**
	 * Reloads the details and unit totals from the database off the UI thread, then filters and
	 * refreshes the list on the UI thread in onSuccess.
	 */
	public class RefreshItemsTask extends SafeAsyncTask<Boolean> {
		public RefreshItemsTask(boolean isRefreshFromPreExecute) {

		}

		@Override
		public Boolean call() throws Exception {
			boolean enablecheckall = false;
			try {

				// A paired stop reads its details from the stop of type "02" that shares its
				// vizzion reference.
				if (StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
					detailStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");
				} else {
					detailStop = stop;
				}

				// An existing list is cleared in place. When the detail stop carries no details,
				// the list is replaced by the DAO result instead.
				if (stopDetails == null) {
					stopDetails = new ArrayList<>(0);
				} else {
					stopDetails.clear();
				}
				if (detailStop != null) {
					if (detailStop.getStopDetails() != null && detailStop.getStopDetails().size() > 0) {
						stopDetails.addAll(detailStop.getStopDetails());
					} else {
						stopDetails = getDatabaseHelper().getStopDetailDao().findDetailsForStop(detailStop);
					}
					// Both unit totals are queried with the single stop type "03".
					List<String> stopTypes = new ArrayList<String>();
					stopTypes.add("03");
					confirmedUnits = getDatabaseHelper().getStopDetailDao().findtotalPickupUnitsForPickuSummary(detailStop, stopTypes);
					totalUnits = (int) getDatabaseHelper().getStopDetailDao().findtotalUnitsForPickuSummary(detailStop, stopTypes);
				}

				// onSuccess calls filterItems on the UI thread, which resets and recomputes
				// confirmedUnits and confirmedCount from the loaded details. totalUnits keeps the
				// query value.
				enablecheckall = true;
			} catch (Exception e) {
				// On failure call returns false. onSuccess ignores that result and takes
				// enablecheckall from filterItems instead.
				logger.logger.error("Exception in Process Pickup Activity. ".concat(e.getMessage() == null ? "" : e.getMessage()));
			}
			return enablecheckall;
		}

		@Override
		public void onPreExecute() throws Exception {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		public void onException(final Exception e) {
			super.onException(e);
			dismissLoadingDialog();
		}

		@Override
		public void onFinally() {
			super.onFinally();
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(Boolean result) throws Exception {
			super.onSuccess(result);
			dismissLoadingDialog();
			boolean enablecheckall = false;
			try {
				enablecheckall = filterItems(StopPickupActivity.this, searchEditText.getText().toString());
			} catch (Exception e) {
				logger.logger.error("Exception in Process Pickup Activity. ".concat(e.getMessage() == null ? "" : e.getMessage()));
			}
			refreshTotals(StopPickupActivity.this, enablecheckall);
		}
	}

	/**
	 * Confirms every detail in full when confirmed is true, or clears its confirmed quantity and
	 * scanned count when false, then clears its pickup exception fields and saves it. With
	 * totalUnits positive, a true totalsConfirmed sets the label to total of total and a false one
	 * sets it to zero.
	 */
	public class ConfirmAllTask extends SafeAsyncTask<Boolean> {
		public boolean confirmed;
		public Boolean totalsConfirmed;

		public ConfirmAllTask(boolean confirmed, Boolean totalsConfirmed) {
			this.confirmed = confirmed;
			this.totalsConfirmed = totalsConfirmed;
		}

		@Override
		public Boolean call() throws Exception {
			boolean confirmed2 = this.confirmed;
			StopDetail detail;
			for (int i = 0; i < stopDetails.size(); i++) {
				detail = stopDetails.get(i);
				if (detail.getExceptionReasonCode() == null) {
					if (confirmed2) {
						ConfigManager.getInstance().confirmFullPickup(detail);
					} else {
						detail.setPickupConfirmQty(null);
						detail.setPickupScannedQty(0);
					}
				} else {
					if (!confirmed2) {
						detail.setPickupConfirmQty(null);
						detail.setPickupScannedQty(0);
					} else {
						ConfigManager.getInstance().confirmFullPickup(detail);
					}
				}
				detail.setPickupExceptionReasonCode(null);
				detail.setPickupExceptionComment(null);
				// A failed save is logged and the loop carries on with the remaining details.
				try {
					getDatabaseHelper().getStopDetailDao().createOrUpdate(detail);
				} catch (Exception e) {
					AbstractDiStopActivity.log.logger.error("Exception in confirmCheckAllItems() when saving stop details!!!".concat(e.getMessage() == null ? "" : e.getMessage()));
				}
			}
			return true;
		}

		@Override
		public void onPreExecute() throws Exception {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		public void onException(final Exception e) {
			super.onException(e);
			dismissLoadingDialog();
		}

		@Override
		public void onFinally() {
			super.onFinally();
			dismissLoadingDialog();
		}

		@SuppressLint("StringFormatMatches")
		@Override
		public void onSuccess(Boolean result) throws Exception {
			super.onSuccess(result);
			dismissLoadingDialog();
			// The adapter is notified without refiltering, so displayedDetails keeps its order and
			// confirmedCount is not recomputed here.
			checkAllBox.setChecked(confirmed);
			itemAdapter.notifyDataSetChanged();
			if (totalsConfirmed != null && totalUnits > 0) {
				if (totalsConfirmed) {
					confirmedUnits = totalUnits;
					totalQtyView.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedUnits), totalUnits));
				} else {
					confirmedUnits = 0;
					totalQtyView.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), 0, totalUnits));
				}
			}
		}
	}
	/**
	 * Fetches the stop again through checkStopAvailable and reloads the items unless its status is
	 * "99". Any exception is only logged.
	 */
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		logger.logger.info("updateUIFromLatestLoadListData method invoked from StopDeliveryActivity");
		dismissLoadingDialog();
		try {
			stop = checkStopAvailable(stopId, load.getLoadId());
			if (stop != null && !"99".equalsIgnoreCase(stop.getStatus())) {
				new RefreshItemsTask(false).execute();
			}
		} catch (Exception e) {
			logger.logger.info("Exception while updateUIFromLatestLoadListData in StopDeliveryActivity");
		}
	}
	/**
	 * Binds the views and creates the adapter over displayedDetails. It must run after stop and
	 * reasonCodes are set, since it reads the stop type and passes on the reason codes.
	 */
	public final void initViews() {
		mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		searchEditText = (EditText)findViewById(R.id.txtItemSearch);
		itemHeaderView = (TextView)findViewById(R.id.stopdelivery_row_item_hdr);
		checkAllBox = (CheckBox)findViewById(R.id.checkbox_allitem);
		totalProductsView = (TextView)findViewById(R.id.tv_total_products);
		ImageView imageView = (ImageView)findViewById(R.id.iv_stopdelivery_scan);
		imageView.setOnClickListener(this);
		cameraButton = (ImageView)findViewById(R.id.iv_stopdelivery_camera);
		cameraButton.setOnClickListener(this);
		RecyclerView itemListView = (RecyclerView)findViewById(R.id.rv_stop_item_list);
		itemListView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		itemListView.setLayoutManager(layoutManager);
		displayedDetails = new ArrayList<>();
		itemAdapter = new StopItemAdapter(displayedDetails, this, this, reasonCodes);
		itemListView.setAdapter(itemAdapter);
		totalQtyView = (TextView)findViewById(R.id.stopdelivery_txtview_row_qty_hdr);
		TextView stopAdd = (TextView)findViewById(R.id.tv_stop_add);
		// The add button is shown only when the screen was not opened from the pickup process
		// screen and the stop type is "01" or "02".
		if("PickupProcessScreen".equalsIgnoreCase(fromScreen)){
			stopAdd.setVisibility(View.GONE);
		}else{
			stopAdd.setText(getLocalizedString(R.string.add_create));
			if("02".equals(stop.getStopType()) || "01".equals(stop.getStopType())){
				if("PickupProcessScreen".equalsIgnoreCase(fromScreen)){
					stopAdd.setVisibility(View.GONE);
				}else{
					stopAdd.setVisibility(View.VISIBLE);
					stopAdd.setOnClickListener(this);
				}

			}else{
				stopAdd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Starts SearchItemsTask, which reads the current text in its onSuccess, and hides the
	 * keyboard.
	 */
	public final void applySearch() {
		searchEditText.clearFocus();
		new SearchItemsTask().execute();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
	/**
	 * Handles a single row's checkbox. Confirming saves the detail through ConfigManager,
	 * increments confirmedCount and adds the row's confirmed quantity to confirmedUnits.
	 * Unconfirming a row that has a scanned quantity asks first through PickupConfirmListener and
	 * ConfirmCheckListener. Without a scanned quantity it saves the reset at once and decrements
	 * the counts.
	 */
	@SuppressLint("StringFormatMatches")
	public void toggleItemConfirmation(boolean confirmed, StopDetail stopDetails, TextView textView, CheckBox checkBox) {
		quantityText = null;
		if (confirmed) {
			try {
				ConfigManager.getInstance().setPickupConfirmation(stopDetails, true, getDatabaseHelper());
			} catch (Exception e) {
				StopPickupActivity.logger.logger.info("StopPckUpActivity: Exception thrown in setAdapterClickAction: ".concat(e.getMessage() == null ? "" : e.getMessage()));
			}
			this.confirmedCount = this.confirmedCount + 1;
			this.checkAllBox.setChecked((this.confirmedCount == this.stopDetails.size()));
			quantityText = getPickupQuantityText(stopDetails, true);
			textView.setText(quantityText);
			// Reads the confirmed quantity after setPickupConfirmation has set it; for example,
			// 12.0 units plus a row confirmed at 4 gives 16.
			this.confirmedUnits = this.confirmedUnits + stopDetails.getPickupConfirmQty();
			totalQtyView.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedUnits), totalUnits));
		} else {
			if (stopDetails.getPickupScannedQty() != null && stopDetails.getPickupScannedQty() > 0) {
				SqlErrors.showConfirmDialog(StopPickupActivity.this, getSupportFragmentManager(), getString(R.string.set_cofirmed_qty_single_item_full), getString(R.string.sigconfirm_confirm), getString(R.string.btn_cancel_lbl), false, new PickupConfirmListener(this,stopDetails, textView), new ConfirmCheckListener(checkBox));
				if (stopDetails.getPickupScannedQty() != null && confirmedUnits > 0) {
					// confirmedUnits is reduced before the dialog is answered; for example, 16
					// minus a scanned 3 gives 13.
					confirmedUnits = confirmedUnits - (stopDetails.getPickupScannedQty());
				} else if (stopDetails.getQuantity() != null && confirmedUnits > 0) {
					confirmedUnits = (confirmedUnits) - (stopDetails.getQuantity());
				}
			} else {
				try {
					ConfigManager.getInstance().setPickupConfirmation(stopDetails, false, getDatabaseHelper());
				} catch (Exception e) {
					StopPickupActivity.logger.logger.info("StopPckUpActivity: Exception thrown in setAdapterClickAction in else 2: ".concat(e.getMessage() == null ? "" : e.getMessage()));
				}
				this.confirmedCount = this.confirmedCount - 1;
				this.checkAllBox.setChecked((this.confirmedCount == this.stopDetails.size()));
				quantityText = getPickupQuantityText(stopDetails, true);
				textView.setText(quantityText);
				// A null quantity resets the running units to 0 instead of subtracting.
				if (stopDetails.getQuantity() != null) {
					this.confirmedUnits = this.confirmedUnits - stopDetails.getQuantity();
				} else {
					this.confirmedUnits = 0;
				}
			}
		}
		// The label is refreshed again whenever the detail ends with no confirmed quantity.
		if (stopDetails.getPickupConfirmQty() == null) {
			totalQtyView.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedUnits), totalUnits));
		}
	}
	/**
	 * Launches the camera app to write into a temp file exposed through the FileProvider
	 * authority. The result arrives in onActivityResult with request code 1, and nothing happens
	 * when no app can handle the capture intent.
	 */
	public final void getGalleryIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			File imageFile = createTempCaptureFile();
			// Assigned before the null check, so a failed file creation also clears any earlier
			// path.
			capturedFile = imageFile;
			if (imageFile != null) {
				Uri photoURI = FileProvider.getUriForFile(this, "com.priralor.di.android", imageFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(intent, 1);
			}
		}
	}
}
