/*
 * Builds a pickup or delivery summary screen for one stop. onCreate reads the stopId, loadId,
 * coming_from and deliveryDocument extras, loads the stop and its exception reason codes, fills
 * the header and reads the SIGNATURE_DISCLAIMER company setting. It then calls
 * showDisclaimersForStop, which adds one block per distinct account number through
 * addVendorDisclaimerRow. Each block lists its stop details through renderStopDetailRows, grouped
 * by sub product category. The comingFrom value picks pickup or drop-off rules throughout, the
 * exception switch rebuilds every block with or without filtering, and the menu's agree action
 * passes the stop on to processStopRequiredDocs.
 */
package com.priralor.di.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.VendorMaster;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.ImageMimeTypes;
import unnamed.StopManager2;
import unnamed.StringHelpers;

/**
 * Activity that is also the click listener for every summary row; row taps reach the empty onClick
 * below.
 */
public class DeliverySummaryActivity extends AbstractDiStopActivity implements ImageMimeTypes, View.OnClickListener {

	/**
	 * Static, so the static deleteStopDetail helper can log through it too.
	 */
	public static AppLogger logger = new AppLogger(DeliverySummaryActivity.class);
	/**
	 * Taken from the "stopId" extra in onCreate and used as the stop key for every stop detail
	 * query.
	 */
	public String stopId;

	/**
	 * Stays false unless the SIGNATURE_DISCLAIMER company setting parses as true; when false, each
	 * block's disclaimer area is hidden.
	 */
	public boolean showSignatureDisclaimer = false;
	public String loadId;
	public Stop targetStop;

	/**
	 * Filled in onCreate only when the stop is found, using the load's company code and the user
	 * locale; renderStopDetailRows searches it to turn exception codes into display text.
	 */
	public List<ReasonCode> exceptionReasonCodes;
	/**
	 * Compared case-insensitively with "pickup"; any other value sends rendering, titles and
	 * filtering down the drop-off path.
	 */
	public String					comingFrom		= "";
	public TextView stopHeaderText;
	public LinearLayout summaryContainer;
	public TextView exceptionFilterTitle;
	public SwitchCompat exceptionSwitch;
	public Toolbar	toolbar;
	/**
	 * Read from the "deliveryDocument" extra (default false) and only passed on to
	 * processStopRequiredDocs.
	 */
	public boolean	deliveryDocument;
	/**
	 * Reset at the start of every renderStopDetailRows call, so when several account blocks are
	 * drawn the title text reflects only the last block rendered.
	 */
	public int		exceptionCount	= 0;

	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();

		logger.logger.info("updateUIFromLatestLoadListData method invoked from DeliverySummaryActivity");

		this.targetStop = checkStopAvailable(this.stopId, this.loadId);
		if(this.targetStop != null && getAppSettings().isNewStopDetailCanAdd()){
			removeStopFromLoad(this.targetStop);
		}
	}

	/**
	 * Inflates one account block, fills its header and disclaimer, fetches the stop details for
	 * registryId and this stop, renders them, and appends the block to summaryContainer;
	 * isShowException keeps only rows that carry an exception code.
	 */
	public void addVendorDisclaimerRow(String registryId , boolean isShowException) {

		LayoutInflater mLinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLinflater.inflate(R.layout.delivery_summary_list_row_inflater, null);
		LinearLayout listLayout = view.findViewById(R.id.item_container);
		TextView vendorHeader = view.findViewById(R.id.vendor_header);
		LinearLayout disclaimerLayout = view.findViewById(R.id.disclaimer_layout);
		TextView disclaimer = view.findViewById(R.id.disclaimer);

		try {
			String disclaimerText = "";
			List<StopDetail> dtlsList = null;
			// A null or empty registryId takes the else branch, which hides the header and queries
			// details with a null account number.
			if (registryId != null && registryId.length() > 0) {
				VendorMaster v = getDatabaseHelper().getVendorMasterDao().getVendorByCompanyCodeAndAccountNumber(getUserSession().getCompanyCode(), registryId);

				// Header falls back to the raw registryId when no vendor matches the company code
				// and account.
				if (v != null) {
					vendorHeader.setText(v.getVendorName());
				} else {
					vendorHeader.setText(registryId);
				}
				dtlsList = getDatabaseHelper().getStopDetailDao().getStopDetailAccountNumberAndStopId(registryId, this.stopId);

				if(v != null){
					disclaimerText = v.getDisclaimer();
				}

				// When no vendor was found the text is still empty, so the company
				// DEFAULT_DISCLAIMER is used; e.g. an unknown account gives header "registryId"
				// plus the default disclaimer.
				if(disclaimerText.length() <= 0){
					disclaimerText = getDatabaseHelper().getCompanySettingDao().getCompanySettingDisclaimer(getUserSession().getCompanyCode(), "DEFAULT_DISCLAIMER");
				}
			} else {

				/*
				 * If account number null then hide the vendor header
				 */
				vendorHeader.setVisibility(View.GONE);
				dtlsList = getDatabaseHelper().getStopDetailDao().getStopDetailForNullAccountNumberAndStopId(this.stopId);

				/*
				 * Without an account number use the default disclaimer
				 */
				disclaimerText = getDatabaseHelper().getCompanySettingDao().getCompanySettingDisclaimer(getUserSession().getCompanyCode(), "DEFAULT_DISCLAIMER");
			}

			 // Pickup screens filter on the pickup exception code, all others on the delivery
			 // exception code; any non-null code is kept, even an empty one.
			 if(isShowException){
				 List<StopDetail> filteredList = new ArrayList<StopDetail>();
				 for(int i =0 ; i < dtlsList.size() ; i++){
					if("pickup".equalsIgnoreCase(comingFrom)){
						if(dtlsList.get(i).getPickupExceptionReasonCode() != null){
							filteredList.add(dtlsList.get(i));
						}
					}else{
						if(dtlsList.get(i).getExceptionReasonCode() != null){
							filteredList.add(dtlsList.get(i));
						}
					}
						 
				 }
				// The filtered rows replace the contents of the list the DAO returned, in place,
				// rather than a new list being passed on.
				dtlsList.clear();
				dtlsList.addAll(filteredList);
			}
			 
			 // Rendered before the disclaimer is set, so a failure in the disclaimer steps cannot
			 // leave the rows empty.
			 renderStopDetailRows(listLayout, dtlsList);

			// Formatted even when hidden; it only reaches the screen when showSignatureDisclaimer
			// is true.
			disclaimerText = formatDisclaimer(disclaimerText);
			if(showSignatureDisclaimer) {
				disclaimer.setText(disclaimerText);
			} else {
				disclaimerLayout.setVisibility(View.GONE);
			}

		} catch (SQLException e) {
			logger.logger.error("Error occurs while adding ServiceList in DeliverySummaryActivity", e);
		}
		// Runs after the catch as well, so a block is still appended after a database error,
		// holding whatever was filled in before the failure.
		summaryContainer.addView(view);

	}

	/**
	 * Clears mainContainer, groups goods by sub product category (null counts as "Others") in
	 * order of first appearance, and adds an optional header plus one row per detail for each
	 * group.
	 */
	public void renderStopDetailRows(LinearLayout mainContainer, List<StopDetail> goods) {
		exceptionCount = 0;
		mainContainer.removeAllViews();
		
		LayoutInflater mInflator = this.getLayoutInflater();

		List<String> groupName = new ArrayList<String>();

		String subProduct = "Others";
		for (int i = 0; i < goods.size(); i++) {
			subProduct = goods.get(i).getSubProductCategory();
			if (subProduct == null)
				subProduct = "Others";
			if (!groupName.contains(subProduct)) {
				groupName.add(subProduct);
			}
		}
		// "Others" is swapped with the last group rather than moved, so the last group takes its
		// place; e.g. [Others, A, B] becomes [B, A, Others].
		int otherIndex = groupName.indexOf("Others");
		if (-1 != otherIndex)
			Collections.swap(groupName, otherIndex, groupName.size() - 1);

		for (int i = 0; i < groupName.size(); i++) {

			final List<StopDetail> groupDetails = new ArrayList<StopDetail>();

			for (int j = 0; j < goods.size(); j++) {
				String detailSubProduct = goods.get(j).getSubProductCategory();

				if (detailSubProduct == null)
					detailSubProduct = "Others";
				if (groupName.get(i).equalsIgnoreCase(detailSubProduct)) {
					groupDetails.add(goods.get(j));
				}
			}

			// Group header rows are shown only when the display products company setting is "01";
			// otherwise groups follow each other without titles.
			CompanySettings cs = CompanySettings.getInstance(this);
			if (cs.getDisplayProducts().equalsIgnoreCase("01")) {
				RelativeLayout temprl = (RelativeLayout) mInflator.inflate(R.layout.stop_dtl_sumary_header_row, null);
				TextView tv = temprl.findViewById(R.id.tv_sumary_header_text);
				tv.setText(groupName.get(i));
				mainContainer.addView(temprl);
			}

			for (int j = 0; j < groupDetails.size(); j++) {

				StopDetail aDetail = groupDetails.get(j);

				final LinearLayout tempLayout = (LinearLayout) mInflator.inflate(R.layout.stop_dtl_delivery_summary_row, null);
				tempLayout.setClickable(true);
				// The tag is the row's index within its group, not within goods, so rows in
				// different groups can share a tag.
				tempLayout.setTag(Integer.valueOf(j));
				tempLayout.setOnClickListener(this);
				
				TextView product = tempLayout.findViewById(R.id.stopdelivery_row_item);
				TextView quantity = tempLayout.findViewById(R.id.stopdelivery_row_qty);
				ImageView icon = tempLayout.findViewById(R.id.stopdelivery_status_icon);
				ImageView deleteOption = tempLayout.findViewById(R.id.item_add_service);
				ImageView redlvImg = tempLayout.findViewById(R.id.iv_summary_redelivery);
				TextView reason = tempLayout.findViewById(R.id.stopdelivery_exception_row);

				String productText = getText(R.string.stopdelivery_row_item).toString();
				product.setText(String.format(productText, formatDisclaimer(aDetail.getProduct())));

				// A null redelivery flag is treated as false and hides the redelivery icon.
				if (aDetail.getLocalReDelivery() != null && aDetail.getLocalReDelivery()) {
					redlvImg.setVisibility(View.VISIBLE);
				} else {
					redlvImg.setVisibility(View.GONE);
				}
				
				String sourceType = aDetail.getSourceType();
				
				// Logic for pick up stop
				if ("pickup".equalsIgnoreCase(comingFrom)) {
					if (sourceType != null) {
						// Added rows (source type "03") of line type 01, 03 or 04 show the same
						// formatted quantity text as ordinary rows; other added rows show the raw
						// quantity, are highlighted and get a delete button.
						if (getAppSettings().isAddProductsAllowed() && aDetail.getSourceType() != null && aDetail.getSourceType().equalsIgnoreCase("03")
								&& ("01".equalsIgnoreCase(aDetail.getLineType()) || "03".equalsIgnoreCase(aDetail.getLineType()) || "04".equalsIgnoreCase(aDetail.getLineType()))) {
							/**All added services are coming under packages or units. No need to show confirmed quantity**/
							quantity.setText(getPickupQuantityText(aDetail, true));
						}else if (sourceType.equalsIgnoreCase("03")) {
							/**Added services not under a package or unit: show the quantity, highlight the row and offer a delete option**/
							quantity.setText(String.valueOf(aDetail.getQuantity()));
							/**Update the background color */
							tempLayout.setBackgroundResource(R.color.add_service_from_app_background);
							deleteOption.setVisibility(View.VISIBLE);
							deleteOption.setImageResource(R.drawable.delete);
							deleteOption.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Removes the database row first and drops the view only on
									// success, so a failed delete leaves the row on screen; the
									// group header stays even when its last row is deleted.
									boolean isDeleted = deleteStopDetail(DeliverySummaryActivity.this, aDetail);
									if (isDeleted) {
										mainContainer.removeView(tempLayout);
									}
								}
							});
						} else {
							quantity.setText(getPickupQuantityText(aDetail, true));
						}
					} else {
						quantity.setText(getPickupQuantityText(aDetail, true));
					}
					// Pickup icon: a confirmed quantity of 0 shows not done, less than the ordered
					// quantity shows partial, otherwise done; e.g. ordered 10, confirmed 4 gives
					// the warning icon, confirmed 10 gives the green check.
					if (aDetail.getPickupConfirmQty() != null) {
						if (aDetail.getPickupConfirmQty().doubleValue() == 0) {
							icon.setImageResource(R.drawable.none_delivered); // Not
																				// Delivered
																				// or
																				// Not
																				// Done
						} else if (aDetail.getPickupConfirmQty() < aDetail.getQuantity().intValue()) {
							icon.setImageResource(R.drawable.warning); // Partial
																			// Delivered
						} else {
							icon.setImageResource(R.drawable.check_circle_green); // Done
						}
					} else if (aDetail.getPickupConfirmQty() != null) {
						if (aDetail.getPickupConfirmQty().doubleValue() == 0) {
							icon.setImageResource(R.drawable.none_delivered); // Not
																				// Delivered
																				// or
																				// Not
																				// Done
						} else if (aDetail.getPickupConfirmQty() < getConfirmationMeasure(aDetail)) {
							icon.setImageResource(R.drawable.warning); // Partial
																			// Delivered
						} else {
							icon.setImageResource(R.drawable.check_circle_green); // Done
						}
					}
				} else { // Logic for drop off stop
					if (sourceType != null) {
						if (getAppSettings().isAddProductsAllowed() && aDetail.getSourceType() != null && aDetail.getSourceType().equalsIgnoreCase("03")
								&& ("01".equalsIgnoreCase(aDetail.getLineType()) || "03".equalsIgnoreCase(aDetail.getLineType()) || "04".equalsIgnoreCase(aDetail.getLineType()))) {
							/**All added services are coming under packages or units. No need to show confirmed quantity**/
							quantity.setText(getDeliveryQuantityText(aDetail, true, isPickupStop(this.targetStop, true)));
						}else if (sourceType.equalsIgnoreCase("03")) {
							/**Added services not under a package or unit: show the quantity, highlight the row and offer a delete option**/
							quantity.setText(String.valueOf(aDetail.getQuantity()));
							/**Update the background color */
							tempLayout.setBackgroundResource(R.color.add_service_from_app_background);
							deleteOption.setVisibility(View.VISIBLE);
							deleteOption.setImageResource(R.drawable.delete);
							deleteOption.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									boolean isDeleted = deleteStopDetail(DeliverySummaryActivity.this, aDetail);
									if (isDeleted) {
										mainContainer.removeView(tempLayout);
									}
								}
							});
						} else {
							quantity.setText(getDeliveryQuantityText(aDetail, true, isPickupStop(this.targetStop, true)));
						}
					} else {
						quantity.setText(getDeliveryQuantityText(aDetail, true, isPickupStop(this.targetStop, true)));
					}
					// Drop-off icon: the whole-number confirmed quantity is checked first, where 0
					// means not delivered and any exception code means partial; only when it is
					// null is the decimal confirmed quantity compared with getConfirmationMeasure.
					// With neither set, the icon keeps its layout default.
					if (aDetail.getConfirmedQty() != null) {
						if (aDetail.getConfirmedQty().intValue() == 0) {
							icon.setImageResource(R.drawable.none_delivered); // Not
																				// Delivered
																				// or
																				// Not
																				// Done
						} else if (aDetail.getExceptionReasonCode() != null) {
							icon.setImageResource(R.drawable.warning); // Partial
																			// Delivered
						} else {
							icon.setImageResource(R.drawable.check_circle_green); // Done
						}
					} else if (aDetail.getConfirmedDQty() != null) {
						if (aDetail.getConfirmedDQty().doubleValue() == 0) {
							icon.setImageResource(R.drawable.none_delivered); // Not
																				// Delivered
																				// or
																				// Not
																				// Done
						} else if (!aDetail.getConfirmedDQty().equals(getConfirmationMeasure(aDetail))) {
							icon.setImageResource(R.drawable.warning); // Partial
																			// Delivered
						} else {
							icon.setImageResource(R.drawable.check_circle_green); // Done
						}
					}
				}

				// Both pickup and drop-off rows look up the delivery exception code here, taking
				// the value of the first reason code whose code matches exactly.
				String exceptionCode = aDetail.getExceptionReasonCode();
				if (exceptionCode != null && exceptionCode.length() > 0) {
					String reasonCode = null;
					for (ReasonCode rCode : exceptionReasonCodes) {
						if (rCode.getCode().equals(exceptionCode)) {
							reasonCode = rCode.getCodeValue();
							break;
						}
					}
					// A row counts toward exceptionCount only when its code resolves to non-empty
					// reason text; unknown codes show no reason line.
					if (reasonCode != null && reasonCode.length() > 0) {
						exceptionCount++;
						reason.setVisibility(View.VISIBLE);
						String exception = getText(R.string.stopdelivery_exc_row_exc).toString();
						reason.setText(String.format(exception, reasonCode));
					}
				}

				mainContainer.addView(tempLayout);
			}
		}

		// Chooses singular or plural filter title from this block's count; 0 or 1 exceptions both
		// give the singular form.
		if (exceptionCount > 1) {
			exceptionFilterTitle.setText("Show Exceptions");
		} else {
			exceptionFilterTitle.setText("Show Exception");
		}
	}

	/**
	 * Rows register this activity as their listener, but tapping a row does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Rebuilds the summary: queries the distinct account numbers on the stop, clears the container
	 * and adds one block per account, passing b through as the exception filter; a null list or a
	 * database error leaves the current views in place.
	 */
	public final void showDisclaimersForStop(String stopId, boolean b) {
		try {
			List<String> vendorLis = getDatabaseHelper().getStopDetailDao().getUniqueAccountNumberByStopId(stopId);
			if (vendorLis != null) {
				summaryContainer.removeAllViews();
				for (String vendorId : vendorLis) {
					addVendorDisclaimerRow(vendorId,b);
				}
			}

		} catch (SQLException e) {
			logger.logger.error("Error occurs while preparing view for Disclaimer in DeliverySummaryActivity", e);
		}
	}

	/**
	 * Finishes explicitly after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Re-resolves targetStop on every start so that changes made on other screens are picked up
	 * before the menu action uses it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		this.targetStop = checkStopAvailable(this.stopId, this.loadId);
	}

	/**
	 * Order matters here: views are bound before the extras are read, the stop and reason codes
	 * are loaded before the header is built, and the disclaimer flag is read before the first
	 * showDisclaimersForStop call, because the blocks read it while being built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout and toolbar
		setContentView(R.layout.ui_delivery_summary);
		CompanySettings cs = CompanySettings.getInstance(this);
		boolean isCartonFlowEnabled = cs.isCartonFlowEnabled();
		toolbar = findViewById(R.id.toolbar);
		summaryContainer = findViewById(R.id.container);
		stopHeaderText = findViewById(R.id.stop_nbr_shipto_name);
		exceptionFilterTitle= findViewById(R.id.stop_nbr_excep_fiter_title);
		exceptionFilterTitle.setText(getLocalizedString(R.string.show_exception));
		exceptionSwitch = findViewById(R.id.sw_summ_show_exception);

		// The locale chooses which reason code texts are loaded below.
		this.userLocale = appContext.getSession().getUserLocale();

		// Assumes the launching intent always carries extras; stopId and loadId may still be null
		// if absent.
		Bundle bundle = getIntent().getExtras();
		this.stopId = bundle.getString("stopId");
		this.loadId = bundle.getString("loadId");
		comingFrom = bundle.getString("coming_from");
		this.deliveryDocument = bundle.getBoolean("deliveryDocument", false);

		if (this.toolbar != null) {
			setSupportActionBar(this.toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
			if ("pickup".equalsIgnoreCase(this.comingFrom)) {
				getSupportActionBar().setTitle(getLocalizedString(R.string.pickup_summary));
				this.toolbar.setTitle(getLocalizedString(R.string.pickup_summary));
			} else {
				getSupportActionBar().setTitle(getLocalizedString(R.string.delivery_summary));
				this.toolbar.setTitle(getLocalizedString(R.string.delivery_summary));
			}
		} else {
			// Without a toolbar in the layout, the default action bar is hidden.
			getSupportActionBar().hide();
		}

		String stopId = this.stopId;
		try {
			this.targetStop = getDatabaseHelper().getStopDao().queryForId(stopId);
			if (this.targetStop != null) {
				DILoad ld = getDatabaseHelper().getLoadDao().queryForId(this.targetStop.getLoadId().getLoadId());
				// Reason codes are scoped by the load's company code, falling back to the
				// assigning company's code when the load has none.
				String company_code = ld.getLoadCompanyCode() != null ? ld.getLoadCompanyCode() : ld.getAssignedByCompanyCode();
				this.exceptionReasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(this.userLocale, "StopDetail", company_code);
			}

		} catch (Exception e) {
			logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occurs while initializing targetStop in DeliverySummaryActivity")));
		}

		// Builds "Stop <number> : <ship-to name>", dropping the separator when either part is
		// blank; e.g. number 12 with a blank name gives just "Stop 12", and a missing stop hides
		// the header.
		if (this.targetStop != null && (AndroidUtility.isNotBlank(this.targetStop.getShipToName()) || AndroidUtility.isNotBlank(this.targetStop.getStopNbr()))) {
			StringBuilder header_box_string = new StringBuilder();
			boolean appendSeperator = false;
			if (AndroidUtility.isNotBlank(this.targetStop.getStopNbr())) {
				header_box_string.append(getLocalizedString(R.string.stop) + " " + this.targetStop.getStopNbr());
				appendSeperator = true;
			}
			if (AndroidUtility.isNotBlank(this.targetStop.getShipToName())) {
				if (appendSeperator) {
					header_box_string.append(" : ");
				}
				header_box_string.append(this.targetStop.getShipToName());
			}
			stopHeaderText.setText(header_box_string.toString());
		} else {
			stopHeaderText.setVisibility(View.GONE);
		}

		try {
			// Boolean.valueOf is true only for "true" in any letter case; any other non-blank
			// value sets false, and a blank or missing setting leaves the default false.
			String wsh_facilty = getDatabaseHelper().getCompanySettingDao().getCompanySetting(getUserSession().getCompanyCode(), "SIGNATURE_DISCLAIMER");
			if (wsh_facilty != null && AndroidUtility.isNotBlank(wsh_facilty)) {
				this.showSignatureDisclaimer = Boolean.valueOf(wsh_facilty);
			}
		} catch (SQLException e) {
			logger.logger.error("Error occurs while fetching signature disclaimer value from companysettings DeliverySummaryActivity", e);
		}
		// Each toggle rebuilds every account block from the database, filtered to exception rows
		// when checked.
		exceptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showDisclaimersForStop(DeliverySummaryActivity.this.stopId, isChecked);
			}
		});
		// The first render shows all rows, matching the switch's unchecked start.
		showDisclaimersForStop(stopId, false);
	}

	/**
	 * Shows a single action view: the done control is hidden and the depart control is relabelled
	 * as the agree action.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
		MenuItem menuItem = menu.findItem(R.id.stop_action);

		View actionDone = menuItem.getActionView().findViewById(R.id.action_done);
		actionDone.setVisibility(View.GONE);

		View actionDepart = menuItem.getActionView().findViewById(R.id.action_depart);
		actionDepart.setVisibility(View.VISIBLE);
		((TextView) menuItem.getActionView().findViewById(R.id.action_depart)).setText(getResources().getString(R.string.menuitem_agree));
		((TextView) menuItem.getActionView().findViewById(R.id.action_depart)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// Paired stops are routed by direction: from a pickup, the matching delivery stop
				// (type "01", found by the stop's reference) handles the signature documents; any
				// other case uses the current stop.
				boolean ispairedstop = StopManager2.getInstance().isPairedStop(DeliverySummaryActivity.this.targetStop, getDatabaseHelper());

				if (ispairedstop) {
					/* If paired stop and coming from pick up then go to delivery signature page */
					if (DeliverySummaryActivity.this.comingFrom.equalsIgnoreCase("pickup")) {
						try {
							// If no matching delivery stop is found the screen just closes; a
							// lookup error is logged and the screen stays open.
							Stop deliveryStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(DeliverySummaryActivity.this.targetStop.getVizzonRef(),
									"01");
							if (deliveryStop != null) {
								/* Go to delivery signature page if found delivery stop */
								processStopRequiredDocs(deliveryStop, "pickup", DeliverySummaryActivity.this.deliveryDocument, false, false,
										DeliverySummaryActivity.this.comingFrom);
							} else {
								/*
								 * Delivery stop not found
								 */
								finish();
							}
						} catch (Exception e) {
							logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while picking pick up stop from dropoff.")));
						}
					} else {
						processStopRequiredDocs(DeliverySummaryActivity.this.targetStop, "Delivery",
								DeliverySummaryActivity.this.deliveryDocument, false, false, DeliverySummaryActivity.this.comingFrom);
					}
				} else {
					/*
					 * If not paired stop go to signature page associated with current stop
					 */
					processStopRequiredDocs(DeliverySummaryActivity.this.targetStop, "Delivery", DeliverySummaryActivity.this.deliveryDocument, false, false,
							DeliverySummaryActivity.this.comingFrom);

				}
			}
		});
		// True so the inflated menu is shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		// handle toolbar item taps
		if (menuItem.getItemId() == android.R.id.home) {
			// The toolbar home arrow behaves like the back button, which also finishes the
			// activity.
			onBackPressed();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Static helper that deletes one stop detail through the activity's database helper; it
	 * returns true on success and false after logging an SQLException, and the caller removes the
	 * row's view only on true.
	 */
	public static boolean deleteStopDetail(DeliverySummaryActivity activity, StopDetail aDetail) {
		try {
			activity.getDatabaseHelper().getStopDetailDao().delete(aDetail);
			return true;
		} catch (SQLException e) {
			logger.logger.error("Error while deleting stop detail." , e);
			return false;
		}
	}
}
