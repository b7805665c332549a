/*
 * Shows the summary screen for a pickup or delivery and can switch in place to a departure form
 * that records a seal number, a delay reason and a comment on the load. onCreate reads the intent
 * extras and loads the load and stop. It then fills in the load, stop, confirmed-unit and return
 * totals. It also builds per-reason exception counts once into the view model's LiveData and
 * observes that data to fill the exception list. onCreateOptionsMenu sets stopMenuItem and
 * stopStatus before it calls updateDepartAction. updateDepartAction uses company settings and the
 * delay against the load's latest start time to pick a showStatus mode, and the Depart action then
 * saves the form onto the load and moves on.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;
import com.priralor.di.android.utility.ExceptionObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AbstractDiStopActivity;
import unnamed.AndroidUtility;
import unnamed.AppContext;
import unnamed.AppLogger;
import unnamed.CompanySettings;
import unnamed.ExceptionListAdapter;
import unnamed.ExceptionRecyclerAdapter;
import unnamed.StopSummaryViewModel;
import unnamed.StringHelpers;

/**
 * The activity is its own spinner listener, so delay-reason picks arrive in onItemSelected and are
 * kept in selectedReasonCode and selectedReasonIndex.
 */
@Deprecated
public class StopSummary extends AbstractDiStopActivity implements AdapterView.OnItemSelectedListener {


    /**
     * A single static logger is shared by every instance of this screen.
     */
    public static AppLogger logger = new AppLogger(StopSummary.class);
    public TextView loadTimeText, commentsText;
    public EditText commentEdit;
    public TextView commentCountText;
    public EditText sealNumberEdit;
    public LinearLayout mainLayout;
    public LinearLayout cartonLayout;
    public TextView sealNumberLabel;
    public Spinner delayReasonSpinner;
    public Toolbar toolbar;
    public RelativeLayout commentLayout;
    /**
     * Comes from the "stopId" intent extra. When it is null the summary covers the whole load,
     * which is looked up by loadId instead.
     */
    public String stopId;
    /**
     * Stays null when no stopId is passed. Several branches below test for that to tell a
     * single-stop summary from a load-level one.
     */
    public Stop stop;
    public DILoad load;
    /**
     * Set in onCreate when comingFrom equals "pickup" in any case, and copied into the view model
     * to pick which exception reason column is used.
     */
    public boolean isPickup = false;
    /**
     * Holds the "coming_from" extra and is compared to "pickup" and "Delivery" ignoring case. The
     * toolbar setup and the Done handler call equalsIgnoreCase on it directly, so the extra is
     * expected to be present.
     */
    public String comingFrom;
    /**
     * Assigned in onCreateOptionsMenu. Its action view holds the Done and Depart buttons, so
     * updateDepartAction can only run after the menu has been inflated.
     */
    public MenuItem stopMenuItem;
    public ImageView clockImage;

    /**
     * Assigned only when no stopId is passed, so it stays null for a single-stop summary.
     * prepareExceptionList refreshes it and reads its company codes.
     */
    public DILoad currentLoad;
    /**
     * Load-level reason codes from the last prepareExceptionList call. Spinner position pos maps
     * to index pos - 1 here, because position 0 holds the prompt text.
     */
    public List<ReasonCode> reasonCodes;
    /**
     * Maps reason code to its display value. The LinkedHashMap keeps query order, so with distinct
     * codes the spinner labels line up with reasonCodes.
     */
    public LinkedHashMap<String, String> exceptionReasons;

    // Summary section
    public LinearLayout returnsMainLayout;
    public LinearLayout returnsLayout;
    public TextView returnsValue;

    /**
     * Starts as an empty list and is replaced by the return details of the stop when one exists. A
     * non-empty list shows the returns section and makes Done send a load event.
     */
    public List<StopDetail> returnStopDetails;

    /**
     * Stays null until a non-prompt spinner entry is picked. On Depart it is written to the load
     * only when it is not blank.
     */
    public String selectedReasonCode = null;
    /**
     * Starts at 0, the prompt. showStatus passes it back to the spinner each time it rebuilds the
     * adapter, so an earlier pick is shown again.
     */
    public int selectedReasonIndex;

    /**
     * Created empty in onCreate just before the totals are computed, so the size checks there
     * always see zero. The LiveData observer clears it and refills it.
     */
    public List<ExceptionObject> exceptionList;
    public ExceptionRecyclerAdapter exceptionAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Obtained through ViewModelProviders, so it outlives configuration changes. Its exceptionData
     * is only computed while it is still null.
     */
    public StopSummaryViewModel viewModel;
    public List<Stop> pickupStops;
    public TextView confirmedValue, exceptionValue;
    /**
     * Read from the "deliveryDocumentFlow" extra and passed through to processStopRequiredDocs
     * when Done is pressed on a delivery.
     */
    public boolean deliveryDocumentFlow = false;

    /**
     * Company settings, fetched in onCreateOptionsMenu. Its seal-number and delay-reason flags
     * decide which departure inputs updateDepartAction shows.
     */
    public CompanySettings stopStatus;
    /**
     * The "seal_no_delay_reason" extra, false by default. When true the departure form is shown;
     * the pickup Done handler can also set it to true.
     */
    public boolean sealNoDelayReason;
    public String loadId;

    /**
     * Fills returnsMainLayout with one inflated row per map key. Each row gets its key and a
     * formatted count. Rows come out in HashMap iteration order, not in input order, and every
     * call appends new rows without removing earlier ones.
     */
    @SuppressLint("StringFormatMatches")
    public void addReturnItems(List<StopDetail> stopDetails) {
        // counting duplicate items
        HashMap<String, Integer> hm = new HashMap<>();
        // Details of type RA or C2 are counted per type, so two RA lines give RA -> 2. Any other
        // detail is keyed by product and stores its quantity, so lines for the same product are
        // added together. Both kinds share one map.
        for (StopDetail stopDetail : stopDetails) {
            // The count under the detail's type is looked up before the branch, but only the RA/C2
            // branch uses it.
            Integer value = hm.get(stopDetail.getDlvType());
            // The match ignores case, but the key keeps the detail's own casing. Details typed
            // "ra" and "RA" therefore give two separate rows, each with its own count.
            if (stopDetail.getDlvType().equalsIgnoreCase("RA") || stopDetail.getDlvType().equalsIgnoreCase("C2")) {
                hm.put(stopDetail.getDlvType(), value != null ? value + 1 : 1);
            } else {
                Integer productQty = hm.get(stopDetail.getProduct());
                // Example: two lines for product P with quantities 3 and 2 leave P -> 5 in the
                // map.
                hm.put(stopDetail.getProduct(), productQty != null ? productQty + stopDetail.getQuantity() : stopDetail.getQuantity());
            }
        }
        //Display element and occurrences
        for (Map.Entry<String, Integer> val : hm.entrySet()) {
            // Each entry is also printed to standard output before its row is drawn.
            System.out.println("Element " + val.getKey() + " occurs: " + val.getValue() + " times");

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent and is only attached by the addView call below.
            @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.layout_return_list_item, null);
            TextView returnItemName = view.findViewById(R.id.tv_return_item);
            TextView returnItemQty = view.findViewById(R.id.tv_return_item_qty);

            returnItemName.setText(val.getKey());
            // A value of 0 or 1 uses the singular unit string and anything larger uses the plural
            // one. For example, RA -> 2 gets the plural form.
            if (val.getValue() <= 1)
                returnItemQty.setText(String.format(getResources().getString(R.string.unit), val.getValue()));
            else
                returnItemQty.setText(String.format(getResources().getString(R.string.unitss), val.getValue()));

            // Rows are appended in the order the map is walked.
            returnsMainLayout.addView(view);

        }
    }

    /**
     * Shows the departure form in place of the summary. i = 1 shows only the seal number, i = 2
     * shows the seal number plus the delay reason, and any other value shows only the delay
     * reason. hr and min are the delay amounts. When both are zero the clock shows the on-time
     * style and the reason and comment inputs are hidden.
     */
    @SuppressLint("StringFormatMatches")
    public void showStatus(int i, long hr, long min) {
        // The carton layout holds every departure input, and the summary layout is hidden while it
        // shows.
        cartonLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        if (i == 1) {
            //capture Seal Number at Departure
            sealNumberLabel.setVisibility(View.VISIBLE);
            sealNumberEdit.setVisibility(View.VISIBLE);
            commentsText.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            loadTimeText.setVisibility(View.GONE);
            clockImage.setVisibility(View.GONE);
            delayReasonSpinner.setVisibility(View.GONE);
        } else if (i == 2) {
            sealNumberLabel.setVisibility(View.VISIBLE);
            sealNumberEdit.setVisibility(View.VISIBLE);
            // capture deliveryOrPickupException at Departure,capture Seal Number at Departure
            try {
                // The spinner list is the reason display values with the prompt string inserted at
                // position 0, which is why onItemSelected subtracts one.
                prepareExceptionList();
                List<String> items = new ArrayList<>(exceptionReasons.values());
                items.add(0, getString(R.string.stopdelivery_exception_spinner));
                ArrayAdapter<String> dataAdapter = new ExceptionListAdapter(this, items);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                delayReasonSpinner.setAdapter(dataAdapter);
                // The listener is attached before the saved index is restored, so the restored
                // selection goes through onItemSelected like a user pick.
                delayReasonSpinner.setOnItemSelectedListener(this);
                delayReasonSpinner.setSelection(selectedReasonIndex, true);
            } catch (Exception e) {
                logger.logger.error("Exception occurred while populating exceptionsList stop from StopId:" + stopId, e);
            }
            String timeSTring = null;
            // The text is chosen as follows: hr = 0, min = 30 gives the minutes text; hr = 2, min
            // = 0 gives the hours text; hr = 1, min = 15 gives the combined text; hr = 0, min = 0
            // leaves it null.
            if (hr == 0 || min == 0) {
                if (hr == 0 && min != 0) {
                    timeSTring = String.format(getResources().getString(R.string.you_delayed_min), min);
                } else if (min == 0 && hr != 0) {
                    timeSTring = String.format(getResources().getString(R.string.you_delayed_hr), hr);
                }
            } else {
                timeSTring = String.format(getResources().getString(R.string.you_delayed_hr_min), hr, min);
            }
            // Only a non-null delay text switches on the delay icon and colour and shows the
            // reason spinner and the comment area.
            if (timeSTring != null) {
                clockImage.setImageDrawable(getResources().getDrawable(R.drawable.delay));
                loadTimeText.setText(timeSTring);
                loadTimeText.setTextColor(getResources().getColor(R.color.LightCoral));
                delayReasonSpinner.setVisibility(View.VISIBLE);
                commentsText.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
            }
            // With no delay the green on-time style is applied and the reason and comment inputs
            // are hidden. The time text itself is not changed here.
            if (hr == 0 && min == 0) {
                loadTimeText.setTextColor(getResources().getColor(R.color.green_86));
                clockImage.setImageDrawable(getResources().getDrawable(R.drawable.on_time));
                delayReasonSpinner.setVisibility(View.GONE);
                commentsText.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        } else {
            // Delay-only mode shows the spinner up front and hides both seal number views. The
            // spinner is hidden again below when there is no delay.
            delayReasonSpinner.setVisibility(View.VISIBLE);
            sealNumberLabel.setVisibility(View.GONE);
            sealNumberEdit.setVisibility(View.GONE);
            // deliveryOrPickupException at load/stop departure
            try {
                // The list is rebuilt here in the same way as in mode 2: fresh reason codes from
                // prepareExceptionList with the prompt at position 0.
                prepareExceptionList();
                List<String> items = new ArrayList<>(exceptionReasons.values());
                items.add(0, getString(R.string.stopdelivery_exception_spinner));
                ArrayAdapter<String> dataAdapter = new ExceptionListAdapter(this, items);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                delayReasonSpinner.setAdapter(dataAdapter);
                delayReasonSpinner.setOnItemSelectedListener(this);
                delayReasonSpinner.setSelection(selectedReasonIndex, true);
            } catch (Exception e) {
                logger.logger.error("Exception occurred while populating exceptionsList stop from StopId:" + stopId, e);
            }
            // The same hour and minute rules as mode 2 pick the delay text.
            String timeSTring = null;
            if (hr == 0 || min == 0) {
                if (hr == 0 && min != 0) {
                    timeSTring = String.format(getResources().getString(R.string.you_delayed_min), min);
                } else if (min == 0 && hr != 0) {
                    timeSTring = String.format(getResources().getString(R.string.you_delayed_hr), hr);
                }
            } else {
                timeSTring = String.format(getResources().getString(R.string.you_delayed_hr_min), hr, min);
            }
            if (timeSTring != null) {
                clockImage.setImageDrawable(getResources().getDrawable(R.drawable.delay));
                loadTimeText.setText(timeSTring);
                loadTimeText.setTextColor(getResources().getColor(R.color.LightCoral));
                commentsText.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                delayReasonSpinner.setVisibility(View.VISIBLE);
            }
            if (hr == 0 && min == 0) {
                loadTimeText.setTextColor(getResources().getColor(R.color.green_86));
                clockImage.setImageDrawable(getResources().getDrawable(R.drawable.on_time));
                delayReasonSpinner.setVisibility(View.GONE);
                commentsText.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the current load's exception reason codes of type "Load" for userLocale and stores
     * both the list and the code-to-value map. A SQLException is logged and leaves the earlier
     * reasonCodes and exceptionReasons as they were.
     */
    public final void prepareExceptionList() {
        try {
            DILoad currentLoad = this.currentLoad;
            // The refresh runs first so the company codes read next come from the stored row
            // rather than from the in-memory copy.
            getDatabaseHelper().getLoadDao().refresh(currentLoad);
            // Falls back to the assigned-by company code when the load has no company code.
            String assignedByCompanyCode = currentLoad.getLoadCompanyCode() !=null?currentLoad.getLoadCompanyCode(): currentLoad.getAssignedByCompanyCode();
            // The list is replaced before the map is built, so onItemSelected indexes the same
            // list the spinner labels were made from.
            this.reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "Load", assignedByCompanyCode);
            LinkedHashMap<String, String> reasons = new LinkedHashMap<>();
            for (ReasonCode code :
                    this.reasonCodes) {
                reasons.put(code.getCode(), code.getCodeValue());
            }
            // The field is only replaced once the whole map is built, so a failed query never
            // leaves a partly filled map behind.
            this.exceptionReasons = reasons;
        } catch (SQLException sqle) {
            logger.logger.error(StringHelpers.appendSqlException(sqle, StringHelpers.newBuilderOf("Exception occurred in prepareExceptionList.")));
        }
    }

    /**
     * update state of depart action
     */
    public final void updateDepartAction() {
        // Does nothing unless sealNoDelayReason is true. Otherwise it shows the departure form and
        // picks the showStatus mode from the two company flags. Seal plus delay flags give mode 2,
        // the seal flag alone gives mode 1, and the delay flag alone gives mode 3 or skips the
        // form. When neither flag is set, only the layouts are swapped.
        if (sealNoDelayReason) {
            mainLayout.setVisibility(View.GONE);
            cartonLayout.setVisibility(View.VISIBLE);
            // With no current load or no latest start time, both stay 0, and the delay checks
            // below then treat the load as on time.
            long hr = 0, min = 0;
            if (currentLoad != null && currentLoad.getLatestStartDttm() != null) {
                hr = DIDateUtility.DateHrDiff(currentLoad.getLatestStartDttm());
                min = DIDateUtility.DateMinDiff(currentLoad.getLatestStartDttm());
            }
            if (stopStatus.isSealNumberAtDeparture() && stopStatus.isCaptureDelayReasonAtDeparture()) {
                try {
                    // A delay is shown when both parts are non-negative. hr <= 0 with min < 0 is
                    // shown as on time by passing zeros, so hr = 0, min = -15 becomes
                    // showStatus(2, 0, 0). A combination such as hr = -1, min = 0 matches neither
                    // test and calls no showStatus.
                    if (hr >= 0 && min >= 0)
                        showStatus(2, hr, min);
                    else if (hr <= 0 && min < 0)
                        showStatus(2, 0, 0);
                } catch (Exception e) {
                    logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception StopSummary")));
                }
                // Done is swapped for Depart. When the load needs a signature, the Depart label is
                // changed to the sign-and-depart text.
                stopMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
                stopMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
                if (currentLoad != null && currentLoad.getSignatureRequired()) {
                    ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getResources().getString(R.string.sign_depart));
                }
                getSupportActionBar().setTitle(getLocalizedString(R.string.depart));

            } else if (stopStatus.isSealNumberAtDeparture()) {
                // Seal-only mode passes zeros because no delay text is shown for it.
                showStatus(1, 0, 0);
                stopMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
                stopMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle(getLocalizedString(R.string.depart));
                if (currentLoad != null && currentLoad.getSignatureRequired()) {
                    ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getResources().getString(R.string.sign_depart));
                }

            } else if (stopStatus.isCaptureDelayReasonAtDeparture()) {
                // With only the delay flag set, a late or on-time load gets mode 3. An early one
                // skips the form, so the screen navigates onward and closes straight away.
                if (hr >= 0 && min >= 0) {
                    showStatus(3, hr, min);
                    stopMenuItem.getActionView().findViewById(R.id.action_done).setVisibility(View.GONE);
                    stopMenuItem.getActionView().findViewById(R.id.action_depart).setVisibility(View.VISIBLE);
                    getSupportActionBar().setTitle(getLocalizedString(R.string.depart));
                    if (currentLoad != null && currentLoad.getSignatureRequired()) {
                        ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(getResources().getString(R.string.sign_depart));
                    }
                } else if (hr <= 0 && min < 0) {
                    navigateAfterCheckIn(loadId);
                    finish();
                }

            }
        }
    }

    /**
     * Builds the summary from the intent extras. It loads the load and stop, sets the toolbar,
     * load and stop rows and the confirmed totals. It computes the exception data once per view
     * model and registers its observer, then finds the departure views and fills the returns
     * section. The menu code relies on the departure view fields having been assigned here.
     */
    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_summary);
        final Intent intent = getIntent();
        // The extras are read without a null check, so the intent is expected to carry them.
        Bundle bundle = intent.getExtras();
        stopId = bundle.getString("stopId");
        loadId = bundle.getString("loadId");
        comingFrom = bundle.getString("coming_from");
        sealNoDelayReason = bundle.getBoolean("seal_no_delay_reason", false);
        deliveryDocumentFlow = bundle.getBoolean("deliveryDocumentFlow");
        try {
            // Without a stopId, load and currentLoad are fetched by two separate queries on
            // loadId. With a stopId, the load is the stop's own load and currentLoad stays null.
            if (stopId == null) {
                load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                currentLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
            } else {
                stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                load = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
            }
        } catch (SQLException e) {
            logger.logger.error(StringHelpers.appendSqlException(e, StringHelpers.newBuilderOf("Exception while fetching load and stop")));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar when the layout has one; otherwise the default action
        // bar is hidden.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);     //Show back button;
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            if (comingFrom.equalsIgnoreCase("pickup"))
                getSupportActionBar().setTitle(getLocalizedString(R.string.pickup_summary));
            else {
                getSupportActionBar().setTitle(getLocalizedString(R.string.delivery_summary));
            }


        } else {//Hide the action bar
            getSupportActionBar().hide();
        }
        //Load
        TextView loadTitle = (TextView) findViewById(R.id.tv_summary_load_title);
        loadTitle.setText(getLocalizedString(R.string.load));
        TextView loadValue = (TextView) findViewById(R.id.tv_summary_load_value);
        loadValue.setText(load.getLoadNbr());
        //Stop
        TextView stopTitle = (TextView) findViewById(R.id.tv_summary_stop_title);
        stopTitle.setText(getLocalizedString(R.string.stop));
        TextView stopValue = (TextView) findViewById(R.id.tv_summary_stop_value);
        int stopCount = 0;
        StopDetail stopDetail = null;
        List<StopDetail> stopdetailList = null;

        //Added for pickup stop count
        pickupStops = new ArrayList<>();
        // Only stops whose pickup confirmation equals "01" in any case are kept, and only on the
        // pickup path. For example, three stops with two matching give stopCount 2.
        if (load.getStops() != null && load.getStops().size() > 0) {
            Iterator<Stop> stops = load.getStops().iterator();
            while (stops.hasNext()) {
                Stop stop = stops.next();
                if (stop.getPuConfirmation() != null && stop.getPuConfirmation().equalsIgnoreCase("01")) {
                    if (this.comingFrom.equalsIgnoreCase("pickup")) {
                        stopCount++;
                        pickupStops.add(stop);
                    }
                }
            }
        }
        // The empty default stays in place when there is no stop or the query fails. In that case
        // the stop number is also not set.
        returnStopDetails = new ArrayList<>();
        if (stop != null) {
            try {
                returnStopDetails = getDatabaseHelper().getStopDetailDao().getReturnStopDetailsByStopId(stop);
                stopValue.setText(stop.getStopNbr());
            } catch (SQLException sqlException) {
                logger.logger.error(StringHelpers.appendSqlException(sqlException, StringHelpers.newBuilderOf("DO Return LIST")));
            }
        }
        //Confirmed
        TextView confirmedTitle = (TextView) findViewById(R.id.tv_summary_confirm_header_title);
        confirmedTitle.setText(getLocalizedString(R.string.confirmed));
        //Exception
        TextView exceptionTitle = (TextView) findViewById(R.id.tv_summary_excep_header_title);
        exceptionTitle.setText(getLocalizedString(R.string.exception_txt_small));
        confirmedValue = (TextView) findViewById(R.id.tv_summary_confirm_header_value);
        // This placeholder is overwritten by the pickup or delivery totals below or by the
        // exception observer.
        confirmedValue.setText("0 Units");
        exceptionValue = (TextView) findViewById(R.id.tv_summary_excep_header_value);
        exceptionList = new ArrayList<>();
        RecyclerView exceptionRecyclerView = (RecyclerView) findViewById(R.id.rv_summary_exception_list);
        exceptionRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        exceptionRecyclerView.setLayoutManager(layoutManager);
        exceptionAdapter = new ExceptionRecyclerAdapter(exceptionList);
        exceptionRecyclerView.setAdapter(exceptionAdapter);

        // The view model is shared across re-creation, so the exception data below is only
        // computed while its LiveData is still null.
        viewModel = ViewModelProviders.of(this).get(StopSummaryViewModel.class);

        if ("pickup".equalsIgnoreCase(comingFrom)) {
            isPickup = true;
        }
        if (comingFrom != null && comingFrom.equalsIgnoreCase("pickup")) {
            // On the pickup path the stop row shows how many pickup stops matched instead of a
            // stop number.
            stopTitle.setText("Total Stops");
            stopValue.setText(stopCount + "");
            try {
                double confirmedTotal = 0;
                int stopDetailTotalPkQu = 0;
                // The quantities and pickup-confirmed quantities of every detail of every matched
                // pickup stop are added up. For example, details 10/8 and 5/5 show "13/15 Units".
                // Null values are skipped, and the confirmed sum is rounded.
                if (exceptionList.size() == 0 && pickupStops.size() > 0) {
                    if (pickupStops.size() > 0) {
                        Iterator<Stop> pickList = pickupStops.iterator();
                        while (pickList.hasNext()) {
                            Stop pickUpStop = pickList.next();
                            Iterator<StopDetail> pickDetailList = pickUpStop.getStopDetails().iterator();
                            while (pickDetailList.hasNext()) {
                                StopDetail stpDetail = pickDetailList.next();
                                if (stpDetail.getQuantity() != null) {
                                    stopDetailTotalPkQu += stpDetail.getQuantity();
                                }
                                if (stpDetail.getPickupConfirmQty() != null) {
                                    confirmedTotal += stpDetail.getPickupConfirmQty();
                                }
                            }
                        }
                    }
                    confirmedValue.setText(Math.round(confirmedTotal) + "/" + stopDetailTotalPkQu + " Units");
                }
            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("processing pickupList")));
            }
        }

        // On the delivery path with a stop, the stop's details come from
        // findDetailsForStopWithoutServiceType with "03". Their quantity and confirmed quantity
        // are added up, so 4 ordered and 3 confirmed shows "3/4 Units".
        if (comingFrom != null && comingFrom.equalsIgnoreCase("Delivery")) {
            try {
                int stopDetailTotalQu = 0;
                double confirmedTotal = 0;
                if (exceptionList.size() == 0 && stop != null) {
                    stopdetailList = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceType(stop, "03");
                    if (stopdetailList != null) {
                        Iterator<StopDetail> stopDetailIterator = stopdetailList.iterator();
                        while (stopDetailIterator.hasNext()) {
                            stopDetail = stopDetailIterator.next();
                            try {
                                if (stopDetail.getQuantity() != null) {
                                    stopDetailTotalQu += stopDetail.getQuantity();// product quantity
                                }
                                if (stopDetail.getConfirmedQty() != null) {
                                    confirmedTotal += stopDetail.getConfirmedQty();
                                }
                            } catch (Exception e) {
                                // A failure on one detail is logged and the loop moves on to the
                                // next detail.
                                logger.logger.error("Exception");
                            }
                        }
                        confirmedValue.setText(Math.round(confirmedTotal) + "/" + stopDetailTotalQu + " Units");
                    }
                }
            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("processing pickupList")));
            }
        }

        // Collect the missing quantities of the exception stop details, grouped by reason
        viewModel.activity = this;
        // The view model gets the activity, the pickup flag and the stop because the code below
        // reads them back from it.
        viewModel.isPickup = isPickup;
        viewModel.stop = stop;
        // This block is skipped on re-creation, and the earlier list is then delivered to the new
        // observer instead.
        if (viewModel.exceptionData == null) {
            viewModel.exceptionData = new MutableLiveData<>();
            try {
                // Without a loadId, the stop's load id is used. With neither, the id stays null.
                String exceptionLoadId = loadId;
                if (exceptionLoadId == null) {
                    Stop viewModelStop = viewModel.stop;
                    if (viewModelStop != null) {
                        exceptionLoadId = viewModelStop.getLoadId().getLoadId();
                    } else {
                        exceptionLoadId = null;
                    }
                }
                DILoad exceptionLoad = ((AbstractDiStopActivity) viewModel.activity).getDatabaseHelper().getLoadDao().queryForId(exceptionLoadId);
                String companyCode = exceptionLoad.getLoadCompanyCode() != null ? exceptionLoad.getLoadCompanyCode()
                        : exceptionLoad.getAssignedByCompanyCode();
                List<StopDetail> exceptionDetails = new ArrayList<>();
                // The pickup and delivery paths differ only in the column name passed to the DAO,
                // which selects the details carrying that kind of exception reason.
                if (viewModel.isPickup) {
                    exceptionDetails.addAll(((AbstractDiStopActivity) viewModel.activity).getDatabaseHelper().getStopDetailDao()
                            .fetchPickUpOrDeliveryExceptionStopDetails(new ArrayList<>(exceptionLoad.getStops()), "PickupExceptionReasonCode"));
                } else {
                    exceptionDetails.addAll(((AbstractDiStopActivity) viewModel.activity).getDatabaseHelper().getStopDetailDao()
                            .fetchPickUpOrDeliveryExceptionStopDetails(new ArrayList<>(exceptionLoad.getStops()), "ExceptionReasonCode"));
                }
                // The locale comes from the app session, and the reason codes fetched are of type
                // "StopDetail", not the "Load" type used by prepareExceptionList.
                String locale = AppContext.getInstance(viewModel.activity.getApplicationContext()).getSession().getUserLocale();
                List<ReasonCode> stopDetailReasonCodes = ((AbstractDiStopActivity) viewModel.activity).getDatabaseHelper().getReasonCodeDao()
                        .getExceptionsReasonCodes(locale, "StopDetail", companyCode);
                LinkedHashMap<String, Integer> exceptionCounts = new LinkedHashMap<>();
                // The total covers the quantity of every exception detail, including those whose
                // reason text turns out blank.
                int totalQuantity = 0;
                for (StopDetail exceptionDetail : exceptionDetails) {
                    totalQuantity += exceptionDetail.getQuantity();
                    String reasonText;
                    if (viewModel.isPickup) {
                        if (exceptionDetail.getPickupExceptionReasonCode() != null) {
                            reasonText = viewModel.getPickupReasonText(exceptionDetail, stopDetailReasonCodes);
                        } else {
                            reasonText = null;
                        }
                    } else if (exceptionDetail.getExceptionReasonCode() != null) {
                        reasonText = viewModel.getDeliveryReasonText(exceptionDetail, stopDetailReasonCodes);
                    } else {
                        reasonText = null;
                    }
                    // Details with blank reason text add to the total but get no reason entry.
                    if (AndroidUtility.isNotBlank(reasonText)) {
                        int missingQuantity;
                        // The missing quantity is quantity minus confirmed, added to any amount
                        // already stored for that reason text. For example, two details with the
                        // same reason at 10/7 and 4/4 give 3, then 3 + 0 = 3. Pickup confirmed
                        // values are converted with intValue.
                        if (exceptionCounts.size() > 0 && exceptionCounts.containsKey(reasonText)) {
                            if (viewModel.isPickup) {
                                missingQuantity = exceptionDetail.getQuantity() - exceptionDetail.getPickupConfirmQty().intValue()
                                        + exceptionCounts.get(reasonText);
                            } else {
                                missingQuantity = exceptionDetail.getQuantity() - exceptionDetail.getConfirmedQty()
                                        + exceptionCounts.get(reasonText);
                            }
                        } else {
                            if (viewModel.isPickup) {
                                missingQuantity = exceptionDetail.getQuantity() - exceptionDetail.getPickupConfirmQty().intValue();
                            } else {
                                missingQuantity = exceptionDetail.getQuantity() - exceptionDetail.getConfirmedQty();
                            }
                        }
                        // put replaces the earlier value, which the sum above has already
                        // included.
                        exceptionCounts.put(reasonText, missingQuantity);
                    }
                }
                // There is one ExceptionObject per reason, in first-seen order, and every object
                // carries the same overall totalQuantity.
                ArrayList<ExceptionObject> exceptionObjects = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : exceptionCounts.entrySet()) {
                    ExceptionObject exceptionObject = new ExceptionObject();
                    exceptionObject.setReasonText(entry.getKey());
                    exceptionObject.setNoOfQty(entry.getValue());
                    exceptionObject.setTotalQty(totalQuantity);
                    exceptionObjects.add(exceptionObject);
                }
                // setValue is called on the main thread here. An exception caught below leaves the
                // LiveData without a value, so the observer is never called.
                viewModel.exceptionData.setValue(exceptionObjects);
            } catch (SQLException e) {
                StopSummaryViewModel.logger.logger.error(StringHelpers.concatSqlException("Exception occured while fetching list from stopdetail database: ", e));
            } catch (Exception e) {
                StopSummaryViewModel.logger.logger.error(StringHelpers.concatException("Exception occured while fetching list from stopdetail database: ", e));
            }
        }
        // The observer refills the list and the adapter, then adds up each reason's missing units
        // into the exception total. parentExceptionUnits takes the totalQty of the last object,
        // and all objects share that value. For example, a total of 20 with reasons of 3 and 2
        // shows "5 Units" and a confirmed value of 15.
        viewModel.exceptionData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List<ExceptionObject> data = (List<ExceptionObject>) o;
                exceptionList.clear();
                if (data != null)
                    exceptionList.addAll(data);
                // The adapter's items are cleared before they are refilled, so rows from an
                // earlier emission are not shown twice.
                if (exceptionAdapter.items.size() > 0) {
                    exceptionAdapter.items.clear();
                }
                exceptionAdapter.items.addAll(exceptionList);
                exceptionAdapter.notifyDataSetChanged();
                int exceptionQuantity = 0;
                int parentExceptionUnits = 0;
                int confirmedQuantity = 0;
                Iterator<ExceptionObject> exceptionObj = data.iterator();
                while (exceptionObj.hasNext()) {
                    ExceptionObject exceptionObject = exceptionObj.next();
                    exceptionQuantity += exceptionObject.getNoOfQty();
                    parentExceptionUnits = exceptionObject.getTotalQty();
                }

                confirmedQuantity = parentExceptionUnits - exceptionQuantity;
                exceptionValue.setText(exceptionQuantity + " Units");
                // Only a load-level summary with no matched pickup stops takes its confirmed
                // figure from the exception data; the other paths keep the totals set above.
                if (pickupStops.size() == 0) {
                    if (stop == null) {
                        confirmedValue.setText(confirmedQuantity + "/" + parentExceptionUnits + " Units");
                    }
                }

            }
        });

        /*Delivery Depart*/
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        // The summary starts visible and the departure form hidden, and updateDepartAction or
        // showStatus swaps them later.
        mainLayout.setVisibility(View.VISIBLE);
        cartonLayout = (LinearLayout) findViewById(R.id.lin_carton);
        cartonLayout.setVisibility(View.GONE);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);

        sealNumberLabel = (TextView) findViewById(R.id.txt_seal_nbr);
        loadTimeText = (TextView) findViewById(R.id.txt_time_laod);
        commentsText = (TextView) findViewById(R.id.txt_comments);
        commentCountText = (TextView) findViewById(R.id.tv_count_coment_dialog);

        delayReasonSpinner = (Spinner) findViewById(R.id.delay_reason);

        clockImage = (ImageView) findViewById(R.id.iv_clock_green);
        sealNumberEdit = (EditText) findViewById(R.id.et_seal_number);
        commentEdit = (EditText) findViewById(R.id.ed_comment_typing_dialog);
        // The counter shows the characters left out of 135. For example, 40 typed characters show
        // 95. Once the text is longer than 135, the last shown number stays.
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int remain = 135 - s.length();
                if (remain >= 0) {
                    commentCountText.setText("" + remain);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*Top Returns*/
        returnsLayout = (LinearLayout) findViewById(R.id.linear_return);
        returnsValue = (TextView) findViewById(R.id.tv_returns_value);
        returnsMainLayout = (LinearLayout) findViewById(R.id.linear_return_main);


        /*Check if do contains any return codes*/
        if (comingFrom != null && comingFrom.equalsIgnoreCase("Delivery")) {
            // The returns section is shown only on the delivery path.
            returnsLayout.setVisibility(View.VISIBLE);
            returnsMainLayout.setVisibility(View.VISIBLE);
            try {
                // The quantities of all return details are added up, so 1 uses the singular string
                // and 3 the plural one. The per-item rows are then added by addReturnItems. With
                // no returns the value reads "0 Units".
                if (returnStopDetails != null && returnStopDetails.size() > 0) {
                    int stopDetailTotalQu = 0;
                    for (StopDetail rStpDetail : returnStopDetails) {
                        stopDetailTotalQu += rStpDetail.getQuantity();
                    }

                    if (stopDetailTotalQu <= 1)
                        returnsValue.setText(String.format(getResources().getString(R.string.unit), stopDetailTotalQu));
                    else
                        returnsValue.setText(String.format(getResources().getString(R.string.unitss), stopDetailTotalQu));

                    addReturnItems(returnStopDetails);
                } else
                    returnsValue.setText("0 Units");

            } catch (Exception e) {
                logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception fetching stopdetails")));
            }
        } else {
            // Every non-delivery path hides the returns section.
            returnsLayout.setVisibility(View.GONE);
            returnsMainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // stopMenuItem and stopStatus are assigned before updateDepartAction runs, because that
        // method reads both of them.
        getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
        stopMenuItem = menu.findItem(R.id.stop_action);
        stopStatus = CompanySettings.getInstance(StopSummary.this);
        // The departure form is set up right away only when the intent asked for it.
        if (sealNoDelayReason) updateDepartAction();

        ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_done)).setText(parseResourceString(getResources().getString(R.string.menuitem_done)));
        ((TextView) stopMenuItem.getActionView().findViewById(R.id.action_depart)).setText(parseResourceString(getResources().getString(R.string.depart)));
        // Done on pickup sets the DI_PICKUP_BOOLEAN preference. It then either switches to the
        // departure form in place, when shouldOpenDelaySummary allows it, or navigates onward and
        // closes. Done on delivery sends load event "7087" only when there are return details,
        // then processes the stop's required documents and closes.
        stopMenuItem.getActionView().findViewById(R.id.action_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (comingFrom.equalsIgnoreCase("pickup")) {
                    AndroidUtility.setBooleanPref(StopSummary.this, "DI_PICKUP_BOOLEAN", true);
                    if (shouldOpenDelaySummary(loadId)) {
                        sealNoDelayReason = true;
                        updateDepartAction();
                    } else {
                        navigateAfterCheckIn(loadId);
                        finish();

                    }

                } else {
                    try {
                        if (returnStopDetails != null && returnStopDetails.size() > 0) {
                            sendLoadEvent(stop.getLoadId(), stop, "7087");
                        }
                        processStopRequiredDocs(stop, "Delivery", deliveryDocumentFlow, false, false, comingFrom);
                    } catch (Exception e) {
                        logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while for target stop:")));
                    }
                    // The screen closes even when the delivery steps above threw and were only
                    // logged.
                    finish();
                }
            }
        });

        // Depart checks the visible inputs in order, seal number first and then delay reason, and
        // shows one toast for the first one missing. A reason counts as missing when nothing is
        // selected, the selection is empty, or the prompt entry is selected.
        stopMenuItem.getActionView().findViewById(R.id.action_depart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keyboard
                hideKeyboard(StopSummary.this);
                boolean isFormValid = true;

                if (sealNumberEdit.getVisibility() == View.VISIBLE
                        && (sealNumberEdit.getText().toString() == null || sealNumberEdit.getText().toString().equalsIgnoreCase(""))) {
                    isFormValid = false;
                    sealNumberEdit.requestFocus();
                    Toast.makeText(StopSummary.this, getResources().getString(R.string.pl_enter_seal_nu), Toast.LENGTH_SHORT).show();
                } else if (delayReasonSpinner.getVisibility() == View.VISIBLE
                        && (delayReasonSpinner.getSelectedItem() == null
                        || delayReasonSpinner.getSelectedItem().toString().equals("")
                        || delayReasonSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.stopdelivery_exception_spinner)))) {
                    isFormValid = false;
                    delayReasonSpinner.requestFocus();
                    Toast.makeText(StopSummary.this, getResources().getString(R.string.pl_select_delay_reason), Toast.LENGTH_SHORT).show();

                }
                // On a valid form the load is queried and refreshed. Only non-blank seal number,
                // reason code and comment values are written, so existing values are kept, and
                // then the load is saved. The screen navigates onward even when no load is found,
                // and it closes even after an error.
                if (isFormValid) {
                    try {
                        AndroidUtility.setBooleanPref(StopSummary.this, "DI_PICKUP_BOOLEAN", true);
                        DILoad diLoad = getDatabaseHelper().getLoadDao().queryForId(loadId);
                        if (diLoad != null) {
                            getDatabaseHelper().getLoadDao().refresh(diLoad);
                            if (AndroidUtility.isNotBlank(sealNumberEdit.getText().toString()))
                                diLoad.setSealNumber(sealNumberEdit.getText().toString());
                            if (AndroidUtility.isNotBlank(selectedReasonCode))
                                diLoad.setDelayReasonCode(selectedReasonCode);
                            if (AndroidUtility.isNotBlank(commentEdit.getText().toString()))
                                diLoad.setDelayReasonComment(commentEdit.getText().toString());
                            getDatabaseHelper().getLoadDao().createOrUpdate(diLoad);
                        }
                        navigateAfterCheckIn(loadId);
                    } catch (Exception e) {
                        logger.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while StopSummary Depart button click")));
                    }
                    finish();
                }
            }
        });

        return true;
    }

    /**
     * Clearing the selection changes nothing; the last selected code and index stay.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Position 0 is the prompt and clears selectedReasonCode while keeping selectedReasonIndex.
     * Any other position maps to reasonCodes at pos - 1, so position 2 picks reasonCodes.get(1).
     * Focus then moves to the comment box.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                               long arg3) {
        if (pos != 0 && reasonCodes.get(pos - 1) != null) {
            selectedReasonCode = reasonCodes.get(pos - 1).getCode();
            selectedReasonIndex = pos;
            commentEdit.requestFocus();
        } else {
            selectedReasonCode = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();

        CompanySettings.getInstance(StopSummary.this);

        // The home button closes the screen, and super still handles the item afterwards.
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
