/*
 * Shows a summary screen for one pickup or delivery stop, or for all stops of a load, with tabs
 * that switch between summary figures and paged lists of pickup, delivery and exception stop
 * details. onCreate reads the intent extras, binds the views and picks pickup or delivery mode
 * from the origin string; then loadSummary queries the stops, unit totals, exception rows and
 * disclaimer. A tab click sets one mode flag, clears the lists and calls loadDetails, and the
 * scroll listener calls it again with a larger offset when the list reaches its end. The menu's
 * done action may switch to a seal-number and delay-reason depart form built by setupDepartButton
 * and showDelayState. Otherwise it goes on to required documents, the load or finish. The depart
 * action validates that form, stores it on the load and calls openLoad.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.StopManager2;
import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.CharCounterWatcher;
import unnamed.SqlErrors;
import unnamed.ImageMimeTypes;
import unnamed.SentinelValues;
import unnamed.AndroidUtility;
import unnamed.StopDetailAdapter;
import unnamed.CompanySettings;
import unnamed.ExceptionListAdapter;

/**
 * Pickup/delivery stop/Load summary screen
 */
public class PickupOrDeliverySummary extends AbstractDiStopActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Tab containers, tab labels and tab underlines; onCreate wires the four tab containers to
	 * onClick, and highlightTab and unhighlightTab restyle the label and underline pairs.
	 */
	public RelativeLayout summaryLayout, pickupsLayout, deliverLayout, exceptionLayout, itemLayout, listLayout;
	public TextView summaryText, deliveredText, pickupText, exceptionText, itemText, exceptionValue, itemValue;
	public View summaryUl, deliveredUl, pickupUl, exceptionUl;
	public RecyclerView recyclerList;
	public CardView disclaimerCard, deliveryCard;
	
	public LinearLayout summaryDetailsLayout;
	public LinearLayout exceptionTypeLayout;
	public LinearLayout loadStopLayout;
	public LinearLayout summaryParentLayout;
	public LinearLayout summaryContentLayout;
	
	public TextView loadValue, totalStopsValue, pickupValue, deliveredValue, pickupLabel, deliverLabel, disclaimerText;
	public TextView noItemsText;
	public StopDetailAdapter adapter;
	public MenuItem doneMenuItem;
	/**
	 * Rows shown by the list tabs; loadDetails appends each page to the list of the active mode
	 * and clearDetails empties them. returnDetails is filled by loadSummary and makes the done
	 * action send a load event when it is not empty.
	 */
	public List<StopDetail> pickupDetails, deliveryDetails, exceptionDetails, returnDetails;
	/**
	 * Exception rows for the summary tab, fetched once in loadSummary and also summed into
	 * exceptionQty.
	 */
	public List<StopDetail> stopDetails;
	public static AppLogger logger = new AppLogger(PickupOrDeliverySummary.class);
	/**
	 * Tab clicks set at most one of exceptionMode, pickupMode and deliverMode, and resetTabs
	 * clears all three; isPickup is fixed in onCreate from the origin extra.
	 */
	public boolean exceptionMode = false, pickupMode = false, deliverMode = false, isPickup = false;
	public double totalPickupUnits = 0d;
	/**
	 * Paging offsets start at 0, grow by ImageMimeTypes.SIZE_LIMIT in the scroll listener and
	 * return to 0 in clearDetails. totalStopDetailCount is the sum of detail counts over all stops
	 * and bounds pickup paging on the delivery screen.
	 */
	public long pickupOffset = 0, totalStopDetailCount, confirmedQty = 0, totalUnits = 0, deliverOffset = 0, exceptionOffset = 0;
	public List<Stop> stops;
	/**
	 * Total shortfall over the exception rows, quantity minus confirmed quantity, shown on the
	 * summary tab.
	 */
	public int exceptionQty = 0;
	public Stop stop;
	/**
	 * stopLoad and currentLoad are set together in loadSummary, either to the stop's load or to
	 * the load read by loadId.
	 */
	public DILoad stopLoad;
	public DILoad currentLoad;
	public String stopId;
	public String loadId;
	public List<String> statusTypes;
	public String comingFrom;
	public Toolbar toolbar;
	/**
	 * Passed on to processStopRequiredDocs when the done action continues the flow.
	 */
	public boolean deliveryDocumentFlow;
	
	// Variables for Sign Delay option
	public LinearLayout cartonLayout;
	public ImageView clockIcon;
	public TextView sealNumberText, timeLoadText, commentsText, commentCountText;
	public EditText sealNumberEdit;
	public EditText commentEdit;
	public Spinner delayReasonSpinner;
	public RelativeLayout commentLayout;
	public CompanySettings session;
	/**
	 * Code of the reason picked in the spinner; it is null while the prompt row is selected and is
	 * written to the load only when not blank.
	 */
	public String delayReasonCode = null;
	/**
	 * Comes from the seal_no_delay_reason extra and is set to true by the done and depart actions;
	 * while it is true, back asks for confirmation instead of closing, and setupDepartButton shows
	 * the depart form.
	 */
	public boolean sealNoDelay;
	public List<ReasonCode> reasonCodes;
	/**
	 * Built by prepareExceptionList from reasonCodes in query order; its values fill the delay
	 * reason spinner.
	 */
	public LinkedHashMap<String, String> reasonCodeMap;
	
	/**
	 * Find reason code value.
	 */
	public String findReasonValue(String code) {
		// Scans reasonCodes linearly and compares trimmed codes ignoring case, so " ab " matches
		// "AB". Returns "" when the list is null, empty or has no match, which loadSummary then
		// shows as the row label.
		if (reasonCodes != null && reasonCodes.size() > 0) {
			for (ReasonCode reasonCode : reasonCodes) {
				if (reasonCode.getCode().trim().equalsIgnoreCase(code.trim())) {
					return reasonCode.getCodeValue();
				}
			}
		}
		return "";
	}
	/**
	 * Shared by the hardware back key and the toolbar home button.
	 */
	public final void handleBack() {
		if(sealNoDelay){
			SqlErrors.showConfirmationDialog(this, getSupportFragmentManager(), getResources().getString(R.string.skip_sign), false);
		}else{
			finish();
		}
	}
	/**
	 * Shows the seal number field and/or the delay reason spinner depending on the state and updates the delay text.
	 */
	@SuppressLint("StringFormatMatches")
	public void showDelayState(int visibilityState, long hr, long min) {
		// visibilityState 1 shows only the seal number field; 2 shows the seal field plus delay
		// text, and the reason spinner and comment box only when late; any other value
		// (setupDepartButton passes 3) hides the seal field and shows the reason controls. The
		// summary content is hidden in all three.
		cartonLayout.setVisibility(View.VISIBLE);
		summaryContentLayout.setVisibility(View.GONE);
		if (visibilityState == 1) {
			sealNumberText.setVisibility(View.VISIBLE);
			sealNumberEdit.setVisibility(View.VISIBLE);
			commentsText.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
			timeLoadText.setVisibility(View.GONE);
			clockIcon.setVisibility(View.GONE);
			delayReasonSpinner.setVisibility(View.GONE);
		} else if (visibilityState == 2) {
			sealNumberText.setVisibility(View.VISIBLE);
			sealNumberEdit.setVisibility(View.VISIBLE);
			try {
				// Rebuilds the reason codes before each adapter so the spinner matches the load's
				// current carrier code.
				prepareExceptionList();
				List<String> reasonCodeList = new ArrayList<>(reasonCodeMap.values());
				// The prompt row sits at index 0, so spinner position n matches entry n - 1 of
				// reasonCodes, the shift that onItemSelected undoes.
				reasonCodeList.add(0, this.getString(R.string.stopdelivery_exception_spinner));
				ExceptionListAdapter exceptionListAdapter = new ExceptionListAdapter(this, reasonCodeList);
				exceptionListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				delayReasonSpinner.setAdapter(exceptionListAdapter);
				delayReasonSpinner.setOnItemSelectedListener(this);
				// Restores the last chosen reason after the adapter is replaced; before any
				// choice, delayReasonPosition is 0 and the prompt is selected.
				delayReasonSpinner.setSelection(delayReasonPosition, true);
			} catch (Exception ex) {
				logger.logger.error("Exception occurred while populating exceptionsList stop from StopId:" + stopId, ex);
			}
			String delayTime;
			// Picks the message by which parts are non-zero: hr 2, min 15 uses the hour-and-minute
			// text; hr 0, min 15 the minutes text; hr 2, min 0 the hours text; both 0 gives no
			// text.
			if (hr != 0 && min != 0) {
				delayTime = String.format(getResources().getString(R.string.you_delayed_hr_min), hr, min);
			} else if (hr == 0 && min != 0) {
				delayTime = String.format(getResources().getString(R.string.you_delayed_min), min);
			} else if (hr != 0) {
				delayTime = String.format(getResources().getString(R.string.you_delayed_hr), hr);
			} else {
				delayTime = null;
			}
			// A late departure gets the delay icon, a coral delay text and the reason and comment
			// controls so a reason can be chosen.
			if (delayTime != null) {
				clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.delay));
				timeLoadText.setText(delayTime);
				timeLoadText.setTextColor(getResources().getColor(R.color.LightCoral));

				delayReasonSpinner.setVisibility(View.VISIBLE);
				commentsText.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.VISIBLE);
			}

			// Zero delay is shown as on time, and the reason controls stay hidden, so the depart
			// action does not demand a reason.
			if (hr == 0 && min == 0) {
				timeLoadText.setTextColor(getResources().getColor(R.color.green_86));
				clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.on_time));

				delayReasonSpinner.setVisibility(View.GONE);
				commentsText.setVisibility(View.GONE);
				commentLayout.setVisibility(View.GONE);
			}
		} else {
			// Same delay handling as state 2, but without the seal number field.
			delayReasonSpinner.setVisibility(View.VISIBLE);
			sealNumberText.setVisibility(View.GONE);
			sealNumberEdit.setVisibility(View.GONE);
			try {
				prepareExceptionList();
				List<String> reasonCodeList = new ArrayList<>(reasonCodeMap.values());
				reasonCodeList.add(0, this.getString(R.string.stopdelivery_exception_spinner));
				ExceptionListAdapter exceptionListAdapter = new ExceptionListAdapter(this, reasonCodeList);
				exceptionListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				delayReasonSpinner.setAdapter(exceptionListAdapter);
				delayReasonSpinner.setOnItemSelectedListener(this);
				delayReasonSpinner.setSelection(delayReasonPosition, true);
			} catch (Exception ex) {
				logger.logger.error("Exception occurred while populating exceptionsList stop from StopId:" + stopId, ex);
			}
			String delayTime;
			if (hr != 0 && min != 0) {
				delayTime = String.format(getResources().getString(R.string.you_delayed_hr_min), hr, min);
			} else if (hr == 0 && min != 0) {
				delayTime = String.format(getResources().getString(R.string.you_delayed_min), min);
			} else if (hr != 0) {
				delayTime = String.format(getResources().getString(R.string.you_delayed_hr), hr);
			} else {
				delayTime = null;
			}
			if (delayTime != null) {
				clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.delay));
				timeLoadText.setText(delayTime);
				timeLoadText.setTextColor(getResources().getColor(R.color.LightCoral));
				commentsText.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.VISIBLE);
				delayReasonSpinner.setVisibility(View.VISIBLE);
			}

			if (hr == 0 && min == 0) {
				timeLoadText.setTextColor(getResources().getColor(R.color.green_86));
				clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.on_time));

				delayReasonSpinner.setVisibility(View.GONE);
				commentsText.setVisibility(View.GONE);
				commentLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Shows the given stop details in the recycler view, or the empty view if there are none.
	 */
	public void showDetails(int position, List<StopDetail> obj) {
		// A null or empty list shows the no-items text instead of the list.
		if (obj != null && obj.size() > 0) {
			// The adapter's list and flags are replaced directly, so notifyDataSetChanged must
			// follow to redraw; displayMode gets 0, 1 or 2 from loadDetailsByType.
			adapter.stops = obj;
			adapter.displayMode = position;
			adapter.pickupMode = isPickup;
			adapter.notifyDataSetChanged();
			recyclerList.setVisibility(View.VISIBLE);
			noItemsText.setVisibility(View.GONE);
		} else {
			recyclerList.setVisibility(View.GONE);
			noItemsText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the load's required documents, the load signature screen or the load summary.
	 */
	public static void openLoad(PickupOrDeliverySummary da, String loadId) {
		// A blank load id does nothing. Otherwise the load is read and refreshed, and then one of
		// three screens opens in order of precedence: required documents, the load signature
		// screen, or the load summary.
		if (AndroidUtility.isNotBlank(loadId)) {
			try {
				DILoad load = da.getDatabaseHelper().getLoadDao().queryForId(loadId);
				if (load != null) {
					da.getDatabaseHelper().getLoadDao().refresh(load);
					List<Document> documents = da.getRequiredDocuments(load);
					if (documents != null && documents.size() > 0) {
						try {
							// A single required document opens directly, with the light variant
							// when the light workflow is on. Several open the document list for the load.
							if (documents.size() == 1) {
								Document doc = documents.get(0);
								if (doc != null) {
									if (da.getAppSettings().isLightWorkflow()) {
										da.openOrDownloadDocument(da.getBaseContext(), doc, false, "loadSummaryLight");
									} else {
										da.openOrDownloadDocument(da.getBaseContext(), doc, false, "loadSummary");
									}
								}
							} else if (documents.size() > 0) {
								da.openDocumentList(da.getBaseContext(), false, loadId, null, "loadSummary");
							}
						} catch (Exception exception) {
							logger.logger.error("Exception occured while fetching documents for loadid : "+loadId+" Exception track : "+exception);
						}
					} else {
						// no required documents: ask for the load signature if needed
						if (load.getSignatureRequired() != null && load.getSignatureRequired()) {
							Intent signConfirmIntent = new Intent(da, SignatureConfirmationActivity.class);
							// Load-level signature: no real stop id, with the loadSignConfReq flag
							// and the load id telling the signature screen to confirm the whole
							// load.
							signConfirmIntent.putExtra("stopId", SentinelValues.MINUS_ONE);
							signConfirmIntent.putExtra("signRatio", 3);
							signConfirmIntent.putExtra("loadSignConfReq", true);
							signConfirmIntent.putExtra("loadId", load.getLoadId());
							signConfirmIntent.putExtra("from", "01");
							da.startActivity(signConfirmIntent);
						} else {
							da.openLoadSummary(loadId, "load_depart", load.getLoadAvailable(), true, null);
						}
					}
				}
			} catch (Exception t) {
				logger.logger.info("eroor after delay in loadid: " + t);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reads the stop again each time the screen becomes visible, so changes made on screens
		// opened from here are seen on return.
		stop = checkStopAvailable(stopId, loadId);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		// Only a screen opened for a stop has a stop to refresh; a load-only summary keeps stop as
		// it is.
		if (stopId != null) {
			stop = checkStopAvailable(stopId, loadId);
		}
	}

	public int delayReasonPosition;
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the prompt row and clears the choice; position n takes reasonCodes entry n
		// - 1, keeps n for showDelayState to restore, and moves focus to the comment box.
		if (position != 0 && reasonCodes.get(position - 1) != null) {
			delayReasonCode = reasonCodes.get(position - 1).getCode();
			delayReasonPosition = position;
			commentEdit.requestFocus();
		} else {
			delayReasonCode = null;
		}
	}
	
	public void resetTabs() {
		// Returns to the summary tab: it is highlighted, the list is hidden and all mode flags are
		// cleared, so the scroll listener advances no offset.
		highlightTab(summaryUl, summaryText);
		unhighlightTab(deliveredUl, deliveredText);
		unhighlightTab(pickupUl, pickupText);
		unhighlightTab(exceptionUl, exceptionText);
		summaryDetailsLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		deliverMode = false;
		exceptionMode = false;
		pickupMode = false;
	}
	public final void prepareExceptionList(){
		try {
			// Uses currentLoad, or else the stop's load; with neither, reasonCodes and
			// reasonCodeMap keep their previous values.
			DILoad objLoad = currentLoad;
			if (objLoad == null && stop != null) {
				objLoad = stop.getLoadId();
			}
			if (objLoad != null) {
				String carrierCode;
				// Refreshes the load so the company codes used for the carrier code are current.
				getDatabaseHelper().getLoadDao().refresh(objLoad);
				// The carrier code falls back to the assigning company's code when the load has no
				// company code.
				if (objLoad.getLoadCompanyCode() != null) {
					carrierCode = objLoad.getLoadCompanyCode();
				}else{
					carrierCode = objLoad.getAssignedByCompanyCode();
				}
				// The depart form for a load lists reasons of type "Load"; in every other case it
				// lists reasons of type "StopDetail".
				if(sealNoDelay && shouldOpenDelaySummary(objLoad.getLoadId())){// FROM LOAD
					reasonCodes = getDatabaseHelper().getReasonCodeDao()
							.getExceptionsReasonCodes(userLocale, "Load",carrierCode);
				}else{
					reasonCodes = getDatabaseHelper().getReasonCodeDao()
							.getExceptionsReasonCodes(userLocale, "StopDetail",carrierCode);
				}
				List<ReasonCode> reasonExceptionCodeList = reasonCodes;
				final LinkedHashMap<String, String> map = new LinkedHashMap<>();
				for (ReasonCode code : reasonExceptionCodeList) {
					map.put(code.getCode(), code.getCodeValue());
				}
				reasonCodeMap = map;
			}
		} catch (SQLException ex) {
			logger.logger.error("Exception occurred in prepareExceptionList.", ex);
		}
	}
	public final void setupDepartButton() {
		// Runs only when the seal/delay flag is set and shouldOpenDelaySummary accepts the load;
		// it then swaps the summary for the depart form and uses stopLoad, which must be set.
		if(sealNoDelay && shouldOpenDelaySummary(stopLoad.getLoadId())){// FROM LOAD
			summaryContentLayout.setVisibility(View.GONE);
			cartonLayout.setVisibility(View.VISIBLE);
		}else{
			return;
		}
		long dvrHr=0, dvrMin=0;
		// Hours and minutes come from DIDateUtility against the load's latest start time; without
		// that time both stay 0 and the form shows on time.
		if (currentLoad != null && currentLoad.getLatestStartDttm() != null) {
			dvrHr = DIDateUtility.DateHrDiff(currentLoad.getLatestStartDttm());
			dvrMin = DIDateUtility.DateMinDiff(currentLoad.getLatestStartDttm());
		}
		// The two company settings choose the form: both on gives seal plus reason (state 2), seal
		// only gives state 1, and reason only gives state 3.
		if(session.isSealNumberAtDeparture() == true && session.isCaptureDelayReasonAtDeparture() == true) {
			try {
				// Non-negative parts show the delay as computed; hours at most 0 with negative
				// minutes are shown as on time by passing 0 and 0.
				if (dvrHr >= 0 && dvrMin >= 0) {
					showDelayState(2, dvrHr, dvrMin);
				} else if (dvrHr <= 0 && dvrMin < 0) {
					showDelayState(2, 0, 0);
				}
			} catch (Exception e) {
				logger.logger.error("Exception StopSummary" + e);
			}

			// Replaces the done action with the depart action, whose label becomes the
			// sign-and-depart text when the load requires a signature.
			doneMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
			doneMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
			if(currentLoad != null && currentLoad.getSignatureRequired()) {
				((TextView)doneMenuItem.getActionView().findViewById(R.id.action_depart))
						.setText(getResources().getString(R.string.sign_depart));
			}
			getSupportActionBar().setTitle(parseResourceString(getResources().getString(R.string.depart)));
		} else if(session.isSealNumberAtDeparture() == true) {
			showDelayState(1, 0, 0);
			 
			doneMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
			doneMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(parseResourceString(getResources().getString(R.string.depart)));
		 
			if(currentLoad != null && currentLoad.getSignatureRequired()) {
				((TextView)doneMenuItem.getActionView().findViewById(R.id.action_depart))
						.setText(getResources().getString(R.string.sign_depart));
			}
		} else if(session.isCaptureDelayReasonAtDeparture() == true) {
			
			// With only the reason setting on, a non-negative difference shows the reason form.
			// Otherwise no form is needed and the screen hands off to navigateAfterCheckIn and
			// closes.
			if (dvrHr >= 0 && dvrMin >= 0) {
				showDelayState(3, dvrHr, dvrMin);

				doneMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
				doneMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
				getSupportActionBar().setTitle(parseResourceString(getResources().getString(R.string.depart)));
			
				if(currentLoad != null && currentLoad.getSignatureRequired()) {
					((TextView)doneMenuItem.getActionView().findViewById(R.id.action_depart))
							.setText(getResources().getString(R.string.sign_depart));
				}
			} else if (dvrHr <= 0 && dvrMin < 0) {
				this.navigateAfterCheckIn(loadId);
				finish();
			}
		
		}
	}
	
	@SuppressLint("NewApi")
	public void highlightTab(View ul, TextView text) {
		// Styles a tab as selected: white underline and text with medium font features.
		ul.setBackgroundColor(getResources().getColor(R.color.White));
		text.setTextColor(getResources().getColor(R.color.White));
		text.setFontFeatureSettings(getResources().getString(R.string.font_type_medium));
		// Clearing the recycled view pool makes rows come back bound for the new display mode
		// instead of reusing views from the previous tab.
		if (recyclerList != null && recyclerList.getAdapter() != null) {
			//Removing non visible items and updating current visible views
			recyclerList.getRecycledViewPool().clear();
			adapter.notifyDataSetChanged();
		}
	}
	// styles a tab as not selected
	@SuppressLint("NewApi")
	public void unhighlightTab(View ul, TextView text) {
		ul.setBackgroundColor(getResources().getColor(R.color.cs1));
		text.setTextColor(getResources().getColor(R.color.cs2));
		text.setFontFeatureSettings(getResources().getString(R.string.font_type_regular));
	}

	@Override
	public void onBackPressed() {
		this.handleBack();
	}
	
	public final void clearDetails() {
		// Restarts paging from the first page and empties the three lists; the lists are created
		// in onCreate, so this must not run before it.
		deliverOffset = 0;
		pickupOffset = 0;
		exceptionOffset = 0;
		pickupDetails.clear();
		exceptionDetails.clear();
		deliveryDetails.clear();
	}
	@Override
	public void onClick(View view) {
		// Each list tab sets its mode flag, restyles the four tabs, hides the summary and reloads
		// its list from offset 0.
		switch (view.getId()) {
		
		case R.id.summaryLayout:
			// Going back to the summary drops all loaded rows, so every list tab starts again from
			// the first page.
			clearDetails();
			resetTabs();
			break;
			
		case R.id.deliverdLayout:
			deliverMode = true;
			exceptionMode = false;
			pickupMode = false;
			highlightTab(deliveredUl, deliveredText);
			unhighlightTab(summaryUl, summaryText);
			unhighlightTab(pickupUl, pickupText);
			unhighlightTab(exceptionUl, exceptionText);
			summaryDetailsLayout.setVisibility(View.GONE);
			try {
				// Clearing first keeps rows of the previous tab out of the new list, since
				// loadDetails only appends.
				clearDetails();
				loadDetails();
			} catch (SQLException e) {
				logger.logger.info(e.toString());
			}
			listLayout.setVisibility(View.VISIBLE);
			itemValue.setText(getLocalizedString(R.string.deliverd_or_excpected_qty));
			break;
		case R.id.pickupsLayout:
			deliverMode = false;
			exceptionMode = false;
			pickupMode = true;
			unhighlightTab(summaryUl, summaryText);
			unhighlightTab(deliveredUl, deliveredText);
			highlightTab(pickupUl, pickupText);
			unhighlightTab(exceptionUl, exceptionText);
			summaryDetailsLayout.setVisibility(View.GONE);
			try {
				clearDetails();
				this.loadDetails();
			} catch (SQLException e) {
				logger.logger.info(e.toString());
			}
			listLayout.setVisibility(View.VISIBLE);
			// On a pickup screen this column shows picked-up against expected quantity, otherwise
			// plain quantity.
			if (isPickup) {
				itemValue.setText(getLocalizedString(R.string.pickup_or_excpected_qty));
			} else {
				itemValue.setText(getLocalizedString(R.string.qty));
			}
			exceptionMode = false;
			break;
			
		case R.id.exceptionLayout:
			deliverMode = false;
			exceptionMode = true;
			pickupMode = false;
			unhighlightTab(summaryUl, summaryText);
			unhighlightTab(deliveredUl, deliveredText);
			unhighlightTab(pickupUl, pickupText);
			highlightTab(exceptionUl, exceptionText);
			summaryDetailsLayout.setVisibility(View.GONE);
			try {
				clearDetails();
				loadDetails();
			} catch (SQLException e) {
				logger.logger.info(e.toString());
			}
			listLayout.setVisibility(View.VISIBLE);
			itemValue.setText(getResources().getString(R.string.exception_or_expted_qty));
			break;
		}
	}
	
	/**
	 * Initializing all views and getting intent data into necessary variables.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickup_or_delivery_summary);
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				stopId = extras.getString("stopId");
				// The origin and document flags accept either of two extra keys; the newer key is
				// read when present, otherwise the older one.
				comingFrom = extras.getString(!extras.containsKey("coming_from") ? "from" : "coming_from");
				deliveryDocumentFlow = extras.getBoolean(!extras.containsKey("deliveryDocumentFlow") ? "deliveryDocument" : "deliveryDocumentFlow");
				// Without a loadId extra, the load id comes from the stop's load when a stop id is
				// given. An exception anywhere in this block is only logged, and fields set after
				// the failing line keep their defaults.
				loadId = extras.containsKey("loadId") ? extras.getString("loadId") : (stopId != null) ? getDatabaseHelper().getStopDao().queryForId(stopId).getLoadId().getLoadId() : null;
				sealNoDelay = extras.containsKey("seal_no_delay_reason") && extras.getBoolean("seal_no_delay_reason");
			}

		} catch (Exception e) {
			logger.logger.error("exception " + e);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			// Title depends on the origin extra: pickup summary for "pickup", delivery summary
			// otherwise.
			if (comingFrom.equalsIgnoreCase("pickup")) {
				getSupportActionBar().setTitle(getLocalizedString(R.string.pickup_summary));
			} else {
				getSupportActionBar().setTitle(getLocalizedString(R.string.delivery_summary));
			}
		} else {
			getSupportActionBar().hide();
		}
		TextView loadtext = (TextView) findViewById(R.id.load_text);
		loadtext.setText(getLocalizedString(R.string.load_text));
		// Delay view elements
		cartonLayout = findViewById(R.id.lin_carton);

		sealNumberText = findViewById(R.id.txt_seal_nbr);
		timeLoadText = findViewById(R.id.txt_time_laod);
		commentsText = findViewById(R.id.txt_comments);
		commentCountText = findViewById(R.id.tv_count_coment_dialog);
		delayReasonSpinner = findViewById(R.id.delay_reason);
		clockIcon = findViewById(R.id.iv_clock_green);
		noItemsText = findViewById(R.id.no_items);
		noItemsText.setText(getLocalizedString(R.string.no_items));
		sealNumberEdit = findViewById(R.id.et_seal_number);
		commentEdit = findViewById(R.id.ed_comment_typing_dialog);
		
		summaryContentLayout = findViewById(R.id.summary_content_layout);
		summaryDetailsLayout = findViewById(R.id.summary_details_layout);
		listLayout = findViewById(R.id.list_layout);
		summaryParentLayout = findViewById(R.id.summary_parent_layout);
		deliverLayout = findViewById(R.id.deliver_layout);
		itemValue = findViewById(R.id.item_value);
		deliveryCard = findViewById(R.id.card_delivery_layout);
		
		summaryLayout = findViewById(R.id.summaryLayout);
		deliverLayout = findViewById(R.id.deliverdLayout);
		pickupsLayout = findViewById(R.id.pickupsLayout);
		exceptionLayout = findViewById(R.id.exceptionLayout);

		summaryText = findViewById(R.id.summary_text);
		deliveredText = findViewById(R.id.delivered_text);
		deliveredText.setText(getLocalizedString(R.string.delivery));
		pickupText = findViewById(R.id.pickuptext);
		pickupText.setText(getLocalizedString(R.string.pickups));
		exceptionText = findViewById(R.id.exceptiontext);

		summaryUl = findViewById(R.id.sumamry_ul);
		deliveredUl = findViewById(R.id.delivered_ul);
		pickupUl = findViewById(R.id.pickup_ul);
		exceptionUl = findViewById(R.id.exception_ul);

		loadValue = findViewById(R.id.load_value);// load
		totalStopsValue = findViewById(R.id.total_stops_value);// Total Stops
		TextView totalStoptext = findViewById(R.id.total_stop_text);
		totalStoptext.setText(getLocalizedString(R.string.total_stops));
		
		exceptionValue = findViewById(R.id.exception_value);
		exceptionTypeLayout = findViewById(R.id.exception_type);
		loadStopLayout = findViewById(R.id.load_stop_layout);
		pickupValue = findViewById(R.id.pickup_value);
		deliveredValue = findViewById(R.id.delivered_value);
		
		recyclerList = findViewById(R.id.recyclerlist);
		
		
		/* Init Delay view Elemnets */
		
		cartonLayout = (LinearLayout)findViewById(R.id.lin_carton);
		cartonLayout.setVisibility(View.GONE);
		
		commentLayout = (RelativeLayout)findViewById(R.id.rl_comment);
		sealNumberText = (TextView)findViewById(R.id.txt_seal_nbr);
		timeLoadText = (TextView)findViewById(R.id.txt_time_laod);
		commentsText = (TextView)findViewById(R.id.txt_comments);
		commentCountText = (TextView)findViewById(R.id.tv_count_coment_dialog);
		clockIcon = (ImageView)findViewById(R.id.iv_clock_green);
		sealNumberEdit = (EditText)findViewById(R.id.et_seal_number);
		commentEdit = (EditText)findViewById(R.id.ed_comment_typing_dialog);
		
		pickupLabel = findViewById(R.id.pickup_text);
		deliverLabel = findViewById(R.id.deliver_text);
		itemText = findViewById(R.id.item_text);
		itemText.setText(getLocalizedString(R.string.items));

		itemLayout = findViewById(R.id.item_layout);
		
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
		mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerList.setLayoutManager(mLinearLayoutManager);
		recyclerList.setItemAnimator(new DefaultItemAnimator());
		// Attaches the paging listener, which asks loadDetails for the next page when the list can
		// no longer scroll down.
		recyclerList.addOnScrollListener(scrollListener);
		
		disclaimerText = findViewById(R.id.disclaimer_value);
		disclaimerCard = findViewById(R.id.card_disclaimer_layout);
		disclaimerCard.setVisibility(View.GONE);
		
		// A pickup screen has three tabs, so the weight sum is 3 and the delivery tab and card are
		// hidden; a delivery screen shows all four tabs, with weight sum 4.
		if ("pickup".equalsIgnoreCase(comingFrom)) {
			isPickup = true;
			pickupLabel.setText(getLocalizedString(R.string.pickups));
			summaryParentLayout.setWeightSum(3f);
			deliverLayout.setVisibility(View.GONE);
			deliveryCard.setVisibility(View.GONE);
			loadStopLayout.setVisibility(View.VISIBLE);
			itemValue.setText(getLocalizedString(R.string.pickup_or_excpected_qty));
			itemLayout.setBackgroundColor(getResources().getColor(R.color.subheader_view_bg_color));
		} else {
			isPickup = false;
			summaryParentLayout.setWeightSum(4f);
			pickupLabel.setText(getLocalizedString(R.string.delivery));
			deliverLabel.setText(getLocalizedString(R.string.pickups));
			
			deliverLayout.setVisibility(View.VISIBLE);
			deliveryCard.setVisibility(View.VISIBLE);
			loadStopLayout.setVisibility(View.GONE);
			itemValue.setText(getResources().getString(R.string.deliverd_or_excpected_qty));
			itemLayout.setBackgroundColor(getResources().getColor(R.color.White));
		}
		// Starts on the summary tab with no mode flag set.
		resetTabs();
		
		summaryLayout.setOnClickListener(this);
		deliverLayout.setOnClickListener(this);
		pickupsLayout.setOnClickListener(this);
		exceptionLayout.setOnClickListener(this);
		delayReasonSpinner.setOnItemSelectedListener(this);
		
		// The adapter and detail lists must exist before loadSummary and any tab click, because
		// those only add to or replace their contents.
		adapter = new StopDetailAdapter(this, new ArrayList<>());
		recyclerList.setAdapter(adapter);
		pickupDetails = new ArrayList<>();
		deliveryDetails = new ArrayList<>();
		exceptionDetails = new ArrayList<>();
		stops = new ArrayList<>();
		try {
			// Errors while building the summary are logged and the screen shows whatever was
			// filled in before the failure.
			loadSummary();
		} catch (Exception e) {
			logger.logger.error(e.toString());
		}
		summaryContentLayout.setVisibility(View.VISIBLE);
		commentEdit.addTextChangedListener(new CharCounterWatcher(this));
		 
	}
	
	/**
	 * Loads the stops of the stop or load and fills in the summary values.
	 */
	public final void loadSummary() throws SQLException {
		// Three cases: a stop id loads that stop alone; a load id alone loads the load's stops,
		// with separate queries for pickup and delivery; with neither id, the stop list stays
		// empty.
		if (stopId != null) {
			stop = getDatabaseHelper().getStopDao().queryForId(stopId);
			stops.add(stop);
			if (loadId == null) {
				stopLoad = stop.getLoadId();
				currentLoad = stop.getLoadId();
			} else {
				currentLoad = stopLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
			}
		} else if (loadId != null) {
			currentLoad = stopLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
			if (isPickup) {
				stops.addAll(getDatabaseHelper().getStopDao().findPuStopsForLoad(stopLoad, "99", "00"));
			} else {
				stops.addAll(getDatabaseHelper().getStopDao().findStopsForLoadWOSkip(stopLoad, "99"));
			}
		}
		// Must run after stop or currentLoad is set, because it takes the load from them.
		prepareExceptionList();
		if (isPickup) {
			statusTypes = new ArrayList<>();
			List<Stop> pickups = new ArrayList<>();
			for (Stop roadWorkerStop : stops) {
				// Keeps only pickup stops, each mapped through getTargetStop; if none match, the
				// original list stays.
				if (isPickupStop(roadWorkerStop, true)) {
					Stop puStop = getTargetStop(roadWorkerStop, true);
					pickups.add(puStop);
				}
			}
			if (pickups.size() > 0) {
				stops.clear();
				stops.addAll(pickups);
			}
			statusTypes.clear();
			statusTypes.add("03");
			totalUnits = 0;
			totalPickupUnits = 0.0d;
			if (stops.size() > 0) {
				for (Stop s : stops) {
					// Stops whose confirmation type is SKIP count toward neither total.
					if (!"SKIP".equalsIgnoreCase(StopManager2.getInstance().getConfirmationType(s, CompanySettings.getInstance(this).isDisableCheckAllPickup(), CompanySettings.getInstance(this).getDisableCheckAllStopDelivery()))) {
						this.totalUnits += getDatabaseHelper().getStopDetailDao().findtotalUnitsForPickuSummary(s, statusTypes);
						this.totalPickupUnits += getDatabaseHelper().getStopDetailDao().findtotalPickupUnitsForPickuSummary(s, statusTypes);
					}
				}
			}
			String PickupMsg;
			// Both totals are rounded for display, so 7.6 picked of 10 reads "8/10" followed by a
			// tab and "Units".
			PickupMsg = Math.round(totalPickupUnits) + "/" + Math.round(totalUnits) + "\tUnits";
			pickupValue.setText(PickupMsg);
		} else {
			statusTypes = new ArrayList<>();
			statusTypes.clear();
			statusTypes.add("03");
			long totalDelivered = 0;
			if (stops.size() > 0) {
				for (Stop s : stops)
				{
					// confirmedQty, totalUnits and totalDelivered all accumulate across all stops,
					// so the ratio shown below covers every stop in the list.
					confirmedQty += getDatabaseHelper().getStopDetailDao().countConfirmedQty(s, isPickupStop(s, true));
					totalUnits += getDatabaseHelper().getStopDetailDao().findTotalCartonSizeForDOStop(s);
					totalDelivered+=getDatabaseHelper().getStopDetailDao().findDetailsForDelPUStopWithSizeForPu(s, statusTypes);
				}
			}
			String PickupMsg;
			// confirmedQty is a field that is never reset here, so it keeps growing if loadSummary
			// runs more than once.
			PickupMsg = Math.round(confirmedQty) + "/" + Math.round(totalUnits) + "\tUnits";
			pickupValue.setText(PickupMsg);
			String DeliveryMsg;
			DeliveryMsg = totalDelivered + "\tUnits";
			deliveredValue.setText(DeliveryMsg);
		}
		if (stops.size() > 0) {
			returnDetails = new ArrayList<>();
			for (Stop s : stops) {
				// A stop with a null detail collection counts 0; this total bounds pickup paging
				// in loadDetails.
				totalStopDetailCount += (s.getStopDetails() != null) ? s.getStopDetails().size() : 0;
				// Return details of every stop are gathered for the done action's load event.
				List<StopDetail> returnDetailList = getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(s);
				returnDetails.addAll(returnDetailList);
			}
		}
		if (stopLoad != null) {
			// Reads the load again by id to show its load number.
			loadValue.setText(getDatabaseHelper().getLoadDao().queryForId(stopLoad.getLoadId()).getLoadNbr());
		}
		// Counts stops after pickup filtering, so a pickup screen shows the number of target
		// pickup stops.
		totalStopsValue.setText(String.valueOf(stops.size()));
		stopDetails = new ArrayList<>();
		try{
			if(isPickup){
				// Pickup screens read the pickup exception reason column and delivery screens the
				// delivery one.
				stopDetails.addAll(getDatabaseHelper().getStopDetailDao().fetchPickUpOrDeliveryExceptionStopDetails(stops,"PickupExceptionReasonCode"));
			} else {
				stopDetails.addAll(getDatabaseHelper().getStopDetailDao().fetchPickUpOrDeliveryExceptionStopDetails(stops,"ExceptionReasonCode"));
			}
			if (stopDetails.size() > 0) {
				exceptionQty = 0;
				for (StopDetail stopDetail : stopDetails) {
					double pickupConfirmedQty = 0, deliverConfirmedQty = 0, qty = 0;
					String exception = null;
					if (isPickup) {
						pickupConfirmedQty = stopDetail.getPickupConfirmQty() != null ? stopDetail.getPickupConfirmQty() : 0;
						qty = stopDetail.getQuantity() != null ? stopDetail.getQuantity() : 0;
						// Shortfall per row: quantity 10 with 7 confirmed adds 3. The compound
						// assignment casts back to int, so a fractional sum such as 2.5 is
						// truncated to 2.
						exceptionQty += qty - pickupConfirmedQty;
						exception = stopDetail.getPickupExceptionReasonCode();
					} else {
						// Delivery confirmed quantity is truncated to a whole number before the
						// shortfall is taken.
						deliverConfirmedQty = stopDetail.getConfirmedQty() != null ? stopDetail.getConfirmedQty().intValue() : 0;
						qty = stopDetail.getQuantity() != null ? stopDetail.getQuantity() : 0;
						exceptionQty += qty - deliverConfirmedQty;
						exception = stopDetail.getExceptionReasonCode();
					}
					// One inflated row per exception detail is appended to the summary, showing
					// the reason text and the shortfall.
					View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_return_list_item, null);
					TextView val = view.findViewById(R.id.tv_return_item);
					TextView qtyVal = view.findViewById(R.id.tv_return_item_qty);
					String expVal = this.findReasonValue(exception);
					val.setText(expVal);
					qtyVal.setText(String.valueOf((int) (qty - (isPickup ? pickupConfirmedQty : deliverConfirmedQty))));
					exceptionTypeLayout.addView(view);
				}
				exceptionValue.setText(exceptionQty + "\t Units");
			}
		} catch(SQLException ex){
			logger.logger.error("Exception in loadExceptionDataForSummaryView :\t" + ex);
		}
		// The disclaimer is shown only for a stop summary; the company setting counts as on only
		// when Boolean.valueOf reads it as true, that is, "true" in any case.
		if (stop != null) {
			boolean disclaimerSettings = false;
			try {
				String dValue	= getDatabaseHelper().getCompanySettingDao().getCompanySetting(getUserSession().getCompanyCode(), "SIGNATURE_DISCLAIMER");
				if(dValue != null && AndroidUtility.isNotBlank(dValue)) {
					disclaimerSettings = Boolean.valueOf(dValue);
				}
			} catch (Exception ex) {
				log.logger.error("Error occurs while fetching signature disclaimer value from company settings: " + ex);
			}
			if (disclaimerSettings) {
				String disclaimer = this.getSignatureDisclaimer();
				if(AndroidUtility.isNotBlank(disclaimer)) {
					disclaimerCard.setVisibility(View.VISIBLE);
					disclaimerText.setText(disclaimer);
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.layout_menu_stop_summary, menu);
		// doneMenuItem is only set here, so setupDepartButton, which changes its action view,
		// works only after the menu exists.
		doneMenuItem = menu.findItem(R.id.stop_action);
		((TextView) doneMenuItem.getActionView().findViewById(R.id.action_depart)).setText(parseResourceString(getResources().getString(R.string.depart)));
		// session is first set here, and setupDepartButton reads it.
		session = CompanySettings.getInstance(this);
		
		// A screen opened with the seal/delay flag for a qualifying load starts straight in the
		// depart form.
		if (sealNoDelay && shouldOpenDelaySummary(stopLoad.getLoadId())) {// FROM LOAD
			setupDepartButton();
		}
		
		doneMenuItem.getActionView().findViewById(R.id.action_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Done on a pickup summary marks the load picked up and then either switches to
				// the depart form or moves on from the stop or load.
				if (comingFrom.equalsIgnoreCase("pickup")) {
					AndroidUtility.setBooleanPref(PickupOrDeliverySummary.this, "DI_PICKUP_BOOLEAN", true);
					if (stopLoad != null) {
						// Persists the picked-up flag on the load; a failed update is only logged
						// and the flow continues.
						stopLoad.setLoadPickedUp(true);
						try {
							getDatabaseHelper().getLoadDao().update(stopLoad);
						} catch (Exception e) {
							logger.logger.info("PickupOrDeliverySummary error in done press: " + e);
						}
					}
					// When the delay summary applies, the screen stays open in depart mode instead
					// of moving on.
					if (shouldOpenDelaySummary(stopLoad.getLoadId())) {
						sealNoDelay = true;
						setupDepartButton();
					} else {
						// For a paired stop, the flow jumps to the matched stop found by the
						// stop's reference and stop type "01"; if none is found, the screen just
						// closes.
						if (stop != null && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
							try {
								Stop targetStop;
								targetStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "01");
								if (targetStop != null) {
									processStopRequiredDocs(targetStop, "pickup", deliveryDocumentFlow, false, false, comingFrom);
									return;
								}
								// Finish Activity if Target stop not found.
								finish();
								return;

							} catch (Exception e) {
								logger.logger.error("Exception while picking pick up stop from dropoff." + e);
								return;
							}
						}

						if (loadId != null) {
							openLoad(PickupOrDeliverySummary.this, loadId);
						}

						// Reports success only when this screen was started for a result.
						if (PickupOrDeliverySummary.this.getCallingActivity() != null) {
							Intent returnIntent = new Intent();
							setResult(RESULT_OK, returnIntent);
						}
						finish();
					}
				} else {
					try {
						if (returnDetails != null && returnDetails.size() > 0) {
							// Any return details trigger load event "7087" before the documents
							// step.
							sendLoadEvent(stopLoad, stop, "7087");
						}
						// A summary opened by load id only has no stop: it goes on to the load, as
						// the pickup summary does.
						if (stop == null) {
							openLoad(PickupOrDeliverySummary.this, loadId);
							finish();
							return;
						}
						// Continues the delivery flow through the stop's required documents.
						processStopRequiredDocs(stop, "Delivery", deliveryDocumentFlow, false, false, comingFrom);
					} catch (Exception ex) {
						logger.logger.error("Exception while for target stop:" + ex);
					}
				}
			}
		});

		doneMenuItem.getActionView().findViewById(R.id.action_depart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isValidData = true;
				hideKeyboard(PickupOrDeliverySummary.this);

				// Checks run in order and only the first failure shows a toast: a visible empty
				// seal field, then a visible spinner with no choice, an empty choice or the prompt
				// row.
				if (sealNumberEdit.getVisibility() == View.VISIBLE && (sealNumberEdit.getText().toString() == null || sealNumberEdit.getText().toString().equalsIgnoreCase(""))) {
					sealNumberEdit.requestFocus();
					isValidData = false;
					Toast.makeText(PickupOrDeliverySummary.this, getResources().getString(R.string.pl_enter_seal_nu), Toast.LENGTH_SHORT).show();
				} else if (delayReasonSpinner.getVisibility() == View.VISIBLE
						&&
						(
								delayReasonSpinner.getSelectedItem() == null || delayReasonSpinner.getSelectedItem().toString().equals("")
										|| delayReasonSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.stopdelivery_exception_spinner)))) {
					delayReasonSpinner.requestFocus();
					isValidData = false;
					Toast.makeText(PickupOrDeliverySummary.this, getResources().getString(R.string.pl_select_delay_reason), Toast.LENGTH_SHORT).show();
				}

				if (isValidData) {
					try {
						AndroidUtility.setBooleanPref(PickupOrDeliverySummary.this, "DI_PICKUP_BOOLEAN", true);
						// Sets the flag so that back from here asks for confirmation instead of
						// closing.
						sealNoDelay = true;
						DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
						if(load != null) {
							getDatabaseHelper().getLoadDao().refresh(load);
							// Only non-blank values overwrite the load, so an empty comment keeps
							// any stored comment.
							if(AndroidUtility.isNotBlank(sealNumberEdit.getText().toString())	) {
								load.setSealNumber(sealNumberEdit.getText().toString());
							}
							if(AndroidUtility.isNotBlank(delayReasonCode)) {
								load.setDelayReasonCode(delayReasonCode);
							}
							if(AndroidUtility.isNotBlank( commentEdit.getText().toString())) {
								load.setDelayReasonComment(commentEdit.getText().toString());
							}
							getDatabaseHelper().getLoadDao().createOrUpdate(load);
						}
						// Moves on to documents, signature or load summary; this screen is not
						// finished here.
						openLoad(PickupOrDeliverySummary.this, loadId);
					} catch (Exception ex) {
						logger.logger.error("Exception while StopSummary Depart button click" + ex);
					}
				}
			}

		});

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button shares the back logic; the event still goes to the superclass
		// afterwards.
		case android.R.id.home:
			this.handleBack();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/*
    Loads the next page of details when the list is scrolled to the end
    */
	public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// canScrollVertically(1) is false at the bottom of the list, and also when every row
			// fits without scrolling.
			if (!recyclerView.canScrollVertically(1)) {
				logger.logger.info("Reached End");
				try {
					// Only the active mode's offset advances; with no mode set, loadDetails is
					// called with unchanged offsets.
					if (exceptionMode) {
						exceptionOffset += ImageMimeTypes.SIZE_LIMIT;
					} else if (pickupMode) {
						pickupOffset += ImageMimeTypes.SIZE_LIMIT;
					} else if (deliverMode) {
						deliverOffset += ImageMimeTypes.SIZE_LIMIT;
					}
					loadDetails();
				} catch (SQLException e) {
					logger.logger.error(e.toString());
				}
			}
		}
	};
	
	/**
	 * This method is used for fetching stop details from the database based
	 * on offsets.
	 */
	public final void loadDetails() throws SQLException {
		// Exception mode queries each stop at the current offset and appends the page; pickup and
		// delivery screens use different queries.
		if (exceptionMode) {
			if (isPickup) {
				for (Stop stop : stops) {
					exceptionDetails.addAll(getDatabaseHelper().getStopDetailDao().findPickupExceptionForStopWithLimitAndOffset(exceptionOffset, stop));
				}
				loadDetailsByType(2);
			} else {
				for (Stop stop : stops) {
					exceptionDetails.addAll(getDatabaseHelper().getStopDetailDao().findDeliverExceptionForStopWithoutServiceTypeWithLimit(exceptionOffset, stop));
				}
				loadDetailsByType(2);
			}
		} else {
			// On a pickup screen any non-exception call loads pickup rows, skipping stops whose
			// confirmation type is SKIP, whichever mode flag is set.
			if (isPickup) {
				statusTypes.clear();
				statusTypes.add("03");
				for (Stop stop : stops) {
					if (!"SKIP".equalsIgnoreCase(StopManager2.getInstance().getConfirmationType(stop, CompanySettings.getInstance(this).isDisableCheckAllPickup(), CompanySettings.getInstance(this).getDisableCheckAllStopDelivery()))) {
						pickupDetails.addAll(getDatabaseHelper().getStopDetailDao().findDetailsForStopWithpickupTypeWithLimit(pickupOffset, stop, statusTypes));
					}
				}
				loadDetailsByType(0);
			} else {
				if (pickupMode) {
					// Delivery screen, pickups tab: pages stop once the offset reaches the total
					// detail count; with a total of 40, a call at offset 40 or more loads nothing.
					if (pickupOffset < totalStopDetailCount) {
						statusTypes.clear();
						statusTypes.add("03");
						for (Stop stop : stops) {
							pickupDetails.addAll(getDatabaseHelper().getStopDetailDao().findDetailsForStopWithLimitAndOffset(stop, pickupOffset, statusTypes));
						}
						loadDetailsByType(0);
					}
				} else if (deliverMode) {
					statusTypes.clear();
					statusTypes.add("03");
					// Delivery rows are loaded in one pass at offset 0; once scrolling moves
					// deliverOffset past 0, further calls add nothing.
					if (deliverOffset == 0 && deliverOffset < totalStopDetailCount) {
						for (Stop stop : stops) {
							deliveryDetails.addAll(getDatabaseHelper().getStopDetailDao().findDetailsForDOStop(stop));
						}
						loadDetailsByType(1);
					}
				}
			}
		}
	}

	/**
	 * This method is used for loading detail list.
	 */
	public void loadDetailsByType(int status) {
		// 0 shows pickup rows, 1 delivery rows and 2 exception rows, and the same number becomes
		// the adapter's display mode; any other value is ignored.
		switch (status) {
		case 0:
			showDetails(0, pickupDetails);
			break;
		case 1:
			showDetails(1, deliveryDetails);
			break;
		case 2:
			showDetails(2, exceptionDetails);
			break;
		default:
			break;
		}
	}
	
}
