/*
 * Shows the stop detail lines of one load that are due to return to origin, grouped by stop, and
 * lets the user confirm each line's return quantity. onCreate resolves the load from the "loadId"
 * extra, builds the views and hands this activity to the listener and adapter classes. onResume
 * and applySearch rebuild the list through populateReturnItemList, which computes and saves each
 * line's return total, groups kept lines into CategoryItem headers and resets the running totals.
 * onItemCheckChanged and setItemConfirmed then adjust those same totals and counts one line at a
 * time, so they depend on a rebuild having run first. The screen state lives in public fields, and
 * each listener object is given the activity itself.
 */
package com.priralor.di.android.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.businessmodule.viewmodule.view.DITextView;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.CategoryItem;
import unnamed.DialogUtils;
import unnamed.AndroidUtility;
import unnamed.ReturnToOriginAdapter;
import unnamed.ReturnToOriginClickListener;
import unnamed.ConfirmedQtyCancelListener;
import unnamed.ReturnToOriginEditorListener;
import unnamed.ReturnToOriginDoneClickListener;
import unnamed.SearchTextWatcher;
import unnamed.ReturnToOriginSearchTouchListener;
import unnamed.SelectAllClickListener;
import unnamed.SetConfirmedQtyCallback;
import unnamed.StringHelpers;

/**
 * Running totals are kept in fields and patched in place on each check change; only
 * populateReturnItemList recomputes them from the database.
 */
public class ReturnToOriginListActivity extends AbstractDiStopActivity {
    public static final AppLogger LOGGER = new AppLogger(ReturnToOriginListActivity.class);
    public ReturnToOriginAdapter adapter;
    /**
     * Created once in onCreate and handed to the adapter; populateReturnItemList clears and
     * refills this same list rather than replacing it.
     */
    public List<CategoryItem> returnItems;
    public DILoad load;
    public List<ReasonCode> reasonCodes;
    /**
     * Reassigned for every stop inside populateReturnItemList, so after a rebuild it holds the
     * lines of the last stop that was read.
     */
    public List<StopDetail> stopDetails;
    public TextView totalQtyView;
    public EditText searchField;
    /**
     * Rebuilt on each list rebuild with only the stops that have at least one displayed line, in
     * the same order as returnItems and stopIds.
     */
    public List<Stop> stops = new ArrayList<>();
    public boolean hasUnconfirmed = false;
    public boolean confirmDialogShown = false;
    public CheckBox selectAllCheckBox;
    /**
     * Sums of integer quantities held as doubles and shown through Math.round, e.g. 7 + 5 gives
     * 12.0, displayed as 12.
     */
    public double totalReturnQty = 0.0;
    public double confirmedReturnQty = 0.0;
    /**
     * Set to the number of fully confirmed lines by populateReturnItemList, then moved up or down
     * by one in setItemConfirmed; compared with totalItemCount to drive the select-all box.
     */
    public int selectedCount = 0;
    public int totalItemCount = 0;
    /**
     * Line type filter for the stop detail query; onCreate fills it with the single value "03".
     */
    public List<String> lineTypes;
    public ArrayList<String> stopIds;

    /**
     * Clears focus and hides the keyboard before rebuilding the list with whatever text is
     * currently in the search field.
     */
    public final void applySearch() {
        hideKeyboard(this);
        searchField.clearFocus();
        populateReturnItemList(searchField.getText().toString());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Objects.requireNonNull(imm).hideSoftInputFromWindow(searchField.getWindowToken(), 0);

    }

    /**
     * Populate all items list from database
     */
    public final void populateReturnItemList(String searchFilter) {
        // On an SQLException the catch only dismisses the dialog and logs; returnItems may already
        // be cleared or partly refilled, and the adapter and header updates below are skipped.
        try {
            // Every total, counter and collection is reset here, so each call starts from scratch;
            // confirmedQty counts fully confirmed lines and itemCount counts displayed lines.
            totalReturnQty = 0.0;
            confirmedReturnQty = 0.0;
            int confirmedQty = 0;
            int itemCount = 0;
            returnItems.clear();
            stops = new ArrayList<>();
            stopIds = new ArrayList<>();

            List<Stop> stopsList = getDatabaseHelper().getStopDao().
                    findDeliveryStopsForLoadByStopExecutionSeq(load, "99", "02");

            showLoadingDialog();

            for (Stop stop : stopsList) {

                // Reloads the stop from the database so its status and reference are current
                // before the branches below read them.
                getDatabaseHelper().getStopDao().refresh(stop);

                List<StopDetail> details = new ArrayList<>();
                stopDetails = getDatabaseHelper().getStopDetailDao().getListOfStopDetailsForStop(stop, lineTypes, "80");

                // A null or empty filter keeps every line; otherwise a case-insensitive substring
                // match on product or product identifier is used, e.g. "mil" matches "Milk 1L".
                // With a filter set, both getters must return non-null.
                for (StopDetail detail : stopDetails) {

                    // If search string is null then add all items, else add only searched string items
                    if (searchFilter == null || searchFilter.isEmpty() ||
                            detail.getProduct().toLowerCase().contains(searchFilter.toLowerCase()) | detail.getProductIdentifier().toLowerCase().contains(searchFilter.toLowerCase())) {
                        // Return Quantity is set to null. If returnTotalQty is null item wont be displayed
                        detail.setReturnTotalQty(null);
                        // If the stop has a Vizzion reference
                        if (AndroidUtility.isNotBlank(stop.getVizzonRef())) {
                            // With a reference and status "80", a total is set only when a stop
                            // with the same reference and type "01" exists and its status is not
                            // "80"; otherwise the total stays null and the line is hidden.
                            if ("80".equalsIgnoreCase(stop.getStatus())) {
                                // Find the stop with the same Vizzion reference and stop type "01"
                                Stop previousStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.
                                        getVizzonRef(), "01");
                                if (previousStop != null && !"80".equalsIgnoreCase(previousStop.getStatus())) {
                                    // Precedence: an exception reason gives quantity minus
                                    // confirmed quantity (10 and 7 give 3) or the full quantity;
                                    // else the pickup confirm quantity is rounded (4.6 gives 5);
                                    // else the full quantity.
                                    if (detail.getExceptionReasonCode() != null) {
                                        if (detail.getConfirmedQty() != null) {
                                            detail.setReturnTotalQty(detail.getQuantity() - detail.getConfirmedQty());
                                        } else {
                                            detail.setReturnTotalQty(detail.getQuantity());
                                        }
                                    } else if (detail.getPickupConfirmQty() != null) {
                                        detail.setReturnTotalQty((int) Math.round(detail.getPickupConfirmQty().doubleValue()));
                                    } else {
                                        detail.setReturnTotalQty(detail.getQuantity());
                                    }
                                }
                            }
                            else {
                                // Same exception rule as above; without a reason, only source type
                                // "03" lines whose line type is neither "01" nor "02" get a total,
                                // taken as confirmed quantity, else pickup confirm truncated by
                                // intValue (4.6 gives 4), else quantity.
                                if (detail.getExceptionReasonCode() != null) {
                                    if (detail.getConfirmedQty() != null) {
                                        detail.setReturnTotalQty(detail.getQuantity() - detail.getConfirmedQty());
                                    } else {
                                        detail.setReturnTotalQty(detail.getQuantity());
                                    }
                                } else if ("03".equalsIgnoreCase(detail.getSourceType())
                                        && !"02".equalsIgnoreCase(detail.getLineType())
                                        && !"01".equalsIgnoreCase(detail.getLineType())) {
                                    if (detail.getConfirmedQty() != null) {
                                        detail.setReturnTotalQty(detail.getConfirmedQty());
                                    } else if (detail.getPickupConfirmQty() != null) {
                                        detail.setReturnTotalQty(detail.getPickupConfirmQty().intValue());
                                    } else {
                                        detail.setReturnTotalQty(detail.getQuantity());
                                    }
                                }
                            }
                        } else {
                            // Status "80": the full quantity is returned
                            if ("80".equalsIgnoreCase(stop.getStatus())) {
                                detail.setReturnTotalQty(detail.getQuantity());
                            } else {
                                // Same rules as the referenced case with status other than "80";
                                // lines matching none of the branches keep a null total and are
                                // not shown.
                                if (detail.getExceptionReasonCode() != null) {
                                    if (detail.getConfirmedQty() != null) {
                                        detail.setReturnTotalQty(detail.getQuantity() - detail.getConfirmedQty());
                                    } else {
                                        detail.setReturnTotalQty(detail.getQuantity());
                                    }
                                } else if ("03".equalsIgnoreCase(detail.getSourceType())
                                        && !"02".equalsIgnoreCase(detail.getLineType())
                                        && !"01".equalsIgnoreCase(detail.getLineType())) {
                                    if (detail.getConfirmedQty() != null) {
                                        detail.setReturnTotalQty(detail.getConfirmedQty());

                                    } else if (detail.getPickupConfirmQty() != null) {
                                        detail.setReturnTotalQty(detail.getPickupConfirmQty().intValue());
                                    } else {
                                        detail.setReturnTotalQty(detail.getQuantity());
                                    }
                                }
                            }

                        }
                        // Only lines that received a total are kept for display and counted in
                        // itemCount.
                        if (detail.getReturnTotalQty() != null) {
                            details.add(detail);
                            itemCount++;
                        }
                        if (detail.getConfirmationType() == null && detail.getReturnConfirmQty() == null) {
                            hasUnconfirmed = true;
                        }
                        if (detail.getReturnTotalQty() != null) {
                            totalReturnQty += detail.getReturnTotalQty();
                        }
                        // A line counts as fully confirmed only when its confirm quantity equals
                        // its total, but any confirm quantity, even partial, is added to
                        // confirmedReturnQty.
                        if (detail.getReturnConfirmQty() != null) {
                            if (detail.getReturnConfirmQty().equals(detail.getReturnTotalQty())) {
                                confirmedQty++;
                            }
                            confirmedReturnQty = confirmedReturnQty + detail.getReturnConfirmQty();
                        }
                        // The flag ends up reflecting the sums after the last matching line,
                        // replacing the value set a few lines above.
                        hasUnconfirmed = confirmedReturnQty != totalReturnQty;

                    }

                }

                // Per-stop sum of kept totals, shown as the category header quantity, e.g. lines
                // of 3 and 4 give "7".
                int quantity = 0;
                // A stop with no kept lines gets no header and is left out of stops and stopIds.
                if (details.size() > 0) {

                    for (StopDetail detail : details) {

                        if (detail.getReturnTotalQty() != null) {
                            quantity += detail.getReturnTotalQty();
                        }
                        try {
                            // Saving persists the computed return total for later reads; a failure
                            // on one line is logged and the loop goes on with the next.
                            getDatabaseHelper().getStopDetailDao().createOrUpdate(detail);
                        } catch (Exception ex) {
                            LOGGER.logger.error("Exception while RTO updating stop detail." + ex.toString());
                        }

                    }

                    stops.add(stop);
                    CategoryItem categoryItem = new CategoryItem(details);

                    // Title is "stopNbr-shipToName", e.g. "12-Depot"; when either part is null
                    // only the stop number is used.
                    if (stop.getStopNbr() != null && stop.getShipToName() != null) {
                        categoryItem.title = stop.getStopNbr()+"-"+ stop.getShipToName();
                    } else {
                        categoryItem.title = stop.getStopNbr();
                    }
                    categoryItem.quantityText = quantity + "" ;
                    stopIds.add(stop.getStopId());
                    returnItems.add(categoryItem);

                }

            }
            // Seeds the counter that setItemConfirmed later moves by one per check change.
            selectedCount = confirmedQty;

            // Counts lines across all categories, the same lines counted by itemCount.
            totalItemCount = 0;
            if (returnItems.size() > 0) {
                for (CategoryItem category : returnItems) {
                    totalItemCount += category.items.size();
                }
            }
            adapter.setItems(returnItems, true);
            adapter.refreshItems();
            adapter.notifyDataSetChanged();
            // When every shown line is confirmed, including the empty case of zero lines, the box
            // is checked and the header shows the total against itself.
            if (confirmedQty == itemCount) {
                selectAllCheckBox.setChecked(true);
                totalQtyView.setText(String.format(getLocalizedString(R.string.total_outof_units), Math.round(totalReturnQty), Math.round(totalReturnQty)));
            } else {
                totalQtyView.setText(String.format(getLocalizedString(R.string.total_outof_units), Math.round(confirmedReturnQty), Math.round(totalReturnQty)));
                selectAllCheckBox.setChecked(false);
            }

            dismissLoadingDialog();
        } catch (SQLException e) {
            dismissLoadingDialog();
            LOGGER.logger.error(StringHelpers.concatSqlException("error occurd in fetching stopdetial in populateReturnItemList(): ", e));
        }

    }

    /**
     * Validate user unchecked entries and update the values.
     */
    public void onItemCheckChanged(boolean isChecked, StopDetail stopDetail, TextView returnQtyView, CheckBox checkBox) {
        // Checking confirms the line at its full return total and adds its confirm quantity to the
        // sum, e.g. 5 of 12 with a line total of 4 becomes 9 of 12.
        String qty = "";
        if (isChecked) {
            setItemConfirmed(stopDetail, true);
            qty = buildQtyText(stopDetail, true);
            returnQtyView.setText(qty);

            if (stopDetail.getReturnConfirmQty() != null) {
                confirmedReturnQty = confirmedReturnQty + stopDetail.getReturnConfirmQty();
            }

            // Rewritten after the sum is updated, because setItemConfirmed formats the header
            // using the sum from before this line was added.
            totalQtyView.setText(String.format(getLocalizedString(R.string.total_outof_units), Math.round(confirmedReturnQty), Math.round(totalReturnQty)));
            // Compares the string forms of the two doubles, e.g. "12.0" against "12.0".
            hasUnconfirmed = !(String.valueOf(confirmedReturnQty).equalsIgnoreCase(String.valueOf((totalReturnQty))));

        } else {
            // A line with scanned quantity above 0 is only unchecked after the user answers the
            // dialog; the callbacks get the row's view and checkbox, and nothing changes here.
            if (stopDetail.getReturnScannedQty() != null && stopDetail.getReturnScannedQty() > 0) {
                String message = getString(R.string.set_cofirmed_qty_single_item_full);

                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), message,
                        getString(R.string.sigconfirm_confirm), getString(R.string.btn_cancel_lbl), false,
                        new SetConfirmedQtyCallback(this, stopDetail, new String[]{""}, returnQtyView),
                        new ConfirmedQtyCancelListener(this, checkBox));
            } else {
                // When the confirm quantity reads null after clearing, the line's total is
                // subtracted from the sum: 9 with a total of 4 gives 5, while a sum already at 0
                // is kept at 0.
                setItemConfirmed(stopDetail, false);
                qty = buildQtyText(stopDetail, true);
                returnQtyView.setText(qty);
                if (stopDetail.getReturnConfirmQty() != null) {
                    confirmedReturnQty = confirmedReturnQty + stopDetail.getReturnConfirmQty();
                } else if (stopDetail.getReturnTotalQty() != null) {
                    if (confirmedReturnQty > 0) {
                        confirmedReturnQty = confirmedReturnQty - stopDetail.getReturnTotalQty();
                    } else {
                        confirmedReturnQty = 0;
                    }
                } else {
                    confirmedReturnQty = 0;
                }
                hasUnconfirmed = true;

                totalQtyView.setText(String.format(getLocalizedString(R.string.total_outof_units), Math.round(confirmedReturnQty), Math.round(totalReturnQty)));
            }
        }
    }

    /**
     * For a non-null type other than "P", "W" stores the weight and "V" the volume as
     * confirmedDQty, and other types change nothing; a null or "P" type copies the return total
     * into the confirm quantity. Unchecking clears the confirm quantity and comments and zeroes
     * the scanned quantity. The line is saved and selectedCount moves by one per call, so callers
     * must call once per real state change.
     */
    public final void setItemConfirmed(StopDetail stopDetail, boolean isChecked) {
        if (isChecked) {
            if (stopDetail.getConfirmationType() != null && !"P".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                if (stopDetail.getConfirmationType() != null
                        && "W".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                    stopDetail.setConfirmedDQty(stopDetail.getWeight());
                } else if (stopDetail.getConfirmationType() != null
                        && "V".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                    stopDetail.setConfirmedDQty(stopDetail.getVolume());
                }
            } else {
                stopDetail.setReturnConfirmQty(stopDetail.getReturnTotalQty());
            }
        } else {
            stopDetail.setReturnConfirmQty(null);
            stopDetail.setReturnScannedQty(0);
            stopDetail.setExceptionComments(null);
        }
        try {
            getDatabaseHelper().getStopDetailDao().createOrUpdate(stopDetail);
        } catch (SQLException e) {
            LOGGER.logger.error("Exception saving stop detail!!", e);
        }

        if (isChecked) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        // All lines selected shows the total against itself; otherwise the current confirmed sum
        // against the total.
        if (selectedCount == totalItemCount) {
            selectAllCheckBox.setChecked(true);
            totalQtyView.setText(String.format(getLocalizedString(R.string.total_outof_units), Math.round(totalReturnQty), Math.round(totalReturnQty)));
        } else {
            selectAllCheckBox.setChecked(false);
            totalQtyView.setText(String.format(getLocalizedString(R.string.total_outof_units), Math.round(confirmedReturnQty), Math.round(totalReturnQty)));
        }
    }

    /**
     * Line types "01" and "02" with a confirm quantity of 0 or less get empty text; otherwise the
     * chosen format receives the confirm quantity ("0" when null), the return total and an empty
     * third argument, e.g. "0" and 6.
     */
    public String buildQtyText(StopDetail stopDetail, boolean showConfirmedQty) {
        String qty;
        if (showConfirmedQty) {
            qty = getText(R.string.stopdelivery_row_qty).toString();
        } else {
            qty = getText(R.string.stopdelivery_service_row_qty).toString();
        }
        String returnConfirmedQty = "";
        if (stopDetail.getLineType() == null || (!"02".equalsIgnoreCase(stopDetail.getLineType())
                && !"01".equalsIgnoreCase(stopDetail.getLineType()))
                || stopDetail.getReturnConfirmQty() == null || stopDetail.getReturnConfirmQty() > 0) {
            returnConfirmedQty = (stopDetail.getReturnConfirmQty() == null ? "0" : stopDetail.getReturnConfirmQty().toString());
            stopDetail.getQuantityUOM();
            qty = String.format(qty, returnConfirmedQty, stopDetail.getReturnTotalQty(), "");
        } else {
            qty = "";
        }
        return qty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_to_origin_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Without a toolbar in the layout the action bar is hidden instead of being titled.
        if (toolbar != null) {
            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(getLocalizedString(R.string.return_to_origin));
        } else {
            Objects.requireNonNull(getSupportActionBar()).hide();
        }

        // Views below read load, so the extras must carry a "loadId" that resolves to a load.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String loadId = extras.getString("loadId");
            try {
                load = this.getDatabaseHelper().getLoadDao().queryForId(loadId);
                getDatabaseHelper().getLoadDao().refresh(load);
                String companyCode;
                // The reason code lookup uses the load's company code, falling back to the
                // assigning company code when it is null.
                if (load.getLoadCompanyCode() != null) {
                    companyCode = load.getLoadCompanyCode();
                } else {
                    companyCode = load.getAssignedByCompanyCode();
                }
                reasonCodes = this.getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", companyCode);
            } catch (SQLException ex) {
                LOGGER.logger.info(StringHelpers.concatSqlException("occred in fetiching load table : ", ex));
            }
        }

        ((DITextView) findViewById(R.id.stopdelivery_row_item_hdr)).setText(getLocalizedString(R.string.all_items));

        totalQtyView = (TextView) findViewById(R.id.stopdelivery_txtview_row_qty_hdr);
        totalQtyView.setVisibility(View.VISIBLE);

        TextView scanView = (TextView) findViewById(R.id.scan);
        searchField = (EditText) findViewById(R.id.txtItemSearch);

        // API 26 and later keep the field focusable but not focused at start; older versions make
        // it unfocusable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            searchField.setFocusedByDefault(false);
        } else {
            searchField.setFocusable(false);
        }

        searchField.clearFocus();

        TextView dateHeader = (TextView) findViewById(R.id.tv_filter_data_stop);
        dateHeader.setText(load.getLoadNbr());

        // The list is created before the adapter so both share one instance that later rebuilds
        // refill.
        returnItems = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.rv_return_to_origin_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ReturnToOriginAdapter(returnItems, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // Must be set before the first rebuild, which happens in onResume after onCreate returns.
        lineTypes = new ArrayList<>();
        lineTypes.add("03");
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        searchField.setOnEditorActionListener(new ReturnToOriginEditorListener(this));
        searchField.setOnTouchListener(new ReturnToOriginSearchTouchListener(this));
        scanView.setOnClickListener(new ReturnToOriginClickListener(this));
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_allitem);
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
        MenuItem menuItem = menu.findItem(R.id.stop_action);
        View button = menuItem.getActionView().findViewById(R.id.action_done);
        // The done action is hidden. The depart action is shown instead, relabelled as done and
        // wired to ReturnToOriginDoneClickListener.
        button.setVisibility(View.GONE);
        View actionDepart = menuItem.getActionView().findViewById(R.id.action_depart);
        actionDepart.setVisibility(View.VISIBLE);
        TextView depart=(TextView)menuItem.getActionView().findViewById(R.id.action_depart);
        depart.setText(getResources().getString(R.string.menuitem_done));
        View buttonDepart = menuItem.getActionView().findViewById(R.id.action_depart);
        // The relabelled depart view is the one that carries the done behaviour.
        buttonDepart.setOnClickListener(new ReturnToOriginDoneClickListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After going back for the home button, the call still reaches the superclass handler.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchField != null) {
            // Each return to the foreground rebuilds the list with the current filter, so changes
            // saved while away are shown; the null check covers a searchField that was never
            // assigned.
            populateReturnItemList(searchField.getText().toString());
        }
    }
}
