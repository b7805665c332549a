/*
 * Displays one load's header, stops and comments, with an origin map and a single toolbar action
 * whose label follows the load's next pending step. Data comes from two sources: the DILoad
 * database row once the load is checked in, and otherwise the DIAppLoad taken from the intent XML
 * or from the sync manager's uncompleted-load map. refreshFromDatabase runs on every onStart and
 * picks the source. Its database branch and bindLoad then fill the same views through
 * bindLoadHeader, addStopRow and addCommentRow. onCreateOptionsMenu labels the action from
 * getLoadStatusCode, and the click handler routes by that label to arrival, presenter check-in,
 * the resume steps or the depart dialog. Fields appLoad, load, loadId and toLoadSummary are shared
 * by all these paths, so onCreate must bind views and resolve the load before onStart refreshes.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;
import com.priralor.di.app.xml.AppCommentType;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppLoadHeader;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIArriveDepartLoad;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DIBaseActivity;
import unnamed.AddCommentDialog;
import unnamed.AppFlags;
import unnamed.AppLogger;
import unnamed.AgentXmlParser;
import unnamed.AppContext;
import unnamed.CompanySettings;
import unnamed.DepartLoadDialogListener;
import unnamed.EventSubscriber;
import unnamed.FieldDescriptor;
import unnamed.AndroidUtility;
import unnamed.FilterStopDialogFragment;
import unnamed.IntBoolPair;
import unnamed.LoadCoordinateUpdater;
import unnamed.LoadInfoClickListener;
import unnamed.LoadSummaryPresenter;
import unnamed.LoadSummaryToggleListener;
import unnamed.LoadSyncManager;
import unnamed.MicroAppManager;
import unnamed.MoreOptionItem;
import unnamed.NavItemsAdapter;
import unnamed.PermissionCallback;
import unnamed.LoadSummaryView;
import unnamed.PriceRange;
import unnamed.SqlErrors;
import unnamed.StopManager2;
import unnamed.StringHelpers;
import unnamed.ValueAccessor;
import unnamed.AbstractDiStopActivity;

/**
 * Shows a load's basic information to the user. Contains details like the origin, pickup range, total weight, and etc.
 */
public class LoadSummaryActivity extends AbstractDiStopActivity implements LoadSummaryView, View.OnClickListener ,AddCommentDialog.CommentListener {

	/**
	 * A single logger is shared by every instance, and each message goes through its inner logger
	 * field.
	 */
	public static AppLogger logger = new AppLogger(LoadSummaryActivity.class);

	/**
	 * Load as parsed from the sync layer, from the intent XML or the uncompleted-load map. It is
	 * used whenever the database row is absent or not yet checked in. showLoading, onBackPressed
	 * and getLoadStatusCode expect it to be set.
	 */
	public DIAppLoad appLoad = null;
	/**
	 * Comes from the intent or saved state, then refreshFromDatabase recomputes it: true only when
	 * the database row exists and its status is in progress. It decides which source the screen
	 * binds from.
	 */
	public boolean loadCheckedIn = false;
	/**
	 * Database row for loadId. onLoadListUpdated, refreshFromDatabase and the resume action reload
	 * it. It stays null until the load has been stored locally.
	 */
	public DILoad load = null;

	/**
	 * Tag of the calling screen from the 'toLoadSummary' extra. Values compared include
	 * 'dispatcher_load_list', 'load_list', 'selectCheckin', 'loadOverview', 'Signature' and
	 * 'load_depart'. onBackPressed and onCreateOptionsMenu call equalsIgnoreCase on it directly,
	 * so they need it non-null.
	 */
	public String toLoadSummary;
	/**
	 * onCreate sets this to '01', and onLoadActionTaken only navigates while it holds that value.
	 */
	public String checkInMode;
	/**
	 * Read from app settings in onCreate. When true, arrival and departure become steps of
	 * getLoadStatusCode (codes 1 and 8), and the depart dialog can open automatically from the
	 * signature and 'load_depart' callers.
	 */
	public boolean trackArriveDepart;
	/**
	 * Id of the load to be displayed.
	 */
	public String loadId;
	/**
	 * Singleton sync manager. It supplies the uncompleted-load map, status updates, the
	 * arrived-load lookup and the load cache used for coordinates and markers.
	 */
	public LoadSyncManager loadManager;
	public LayoutInflater inflater;
	/**
	 * Every bind path ends with this button hidden; refreshFromDatabase and bindLoad check
	 * documentsExist for the load id.
	 */
	public TextView loadDocumentButton;
	/**
	 * addStopRow and addCommentRow only append rows here, so each bind path clears these layouts
	 * before refilling them.
	 */
	public LinearLayout commentListLayout, stopListLayout;
	/**
	 * Declared as FrameLayout but holds the ScrollView. It is hidden while refreshFromDatabase
	 * rebuilds the content and shown again once rows are bound.
	 */
	public FrameLayout scrollView;
	public TextView loadNbrView, originView, originAddrView, weightView, volumeView, cartonsView, earliestPickupView,
			 latestPickupView,loadInfoButton,stopHeaderView,palletsView, unavailableView,loadTitleView,weightLabel,volumeLabel,cartonsLabel,palletsLabel;
	public TextView phoneCallerView;
	public LinearLayout loadInfoLayout;
	public Toolbar toolbar;
	public LinearLayout parentLayout;
	/**
	 * Both are assigned in onCreateOptionsMenu and stay null until the menu is first created.
	 * populateRightMenu writes moreOptionsItem's visibility, so it depends on that order.
	 */
	public MenuItem stopActionItem,moreOptionsItem;
	/**
	 * Controls the more-options sheet. The moreoptions menu item expands it, and clicks on the
	 * parent layout or on a sheet entry collapse it.
	 */
	public BottomSheetBehavior bottomSheetBehavior;
	/**
	 * List inside the bottom sheet. populateRightMenu replaces its adapter and item listener on
	 * each call.
	 */
	public ListView rightDrawerList;
	/**
	 * Status string of the load last bound. populateRightMenu decides from it which built-in
	 * entries appear, and onMicroAppUpdated reuses it.
	 */
	public String loadStatus = null;

	public SupportMapFragment mapFragment;
	/**
	 * Source of the micro apps listed as extra entries in the more-options sheet.
	 */
	public MicroAppManager microAppManager;
	/**
	 * The comment title click toggles this together with the list visibility and the arrow icon.
	 * onCreate starts it expanded (false).
	 */
	public boolean commentsCollapsed = true;
	public boolean created = false;
	public TextView directionsButton;
	/**
	 * Holds the LoadSummaryPresenter created in onCreate; every caller casts it back to that type
	 * before use.
	 */
	public ValueAccessor loadPresenter;
	public ProgressBar loadingProgress;
	public TextView commentTitleView,addCommentButton;
	/**
	 * Orders stops by stop sequence; stops without a sequence sort after the others.
	 */
	public Comparator<DIAppStop> stopSeqComparator = new Comparator<DIAppStop>() {
		@Override
		public int compare(DIAppStop firstStop, DIAppStop secondStop) {
			// Worked cases: seq null against 3 returns 1, so the null one moves after. Seq 3
			// against null returns -1. Both null return 0, so the sort keeps their relative order.
			if (firstStop.getStopSeq() == null || secondStop.getStopSeq() == null) {
				return firstStop.getStopSeq() == null ? (secondStop.getStopSeq() == null ? 0 : 1) : -1;
			}
			return firstStop.getStopSeq().compareTo(secondStop.getStopSeq());
		}
	};

	/**
	 * Feeds code 4 of getLoadStatusCode. It is true only when company confirm-pickup is enabled,
	 * the load is not departed and is checked in, countPuConfirmStops returns more than zero for
	 * the load, and the picked-up flag is not true. Any exception is logged and yields false, so a
	 * failing lookup lets the later steps be tested.
	 */
	private boolean needsPickup2(DILoad loadToCheck) {
		boolean needsPickup = false;
		if (loadToCheck != null) {
			try {

				if (CompanySettings.getInstance(this).isConfirmPickupEnabled() && !loadToCheck.getDeparted()
						&& loadToCheck.isLoadCheckIn() && countPuConfirmStops(loadToCheck.getLoadId()) > 0) {
					// A null picked-up flag counts the same as false.
					if (loadToCheck.getLoadPickedUp() == null || loadToCheck.getLoadPickedUp() == false) {
						needsPickup = true;
					}
				}
			} catch (Exception ex) {
				logger.logger.info(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error occured in need to do pickup: ")));
			}
		}
		return needsPickup;
	}

	/**
	 * Also reached from refreshScreen. It reloads both the in-memory and database copies of the
	 * load. It then either closes the screen with RESULT_OK or rebinds everything through
	 * refreshFromDatabase.
	 */
	@Override
	public void onLoadListUpdated() {
		super.onLoadListUpdated();
		if (loadManager != null) {
			try {
				// appLoad is assigned before the database query, so a database error still leaves
				// a fresh appLoad and the old or null row.
				DIAppLoad diAppload = loadManager.getUncompletedLoadMap().get(loadId);
				appLoad = diAppload;
				load = this.getDatabaseHelper().getLoadDao().queryForId(loadId);

			} catch (Exception exception) {
				logger.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Error while getting DILoad object through loadId: ")));

			}
			// The screen closes when the load has left the uncompleted map, or when the row's
			// status is '90' or '99' (compared ignoring case). Otherwise the views are rebuilt
			// from current data.
			if (appLoad != null) {
				if (load != null && ("90".equalsIgnoreCase(load.getStatus()) || "99".equalsIgnoreCase(load.getStatus()))) {
					setLoadListResult();
					finish();
				} else {
					refreshFromDatabase();
				}
			} else {
				setLoadListResult();
				finish();
			}
		}
		// The loading dialog is dismissed on every path, finish paths included, because
		// refreshScreen may have shown it.
		dismissLoadingDialog();
	}

	/** The load list's result: this screen is done with its load. */
	public void setLoadListResult() {
		setResult(RESULT_OK);
	}

	/**
	 * Runs after a successful arrival through loadArrivalSuccess. It marks the header arrived,
	 * asks for a menu rebuild so the action label moves past Arrive, and sets the row's arrived
	 * flag if a row exists. Status '30' is then pushed through the sync manager. The database
	 * update is best effort: a failure is logged and the status push still happens.
	 */
	@Override
	public void showLoading() {
		appLoad.getLoadHeader().setArrived(true);
		invalidateOptionsMenu();
		try {
			String loadIdStr = appLoad.getLoadHeader().getLoadId();
			DILoad diLoad = this.getDatabaseHelper().getLoadDao().queryForId(loadIdStr);
			if (diLoad != null) {
				diLoad.setArrived(true);
				this.getDatabaseHelper().getLoadDao().update(diLoad);
			}
		} catch (Exception ex) {
			logger.logger.error("Exception when fetching load for arrival", ex);
		}
		// Status '30' with flags true,false. showDepartDialog builds descriptors for '40', '25'
		// and '30' with other flag pairs.
		FieldDescriptor statusData = new FieldDescriptor("30", true,false);
		loadManager.updateLoadStatus(loadId, statusData, false);
	}

	/**
	 * Inflates one comment row and appends it to commentListLayout, so callers clear the layout
	 * first. The text goes through the txtCommentTypeRowFmt format. The row's title view shows
	 * only for comment type '08', compared ignoring case. bindLoad passes an empty type, so header
	 * comments never show it.
	 */
	public final void addCommentRow(int layout, String comment, @NonNull LayoutInflater inflater_ , String commenttype) {

		// Inflated without a parent; addView attaches it to the list afterwards.
		View row = inflater_.inflate(layout, null);
		TextView txtview = (TextView) row.findViewById(R.id.txtCommentTypeRow);
		TextView txtViewTitle = (TextView)row.findViewById(R.id.tv_row_driver_comment_title);
		String txtMsg = getText(R.string.txtCommentTypeRowFmt).toString();
		txtview.setText(String.format(txtMsg, comment));
		if("08".equalsIgnoreCase(commenttype)){
			txtViewTitle.setVisibility(View.VISIBLE);
		}else{
			txtViewTitle.setVisibility(View.GONE);
		}
		commentListLayout.addView(row);

	}

	/**
	 * Inflates one stop row and appends it to stopListLayout, so callers clear the layout first.
	 * Number, name and address all go through the txtStopRowBottomFmt format. The circle shows
	 * either the alternate sequence or a two-digit numeric sequence. stopPlanstate '01' tags the
	 * row as pickup and '02' as drop-off. The phone view dials the single number it was given.
	 */
	public final void addStopRow(int layout, String stopNbr,String customerName,String address,String phoneNumber, int seq,String altSeq, String stopPlanstate, String deliverytime, LayoutInflater inflate,String scheduled,boolean isDispSeq,boolean hasDisSeqZero) {
		View row = inflate.inflate(layout, null);
		TextView txtviewTop = (TextView) row.findViewById(R.id.txtStopRowTop);
		TextView txtCircle = (TextView)row.findViewById(R.id.tv_load_summ_stop_seq_circle_pickup);
		String txtMsgTop = getText(R.string.txtStopRowBottomFmt).toString();
		txtviewTop.setText(String.format(txtMsgTop, stopNbr));

		TextView txtName = (TextView) row.findViewById(R.id.txtStopRowBottom_name);
		TextView txtviewAddress = (TextView) row.findViewById(R.id.txtStopRowBottom_adress);
		TextView tv_row_stop_type = (TextView) row.findViewById(R.id.tv_load_summ_stop_row_type);
		final TextView txtviewStopplaneta = (TextView) row.findViewById(R.id.txt_stops_row_plan_eta);

		// Any given stop type keeps the tag visible. Without a type, priority '01' keeps it
		// visible and any other non-null priority makes it INVISIBLE, which keeps the row's
		// spacing.
		if (stopPlanstate != null) {
			tv_row_stop_type.setVisibility(View.VISIBLE);
		} else if (scheduled != null) {
			if (scheduled.equalsIgnoreCase("01"))
				tv_row_stop_type.setVisibility(View.VISIBLE);
			else {
				tv_row_stop_type.setVisibility(View.INVISIBLE);
			}
		}

		txtName.setText(String.format(getText(R.string.txtStopRowBottomFmt).toString(), customerName));
		txtviewAddress.setText(String.format(getText(R.string.txtStopRowBottomFmt).toString(), address));
		TextView phoneNumberTextView = (TextView) row.findViewById(R.id.txtStopRowPhoneNo);
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneNumberTextView.setText(phoneNumber);
			phoneNumberTextView.setVisibility(View.VISIBLE);
		} else {
			phoneNumberTextView.setVisibility(View.GONE);
		}
		// When canDisplayAlternateSequence accepts altSeq, that string replaces the numeric
		// sequence entirely.
		if(CompanySettings.getInstance(this).canDisplayAlternateSequence(altSeq )){
			txtCircle.setText(altSeq);

		}else {
			// Display sequences that start at zero are shifted by one. Worked example: dispSeq 0
			// shows '01', and dispSeq 9 becomes 10 and goes through the uistopsequence format.
			// Without the shift, seq 3 shows '03'.
			if (isDispSeq){
				if (hasDisSeqZero){
					seq =  seq + 1;
				}
				if (seq < 10){
					txtCircle.setText("0" + seq);
				} else{
					txtCircle.setText(String.format(getText(R.string.uistopsequence).toString(),seq));
				}
			}
			else{
				// Stop-sequence path: same padding rule, but no shift, since hasDisSeqZero only
				// applies to display sequences.
				if (seq < 10)
					txtCircle.setText("0" + seq);
				else
					txtCircle.setText(String.format(getText(R.string.uistopsequence).toString(),seq));
			}

		}
		// Types other than '01' and '02' leave the tag's text and colours as the layout defines
		// them.
		if(stopPlanstate.equals("01")){
			tv_row_stop_type.setText(getLocalizedString(R.string.pickup));
			tv_row_stop_type.setTextColor(getResources().getColor(R.color.blue_15));
			tv_row_stop_type.setBackgroundResource(R.drawable.stop_type_tag_stroke_bg);
		}else if(stopPlanstate.length() >0 && stopPlanstate.equals("02")){
			tv_row_stop_type.setText(getLocalizedString(R.string.dropoff));
			tv_row_stop_type.setTextColor(getResources().getColor(R.color.White));
			tv_row_stop_type.setBackgroundResource(R.drawable.stop_type_tag_solid_bg);
		}
		// The listener captures phoneNumber. When it is empty the view is GONE, and callCustomer
		// also ignores blank numbers.
		phoneNumberTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arrg0) {
				callCustomer(phoneNumber);
			}
		});
		// A null time leaves the layout's default text in the ETA view.
		if(deliverytime != null){
			txtviewStopplaneta.setText(deliverytime);
		}

		stopListLayout.addView(row);

	}

	/**
	 * Renders the screen from the in-memory DIAppLoad in this order: header values, origin phone
	 * view, filtered and sorted stops, header comments, origin map. It finally records the status
	 * and rebuilds the menu, so the action label matches the bound load.
	 */
	public final void bindLoad(DIAppLoad diAppLoad) {
		DIAppLoadHeader header = diAppLoad.getLoadHeader();
		// Local pickup times, when present, go through getDateToUTC before display; otherwise the
		// stored start times are used unchanged.
		Date earliestdate = (header.getEarliestStartLocalDttm()!= null)?DIDateUtility.getDateToUTC(header.getEarliestStartLocalDttm()):header.getEarliestStartDttm();
		Date latestdate = (header.getLatestStartLocalDTTM() !=null)?DIDateUtility.getDateToUTC(header.getLatestStartLocalDTTM()):header.getLatestStartDttm();
		bindLoadHeader(header.getOrigin(), header.getLoadNbr(), earliestdate,
				latestdate, header.getOriginAddr1(),
				header.getOriginAddr2(), header.getOriginCity(),
				header.getOriginState(), header.getOriginZip(),
				header.getOriginCountry(),
				(header.getVolume() == null ? null : header.getVolume()
						.getValue()),
				(header.getWeight() == null ? null : header.getWeight()
						.getValue()),
				(header.getWeight() == null ? null : header.getWeight()
						.getUom()),
				(header.getVolume() == null ? null : header.getVolume()
						.getUom()),
				header.getTotalCartons(), header.getTotalPallets());
		// getOriginPhoneNumbers reads the database row first and appLoad second. Exactly one
		// number shows the number itself. Several show 'CALL', and onClick then opens a picker. No
		// number hides the view.
		String[] originPhoneNumbers = getOriginPhoneNumbers();
		if (diAppLoad.getLoadHeader().getOriginPhoneNumber() != null && originPhoneNumbers != null && originPhoneNumbers.length == 1) {
			phoneCallerView.setVisibility(View.VISIBLE);
			phoneCallerView.setText(diAppLoad.getLoadHeader().getOriginPhoneNumber());
		} else if (diAppLoad.getLoadHeader().getOriginPhoneNumber() != null && originPhoneNumbers != null && originPhoneNumbers.length > 1) {
			phoneCallerView.setVisibility(View.VISIBLE);
			phoneCallerView.setText("CALL");
		} else {
			phoneCallerView.setVisibility(View.GONE);
		}

		inflater = getLayoutInflater();
		stopListLayout.removeAllViews();
		// Stops are filtered, skipped ones are removed, and the rest are sorted by stop sequence
		// with unsequenced stops last. The rows follow this order, not the display sequence.
		List<DIAppStop> diAppStoplist =StopManager2.getInstance().removeSkipStops(StopManager2.getInstance().filterStops(diAppLoad.getStops()));
		Collections.sort(diAppStoplist, stopSeqComparator);
		// Turns true when the loop reaches a stop with display sequence 0 and stays true for that
		// row and later ones. Rows drawn before that point get no +1 shift.
		boolean hasDispSeqZero = false;
		for (int i = 0; i < diAppStoplist.size(); i++) {

			DIAppStop diAppStop = diAppStoplist.get(i);
			// Phone numbers are ';'-separated and only the first goes on the row; for example
			// 'A;B' shows 'A'.
			String[] phoneNumberList = null;
			if(diAppStop!=null && diAppStop.getPhoneNumber() != null)
				phoneNumberList = diAppStop.getPhoneNumber().split(";");
			String phonenumber = null;
			if(diAppStop.getPhoneNumber() != null && phoneNumberList.length > 0){
				phonenumber = phoneNumberList[0];
			}
			// A display sequence wins over the stop sequence. With neither, the row shows sequence
			// 0 as '00'.
			int seq = 0;
			boolean isDispSeqs = false;
			if(diAppStop.getDispSeq() != null ){
				 seq = diAppStop.getDispSeq();
				isDispSeqs = true;
				if(diAppStop.getDispSeq()==0 && !hasDispSeqZero){
					hasDispSeqZero = true;
				}

			}else {
				seq =  (diAppStop.getStopSeq() != null) ? diAppStop.getStopSeq() : 0;
			}
			String altseq =   (diAppStop.getAltStopSeq() != null) ? diAppStop.getAltStopSeq() : "";
			String  stopType  = StopManager2.getInstance().getStopTypeOrDefault(diAppStop);
			// Stop priority, passed as the 'scheduled' value that addStopRow compares with '01'.
			String scheduled = (diAppStop.getStopPriority() != null) ? diAppStop.getStopPriority() : null;

			// Each time prefers the local-time field, converted with getDateToUTC, and otherwise
			// falls back to the stored time. The three strings fill the pickup-by template as
			// start date-time, start time and end time.
			String startEtaFormat = diAppStop.getEarliestStartLocalDttm() != null
					? DIDateUtility.convertGMTDateToLocalFormatter(DIDateUtility.getDateToUTC(diAppStop.getEarliestStartLocalDttm()),getString(R.string.dttm_load_card_format))
					: DIDateUtility.convertGMTDateToLocalFormatter(diAppStop.getEarliestStartDttm(), getString(R.string.dttm_load_card_format));
			String endClosedETA = diAppStop.getLatestStartLocalDTTM() != null
					? DIDateUtility.convertGMTDateToLocalFormatter(DIDateUtility.getDateToUTC(diAppStop.getLatestStartLocalDTTM()), getString(R.string.dttm_time))
					: DIDateUtility.convertGMTDateToLocalFormatter(diAppStop.getLatestStartDttm(),getString(R.string.dttm_time));
			String startClosedETA = diAppStop.getEarliestStartLocalDttm() != null
					? DIDateUtility.convertGMTDateToLocalFormatter(DIDateUtility.getDateToUTC(diAppStop.getEarliestStartLocalDttm()),getString(R.string.dttm_time))
					: DIDateUtility.convertGMTDateToLocalFormatter(diAppStop.getEarliestStartDttm(),getString(R.string.dttm_time));
			String startEndETA = String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupby),
					startEtaFormat, startClosedETA, endClosedETA);

			String stopNbr = diAppStop.getStopNbr();
			String shipToName = diAppStop.getShipToName();
			// Address text is built by StopManager2 with its first argument true; the landmark
			// sits between the second address line and the city.
			String address = StopManager2.getInstance().formatAddressPlain(true,
					diAppStop.getShipToAddr1(),
					diAppStop.getShipToAddr2(), diAppStop.getShipToLandmark(),
					diAppStop.getShipToCity(),
					diAppStop.getShipToState(),
					diAppStop.getShipToZip(),
					diAppStop.getShipToCountry());
			diAppStoplist.get(diAppStoplist.size() - 1).getStopNbr();
			addStopRow(R.layout.diappstop_row, stopNbr,
					shipToName,
					address, phonenumber,
					seq,altseq, stopType, startEndETA,
					inflater,scheduled, isDispSeqs ,hasDispSeqZero);
		}

		// Comments here come from the header and carry no type. The database path uses
		// addLoadComments, which passes each comment's type.
		commentListLayout.removeAllViews();
		List<AppCommentType> comments = diAppLoad.getLoadHeader().getComments();
		if (comments != null && comments.size() > 0) {
			for (int i = 0; i < comments.size(); i++) {
				addCommentRow(R.layout.commenttype_row, comments.get(i).getComment(), inflater,"");
			}
		}
		scrollView.setVisibility(View.VISIBLE);
		showOriginMap(header.getOriginLatitude(),header.getOriginLongitude(),header.getOrigin());
		loadDocumentButton.setVisibility(View.GONE);
		// populateRightMenu reads this status later, through onCreateOptionsMenu and
		// onMicroAppUpdated.
		loadStatus = diAppLoad.getLoadHeader().getStatus();
		if(AndroidUtility.isInProgressStatus(loadStatus)) {
			if (!documentsExist(null, loadId.toString())) {
				loadDocumentButton.setVisibility(View.GONE);
			}
		}else{
			loadDocumentButton.setVisibility(View.GONE);
		}
		invalidateOptionsMenu();
	}

	/**
	 * The colour follows the enabled state: blue_15 when enabled, grey_b2 when disabled.
	 * onCreateOptionsMenu disables the button while the load still needs arrival or check-in.
	 */
	public final void setAddCommentEnabled(boolean enabled){
		if(enabled){
			addCommentButton.setEnabled(true);
			addCommentButton.setTextColor(ContextCompat.getColor(this,R.color.blue_15));
		}else{
			addCommentButton.setEnabled(false);
			addCommentButton.setTextColor(ContextCompat.getColor(this,R.color.grey_b2));
		}
	}
	/**
	 * Splits the origin phone field on ';'. The field comes from the database row when the row has
	 * one, and from appLoad's header otherwise. Returns null when neither has a number. Example:
	 * 'A;B' gives two entries, so the view reads 'CALL' and a click opens a picker.
	 */
	public String[] getOriginPhoneNumbers() {

		String[] phoneNumberList = null;

		if (load != null && load.getOriginPhoneNumber() != null) {
			if (load.getOriginPhoneNumber() != null) {
				phoneNumberList = load.getOriginPhoneNumber().split(";");
			}
		} else if (appLoad != null && appLoad.getLoadHeader().getOriginPhoneNumber() != null) {
			if (appLoad.getLoadHeader().getOriginPhoneNumber() != null) {
				phoneNumberList = appLoad.getLoadHeader().getOriginPhoneNumber().split(";");
			}
		}

		return phoneNumberList;
	}

	/**
	 * Loads the map fragment asynchronously. Once ready, the callback styles the map and places a
	 * titled marker at the origin with its info window open. It enables the location layer if
	 * permitted, zooms to level 12, and makes an info-window tap open directions. Without
	 * coordinates it shows unavailableView with the origin name instead. Any exception is logged
	 * and the screen continues without the map.
	 */
	public final void showOriginMap(final Double latitude, final Double longitude,final String originName){
		try {

			// Hidden first so that a rebind with coordinates clears an earlier unavailable
			// message; the callback shows it again when coordinates are missing.
			unavailableView.setVisibility(View.GONE);
				mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.loadSummaryMap);
				if(mapFragment!=null){
				mapFragment.getMapAsync(new OnMapReadyCallback() {

					@Override
					public void onMapReady(GoogleMap map) {

						if (latitude != null && longitude != null) {

							final LatLng latLng = new LatLng(latitude, longitude);

							try {
								// Customize the styling of the base map using a
								// JSON
								// object defined in a raw resource file.
								boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(LoadSummaryActivity.this, R.raw.mapstyle_flat_pale));

								if (!success) {
									logger.logger.error("onMapReady - Style parsing failed.");
								}
							} catch (Resources.NotFoundException e) {
								logger.logger.error("onMapReady - Can't find style. Error: ", e);
							}

							// Map is ready...
							logger.logger.info("Map intialized correctly");
							// A null origin name becomes an empty marker title.
							final String finalOriginName = (originName == null) ? "" : originName;

							Marker sourceMarker = map.addMarker(new MarkerOptions().position(latLng).title(finalOriginName));
							sourceMarker.setVisible(true);
							sourceMarker.showInfoWindow();

							// setMyLocationEnabled throws SecurityException without location
							// permission. Catching it lets the gestures, camera and listener below
							// still be set up.
							try {
								map.setMyLocationEnabled(true);
							} catch (SecurityException ex) {
								logger.logger.error("User has not given permission for Location access.");
							}

							map.getUiSettings().setAllGesturesEnabled(true);
							map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

							// The listener captures this call's origin coordinates; a later
							// showOriginMap call replaces it.
							map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
								@Override
								public void onInfoWindowClick(Marker marker) {

									LatLng navigationSource = latLng;
									String url = null;
							        // With a current location, the URL template gets start and
							        // destination (four values). Without one, it gets only the
							        // destination (two values).
							        Location lastLocation = getLocationReporter().getCurrentLocation();
							        if(lastLocation != null) {
							        	url = String.format(getText(R.string.google_directions_url).toString(), lastLocation.getLatitude(), lastLocation.getLongitude(), navigationSource.latitude, navigationSource.longitude);
							        } else {
							        	url = String.format(getText(R.string.google_directions_url_dest).toString(), navigationSource.latitude, navigationSource.longitude);
									}
							        logger.logger.info("LoadSummeryActivity:LatLng:"+navigationSource.latitude+"&&"+navigationSource.longitude);
									final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);

								}
							});
						}else {
							// show view which says that the lat and lon are not there for origin right now
							unavailableView.setVisibility(View.VISIBLE);
							unavailableView.setText(String.format(LoadSummaryActivity.this.getString(R.string.unavailable_latlng_text),originName));
							logger.logger.info(StringHelpers.newBuilderOf("Latitude or longitude is null for origin:").append(originName).toString());

						}
						}

                    });
			}else{
					logger.logger.error("Issue while loading map because of null object of SupportMapFragment.");
				}
		} catch (Exception e){
			logger.logger.error("Issue while loading SupportMapFragment in LoadSummary screen in initializeMap.",e);
		}
	}

	/**
	 * Rebuilds the bottom sheet list from scratch. For an in-progress status it adds a
	 * route-summary entry unless the company route-summary setting is '02', and a complete-load
	 * entry unless completion mode is '01'. Each micro app then adds one entry. moreOptionsItem
	 * must already exist, which onCreateOptionsMenu ensures.
	 */
	public final void populateRightMenu(String status){

		ArrayList<MoreOptionItem> navDrawerItems = new ArrayList<MoreOptionItem>();
		if(status != null && AndroidUtility.isInProgressStatus(status) ) {
			if (!CompanySettings.getInstance(this).getRouteSummaryScreen().equalsIgnoreCase("02")) {
				MoreOptionItem item = new MoreOptionItem();
				item.title = getLocalizedString(R.string.route_summary_text);
				navDrawerItems.add(item);
				moreOptionsItem.setVisible(true);
			}else{
				moreOptionsItem.setVisible(false);
			}
		}else{
			moreOptionsItem.setVisible(false);
		}
		// For an in-progress status this block shows the menu item even when the route-summary
		// block above hid it. Any micro app shows it as well.
		if(status != null && AndroidUtility.isInProgressStatus(status) ) {
			if (!getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01")) {
				MoreOptionItem item = new MoreOptionItem();
				item.title = getLocalizedString(R.string.complete_load_amr);
				// A null directoryPath is how the click handler tells built-in entries from micro
				// apps.
				item.directoryPath = null;
				item.appUuid = null;
				navDrawerItems.add(item);
			}
			moreOptionsItem.setVisible(true);
		}
		List<MicroApp> microappList = microAppManager.getMicroAppList();
		if(microappList != null && microappList.size() > 0 ) {
			for (MicroApp microApp : microappList) {
				MoreOptionItem item = new MoreOptionItem();
				item.title = microApp.getAppTitle();
				// Micro app files live under downloads/<company code>/microapps/<app uuid>,
				// resolved through resolveAppFilePath.
				item.directoryPath = DIBaseActivity.resolveAppFilePath(String.format("downloads/%s/microapps/%s",getUserSession().getCompanyCode(), microApp.getAppUUID()));
				item.appUuid = microApp.getAppUUID();
				item.archiveUrl = microApp.getAppArchiveURL();
				navDrawerItems.add(item);
			}
			moreOptionsItem.setVisible(true);
		}


		final NavItemsAdapter adapter= new NavItemsAdapter(this, navDrawerItems,getUserSession().getCompanyCode());
		rightDrawerList.setAdapter(adapter);

		rightDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sheet collapses before the chosen action runs.
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				final MoreOptionItem data = adapter.getNavItem(position);
				// Entries are matched by their localized title. The route-summary entry also has a
				// null directoryPath, so after starting RouteSummaryActivity it enters the
				// built-in branch and matches nothing further.
				if(data.title.equalsIgnoreCase(getLocalizedString(R.string.route_summary_text))){
					Intent I = new Intent(LoadSummaryActivity.this,RouteSummaryActivity.class);
					I.putExtra("loadId",loadId);
					startActivity(I);
				}
				if(data.directoryPath == null){
					if(data.title.equalsIgnoreCase(getLocalizedString(R.string.complete_load_amr)) && load != null){

						// Completion mode '02' checks stops with isLoadCompleteForCompletionMode
						// and codes '95' and '80', then isRtoCompleted. If the first check fails,
						// validateDOSkipStops runs, and when it returns true both checks are
						// repeated once. Any exception leaves the load counted as not complete, so
						// the info dialog appears.
						if(getAppSettings().getLoadCompletionMode().equalsIgnoreCase("02")){
							boolean isLoadCompleted = false;
							try {
								isLoadCompleted = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode(load,"95","80");
								if(isLoadCompleted) {
									isLoadCompleted = loadManager.isRtoCompleted(load, true);
								} else{
									if(validateDOSkipStops(load)){
										isLoadCompleted = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode(load,"95","80");
										if(isLoadCompleted) {
											isLoadCompleted = loadManager.isRtoCompleted(load, true);
										}
									}
								}
							}catch (Exception ex){
								logger.logger.error(StringHelpers.appendException(ex,StringHelpers.newBuilderOf("Exception while checking stops are completed or not.")));
							}
							if(isLoadCompleted)
								confirmLoadCompletion(load);
							else{
								SqlErrors.showInfoDialog(LoadSummaryActivity.this, getSupportFragmentManager(),getString(R.string.deliver_depart_close_all_stops), true);
							}
						}else if(getAppSettings().getLoadCompletionMode().equalsIgnoreCase("03")) {
							boolean isLoadCompleted = false;
							try {
								isLoadCompleted = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode3(load, "95");
								if(isLoadCompleted) {
									isLoadCompleted = loadManager.isRtoCompleted(load, true);
								} else {
									if (validateDOSkipStops(load)) {
										isLoadCompleted = getDatabaseHelper().getStopDao().isLoadCompleteForCompletionMode3(load, "95");
										if (isLoadCompleted) {
											isLoadCompleted = loadManager.isRtoCompleted(load, true);
										}
									}
								}
							} catch (Exception ex) {
								logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception while checking stops are completed or not.")));
							}
							if (isLoadCompleted)
								confirmLoadCompletion(load);
							else {
								SqlErrors.showInfoDialog(LoadSummaryActivity.this, getSupportFragmentManager(), getString(R.string.arrived_stop_close_depart), true);
							}
						}
					}
				}else {
					// Takes the archive file name from the last separator to the end, separator
					// included, and appends it to the directory path. Example: archive
					// 'x/y/app.zip' with directory 'd' gives zip path 'd/app.zip'.
					String microappName = data.archiveUrl.substring(data.archiveUrl.lastIndexOf(File.separator), data.archiveUrl.length());
					String zipPathStr = StringHelpers.builderAppendTwo(new StringBuilder(), data.directoryPath, microappName);
					// The form loads the micro app's html/index.html as a file URI.
					String indexPath = String.format("%s/html/index.html", data.directoryPath);
					Uri uri = Uri.fromFile(new File(indexPath));
					// With storage permission the form opens at once. Otherwise the same intent is
					// built in onPermissionGranted after the request, and a permanent denial shows
					// a dialog pointing to app settings.
					if(SqlErrors.hasPermissions(LoadSummaryActivity.this,SqlErrors.getStoragePermissions())){
						Intent mapIntent = new Intent(getBaseContext(),CommonFormHtmlActivity.class);
						mapIntent.putExtra("FormType", 1);
						mapIntent.putExtra("TargetId", loadId);
						mapIntent.putExtra("formAppDirectoryPath", data.directoryPath);
						mapIntent.putExtra("formAppZipPaath", zipPathStr);
						mapIntent.putExtra("FormGuid", data.appUuid);
						mapIntent.putExtra("FormUrl", uri.toString());
						startActivity(mapIntent);
					} else {
						PermissionCallback permissionCallback = new PermissionCallback() {
							@Override
							public void onPermissionDeniedPermanently() {
								SqlErrors.showPermissionDeniedDialog(LoadSummaryActivity.this, getString(R.string.req_permission_title),
										getString(R.string.microapp_permission_request_denied_message),
										getString(R.string.go_app_settings),
										getString(R.string.cancel_cap));
							}

							@Override
							public void onPermissionDenied(List<String> deniedList) {
								logger.logger.info("Permission denied for Profile Image captured.");
							}

							@Override
							public void onPermissionGranted(String... grantedList) {
								Intent mapIntent = new Intent(getBaseContext(), CommonFormHtmlActivity.class);
								mapIntent.putExtra("FormType", 1);
								mapIntent.putExtra("TargetId", loadId);
								mapIntent.putExtra("formAppDirectoryPath", data.directoryPath);
								mapIntent.putExtra("formAppZipPaath", zipPathStr);
								mapIntent.putExtra("FormGuid", data.appUuid);
								mapIntent.putExtra("FormUrl", uri.toString());
								startActivity(mapIntent);
							}
						};

						SqlErrors.requestPermissions(LoadSummaryActivity.this, permissionCallback, SqlErrors.getStoragePermissions());
					}
				}
			}
		});

	}

	/**
	 * Runs check-in through the presenter when a load is known, and does nothing otherwise.
	 */
	@Override
	public void refreshMap() {
		if(appLoad != null) {
			LoadSummaryPresenter presenter = (LoadSummaryPresenter) loadPresenter;
			presenter.checkInLoad(appLoad);
		}
	}

	/**
	 * Clears the comment list and refills it from the database comments of the current row. Each
	 * comment keeps its type, so type '08' rows show their title. A SQL error leaves the list
	 * cleared.
	 */
	public final void addLoadComments(LayoutInflater inflater){
		commentListLayout.removeAllViews();
		try {
			List<Comment> comments= this.getDatabaseHelper().getCommentDao().findLoadComments(load);
			if (comments != null && comments.size() > 0) {
				for (int i = 0; i < comments.size(); i++) {
					Comment comment = comments.get(i);
					addCommentRow(R.layout.commenttype_row, comment.getComment(), inflater,comment.getCommentType());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fallback of refreshFromDatabase. It rereads appLoad from the uncompleted map. If the load is
	 * absent the screen closes with RESULT_OK. Otherwise origin coordinates are updated with the
	 * manager's load cache before bindLoad.
	 */
	public final void refreshFromAppLoad() {
		logger.logger.info("Load SummeryActivity:refreshUIFromDIAppLoad");
		DIAppLoad diAppLoad = loadManager.getUncompletedLoadMap().get(loadId);
		appLoad = diAppLoad;
		if(appLoad == null){
			setLoadListResult();
			finish();
		}else{
			HashMap<String, PriceRange> loadCache = loadManager.loadCache;
			LoadCoordinateUpdater.updateCoordinatesForLoad(appLoad, getBaseContext(), loadCache);
			bindLoad(appLoad);
		}
	}

	/**
	 * The comment is sent as an event for the database row, and the list is then rebuilt from the
	 * database.
	 */
	@Override
	public void onCommentAdded(String comment, String commentType) {
		sendCommentEvent(comment, load, null);
		addLoadComments(inflater);
	}

	/**
	 * Main refresh, run on every onStart. It reloads the row, decides loadCheckedIn and resets the
	 * section headers. It then binds from the database when checked in, from appLoad when known,
	 * or goes through refreshFromAppLoad, which may close the screen. The successful database path
	 * returns early; if it throws, the error is logged and the content stays hidden.
	 */
	public final void refreshFromDatabase() {
		try {
			load = this.getDatabaseHelper().getLoadDao().queryForId(loadId);
			this.getDatabaseHelper().getLoadDao().refresh(load);
			// Checked in here means the row exists and AndroidUtility reports its status as in
			// progress; every other case binds from appLoad.
			if (load != null && AndroidUtility.isInProgressStatus(load.getStatus())) {
				loadCheckedIn = true;
			} else {
				if (logger.isDebugEnabled())
					logger.logger.debug("load not in DB.");
				loadCheckedIn = false;
			}

		} catch (SQLException e) {
			logger.logger.error(StringHelpers.concatSqlException("Exception Inside onCreate", e));
		}
		// Content is hidden while it is rebuilt, and each successful bind path shows it again.
		scrollView.setVisibility(View.INVISIBLE);
		String loadInfo = getLocalizedString(R.string.loadsummary_loadinfo);
		loadInfoButton.setText(loadInfo);
		loadInfoButton.setOnClickListener(new LoadInfoClickListener(this));
		String header = getLocalizedString(R.string.txtLoadSummaryStopHdrFmt);
		stopHeaderView.setText(header);
		stopHeaderView.setOnClickListener(new LoadSummaryToggleListener(this));
		if (load != null && loadCheckedIn) {
			bindLoadHeader(load.getOrigin(), load.getLoadNbr(), load.getEarliestStartDttm(), load.getLatestStartDttm(),
					load.getOriginAddr1(), load.getOriginAddr2(), load.getOriginCity(), load.getOriginState(),
					load.getOriginZip(), load.getOriginCountry(), load.getVolume(), load.getWeight(),
					load.getWeightUOM(), load.getVolumeUOM(), load.getTotalCartons(), load.getTotalPallets());
			String[] originPhoneNumbers = getOriginPhoneNumbers();
			if (load.getOriginPhoneNumber() != null && originPhoneNumbers.length == 1) {
				phoneCallerView.setVisibility(View.VISIBLE);
				phoneCallerView.setText(load.getOriginPhoneNumber());
			} else if (load.getOriginPhoneNumber() != null && originPhoneNumbers.length > 1) {
				phoneCallerView.setVisibility(View.VISIBLE);
				phoneCallerView.setText("CALL");
			} else {
				phoneCallerView.setVisibility(View.GONE);
			}

			inflater = getLayoutInflater();
			try {
				stopListLayout.removeAllViews();
				List<Stop> stoplist = this.getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(load,"99");
				// Computed for the whole load before drawing, so every display-sequence row is
				// shifted when the load's display sequences start at zero.
				boolean hasDispSeqZero = StopManager2.getInstance().hasDispSeqStartingAtZero(load, getDatabaseHelper());
				for (int i = 0; i < stoplist.size(); i++) {

					Stop stop = stoplist.get(i);
					String[] phoneNumberList = getStopPhoneNumbers(stop);
					String phonenumber = null;
					if(stop.getPhoneNumber() != null && phoneNumberList.length > 0)
						phonenumber = phoneNumberList[0];

					int seq = 0;
					boolean isDispeq = false;
					if(stop.getDispeq()!= null){
						seq = stop.getDispeq();
						isDispeq = true;
					} else{
						seq = (stop.getStopSeq() != null) ? stop.getStopSeq() : 0;
					}
					String altseq =(stop.getAlternateStopSeq() != null) ? stop.getAlternateStopSeq() : "";
					// A missing stop type becomes an empty string. addStopRow still shows the tag
					// for it, but sets no pickup or drop-off text.
					String stopPlanstate = (stop.getStopType() != null) ? stop.getStopType() : "";
					String scheduled = null;
					if(stop.getStopPriority() != null)
						scheduled = stop.getStopPriority();
					// Database times are used as stored, without the local-time conversion that
					// bindLoad applies.
					String startEtaFormat = DIDateUtility.convertGMTDateToLocalFormatter(stop.getEarliestStartDttm(),getString(R.string.dttm_load_card_format));
					String endClosedETA = DIDateUtility.convertGMTDateToLocalFormatter(stop.getLatestStartDttm(), getString(R.string.dttm_time));
					String startClosedETA = DIDateUtility.convertGMTDateToLocalFormatter(stop.getEarliestStartDttm(),getString(R.string.dttm_time));
					String startEndETA = String.format(getLocalizedString(R.string.ui_stopdetail_deliverydts_pickupby),
							startEtaFormat, startClosedETA, endClosedETA);

					String stopNbr = stop.getStopNbr();
					String shipToName = stop.getShipToName();
					String address = StopManager2.getInstance().formatAddressPlain(true,
							stop.getShipToAddr1(),
							stop.getShipToAddr2(),stop.getShipToLandmark(),
							stop.getShipToCity(),
							stop.getShipToState(),
							stop.getShipToZip(),
							stop.getShipToCountry());
					stoplist.get(stoplist.size() - 1).getStopNbr();
					addStopRow(R.layout.diappstop_row, stopNbr,
							shipToName,
							address, phonenumber,
							seq,altseq, stopPlanstate, startEndETA,
							 inflater,scheduled, isDispeq,hasDispSeqZero);

				}
				// Comments come from the database here, so their types are kept.
				addLoadComments(inflater);

				scrollView.setVisibility(View.VISIBLE);
				showOriginMap(load.getOriginLatitude(),load.getOriginLongitude(),load.getOrigin());
				if (!documentsExist(null, loadId.toString())) {
					loadDocumentButton.setVisibility(View.GONE);
				}
				loadStatus = load.getStatus();
				invalidateOptionsMenu();
				return;

			} catch (Exception ex) {
				logger.logger.error("Exception showing load details!!", ex);
			}
		} else if (appLoad != null) {
			if (!toLoadSummary.equalsIgnoreCase("dispatcher_load_list")) {
				DIAppLoad diAppLoad = loadManager.getUncompletedLoadMap().get(loadId);
				appLoad = diAppLoad;
			}
			if (appLoad != null) {
				bindLoad(appLoad);
			} else {
				// A null entry goes to refreshFromAppLoad, which closes the screen.
				refreshFromAppLoad();
			}
		} else {
			refreshFromAppLoad();
		}
	}

	/**
	 * Asks the user to confirm departure. In normal mode, yes marks the row departed with status
	 * '40', clears the DI_PICKUP_BOOLEAN preference, sends event 7008 and pushes the status. In
	 * cancel mode, confirming clears arrival and departure instead and closes the screen, and
	 * declining also closes it. One listener serves both buttons and tells them apart by which.
	 */
	public final void showDepartDialog(final boolean cancelMode) {
		try {
			DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialogInterface, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						dialogInterface.dismiss();
						try {
							if (load != null) {
								// The previous status is kept before the row changes. A load that
								// was '25' pushes '25' with flags true,true instead of the new
								// descriptor, and then closes rather than navigating.
								String previousStatus = load.getStatus();
								FieldDescriptor loadStatusFieldDescriptor;
								if (!cancelMode) {
									load.setDeparted(true);
									load.setStatus("40");
									AndroidUtility.setBooleanPref(LoadSummaryActivity.this, "DI_PICKUP_BOOLEAN", false);
									loadStatusFieldDescriptor = new FieldDescriptor("40", true,true);
								}else{
									load.setDeparted(false);
									load.setArrived(false);
									loadStatusFieldDescriptor = new FieldDescriptor("40", false,false);
								}
								getDatabaseHelper().getLoadDao().update(load);
								sendLoadDepartureEvent(load, "7008");

								FieldDescriptor loadCurrentStatusFieldDescriptor;
								if("25".equalsIgnoreCase(previousStatus)) {
									loadCurrentStatusFieldDescriptor = new FieldDescriptor("25", true,true);
								}else{
									loadCurrentStatusFieldDescriptor = loadStatusFieldDescriptor;
								}

								loadManager.updateLoadStatus(loadId, loadCurrentStatusFieldDescriptor, false);
								if (cancelMode) {
									setLoadListResult();
									finish();
								} else {
									if ("25".equalsIgnoreCase(previousStatus)) {
										setLoadListResult();
										finish();
									} else if (getAppSettings().isLightWorkflow() && load.getStops() != null && load.getStops().size() == 1) {
										try {
											List<Stop> loadStops = getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(load,"99");
											openStopDetailActivity(loadStops.get(0).getStopId(), true, false,false);
										} catch (SQLException e) {
											logger.logger.error("Exception while fetchign load stops for load id : " + loadId + e.toString());
										}
									} else {
										//Open the Overview screen

										openLoadOverview(loadId);

									}
								}

							} else {
								// No database row: only an arrived load whose header status is
								// '30' is written with arrival cleared, sends the event and pushes
								// '30' with false flags. The screen stays open in that case and
								// closes in every other case.
								if (appLoad != null && appLoad.getLoadHeader().getArrived() && appLoad.getLoadHeader().getStatus().equalsIgnoreCase("30")) {
									appLoad.getLoadHeader().setArrived(false);
									LoadSyncManager manager = LoadSyncManager.getInstance(LoadSummaryActivity.this);
									DILoad loadTemp = manager.toDILoad(appLoad, getUserSession().getUserName());
									getDatabaseHelper().getLoadDao().createOrUpdate(loadTemp);
									sendLoadDepartureEvent(loadTemp, "7008");
									FieldDescriptor loadStatusFieldDescriptor = new FieldDescriptor("30", false,false);
									loadManager.updateLoadStatus(loadId, loadStatusFieldDescriptor, false);
									setLoadListResult();
								} else {
									finish();
								}
							}

						} catch (Exception ex) {
							logger.logger.error("Exception when requestForLoadDepartureDialog createLoad", ex);
						}
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						dialogInterface.dismiss();
						if (cancelMode) {
							setLoadListResult();
							finish();
						}
					}
				}

			};
			// Cancel mode reuses the back-pressed text with Depart and Cancel buttons. Normal mode
			// asks for departure with Yes and No.
			String cancelMessage = "";
			String confirmMessage = "";
			String negativeMessage = "";
			if (cancelMode) {
				cancelMessage = getString(R.string.back_pressed);
				confirmMessage = getLocalizedString(R.string.menuitem_stopdetails_depart);
				negativeMessage = getString(R.string.menuitem_stopdelivery_cancel);
			} else {
				cancelMessage = getString(R.string.confirm_departure);
				confirmMessage = getString(R.string.dialog_yes);
				negativeMessage = getString(R.string.dialog_no);
			}
			SqlErrors.showConfirmDialog(this,getSupportFragmentManager(),cancelMessage, confirmMessage, negativeMessage,
					true, onclick, onclick);
		} catch (Exception exc) {
			logger.logger.error(StringHelpers.appendException(exc, StringHelpers.newBuilderOf("While Departing")));
		}
	}

	/**
	 * Returns the next pending step of the load: 1 arrive, 2 check in, 3 pre form, 4 pickup confirm,
	 * 5 seal code, 6 pending documents, 7 pending signature, 8 depart, 9 resume, 0 none.
	 */
	public int getLoadStatusCode(String loadId) {

		try {
			// The row is looked up again, shadowing the field, so the result reflects the stored
			// state. When no row exists, the arrival and check-in tests read appLoad's header,
			// which must then be set.
			DILoad load = getDatabaseHelper().getLoadDao().findLoadByLoadId(loadId);
			if (trackArriveDepart
					&& ((load == null && !appLoad.getLoadHeader().getArrived())
							|| (load != null && !load.getArrived()))) {
				return 1;
			}

			// A null checked-in flag counts as not checked in. Example: no row and header
			// checkedIn null gives 2. A checked-in row with a pending pre form gives 3.
			if ((load == null && (appLoad.getLoadHeader().getCheckedIn() == null
					|| (appLoad.getLoadHeader().getCheckedIn() != null
							&& !appLoad.getLoadHeader().getCheckedIn())))
					|| (load != null && !load.isLoadCheckIn())) {
				return 2;
			}
			// Steps are tested in order and the first match wins. A departed row with no pre form
			// or seal code pending skips 6 to 8 and returns 9.
			if (loadManager.needsFormSubmission(load, "pre")) {
				return 3;
			}

			if(needsPickup2(load)){
				return 4;
			}

			if (needsSealCode(load)) {
				return 5;
			}
			if (load != null && !load.getDeparted() && !hasNoPendingDocuments(load.getLoadId())) {
				return 6;
			}
			if (load != null && !load.getDeparted() && load.getSignatureRequired() && load.isLoadPendingSign()) {
				return 7;
			}
			if (load != null && !load.getDeparted() && trackArriveDepart) {
				return 8;
			}

			if (load != null) {
				return 9;
			}
		}catch (Exception ex){
			logger.logger.info(StringHelpers.appendException(ex,StringHelpers.newBuilderOf("error occured in returnLoadStatus: ")));
		}
		// On an exception the result is 0. onCreateOptionsMenu then shows the resume label, and
		// onBackPressed simply closes with RESULT_OK.
		return 0;
	}

	/**
	 * Fills the header views from plain values, so the database row and the DIAppLoad paths can
	 * share it. It sets the title, origin name, earliest and latest pickup, the multi-line origin
	 * address, and the weight, volume, cartons and pallets texts. Each quantity falls back to a
	 * not-available template when null.
	 */
	public final void bindLoadHeader(String origin, String loadNbr,
			Date earliestpickup, Date latestpickup, String originaddr1,
			String originaddr2, String origincity, String originstate,
			String originzip, String origincountry, Double volume,
			Double weight, String weightUOM, String volumeUOM,
			Integer totalcartons, Integer totalpallets) {

			getSupportActionBar().setTitle(getLocalizedString(R.string.txtLoadSummary));
			String loadNbrHdr = getText(R.string.activity_title_loadsummary).toString();
			loadTitleView.setText(parseResourceString(String.format(loadNbrHdr, loadNbr)));

			String originFmt = getText(R.string.loadsummary_originFmt)
					.toString();
			String originDisplay = (origin == null) ? "" : origin;
			originView.setText(parseResourceString(String.format(originFmt,
					originDisplay)));

			String earliestLatestPickupFmt = getText(
					R.string.dttm_load_detail_format).toString();
			SimpleDateFormat sdf = new SimpleDateFormat(
					earliestLatestPickupFmt);
			if (earliestpickup != null) {
				int tzoffset = earliestpickup.getTimezoneOffset();
				long dateInMilles = earliestpickup.getTime();
				String earliest_pickup = DIDateUtility.convertGMTDateToLocalFormatter(earliestpickup,earliestLatestPickupFmt);

				earliestPickupView
						.setText(String.format(getLocalizedString(R.string.ui_loadsummary_earliest_pickupFmt).toString(), earliest_pickup));
				earliestPickupView.setVisibility(View.VISIBLE);
			} else {
				// A missing pickup time shows 'N/A' and leaves the visibility as the layout or an
				// earlier bind set it.
				earliestPickupView.setText("N/A");
			}

			if (latestpickup != null) {
				int tzoffset = latestpickup.getTimezoneOffset();
				long dateInMilles = latestpickup.getTime();
				String latest_pickup = DIDateUtility.convertGMTDateToLocalFormatter(latestpickup,earliestLatestPickupFmt);
				latestPickupView.setText(String.format(getLocalizedString(R.string.ui_loadsummary_latest_pickupFmt).toString(),latest_pickup));
				latestPickupView.setVisibility(View.VISIBLE);
			} else
				latestPickupView.setText("N/A");
			// Address layout: first line, an optional second line, then 'city, state zip', with a
			// null state becoming empty. Example: city A, state B, zip C gives 'A, B C'.
			StringBuilder addrdetails = StringHelpers.newBuilderOf(originaddr1);
			if (originaddr2 != null && !originaddr2.isEmpty()) {
				addrdetails.append('\n');
				addrdetails.append(originaddr2);
			}
			addrdetails.append(String.format("\n%s, %s %s",
					origincity, originstate == null ? "" : originstate,
					originzip));
			// The country is appended after ' ,' unless it matches either US country-code
			// resource, ignoring case.
			if (origincountry != null
					&& !origincountry.equalsIgnoreCase(getText(R.string.us_country_code).toString())
					&& !origincountry.equalsIgnoreCase(getText(R.string.usa_country_code).toString())) {
				addrdetails.append(String.format(" ,%s",
						origincountry));
			}
			originAddrView.setText(String.format(
					getText(R.string.loadsummary_origin_addrFmt).toString(),
					addrdetails.toString()));


			String weightFmt = null;
			String weightStr = null;
			// With a weight but no unit, the unit slot of the template is filled with an empty
			// string.
			if (weight != null) {
				weightFmt = getLocalizedString(R.string.ui_loadsummary_weightFmt);
				if(!TextUtils.isEmpty(weightUOM))
					weightStr = String.format(weightFmt, weight, weightUOM);
				else
					weightStr = String.format(weightFmt, weight,"");
			} else {
				String weightFmtNotAvail = getText(R.string.app_not_available)
						.toString();
				weightStr = String.format(
						getLocalizedString(R.string.ui_loadsummary_weight_naFmt),
						weightFmtNotAvail);

			}

			String volumeFmt = null;
			String volumeStr = null;
			if (volume != null) {
				volumeFmt = getLocalizedString(R.string.ui_txtLoadSummaryVolumeFmt);
				if(!TextUtils.isEmpty(volumeUOM))
					volumeStr = String.format(volumeFmt, volume, volumeUOM);
				else
					volumeStr = String.format(volumeFmt, volume, "");
			} else {
				volumeFmt = getText(R.string.app_not_available).toString();
				volumeStr = String.format(
						getLocalizedString(R.string.ui_txtLoadSummaryVolumeFmt_na),
						volumeFmt);

			}

			String cartonsFmt = null;
			String cartonsStr = null;
			if (totalcartons != null) {
				cartonsFmt = getLocalizedString(R.string.txtLoadSummaryTotalPalletsFmt);
				cartonsStr = String.format(cartonsFmt, totalcartons);
			} else {
				cartonsFmt = getText(R.string.app_not_available).toString();
				cartonsStr = String
						.format(getLocalizedString(R.string.ui_txtLoadSummaryTotalCartonsFmt_na),
								cartonsFmt);
			}

			String palletsFmt = null;
			String palletsStr = null;
			if (totalpallets != null) {
				palletsFmt = getLocalizedString(R.string.ui_txtLoadSummaryTotalPalletsFmt);
				palletsStr = String.format(palletsFmt, totalpallets);
			} else {
				palletsFmt = getText(R.string.app_not_available).toString();
				palletsStr = String
						.format(getLocalizedString(R.string.ui_txtLoadSummaryTotalPalletsFmt_na),
								palletsFmt);
			}
			weightView.setText(weightStr);
			volumeView.setText(volumeStr);
			cartonsView.setText(cartonsStr);
			palletsView.setText(palletsStr);
	}

	/**
	 * Fallback of showMap. It builds a directions URL to appLoad's origin, with the current
	 * location as start when known, and opens it with ACTION_VIEW.
	 */
	public void openDirections() {
		if (appLoad != null) {
			String url = null;
	        Location lastLocation = getLocationReporter().getCurrentLocation();
	        if(lastLocation != null) {
	        	url = String.format(getString(R.string.google_directions_url), lastLocation.getLatitude(), lastLocation.getLongitude(), appLoad.getLoadHeader().getOriginLatitude(), appLoad.getLoadHeader().getOriginLongitude());
	        } else {
	        	url = String.format(getString(R.string.google_directions_url_dest), appLoad.getLoadHeader().getOriginLatitude(), appLoad.getLoadHeader().getOriginLongitude());
	        }
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}

	/**
	 * Opens a geo URI for the origin coordinates. For example, latitude 1.5 and longitude 2.5 give
	 * 'geo:0.0,0.0?q=1.5,2.5'. Missing coordinates are only logged. If building or starting the
	 * intent throws, openDirections is tried instead.
	 */
	public void showMap() {
		if (appLoad != null) {
			try {
				String stopLat = appLoad.getLoadHeader().getOriginLatitude() == null ? "" : String.valueOf(appLoad.getLoadHeader().getOriginLatitude());
				String stopLong = appLoad.getLoadHeader().getOriginLongitude() == null ? "" : String.valueOf(appLoad.getLoadHeader().getOriginLongitude());
				if (!TextUtils.isEmpty(stopLat) && !TextUtils.isEmpty(stopLong)) {
					String addressStr = stopLat + "," + stopLong;
					String uri = String.format(Locale.ENGLISH, "geo:0.0,0.0?q=" + addressStr);
					logger.logger.info("ShowMap uri = " + uri);
					final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
					// NEW_TASK starts the map app in its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					logger.logger.info("ShowMap Error stopLat = " + stopLat + ", stopLong = " + stopLong);
				}
			} catch (Exception ex) {
				logger.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("ShowMap Exception = ")));
				openDirections();
			}
		} else {
			logger.logger.info("ShowMap targetStop == NULL");
		}
	}

	/**
	 * A change in the micro app list rebuilds the bottom sheet with the last bound status.
	 */
	@Override
	public void onMicroAppUpdated(final MicroApp microApp) {
		super.onMicroAppUpdated(microApp);
		populateRightMenu(loadStatus);
	}

	/**
	 * The passed title is replaced by a fixed title, and the message goes through
	 * orUnexpectedError. The only button closes the screen with RESULT_OK.
	 */
	@Override
	public void showError(String title, String message) {

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setLoadListResult();
				finish();
			}
		};
		String shownTitle = getString(R.string.error_processing_req);
		String shownMessage = orUnexpectedError(message);
		SqlErrors.showErrorDialog(this, getSupportFragmentManager(), shownTitle,
				shownMessage, false, positiveListener, null);
	}

	/**
	 * In light workflow, opens the downloaded document once its row has doc status 103, dismissing
	 * the loading dialog first. The id comes from the 'downloaded_document' extra with -1 as
	 * default. After boxing it is never null, so a missing extra looks up id -1. A SQL error only
	 * dismisses the dialog.
	 */
	@Override
	public void onDocumentDownloaded(Intent callback) {
		super.onDocumentDownloaded(callback);
		if(getAppSettings().isLightWorkflow()){
			Integer documentId = callback.getIntExtra("downloaded_document", -1);
			if(documentId != null){
				try {
					logger.logger.info("LoadSummeryActivity:updateDocumentDownload: DocumentId:"+documentId);
					Document document = getDatabaseHelper().getDocumentDao().queryForId(documentId);
					if(document != null) {
						if (document.getDocStatus() != null && document.getDocStatus().equals(103)) {
							dismissLoadingDialog();
							openDocumentView(getBaseContext(),document, false, "loadSummary");
						}
					}
				}catch (SQLException sex){
					dismissLoadingDialog();
				}
			}
		}
	}

	@Override
	public void loadArrivalSuccess() {
		// Errors thrown by showLoading, for example with appLoad unset, are logged here instead of
		// reaching the caller.
		try {
			//Load arrival.
			showLoading();
		}catch (Exception ex){
			logger.logger.error("Exception when loadArrivalSuccess STATUS_REQUEST_SUCCESS",ex);
		}
	}

	/**
	 * Calls the load contact
	 * @param number the load contact number
	 */
	@Override
	public void callCustomer(String number) {
		// Blank numbers are ignored. With call permission an ACTION_CALL chooser opens directly.
		// Otherwise permission is requested and the call starts in onPermissionGranted, while a
		// permanent denial shows a dialog pointing to app settings.
		if(AndroidUtility.isNotBlank(number)) {
			if(SqlErrors.hasPermissions(LoadSummaryActivity.this,SqlErrors.getCallPermissions())){
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + number));
					startActivity(Intent.createChooser(intent, null));
				} catch (SecurityException se) {
					logger.logger.error("Call required permission");
				}
			}else {
				PermissionCallback permissionCallback = new PermissionCallback() {
					@Override
					public void onPermissionDeniedPermanently() {
						SqlErrors.showPermissionDeniedDialog(LoadSummaryActivity.this, getString(R.string.req_permission_title),
								getString(R.string.call_permission_request_denied_message),
								getString(R.string.go_app_settings),
								getString(R.string.cancel_cap));
					}

					@Override
					public void onPermissionDenied(List<String> deniedList) {
						logger.logger.info("Permission denied for dispatcher Calling to Customer");
					}

					@Override
					public void onPermissionGranted(@NonNull String... grantedList) {
						try {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + number));
							startActivity(Intent.createChooser(intent, null));
						} catch (SecurityException se) {
							logger.logger.error("Call required permission");
						}
					}
				};
				SqlErrors.requestPermissions(LoadSummaryActivity.this, permissionCallback, SqlErrors.getCallPermissions());
			}
		}
	}

	/**
	 * From the dispatcher list the screen simply closes. Otherwise code 8 asks to depart. Code 9
	 * closes according to the caller tag, with a transition for unlisted tags. Any other code
	 * closes with RESULT_OK. getLoadStatusCode runs up to three times here, each with a fresh
	 * database read, and appLoad must be set.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		if (toLoadSummary.equalsIgnoreCase("dispatcher_load_list")) {
			finish();
		} else {
			if (8 == getLoadStatusCode(appLoad.getLoadHeader().getLoadId()) || 9 == getLoadStatusCode(appLoad.getLoadHeader().getLoadId())) {
				if(8 == getLoadStatusCode(appLoad.getLoadHeader().getLoadId())) {
					showDepartDialog(false);
				}else{
					if (toLoadSummary.equalsIgnoreCase("load_list")) {
						setLoadListResult();
						finish();
					} else if(toLoadSummary.equalsIgnoreCase("selectCheckin")){
						finish();
					}else if(toLoadSummary.equalsIgnoreCase("loadOverview")){
						setLoadListResult();
						finish();
					} else {
						finishAfterTransition();
					}
				}
			} else {
				setLoadListResult();
				finish();
			}
		}
	}

	/**
	 * Handles the activity-level clicks: origin phone, the parent layout (collapses the bottom
	 * sheet) and directions. With several origin numbers, a popup lists the non-blank ones, and
	 * each is dialled by its title.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.phone_caller) {
			String[] originPhoneNumbers = getOriginPhoneNumbers();
			if (originPhoneNumbers != null && originPhoneNumbers.length == 1) {
				callCustomer(originPhoneNumbers[0]);
			} else if (originPhoneNumbers != null && originPhoneNumbers.length > 1) {
				PopupMenu popup = new PopupMenu(this, phoneCallerView);
				for (String phoneNumber : originPhoneNumbers) {
					if (AndroidUtility.isNotBlank(phoneNumber)) {
						popup.getMenu().add(phoneNumber);
					}
				}
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						String stopPhoneNumber = menuItem.getTitle().toString();
						callCustomer(stopPhoneNumber);
						return true;
					}
				});
				popup.show();
			}
		}else if (view.getId() == R.id.parent_linear_layout){
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}else if(view.getId() == R.id.stopdetail_directions_btn){
			showMap();
		}
	}

	/**
	 * Binds every view, reads company and app settings, and resolves the load. The intent is read
	 * after savedInstanceState, so its extras overwrite the restored values. appLoad comes from
	 * the 'diAppLoad' extra's XML when present, otherwise from the uncompleted-load map. The
	 * content itself is drawn later, when onStart calls refreshFromDatabase.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_loadsummary);
		loadManager = LoadSyncManager.getInstance(this);
		microAppManager = MicroAppManager.getInstance(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadNbrView = (TextView) findViewById(R.id.txtLoadSummaryLoadNbr);
		originView = (TextView) findViewById(R.id.txtLoadSummaryOrigin);
		earliestPickupView = (TextView) findViewById(R.id.txtLoadSummaryEarliestPickup);
		latestPickupView = (TextView) findViewById(R.id.txtLoadSummaryLatestPickup);
		originAddrView = (TextView) findViewById(R.id.txtLoadSummaryOriginAddr);
		weightView = (TextView) findViewById(R.id.txtLoadSummaryWeightInfo);
		volumeView = (TextView) findViewById(R.id.txtLoadSummaryVolumeInfo);
		cartonsView = (TextView) findViewById(R.id.txtLoadSummaryTotalCartonsInfo);
		palletsView = (TextView) findViewById(R.id.txtLoadSummaryTotalPalletsInfo);
		loadInfoButton = (TextView)findViewById(R.id.txtLoadSummaryLoadInfo);
		stopHeaderView = (TextView)findViewById(R.id.txtLoadSummaryStopHdr);
		unavailableView = (TextView) findViewById(R.id.unavailable_load);
		stopListLayout = (LinearLayout) findViewById(R.id.loadSummaryStopList);
		commentListLayout = (LinearLayout) findViewById(R.id.loadSummaryCommentList);
		scrollView=(ScrollView) findViewById(R.id.loadSummaryScrollView);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		loadDocumentButton = (TextView) findViewById(R.id.load_document_btn);
		phoneCallerView = (TextView) findViewById(R.id.phone_caller);
		loadTitleView = (TextView) findViewById(R.id.txtLoadNbr);
		rightDrawerList = (ListView) findViewById(R.id.drawer_list_right);
		weightLabel =(TextView)findViewById(R.id.txt_lbl_weight);
		volumeLabel =(TextView)findViewById(R.id.txt_lbl_volume);
		cartonsLabel =(TextView)findViewById(R.id.txt_lbl_cartoons);
		palletsLabel =(TextView)findViewById(R.id.txt_lbl_pallets);
		bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomsheet_layout));
		// Peek height 0 keeps the bottom sheet out of sight until the more-options item expands
		// it.
		bottomSheetBehavior.setPeekHeight(0);
		parentLayout = (LinearLayout)findViewById(R.id.parent_linear_layout);
		parentLayout.setOnClickListener(this);
		phoneCallerView.setOnClickListener(this);

		loadNbrView.setText(getLocalizedString(R.string.load));
		volumeLabel.setText(getLocalizedString(R.string.txt_Volume));
		weightLabel.setText(getLocalizedString(R.string.txt_Weight));
		palletsLabel.setText(getLocalizedString(R.string.pallets));
		cartonsLabel.setText(getLocalizedString(R.string.cartons));

		loadingProgress = (ProgressBar) findViewById(R.id.loading_status);

		commentTitleView = (TextView)findViewById(R.id.tv_loadlevel_comment_title);
		commentTitleView.setText(getLocalizedString(R.string.load_comments));
		addCommentButton = (TextView)findViewById(R.id.tv_add_comment_load);

		loadInfoLayout = (LinearLayout)findViewById(R.id.linear_load_info);
		loadInfoLayout.setVisibility(View.GONE);
		directionsButton=(TextView)findViewById(R.id.stopdetail_directions_btn);
		directionsButton.setOnClickListener(this);
		boolean isDisableNavigation = false;
		try {
			// DISABLE_NAVIGATION is a string setting parsed as a boolean. Anything other than
			// 'true' (ignoring case) keeps the directions button, and a database error is logged
			// with the same result.
			isDisableNavigation = Boolean.parseBoolean(this.getDatabaseHelper().getCompanySettingDao().getCompanySetting(getUserSession().getCompanyCode(), "DISABLE_NAVIGATION"));
		} catch (SQLException ex) {
			logger.logger.error(StringHelpers.appendSqlException(ex,StringHelpers.newBuilderOf("Exception while isDisableNavigation")));

		}
		if (isDisableNavigation)
			directionsButton.setVisibility(View.GONE);
		setSupportActionBar(toolbar);
		if(toolbar != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.White));
		}else{
			getSupportActionBar().hide();
		}

		trackArriveDepart = getAppSettings().isTrackLoadArrivalDeparture();
		logger.logger.info(StringHelpers.newBuilderOf("Track Load ArriveDepart from Origin:").append(trackArriveDepart).toString());
		if (savedInstanceState != null) {
			loadId = savedInstanceState.getString("loadId");
			toLoadSummary = savedInstanceState.getString("toLoadSummary");
			loadCheckedIn = savedInstanceState.getBoolean("isLoadCheckedIn", false);
			// These restored values are overwritten just below by the intent extras, since
			// getIntent returns the same intent after recreation.
			appLoad = loadManager.getUncompletedLoadMap().get(loadId);
		}
		Bundle intentExtras = getIntent().getExtras();
		// The launching intent must carry extras; 'loadId' is needed by every lookup in this
		// screen.
		loadId = intentExtras.getString("loadId");
		toLoadSummary = intentExtras.getString("toLoadSummary");
		loadCheckedIn = intentExtras.getBoolean("isLoadCheckedIn", false);
		// The extra's toString is parsed as DIAppLoad XML. A parse failure is logged, and the map
		// lookup below supplies the load instead.
		Serializable serializableExtra = intentExtras.getSerializable("diAppLoad");
		if (serializableExtra != null) {
			try {
				AppContext appServices = AppContext.getInstance(this);
				AgentXmlParser serializer = appServices.getXmlParser();
				String xmlStr = serializableExtra.toString();
				appLoad = serializer.serializer.read(DIAppLoad.class, xmlStr, false);
			} catch (Exception e) {
				logger.logger.error("Unable to deserialize the diAppLoad object", e);
			}
		}

		if (appLoad == null) {
			appLoad = loadManager.getUncompletedLoadMap().get(loadId);
		}
		checkInMode = "01";
		loadPresenter = new LoadSummaryPresenter(this, this);
		addCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final AddCommentDialog addCommentDialog = new AddCommentDialog(LoadSummaryActivity.this);
				// The dialog gets this activity, which implements
				// AddCommentDialog.CommentListener; FilterStopDialogFragment's canonical name is
				// used as the fragment tag.
				addCommentDialog.show(getSupportFragmentManager(),
						FilterStopDialogFragment.class.getCanonicalName());
			}
		});
		commentTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(commentsCollapsed){
					commentsCollapsed = false;
					commentListLayout.setVisibility(View.VISIBLE);
					commentTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_down_blue_24dp,0);
				}else{
					commentsCollapsed = true;
					commentListLayout.setVisibility(View.GONE);
					commentTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_next_blue_arrow,0);
				}
			}
		});
		// Returning from a signature: the depart dialog opens at once if tracking is on, or if the
		// signature is not required, still pending, or the load already departed.
		if(toLoadSummary != null && toLoadSummary.equalsIgnoreCase("Signature")) {
			try {
				load = this.getDatabaseHelper().getLoadDao().queryForId(loadId);
			} catch (Exception ex) {
				logger.logger.error("Exception when fetching load in onCreate", ex);
			}
			if (load != null && (trackArriveDepart || (!load.getSignatureRequired() || load.isLoadPendingSign() || load.getDeparted()))) {
				showDepartDialog(false);
			}
		}
		// Sections start expanded and show downward arrows, overriding the initial value of
		// commentsCollapsed.
		created = true;
		stopListLayout.setVisibility(View.VISIBLE);
		stopHeaderView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_down_blue_24dp,0);
		commentsCollapsed = false;
		commentListLayout.setVisibility(View.VISIBLE);
		commentTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_down_blue_24dp,0);
		loadInfoLayout.setVisibility(View.VISIBLE);
		loadInfoButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_down_blue_24dp,0);
	}
	
	/**
	 * Runs again after every invalidateOptionsMenu. The action label comes from getLoadStatusCode:
	 * Arrive for 1, Check in for 2, Depart for 8, Resume for anything else. The click handler
	 * branches on that label text. Add comment is disabled only for codes 1 and 2. More options is
	 * filled only when the action is shown and the caller is not the dispatcher list.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);

		stopActionItem = menu.findItem(R.id.stop_action);
		TextView actionBarBtn = (TextView) stopActionItem.getActionView().findViewById(R.id.action_done);
		if(actionBarBtn != null){
			actionBarBtn.setVisibility(View.GONE);
		}
		actionBarBtn = (TextView) stopActionItem.getActionView().findViewById(R.id.action_depart);
		if(actionBarBtn!=null) {
			actionBarBtn.setVisibility(View.VISIBLE);
			actionBarBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					try {
						final TextView selectedTextView = ((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart));
						String selectedStatusStr = selectedTextView.getText().toString();

						// Arrive: a one-element DIArriveDepartLoad list carrying this load id goes
						// to the presenter.
						if (selectedStatusStr.equalsIgnoreCase(getLocalizedString(R.string.menuitem_arrive))) {
							// arrival from Load summery screen.

							ArrayList<DIArriveDepartLoad> diArriveDepartLoads = new ArrayList<>();
							DIArriveDepartLoad diArriveDepartLoad = new DIArriveDepartLoad();
							diArriveDepartLoad.setLoadId(loadId);
							diArriveDepartLoads.add(diArriveDepartLoad);

							((LoadSummaryPresenter) loadPresenter).executeLoadArrival(diArriveDepartLoads);
						} else if (selectedStatusStr.equalsIgnoreCase(getLocalizedString(R.string.menuitem_checkin))) {
							// Check in: if another load is already arrived, the user is asked to
							// depart that one first; otherwise the presenter checks this load in.
							DIAppLoad arrivedDiappload = loadManager.findArrivedLoad();
							if (arrivedDiappload != null && !arrivedDiappload.getLoadHeader().getLoadId().equals(loadId)) {
								logger.logger.info("Load SummeryActivity:Asking for pending showLoadForDepartDialog.");
								DepartLoadDialogListener dialogListener = new DepartLoadDialogListener(LoadSummaryActivity.this, arrivedDiappload);
								String title = String.format(getLocalizedString(R.string.depart_load_message), arrivedDiappload.getLoadHeader().getLoadNbr());
								SqlErrors.showConfirmDepartDialog(LoadSummaryActivity.this, getSupportFragmentManager(), title, false, dialogListener, null);
							} else {
								LoadSummaryPresenter loadSummaryPresenter = (LoadSummaryPresenter) loadPresenter;
								loadSummaryPresenter.checkInLoad(appLoad);
							}
						} else if (selectedStatusStr.equalsIgnoreCase(getLocalizedString(R.string.loadsummary_resumebtn))) {

							// Resume: without a database row the load is checked in again.
							// Otherwise the status code picks the next screen: 3 the active pre
							// form, 4 the pickup process, 5 the pickup summary, 6 or 7
							// onLoadActionTaken. Code 9 completes the load when the mode '01'
							// conditions hold and opens the overview otherwise. Codes 1, 2, 8 and
							// 0 do nothing here.
							try {
								load = getDatabaseHelper().getLoadDao().findLoadByLoadId(appLoad.getLoadHeader().getLoadId());
								if (load == null) {
									LoadSummaryPresenter loadSummaryPresenter = (LoadSummaryPresenter) loadPresenter;
									loadSummaryPresenter.checkInLoad(appLoad);
								} else {
									int loadStatus = getLoadStatusCode(appLoad.getLoadHeader().getLoadId());
									if (3 == loadStatus) {
										WorkTypeForm workTypeForm = getDatabaseHelper().getWorkTypeFormDao().findActiveForm(load.getWorkTypeId().getWorkTypeId(), "pre");
										openWorkTypeForm(null, workTypeForm, load.getLoadId(), null, false);

									} else if (4 == loadStatus) {
										goToPickUpStopProcess(loadId);
									} else if (5 == loadStatus) {
										openPickupSummary(loadId, true);
									} else if (7 == loadStatus || 6 == loadStatus) {
										onLoadActionTaken(load.getLoadId());
									} else if (9 == loadStatus) {
										// complete Load if conditions are met.
										if (getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01") && loadManager.isRtoCompleted(load, false) && load.getPendingLoadPostForm()) {
											doLoadComplete(load);
										} else {
											openLoadOverview(loadId);
										}
									}
								}
							} catch (Exception ex) {
								logger.logger.info("error occured in returnLoadStatus: " + ex.toString());
							}
						} else if (selectedStatusStr.equalsIgnoreCase(getLocalizedString(R.string.depart))) {
							showDepartDialog(false);
						}
					} catch (Exception exc) {
						logger.logger.info(StringHelpers.appendException(exc, StringHelpers.newBuilderOf("Exception occured in btn clicked in resume btn: ")));
					}

				}

			});
		}
		moreOptionsItem = menu.findItem(R.id.moreoptions);

		// A null label hides the action view below; an exception during the check also leaves it
		// null.
		String rightMenuText = null;
		try {
			if (appLoad == null) {
				appLoad = loadManager.getUncompletedLoadMap().get(loadId);
			}
			if (appLoad != null) {
				loadStatus = appLoad.getLoadHeader().getStatus();
				int loadStatusCode = getLoadStatusCode(appLoad.getLoadHeader().getLoadId());
				if (1 == loadStatusCode) {
					rightMenuText = getLocalizedString(R.string.menuitem_arrive);
					setAddCommentEnabled(false);
				} else if (2 == loadStatusCode) {
					rightMenuText = getLocalizedString(R.string.menuitem_checkin);
					setAddCommentEnabled(false);
				} else {
					if(8 == loadStatusCode){
						rightMenuText = getLocalizedString(R.string.depart);
						setAddCommentEnabled(true);
					}else{
						rightMenuText = getLocalizedString(R.string.loadsummary_resumebtn);
						setAddCommentEnabled(true);
					}
				}

			}
		} catch (Exception exc) {
			logger.logger.error(StringHelpers.appendException(exc, StringHelpers.newBuilderOf("Exception when showArrivalDepartureOtherBtn:")));
			rightMenuText = null;
		}
		logger.logger.info(StringHelpers.concat("Load SummeryActivity:RightMenu text name : ", rightMenuText));
		((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setText(rightMenuText);
		// More options starts hidden. With completion mode '01' and no micro apps, it appears only
		// for an in-progress status when the route-summary setting is not '02'. Otherwise it is
		// shown and filled whenever the action is visible.
		moreOptionsItem.setVisible(false);
				if(rightMenuText!=null && !toLoadSummary.equalsIgnoreCase("dispatcher_load_list")) {
					stopActionItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
					((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setText(rightMenuText);
					String localLoadStatus = loadStatus;
					if (getAppSettings().getLoadCompletionMode().equalsIgnoreCase("01") && microAppManager.getMicroAppList().size() <= 0) {
						if (!getAppSettings().getRouteSummaryScreen().equals("02") && localLoadStatus != null && AndroidUtility.isInProgressStatus(localLoadStatus)) {
							moreOptionsItem.setVisible(true);
							populateRightMenu(localLoadStatus);
						}
					} else {
						moreOptionsItem.setVisible(true);
						populateRightMenu(localLoadStatus);
					}
				}else{
					((TextView) stopActionItem.getActionView().findViewById(R.id.action_depart)).setVisibility(View.GONE);
				}
		logger.logger.info(StringHelpers.newBuilderOf("Load SummeryActivity:RightMenu text IsVisible: ").append(((TextView)stopActionItem.getActionView().findViewById(R.id.action_depart)).getVisibility()).toString());
		// The 'load_depart' caller opens the depart dialog right away when tracking is on and the
		// label equals the stop-details depart text.
		if(trackArriveDepart && rightMenuText != null && rightMenuText.equalsIgnoreCase(getLocalizedString(R.string.menuitem_stopdetails_depart))){
			if(toLoadSummary != null && toLoadSummary.equalsIgnoreCase("load_depart")){
				showDepartDialog(false);
			}
		}
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home behaves like back, so the departure prompt and result rules apply; both cases still
		// reach the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.moreoptions:
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Only the id, caller tag and check-in flag are saved; onCreate rebuilds appLoad from the
	 * intent or the uncompleted map.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		try {
			savedInstanceState.putString("loadId", loadId);
			savedInstanceState.putString("toLoadSummary", toLoadSummary);
			savedInstanceState.putBoolean("isLoadCheckedIn", loadCheckedIn);
		} catch (Exception ex) {
			logger.logger.error("Exception serializing load xml!!", ex);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every return to the foreground redraws the whole screen from current data, so changes
		// made on other screens appear.
		refreshFromDatabase();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Presenter callback. The presenter draws the markers itself, using the manager's load cache.
	 */
	@Override
	public void showPickUpPoints(ArrayList<PickUpMapModel> maplist) {
		LoadSummaryPresenter loadSummaryPresenter = (LoadSummaryPresenter) loadPresenter;
		HashMap<String, PriceRange> loadCache = loadManager.loadCache;
		loadSummaryPresenter.showStopMarkers(maplist,true,false,false,loadCache,true);
	}
	/**
	 * After the check-in (the presenter's call): without a signature requirement and without
	 * arrive/depart tracking, the departure event is sent automatically. The row is looked up
	 * fresh, so the event carries the stored state.
	 */
	@Override
	public void clearMarkers() {
		try {
			// A null signature flag counts as not required, and the departure event is sent for
			// the row as read from the database.
			if((appLoad.getLoadHeader().getSignatureRequired() == null || (appLoad.getLoadHeader().getSignatureRequired() != null && !appLoad.getLoadHeader().getSignatureRequired())) && !trackArriveDepart) {
				DILoad loadTemp = this.getDatabaseHelper().getLoadDao().findLoadByLoadId(appLoad.getLoadHeader().getLoadId());
				sendLoadDepartureEvent(loadTemp, "7008");
			}
		}catch (Exception exep){
			logger.logger.info(StringHelpers.appendException(exep,StringHelpers.newBuilderOf("Error occured in send load event in auto depart: ")));
		}

	}

	/**
	 * Opens the document list when the load has documents, and shows dialog code 124 when it has
	 * none. Errors are logged.
	 */
	public void showLoadDocumentList(View view){
		try {
			List<Document> documentList=this.getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(null, loadId.toString());
			if(documentList.size() > 0){
				showDocumentView(documentList, true, loadId, null, "loadSummary");
			} else{
				showDialogForCode(124);
			}
		}catch (Exception ex)
		{
			logger.logger.error("Exception occured while getting load documents",ex);
		}
	}

	/**
	 * Runs on the main thread for each event. The index sets the progress, animated on Android N
	 * and later. An enabled event shows the bar, and a disabled one hides it after the final
	 * update.
	 */
	@EventSubscriber(threadMode = ThreadMode.MAIN)
	public void showMultiLoadCheckInProgress(IntBoolPair checkInLoadResult){
		if(checkInLoadResult.enabled){
			loadingProgress.setVisibility(View.VISIBLE);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			loadingProgress.setProgress(checkInLoadResult.index, true);
		} else {
			loadingProgress.setProgress(checkInLoadResult.index);
		}

		if(!checkInLoadResult.enabled) {
			loadingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshScreen(boolean isRefreshEnabledFromSubClass){
		super.refreshScreen(isRefreshEnabledFromSubClass);
		if(AppFlags.enabled && isRefreshEnabledFromSubClass){
			showLoadingDialog();
		}else{
			onLoadListUpdated();
		}
	}

	/**
	 * Only a non-blank status navigates, and the menu is always refreshed so the action label
	 * matches the new state. The presenter's message after a light-workflow check-in is the load's
	 * id, and comes here.
	 */
	@Override
	public void showMessage(String loadId) {
		onLoadActionTaken(loadId);
	}

	/**
	 * Called from showMessage and from resume codes 6 and 7, all passing a load id; a blank value
	 * only refreshes the menu.
	 */
	public void onLoadActionTaken(String status) {

		if(checkInMode.equalsIgnoreCase("01")){
			if(AndroidUtility.isNotBlank(status)){
				navigateAfterCheckIn(status);
			}

		}
		invalidateOptionsMenu();
	}

	@Override
	public void hideLoading() {
	}

	/**
	 * Shows the generic unexpected-error text as an info dialog; the screen stays open.
	 */
	public void showPickUpError() {
		SqlErrors.showInfoDialog(this, getSupportFragmentManager(), getString(R.string.dialog_unexpected_error), false);
	}
}
