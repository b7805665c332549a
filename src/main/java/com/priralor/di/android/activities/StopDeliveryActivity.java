/*
 * Shows the line items of one stop so they can be confirmed one by one, all at once, by camera
 * scan, by an external scanner typing into a hidden field, or by pallet. Two layouts exist. When
 * the company's display-products setting is "01", lines are grouped by category in
 * GroupedStopDetailAdapter and narrowed by a filter dialog. Otherwise a flat StopDeliveryAdapter
 * list has delivery and return tabs and loads pages of 100 as it scrolls. Both layouts rebuild
 * their rows from the shared detailsByProductId cache, and they also share the tab flag, the
 * offsets and the totals. Each confirmation is written to the StopDetail DAO, after which the
 * totals are read back. onCreate builds the views, and onStart and onResume then reload the totals
 * and the list.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;

import unnamed.AddItemDialog;
import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.BarcodeScanWatcher;
import unnamed.CategoryItem;
import unnamed.CheckInTask;
import unnamed.StopDeliveryClearTextTouchListener;
import unnamed.CompanySettings;
import unnamed.ConfigManager;
import unnamed.DeliveryCheckedListener;
import unnamed.DeliveryScanActivity;
import unnamed.DialogUtils;
import unnamed.EditorActionListener;
import unnamed.FilterStopDialogFragment;
import unnamed.ImageMimeTypes;
import unnamed.PalletDialogFragment;
import unnamed.PermissionCallback;
import unnamed.PickUpClickListener;
import unnamed.RefreshClickListener;
import unnamed.SentinelValues;
import unnamed.StopDeliveryAdapter;
import unnamed.StopDeliveryClickListener;
import unnamed.GroupedStopDetailAdapter;
import unnamed.StopDoneClickListener;
import unnamed.StopFilterClickListener;
import unnamed.StopManager2;

/**
 * Hosts the stop's item list and receives callbacks from the filter, pallet and add-item dialogs
 * and from the grouped adapter. The listener helper classes built in onCreate and initViews get
 * this activity, and the static showStopDetailCard takes it as an argument. They reach its public
 * fields and methods directly, so renaming a field or changing its type affects those classes too.
 */
public class StopDeliveryActivity extends DeliveryScanActivity
        implements ImageMimeTypes, View.OnClickListener,
        FilterStopDialogFragment.FilterListener,
        PalletDialogFragment.DialogActionListener, AddItemDialog.AddItemDialogListener, GroupedStopDetailAdapter.DeliveryHost {

    /**
     * Static, so the static showStopDetailCard can log through it as well.
     */
    public static final AppLogger logger = new AppLogger(StopDeliveryActivity.class);
    /**
     * Static, so one value is shared by every instance of this activity and keeps its value after
     * the activity is destroyed.
     */
    public static int selectedItemPosition = -1;
    /**
     * Copy of the full category list, taken by showCategoryGroups and by the first grouped load.
     */
    public ArrayList<String> originalCategories;
    /**
     * Filled only by refreshItemList when the stop has more than 300 item details. When it is
     * non-empty, populateGroupedItems uses it as the category list instead of deriving categories
     * from the lines.
     */
    public List<String> distinctCategories;
    /**
     * Categories the user kept in the filter dialog. After the first grouped load, these decide
     * which groups are built, and in what order.
     */
    public ArrayList<String> selectedCategories;
    /**
     * Lines that pass the status filters in the last populateGroupedItems run. It is created only
     * in grouped mode.
     */
    public List<StopDetail> filteredDetailList;
    /**
     * True until the first populateGroupedItems run. That run ignores the status filters, shows
     * every matching line, and seeds both category lists.
     */
    public boolean firstLoad;
    public TextView filterDataText;
    /**
     * Maps an exception reason code to its display text. The populate methods fill it, and the
     * grouped search uses it to match lines by their exception text.
     */
    public LinkedHashMap<String, String> exceptionTexts;
    public EditText externalScanInput;
    public TextView scannedProductTitle;
    public TextView scannedProductCount;
    public TextView scannedProductException;
    public TextView notFoundText;
    public TextView externalScanResultText;
    public RelativeLayout scanResultLayout;
    public RelativeLayout externalScanLayout;
    public Switch externalScannerSwitch;
    public TextWatcher scanWatcher;
    public TextView quantityTotalText;
    /**
     * Code from the last external scan. onConfirm passes it to validateScanCode when no lines
     * matched.
     */
    public String pendingBarcode;
    public View deliveryUnderline;
    public View pickupUnderline;
    /**
     * Re-read from the database in onStart and onLoadListUpdated, and may become null when
     * checkStopAvailable finds no stop.
     */
    public Stop currentStop;
    public TextView deliveryTabText;
    public String stopId;
    public TextView pickupTabText;
    /**
     * Cache of the current lines, keyed by product identifier, in the order they were first added.
     * cacheDetails keeps the first line for each identifier and clears the map when a first page
     * loads.
     */
    public LinkedHashMap<String, StopDetail> detailsByProductId;
    public LinearLayout tabLayout;
    /**
     * Rows rendered by StopDeliveryAdapter in flat mode. populateItems refills this same list
     * instance, so the adapter keeps its reference.
     */
    public List<StopDetail> stopDetails;
    /** Lines matched by the last scan that onConfirm applies one unit to. */
    public List<StopDetail> scannedDetails;
    /**
     * Holds the single line type "03", which is passed to every return-detail count and query.
     */
    public List<String> returnTypes;
    public ImageView scanButton;
    public ImageView cameraButton;
    public EditText itemSearchInput;
    public TextView externalScanTitle;
    public CardView cvSearch;
    /**
     * Line shown on the scan result card. showStopDetailCard sets it, and request code 3 in
     * onActivityResult refreshes it.
     */
    public StopDetail selectedDetail;
    public TextView itemsHeader;
    public ImageView redeliveryIcon;
    public CheckBox allItemCheckBox;
    public ImageView substituteIcon;
    public RelativeLayout containerLayout;
    public ImageView commitmentIcon;
    public TextView addButton;
    /**
     * The three tones are created in onCreate and released in onDestroy.
     */
    public MediaPlayer beepTone;
    /**
     * Photo file the camera writes to. It is saved with the instance state so it survives
     * recreation while the camera app is open.
     */
    public File capturedFile;
    public MediaPlayer successTone;
    public TextView totalProductsText;
    public MediaPlayer infoTone;
    public StopDeliveryAdapter stopItemAdapter;
    /**
     * When non-empty, refreshDetailById looks lines up here, by category and then by detail id,
     * instead of in detailsByProductId.
     */
    public ConcurrentMap<String, LinkedHashMap<String, StopDetail>> detailsByCategory;
    public DILoad currentLoad;
    public List<ReasonCode> reasonCodes;
    public List<CategoryItem> itemGroups;
    public GroupedStopDetailAdapter groupedAdapter;
    /**
     * Comes from the launching intent, is forced off when that intent marks the document as
     * corrupt, and is passed on to the summary screen.
     */
    public boolean deliveryDocumentFlow = false;
    /**
     * Number of cached lines whose confirmed amount equals their ordered quantity. When it reaches
     * detailsByProductId.size(), the all-item box is ticked.
     */
    public int checkedCount = 0;
    /** Time since the previous category expansion (GroupedStopDetailAdapter); the first one counts as long ago. */
    public long clickGapMillis = Long.MAX_VALUE;
    /**
     * The three status filters start as unconfirmed-only, and onFilterApplied changes them.
     */
    public boolean showPartialItems = false;
    public boolean showUnconfirmedItems = true;
    public boolean showConfirmedItems = false;
    /**
     * Set only in grouped mode. onItemChecked regroups the list only when this is true.
     */
    public boolean categoriesLoaded = false;
    /**
     * Sum of the ordered quantities of every cached line, counted in grouped mode.
     */
    public int totalQuantity = 0;
    /**
     * Read once in onCreate. A value above 300 makes grouped mode show empty category headers
     * instead of every line.
     */
    public long itemDetailCount = 0L;
    /**
     * Equals deliveryTotal on the delivery tab and returnTotal on the return tab. It is the total
     * printed next to confirmedQuantity.
     */
    public long totalCount = 0L;
    /**
     * Re-read from the database by updateConfirmedTotals, and changed step by step by
     * onItemChecked. It is rounded to an int for display.
     */
    public double confirmedQuantity = 0.0;
    /**
     * Start row of the next page for each tab. The scroll listener adds 100 to it. A value of 0
     * makes the next cacheDetails call drop the cache.
     */
    public long deliveryOffset = 0L;
    public long returnOffset = 0L;
    public boolean pickupEnabled = false;
    /**
     * True for the delivery tab and false for the return tab. It chooses the query, the totals and
     * which confirmed fields are written.
     */
    public boolean deliveryTab = true;
    /**
     * Set by loadTotals and shown in the tab labels. The paging limit and the all-item check
     * compare against these totals.
     */
    public long deliveryTotal = 0L;
    public long returnTotal = 0L;

    @Override
    public void onDocumentDownloaded(Intent data) {
        super.onDocumentDownloaded(data);
        // The id defaults to -1 when the intent lacks the extra.
        Integer docId = data.getIntExtra("downloaded_document", -1);
        try {
            Document doc = getDatabaseHelper().getDocumentDao().queryForId(docId);
            // The loading dialog closes here only when the document's status is 103 or the query
            // throws. Any other status leaves the dialog up.
            if (doc != null && doc.getDocStatus() != null) {
                if (doc.getDocStatus().equals(103)) {
                    logger.log.info("StopDeliveryActivity:updateDocumentDownload completed");
                    dismissLoadingDialog();
                }
            }
        } catch (SQLException sqle) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onLoadListUpdated() {
        super.onLoadListUpdated();
        logger.log.info("updateUIFromLatestLoadListData method invoked from StopDeliveryActivity");
        dismissLoadingDialog();

        try {
            // Needs currentLoad. Any exception in this block, including a missing load, is only
            // logged.
            this.currentStop = checkStopAvailable(stopId, currentLoad.getLoadId());

            if (this.currentStop != null) {
                Stop stop = currentStop;
                DILoad load = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
                // Load status "25" shows the load-deleted alert and returns, so the list is not
                // rebuilt.
                if (load != null && load.getStatus() != null && load.getStatus().equalsIgnoreCase("25")) {
                    showMessageAndOpenAssignments(getLocalizedString(R.string.alert_load_deleted));
                    return;
                }
                // For any stop status other than "99", the stop is refreshed, the list rebuilt,
                // and removeStopFromLoad called.
                if (!"99".equalsIgnoreCase(this.currentStop.getStatus())) {
                    dismissLoadingDialog();
                    //update filtered stopdetail list.
                    getDatabaseHelper().getStopDao().refresh(this.currentStop);
                    refreshItemList();
                    removeStopFromLoad(currentStop);
                }
            }
        } catch (Exception ex) {
            logger.log.info("Exception while updateUIFromLatestLoadListData in StopDeliveryActivity");
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: the stop, load and reason codes must be loaded before
        // initViews, because the adapters receive reasonCodes and the stop when they are built.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_stopdelivery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With no toolbar in the layout, the action bar is hidden. requireNonNull throws when no
        // action bar exists.
        if (null != toolbar) {
            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            Objects.requireNonNull(getSupportActionBar()).hide();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // stopId drives every query below. If onRestoreInstanceState later restores a
            // different one, it replaces this value.
            stopId = extras.getString("stopId");
            deliveryDocumentFlow = extras.getBoolean("deliveryDocument", false);
            if (deliveryDocumentFlow && extras.getBoolean("corruptDocFlow", false)) {
                // A corrupt document turns the document flow off.
                deliveryDocumentFlow = false;
            }
        }

        try {
            this.currentStop = getDatabaseHelper().getStopDao().queryForId(stopId);
            // Built before initViews, because updateTabVisibility and loadTotals pass returnTypes
            // to the return queries.
            returnTypes = new ArrayList<>();
            returnTypes.add("03");
            detailsByProductId = new LinkedHashMap<>();
            //itemDetailCount decides whether only the category groups are shown.
            itemDetailCount = getDatabaseHelper().getStopDetailDao().getSizeOfItemDetails(getTargetStop(currentStop, false));
            // If the stop is not found, currentStop is null and this throws. The catch then only
            // logs, so initViews and the totals below are skipped.
            currentLoad = getDatabaseHelper().getLoadDao().queryForId(currentStop.getLoadId().getLoadId());
            // Reason codes are looked up under the load's company code, or under the assigning
            // company's code when the load has none.
            String companyCode = currentLoad.getLoadCompanyCode() != null ? currentLoad.getLoadCompanyCode() : currentLoad.getAssignedByCompanyCode();
            reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", companyCode);
            initViews();
            if(null!=currentStop) {
                // A completed stop hides the scan button and keeps the default title. Otherwise
                // the title depends on whether the stop is a pickup.
                if (StopManager2.getInstance().isStopComplete(currentStop, isPairedStop(currentStop, false)))
                    this.scanButton.setVisibility(View.INVISIBLE);
                else if (isPickupStop(currentStop, false)) {
                    getSupportActionBar().setTitle(getLocalizedString(R.string.confirm_pickup));
                } else {
                    getSupportActionBar().setTitle(getLocalizedString(R.string.stop_delivery));
                }
            }
            // Flat mode only. loadTotals must run first, because updateConfirmedTotals compares
            // against the totals it sets and updateTabCounts prints them.
            if(!"01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
                loadTotals();
                updateConfirmedTotals();
                updateTabCounts();
            }
        } catch (Exception ex) {
            logger.log.error("Exception finding stop by Id!! " + ex);
        }
        firstLoad = true;
        // Read from the company's carton-flow setting.
        pickupEnabled = CompanySettings.getInstance(this).isCartonFlowEnabled();
        externalScanLayout = findViewById(R.id.inc_external_layout);
        scanResultLayout = findViewById(R.id.rl_ext_scan_del_screen_result_layout);
        externalScanInput = findViewById(R.id.ed_stop_delivery_scan);
        externalScanResultText = findViewById(R.id.ed_stop_delivery_scan_textview);
        scannedProductTitle = findViewById(R.id.tv_include_ext_scan_prod_title);
        scannedProductCount = findViewById(R.id.tv_include_ext_scan_prod_count);
        scannedProductException = findViewById(R.id.tv_include_ext_scan_prod_excep);
        notFoundText = findViewById(R.id.tv_ext_scan_del_screen_not_found_txt);
        externalScannerSwitch = findViewById(R.id.sw_stop_del_ext_switch);
        redeliveryIcon = findViewById(R.id.iv_redelivery_view);
        substituteIcon = findViewById(R.id.iv_substitute_view);
        commitmentIcon = findViewById(R.id.iv_commitment_view);
        // MediaPlayer.create returns null when a player cannot be made, and onDestroy checks for
        // null before releasing.
        beepTone = MediaPlayer.create(StopDeliveryActivity.this, R.raw.dbl_beep);
        successTone = MediaPlayer.create(StopDeliveryActivity.this, R.raw.success_tone);
        infoTone = MediaPlayer.create(StopDeliveryActivity.this, R.raw.wii_scan_complete);
        // Must follow the findViewById calls above, because both scanner modes change these views.
        // The switch listener is attached only afterwards, so the setChecked call here reaches no
        // listener.
        syncExternalScanMode();

        externalScannerSwitch.setOnCheckedChangeListener(new DeliveryCheckedListener(this));
        // The watcher on the hidden scan field receives what the external scanner types.
        scanWatcher = new BarcodeScanWatcher(this);
        externalScanInput.addTextChangedListener(scanWatcher);
        scannedProductException.setOnClickListener(new StopDeliveryClickListener(this));

        // The consolidation type picks the add button's label. Type "01" uses one label for pickup
        // stops and another for deliveries, "02" always uses the add label, "03" uses the returns
        // label, and any other value hides the button. onClick branches on the same setting again.
        String stopDetailConsolidationLevel = getAppSettings().getStopConsolidationType();
        if ("01".equals(stopDetailConsolidationLevel)) {
            addButton.setVisibility(View.VISIBLE);
            if (isPickupStop(currentStop, false)) {
                addButton.setText(getLocalizedString(R.string.add_create));
            } else {
                addButton.setText(getLocalizedString(R.string.add_create2));
            }
            addButton.setOnClickListener(this);
        } else if ("02".equals(stopDetailConsolidationLevel)) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setText(getLocalizedString(R.string.add_create));
            addButton.setOnClickListener(this);
        } else if ("03".equals(stopDetailConsolidationLevel)) {
            addButton.setText(getLocalizedString(R.string.returns));
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(this);
        } else {
            addButton.setVisibility(View.INVISIBLE);
        }

        itemsHeader.setText(getLocalizedString(R.string.items));
        itemSearchInput.setHint(getLocalizedString(R.string.itemsearch_hint));

        itemSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Only an emptied search box triggers a reload here, which restores the
                    // unfiltered list. Non-empty text is not searched by this watcher.
                    if (s.length() == 0) {
                        if("01".equalsIgnoreCase(CompanySettings.getInstance(StopDeliveryActivity.this).getDisplayProducts())) {
                            // In grouped mode, a stop with more than 300 item details goes back to
                            // bare category headers instead of regrouping every line.
                            if (itemSearchInput.getText().toString().isEmpty() && itemDetailCount > 300L)
                                showCategoryGroups(distinctCategories);
                            else
                                populateGroupedItems(itemSearchInput.getText().toString(), showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop, false));
                        } else {
                            updateCameraButton();
                            // Resetting both offsets makes cacheDetails clear the cache, so the
                            // flat list restarts at its first page.
                            deliveryOffset = 0;
                            returnOffset = 0;
                            populateItems();
                        }
                    }
                } catch (Exception ex) {
                    logger.log.error("Error getting the serchItem : " + ex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The editor-action and touch listeners are given this activity.
        itemSearchInput.setOnEditorActionListener(new EditorActionListener(this));
        itemSearchInput.setOnTouchListener(new StopDeliveryClearTextTouchListener(this));
        // The all-item box starts wired here. The populate methods and onResume later remove or
        // re-attach its listener.
        allItemCheckBox.setOnClickListener(this);
    }

    /**
     * Finds the list views and picks the adapter for the display mode. It must run before anything
     * that touches allItemCheckBox, quantityTotalText or the tab views.
     */
    public final void initViews() {
        containerLayout = findViewById(R.id.container_rel);
        quantityTotalText = findViewById(R.id.stopdelivery_txtview_row_qty_hdr);
        TextView tvStopDetailShowMsg = findViewById(R.id.tv_stop_detail_show_confirm_txt);
        itemSearchInput = findViewById(R.id.txtItemSearch);
        cvSearch = findViewById(R.id.cv_search_delivery_screen);
        itemsHeader = findViewById(R.id.stopdelivery_row_item_hdr);
        allItemCheckBox = findViewById(R.id.checkbox_allitem);
        totalProductsText = findViewById(R.id.tv_total_products);
        scanButton = findViewById(R.id.iv_stopdelivery_scan);
        scanButton.setOnClickListener(this);
        cameraButton = findViewById(R.id.iv_stopdelivery_camera);
        cameraButton.setOnClickListener(this);
        addButton = findViewById(R.id.tv_stopdelivery_add);
        ImageView ivFilter = findViewById(R.id.iv_stop_filter_icon);
        ImageView ivRefresh = findViewById(R.id.iv_delivery_refresh_btn);
        filterDataText = findViewById(R.id.tv_filter_data_stop);
        externalScanTitle = (TextView) findViewById(R.id.tv_stop_del_ext_title);

        RecyclerView rvItemList = (RecyclerView) findViewById(R.id.rv_stop_item_list);
        // The RecyclerView does not re-measure itself when the adapter's contents change.
        rvItemList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        deliveryUnderline = findViewById(R.id.delivery_ul);
        pickupUnderline = findViewById(R.id.pickup_ul);
        deliveryTabText = findViewById(R.id.delivery_text);
        deliveryTabText.setText(getLocalizedString(R.string.delivery));
        pickupTabText = findViewById(R.id.pickup_text);
        pickupTabText.setText(getLocalizedString(R.string.pickup));
        RelativeLayout delivery = findViewById(R.id.delivery_layout);
        RelativeLayout pickup = findViewById(R.id.pickup_layout);
        tabLayout = findViewById(R.id.tab_layout);
        delivery.setOnClickListener(this);
        pickup.setOnClickListener(this);

        // Loads the next page of items when the list is scrolled to its end.
        RecyclerView.OnScrollListener smoothScroller = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom. The offset moves
                // forward 100 only while it is below the tab's total. For example, with
                // deliveryTotal 250, pages load at offsets 100, 200 and 300, and then stop because
                // 300 is not below 250.
                if (!recyclerView.canScrollVertically(1)) {
                    logger.log.info("Reached End");
                    try {
                        if (deliveryTab) {
                            logger.log.info("DeliveryTab");
                            if (deliveryOffset < deliveryTotal) {
                                deliveryOffset += 100L;
                                // A non-zero offset makes cacheDetails append instead of clear, so
                                // each page adds to the cache, and populateItems redraws every
                                // cached line.
                                populateItems();
                            }
                        } else {
                            logger.log.info("Return Tab");
                            if (returnOffset < returnTotal) {
                                returnOffset += 100L;
                                populateItems();
                            }
                        }
                    } catch (Exception ex) {
                        logger.log.error("Exception occured in stopdeliveryscreen loadpersist " + ex);
                    }

                }

            }
        };

        // Filled by the populate methods and read by the grouped search.
        exceptionTexts = new LinkedHashMap<>();
        // Grouped mode gets the category adapter, the filter icon and no tabs. It has no paging
        // listener, so stopDetails and stopItemAdapter stay null in this mode.
        if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
            itemGroups = new ArrayList<>();
            filteredDetailList = new ArrayList<>();
            groupedAdapter = new GroupedStopDetailAdapter(itemGroups, this, this,reasonCodes,isPickupStop(currentStop, false));
            rvItemList.setAdapter(groupedAdapter);
            rvItemList.setLayoutManager(layoutManager);
            ivFilter.setVisibility(View.VISIBLE);
            filterDataText.setVisibility(View.VISIBLE);
            categoriesLoaded = true;
            tabLayout.setVisibility(View.GONE);
            tvStopDetailShowMsg.setVisibility(View.VISIBLE);
            quantityTotalText.setVisibility(View.GONE);
        } else {
            // Flat mode gets the paged adapter, the tabs and the scroll listener. Because it has
            // no filter, it never sets filteredDetailList or groupedAdapter.
            stopDetails = new ArrayList<>();
            stopItemAdapter = new StopDeliveryAdapter(stopDetails, this, currentStop, reasonCodes);
            rvItemList.setAdapter(stopItemAdapter);
            rvItemList.setLayoutManager(layoutManager);
            ivFilter.setVisibility(View.GONE);
            filterDataText.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            updateTabVisibility();
            rvItemList.addOnScrollListener(smoothScroller);
            tvStopDetailShowMsg.setVisibility(View.GONE);
            quantityTotalText.setVisibility(View.VISIBLE);
        }

        // Both icons keep their listeners even where a view is hidden.
        ivFilter.setOnClickListener(new StopFilterClickListener(this));
        ivRefresh.setOnClickListener(new RefreshClickListener(this));

        hideKeyboard(this);
    }

    /**
     * Shows the tab row only in flat mode, for a non-pickup stop with a positive return total. In
     * every other case it hides the row and forces the delivery tab. The visible branch leaves
     * deliveryTab as it was.
     */
    public final void updateTabVisibility() {
        try {
            if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
                deliveryTab = true;
                tabLayout.setVisibility(View.GONE);
            }else if ((!isPickupStop(currentStop, false) && getDatabaseHelper().getStopDetailDao().findReturnDetailsTotalCartonSize(getTargetStop(currentStop, false), returnTypes) > 0)) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                deliveryTab = true;
                tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.log.error("Exception while stopdelivery show tab: " + e);
        }
    }

    /**
     * Flat mode only, because it uses stopItemAdapter. The tab's query runs with the current
     * offset and the search text, and cacheDetails merges the results. Then stopDetails is rebuilt
     * from the whole cache.
     */
    public void populateItems() throws SQLException {
        showLoadingDialog();
        if (deliveryTab) {
            List<StopDetail> detailList = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithoutServiceTypeWithLimit(deliveryOffset, getTargetStop(currentStop, false), itemSearchInput.getText().toString(),isPickupStop(currentStop, false));
            cacheDetails(detailList);
        } else {
            List<StopDetail> detailList = getDatabaseHelper().getStopDetailDao().findDetailsForStopWithReturnType(currentStop, returnTypes, returnOffset, itemSearchInput.getText().toString());
            cacheDetails(detailList);
        }

        // Pickup stops read the pickup fields throughout, and deliveries read the delivery fields.
        boolean isAccept = isPickupStop(currentStop, false);

        logger.log.info("StopDeliveryActivity:PopulateItems Search:");
        stopDetails.clear();
        // Recounted from scratch on every rebuild, so repeated calls do not inflate it.
        checkedCount = 0;
        List<StopDetail> onlyCheckedList = new ArrayList<>();
        List<StopDetail> exceptionList = new ArrayList<>();
        if (detailsByProductId != null && detailsByProductId.size() > 0) {
            for (Map.Entry<String, StopDetail> stopDetailEntry : detailsByProductId.entrySet()) {
                StopDetail stopDetail = stopDetailEntry.getValue();
                String exceptionReasonCode;
                if (isAccept) {
                    exceptionReasonCode = stopDetail.getPickupExceptionReasonCode();
                } else {
                    exceptionReasonCode = stopDetail.getExceptionReasonCode();
                }
                String exceptionText;

                // The all-item listener is re-attached for every cached line, so any non-empty
                // cache makes the box clickable again.
                allItemCheckBox.setOnClickListener(this);
                Integer instantQty = null;

                if(isAccept) {
                    if(stopDetail.getPickupConfirmQty() != null) {
                        instantQty = stopDetail.getPickupConfirmQty().intValue();
                    }
                } else {
                    instantQty = stopDetail.getConfirmedQty();
                }
                // A line counts as checked only when its confirmed amount equals its ordered
                // quantity. A null on either side, or 3 confirmed out of 5, puts it in the
                // exception list instead.
                if (instantQty != null && stopDetail.getQuantity() != null) {
                    if (instantQty.equals(stopDetail.getQuantity())) {
                        checkedCount++; //update stop item counts
                        onlyCheckedList.add(stopDetail);
                    } else {
                        exceptionList.add(stopDetail);
                    }
                } else {
                    exceptionList.add(stopDetail);
                }

                // find exception description for code
                if (exceptionReasonCode != null) {
                    // Exception text is looked up under "01" for pickups and "02" for deliveries,
                    // and then cached under the line's reason code.
                    if (isAccept) {
                        exceptionText = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "01");
                        exceptionTexts.put(exceptionReasonCode, exceptionText);
                    } else {
                        exceptionText = ConfigManager.getInstance().getExceptionText(stopDetail, reasonCodes, "02");
                        exceptionTexts.put(exceptionReasonCode, exceptionText);
                    }
                }
            }

            // Fully confirmed lines come first and all others after them. Each group keeps the
            // cache's order.
            if(onlyCheckedList.size() > 0){
                stopDetails.addAll(onlyCheckedList);
            }
            if(exceptionList.size() > 0){
                stopDetails.addAll(exceptionList);
            }

            stopItemAdapter.notifyDataSetChanged();
        } else {
            // With an empty cache, the list is cleared and the all-item box no longer reacts to
            // clicks.
            stopItemAdapter.notifyDataSetChanged();
            allItemCheckBox.setOnClickListener(null);
            allItemCheckBox.setClickable(false);
        }
        dismissLoadingDialog();
    }

    /**
     * Rebuilds the list for the current mode. Grouped mode with more than 300 details shows bare
     * category headers. Smaller grouped stops reload every line and regroup them. Flat mode clears
     * the cache and queries from the current offsets, so callers that want the first page reset
     * the offsets first. Exceptions are only logged.
     */
    public void refreshItemList() {
        try {
            if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
                if(itemDetailCount > 300L) {
                    itemGroups = new ArrayList<>();
                    // A fresh itemGroups list replaces the one the adapter was built with, and
                    // showCategoryGroups then passes it in through updateItems.
                    distinctCategories = getDatabaseHelper().getStopDetailDao().getDistinctCategory(getTargetStop(currentStop, false).getStopId());
                    showCategoryGroups(distinctCategories);
                } else {
                    if (detailsByProductId != null) {
                        detailsByProductId.clear();
                    }
                    // Loads every line for the stop at once, with no paging. deliveryTab and
                    // deliveryOffset decide whether cacheDetails clears the old cache first.
                    List<StopDetail> detailList = getDatabaseHelper().getStopDetailDao().findDetailsForDOStop(getTargetStop(currentStop, false));
                    cacheDetails(detailList);
                    populateGroupedItems("", showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop, false));
                }
                categoriesLoaded = true;
            } else {
                if (detailsByProductId != null) {
                    detailsByProductId.clear();
                } else {
                    detailsByProductId = new LinkedHashMap<>();
                }
                populateItems();
            }
            // Runs after either path, so it replaces the totalQuantity figure that
            // populateGroupedItems wrote with totalCount.
            totalProductsText.setText(getLocalizedString(R.string.total_products) + " " + totalCount);

        } catch (Exception e) {
            logger.log.error("Exception getting item list!!" + e);
        }
    }

    /**
     * The stored preference is the string "true" or "false". A missing preference parses as false.
     * When called from onResume, the setChecked calls reach the switch listener whenever they
     * change the switch's state.
     */
    public final void syncExternalScanMode() {
        if (Boolean.parseBoolean(AndroidUtility.getStringPref(StopDeliveryActivity.this, "externalScanEnabled"))) {
            externalScannerSwitch.setChecked(true);
            enableExternalScanner();
        } else {
            disableExternalScanner();
            externalScannerSwitch.setChecked(false);
        }
    }

    /**
     * Also writes the preference, so the mode survives the next onResume. Focus goes to the hidden
     * input so scanner text reaches scanWatcher, and the manual search and scan button are hidden
     * meanwhile.
     */
    public void enableExternalScanner() {
        logger.log.info("DeliveryScan:openExternalScanner");
        AndroidUtility.setStringPref(this, "externalScanEnabled", "true");
        externalScanLayout.setVisibility(View.VISIBLE);
        externalScanInput.setFocusable(true);
        externalScanResultText.setVisibility(View.VISIBLE);
        externalScanInput.requestFocus();
        externalScanInput.setFocusableInTouchMode(true);
        externalScanInput.performClick();
        cvSearch.setVisibility(View.GONE);
        scanButton.setVisibility(View.INVISIBLE);
        externalScanTitle.setText(getLocalizedString(R.string.external_scanner_on));
    }

    /**
     * Grouped mode filters the cached lines in memory. Flat mode resets paging and sends the
     * search text to the database query. Either way the soft keyboard is closed afterwards.
     */
    public final void performSearch() {
        try {
            itemSearchInput.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
                populateGroupedItems(itemSearchInput.getText().toString(), showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop, false));
            } else {
                deliveryOffset = 0;
                returnOffset = 0;
                populateItems();
            }
            inputManager.hideSoftInputFromWindow(itemSearchInput.getWindowToken(), 0);
        } catch (Exception e) {
            logger.log.error("Error while performSearch: searching data : " + e);
        }
    }

    /**
     * Builds one empty CategoryItem per category, named in the order given. Both category lists
     * are reset to the full set, so the filter starts with every category selected.
     */
    public final void showCategoryGroups(List<String> distinctCategories) {
        originalCategories = new ArrayList<>(distinctCategories);
        selectedCategories = new ArrayList<>(distinctCategories);
        itemGroups.clear();

        for (int j = 0; j < distinctCategories.size(); j++) {
            ArrayList<StopDetail> categoryItems = new ArrayList<StopDetail>();
            CategoryItem tempGroup = new CategoryItem(categoryItems);
            tempGroup.name = distinctCategories.get(j);
            itemGroups.add(tempGroup);
        }
        groupedAdapter.updateItems(itemGroups, true);
        groupedAdapter.notifyDataSetChanged();
        String str = TextUtils.join(", ", selectedCategories);
        filterDataText.setText(str);
    }

    /**
     * The cache is cleared when the active tab's offset is 0, meaning a first page, and later
     * pages are appended. Only the first line seen for a product identifier is kept. For example,
     * two lines for identifier A keep the first one.
     */
    public void cacheDetails(List<StopDetail> detailList) {
        if ((deliveryTab && deliveryOffset == 0) || (!deliveryTab && returnOffset == 0)) {
            detailsByProductId.clear();
        }

        for (StopDetail detail : detailList) {
            if (detailsByProductId.get(detail.getProductIdentifier()) == null)
                detailsByProductId.put(detail.getProductIdentifier(), detail);
        }
    }


    /**
     * Rebuilds the category groups from the cache. For each line it applies the search, sorts it
     * into the status filters, and counts full confirmations. It then picks the category list,
     * groups the kept lines under it, and updates the totals and the all-item box.
     */
    @SuppressLint("StringFormatMatches")
    public final void populateGroupedItems(String searchData, boolean partialItem, boolean unconfirm, boolean confirm, boolean pickup) {
        filteredDetailList.clear();
        checkedCount = 0;
        if (detailsByProductId != null && detailsByProductId.size() > 0) {
            totalQuantity = 0;
            for (Map.Entry<String, StopDetail> stopDetail : detailsByProductId.entrySet()) {
                StopDetail sd = stopDetail.getValue();
                // Summed before the search check, so lines hidden by a search still count toward
                // totalQuantity.
                totalQuantity += sd.getQuantity();
                String exceptionReasonCode;
                String exceptionText = "";
                if (pickup) {
                    exceptionReasonCode = sd.getPickupExceptionReasonCode();
                } else {
                    exceptionReasonCode = sd.getExceptionReasonCode();
                }
                // The search is case-insensitive and matches the product name, the product
                // identifier, or exception text cached from an earlier run. A non-matching line is
                // skipped without being counted in checkedCount, and the all-item box stops
                // reacting to clicks.
                if (AndroidUtility.isNotBlank(searchData)) {
                    String productName = sd.getProduct().toLowerCase();
                    String productIdentifier = sd.getProductIdentifier().toLowerCase();
                    if (exceptionReasonCode != null && exceptionTexts.containsKey(exceptionReasonCode)) {
                        exceptionText = exceptionTexts.get(exceptionReasonCode);
                    }
                    if (!productName.contains(searchData.toLowerCase()) && !productIdentifier.contains(searchData.toLowerCase()) && !exceptionText.toLowerCase().contains(searchData.toLowerCase())) {
                        // Disable AllItem checkbox
                        allItemCheckBox.setOnClickListener(null);
                        allItemCheckBox.setClickable(false);
                        continue;
                    }
                } else {
                    allItemCheckBox.setOnClickListener(this);
                }

                // find exception description for code
                if (exceptionReasonCode != null) {
                    if (pickup) {
                        exceptionText = ConfigManager.getInstance().getExceptionText(sd, reasonCodes, "01");
                        exceptionTexts.put(exceptionReasonCode, exceptionText);
                    } else {
                        exceptionText = ConfigManager.getInstance().getExceptionText(sd, reasonCodes, "02");
                        exceptionTexts.put(exceptionReasonCode, exceptionText);
                    }
                }

                Integer instantQty = null;
                if(pickup) {
                    if(sd.getPickupConfirmQty() != null) {
                        instantQty = sd.getPickupConfirmQty().intValue();
                    }
                } else {
                    instantQty = sd.getConfirmedQty();
                }
                // After the first load, each line goes into at most one bucket. Unconfirmed takes
                // lines with no amount and no exception, code "906", or a partial amount with no
                // exception; for example, 3 of 5 with no exception. Confirmed takes a full amount
                // with no exception. Partial takes any other exception code, and takes "906" only
                // when unconfirmed is off, so no line is added twice.
                if (!firstLoad) { // not first load
                    if (unconfirm) {
                        if (((instantQty == null && exceptionReasonCode == null)
                                || ((exceptionReasonCode != null && exceptionReasonCode.equals("906"))
                                || (instantQty != null && instantQty < sd.getQuantity() && exceptionReasonCode == null)))) {
                            filteredDetailList.add(sd);
                        }
                    }

                    if (confirm) {
                        if (instantQty != null && exceptionReasonCode == null) {
                            if (instantQty.equals(sd.getQuantity())) {
                                filteredDetailList.add(sd);
                            }
                        }
                    }

                    if (partialItem) {
                        if (!unconfirm) {
                            if (exceptionReasonCode != null && exceptionReasonCode.equals("906")) {
                                filteredDetailList.add(sd);
                            }
                        }
                        if (exceptionReasonCode != null && !exceptionReasonCode.equals("906")) {
                            filteredDetailList.add(sd);
                        }
                    }
                } else {    // first load set filtered list with all detail
                    filteredDetailList.add(sd);
                }
                // Counts every full line that passed the search, including lines the status
                // filters left out.
                if (instantQty != null && sd.getQuantity() != null && instantQty.equals(sd.getQuantity())) {
                    checkedCount++; //update stop item counts
                }

            }

            List<StopDetail> filteredList = filteredDetailList;
            List<String> distCategories = new ArrayList<>();
            itemGroups.clear();
            // With no preloaded category list, categories come from the filtered lines in the
            // order first seen, and a null category becomes "Others".
            if (distinctCategories == null || distinctCategories.size() == 0) {
                for (int i = 0; i < filteredList.size(); i++) {
                    StopDetail stopDetail = filteredList.get(i);
                    String category = stopDetail.getProductCategory();
                    if (category == null) {
                        category = "Others";
                    }
                    if (!distCategories.contains(category)) {
                        distCategories.add(category);
                    }
                }
            } else {
                distCategories.addAll(distinctCategories);
            }
            // "Others" is swapped with the last entry, not moved to the end, so [Others, A, B]
            // becomes [B, A, Others].
            int idx = distCategories.indexOf("Others");
            if (-1 != idx) {
                Collections.swap(distCategories, idx, distCategories.size() - 1);
            }
            // The first run stores the derived list as both the original and the selected
            // categories. Later runs use selectedCategories itself, after moving "Others" to its
            // end, so distCategories becomes an alias of that list.
            if (firstLoad) {
                firstLoad = false;
                originalCategories = new ArrayList<>(distCategories);
                selectedCategories = new ArrayList<>(distCategories);
            } else {
                distCategories.clear();
                idx = selectedCategories.indexOf("Others");
                if (-1 != idx) {
                    Collections.swap(selectedCategories, idx, selectedCategories.size() - 1);
                }
                distCategories = selectedCategories;
            }
            // A group is built for every category, even one with no matching lines. Its
            // quantityText is the sum of its lines' ordered quantities, and category names are
            // compared ignoring case.
            for (int j = 0; j < distCategories.size(); j++) {
                ArrayList<StopDetail> categoryItems = new ArrayList<>();
                int cnt = 0;
                for (int i = 0; i < filteredList.size(); i++) {
                    StopDetail sd = filteredList.get(i);
                    String category = sd.getProductCategory();
                    if (category == null) {
                        category = "Others";
                    }
                    if (distCategories.get(j).equalsIgnoreCase(category)) {
                        categoryItems.add(filteredList.get(i));
                        cnt += sd.getQuantity();
                    }
                }
                CategoryItem tempGroup = new CategoryItem(categoryItems);
                tempGroup.name = distCategories.get(j);
                tempGroup.quantityText = "" + cnt;
                itemGroups.add(tempGroup);
            }
            totalProductsText.setText(getLocalizedString(R.string.total_products) + " " + totalQuantity);
            groupedAdapter.updateItems(itemGroups, true);
            // At 300 or fewer lines every group opens. Above that, groups stay as the adapter sets
            // them.
            if (filteredList.size() <= 300)
                groupedAdapter.expandAllGroups();
            groupedAdapter.notifyDataSetChanged();
            String str = TextUtils.join(", ", selectedCategories);
            filterDataText.setText(str);

        } else {
            // Disable AllItem checkbox
            allItemCheckBox.setOnClickListener(null);
            allItemCheckBox.setClickable(false);
        }

        // An empty cache also meets this test, since 0 equals 0. In that case the box is ticked
        // while its click listener is removed. A full match sets confirmedQuantity to totalCount
        // before printing it.
        if (detailsByProductId != null && checkedCount == detailsByProductId.size()) {
            allItemCheckBox.setChecked(true);
            confirmedQuantity = totalCount;
            quantityTotalText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedQuantity), totalCount));
        } else {
            allItemCheckBox.setChecked(false);
        }
    }

    /**
     * Row checkbox callback. Ticking a row writes the full amount and adds it to
     * confirmedQuantity. Unticking either asks for confirmation, when units were scanned, or
     * clears the row at once. After either path, grouped mode regroups the rows when the
     * unconfirmed or confirmed filter is on.
     */
    @SuppressLint("StringFormatMatches")
    public void onItemChecked(boolean isChecked, StopDetail stopDetail, TextView confirmedQuantityText, CheckBox allCheckBox) {
        // A one-slot array, so PickUpClickListener can write the new row text into it.
        String[] updatedText = {""};
        boolean isAccept = isPickupStop(currentStop, false);
        if (isChecked) {
            setDetailConfirmed(stopDetail, true, isAccept);
            updatedText[0] = getDeliveryQuantityText(stopDetail, true, isAccept);
            confirmedQuantityText.setText(updatedText[0]);
            // Pickup stops and the return tab add the pickup amount, weight and volume lines add
            // the decimal amount, and all other lines add the integer amount.
            // updateConfirmedTotals then replaces the sum with the database count when that query
            // succeeds.
            if(isAccept || !deliveryTab) {
                confirmedQuantity += stopDetail.getPickupConfirmQty();
            } else if ("W".equalsIgnoreCase(stopDetail.getConfirmationType()) || "V".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                confirmedQuantity += stopDetail.getConfirmedDQty();
            } else {
                confirmedQuantity += stopDetail.getConfirmedQty();
            }
            updateConfirmedTotals();
        } else {
            Integer qtyScanned;
            if(isAccept) {
                if(stopDetail.getPickupScannedQty() != null) {
                    qtyScanned = stopDetail.getPickupScannedQty();
                } else {
                    qtyScanned = 0;
                }
            } else {
                if(stopDetail.getScannedQuantity() != null) {
                    qtyScanned = stopDetail.getScannedQuantity();
                } else {
                    qtyScanned = 0;
                }
            }

            // When units were scanned, clearing goes through the dialog. Cancel re-ticks the
            // CheckBox passed in, but confirmedQuantity is reduced right away, before any answer.
            // For example, 10 minus 4 scanned gives 6.
            if(qtyScanned > 0) {
                DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                        getString(R.string.set_cofirmed_qty_single_item_full), getString(R.string.sigconfirm_confirm), getString(R.string.btn_cancel_lbl), false, new PickUpClickListener(this, stopDetail, isAccept, updatedText, confirmedQuantityText),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logger.log.info("StopDeliveryActivity: isChecked and rested is clicked for stop: " + stopDetail.getProduct());
                                allCheckBox.setChecked(true);
                                dialog.dismiss();
                            }
                        });
                // When no scanned amount can be subtracted, the ordered quantity is taken off
                // instead, and only while confirmedQuantity is positive.
                if (qtyScanned > 0 && confirmedQuantity > 0) {
                    confirmedQuantity -= qtyScanned;
                } else if (stopDetail.getQuantity() != null && confirmedQuantity > 0) {
                    confirmedQuantity -= stopDetail.getQuantity();
                }
            } else {
                setDetailConfirmed(stopDetail, false, isAccept);
                updatedText[0] = getDeliveryQuantityText(stopDetail, true, isAccept);
                confirmedQuantityText.setText(updatedText[0]);
                if (stopDetail.getQuantity() != null && confirmedQuantity > 0) {
                    confirmedQuantity -= stopDetail.getQuantity();
                }
            }
            quantityTotalText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedQuantity), totalCount));
            updateConfirmedTotals();
        }
        // categoriesLoaded is set only in grouped mode, so flat mode never regroups here.
        if ((showUnconfirmedItems || showConfirmedItems) && categoriesLoaded) {
            logger.log.debug("click event called in stop delivery screen ");
            populateGroupedItems(itemSearchInput.getText().toString(), showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop, false));
        }
    }

    @SuppressLint("StringFormatMatches")
    public final void setDetailConfirmed(StopDetail stopDetail, boolean isChecked, boolean pickup) {
        if (isChecked) {
            if (stopDetail.getConfirmationType() == null || "P".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                if (deliveryTab) {
                    if (pickup) {
                        stopDetail.setPickupConfirmQty(stopDetail.getQuantity().doubleValue());
                    } else {
                        //reset quantity to detail quantity
                        stopDetail.setConfirmedQty(stopDetail.getQuantity());
                    }
                } else {
                    //reset qty & confirmed value in pickup
                    stopDetail.setPickupConfirmQty(stopDetail.getQuantity().doubleValue());
                }
            } else if (stopDetail.getConfirmationType() != null && "W".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                if (deliveryTab) {
                    if (pickup) {
                        stopDetail.setPickupConfirmQty(stopDetail.getWeight());
                    } else {
                        // For example, a "W" line weighing 12.5 on the delivery tab gets
                        // confirmedDQty 12.5.
                        stopDetail.setConfirmedDQty(stopDetail.getWeight());
                    }
                } else {
                    //reset qty & confirmed value in pickup
                    stopDetail.setPickupConfirmQty(stopDetail.getWeight());
                }
            } else if (stopDetail.getConfirmationType() != null && "V".equalsIgnoreCase(stopDetail.getConfirmationType())) {
                if (deliveryTab) {
                    if (pickup) {
                        stopDetail.setPickupConfirmQty(stopDetail.getVolume());
                    } else {
                        stopDetail.setConfirmedDQty(stopDetail.getVolume());
                    }
                } else {
                    //reset qty & confirmed value in pickup
                    stopDetail.setPickupConfirmQty(stopDetail.getVolume());
                }
            }

        } else {
            // Unticking clears the confirmed amounts, zeroes the scanned count and removes the
            // exception for the side in use, so the line counts as untouched again.
            if (deliveryTab && !pickup) {
                stopDetail.setConfirmedQty(null);
                stopDetail.setConfirmedDQty(null);
                stopDetail.setScannedQuantity(0);
                stopDetail.setExceptionReasonCode(null);
                stopDetail.setExceptionComments(null);
            } else {
                stopDetail.setPickupConfirmQty(null);
                stopDetail.setPickupScannedQty(0);
                stopDetail.setPickupExceptionReasonCode(null);
                stopDetail.setPickupExceptionComment(null);
            }
        }

        try {
            // The passed line is saved, and then the cached line with the same product identifier
            // is refreshed from the database. That cached object can differ from the one saved.
            getDatabaseHelper().getStopDetailDao().createOrUpdate(stopDetail);    //Now update into DB
            if (detailsByProductId != null && detailsByProductId.get(stopDetail.getProductIdentifier()) != null) {
                getDatabaseHelper().getStopDetailDao().refresh(detailsByProductId.get(stopDetail.getProductIdentifier()));
                if (null != groupedAdapter) {
                    groupedAdapter.notifyDataSetChanged();
                }
                if (null != stopItemAdapter) {
                    stopItemAdapter.notifyDataSetChanged();
                }
            }
        } catch (SQLException e) {
            logger.log.error("Exception saving stop detail!!" + e);
        }

        // Changed by one per call, not recounted, so it stays correct only when each line is
        // ticked or unticked once per change.
        if (isChecked) {
            checkedCount++; //update stop item counts
        } else {
            checkedCount--;
        }

        // Needs a non-null detailsByProductId. All lines ticked also prints the total line.
        if (checkedCount == detailsByProductId.size()) {
            allItemCheckBox.setChecked(true);
            quantityTotalText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedQuantity), totalCount));
        } else {
            allItemCheckBox.setChecked(false);
        }
    }

    @SuppressLint("NewApi")
    public void selectTab(View view, TextView deliveryLabel) {
        view.setBackgroundColor(getResources().getColor(R.color.White));
        deliveryLabel.setTextColor(getResources().getColor(R.color.White));
        deliveryLabel.setFontFeatureSettings(getResources().getString(R.string.font_type_medium));
    }

    @SuppressLint("NewApi")
    public void deselectTab(View view, TextView pickUpLabel) {
        view.setBackgroundColor(getResources().getColor(R.color.cs1));
        pickUpLabel.setTextColor(getResources().getColor(R.color.cs2));
        pickUpLabel.setFontFeatureSettings(getResources().getString(R.string.font_type_regular));
    }

    /**
     * The camera shows only on the delivery tab. onCreateOptionsMenu sets it again from the camera
     * preference.
     */
    public void updateCameraButton() {
        if (deliveryTab) {
            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.setEnabled(true);
            cameraButton.setClickable(true);
        } else {
            cameraButton.setVisibility(View.INVISIBLE);
            cameraButton.setEnabled(false);
            cameraButton.setClickable(false);
        }
    }

    public void updateTabCounts() {
        // Both branches print the same text. Only a ticked all-item box first sets
        // confirmedQuantity to totalCount. The tab labels show their totals in brackets, such as
        // "(12)".
        if (allItemCheckBox.isChecked()) {
            confirmedQuantity = totalCount;
            quantityTotalText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedQuantity), totalCount));
        } else {
            quantityTotalText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedQuantity), totalCount));
        }
        totalProductsText.setText(getLocalizedString(R.string.total_products) + " " + totalCount);
        deliveryTabText.setText(getLocalizedString(R.string.delivered) + "\t" + "("+deliveryTotal+")");
        pickupTabText.setText(getLocalizedString(R.string.pickups)+ "\t" + "("+returnTotal+")");

    }

    /**
     * Re-reads the confirmed amount for the current tab and ticks the all-item box once it reaches
     * the tab total. For example, a total of 40 with 40 confirmed ticks it, and 39 does not.
     * Before loadTotals runs, both totals are 0, so any count ticks the box.
     */
    public void updateConfirmedTotals() {
        try {
            if (deliveryTab) {
                confirmedQuantity = getDatabaseHelper().getStopDetailDao().countConfirmedQty(getTargetStop(currentStop, false), isPickupStop(currentStop, false));
                allItemCheckBox.setChecked(!(confirmedQuantity < deliveryTotal));
            } else {
                confirmedQuantity = getDatabaseHelper().getStopDetailDao().isAllItemCheckedForReturns(getTargetStop(currentStop, false), returnTypes);
                allItemCheckBox.setChecked(!(confirmedQuantity < returnTotal));
            }

            quantityTotalText.setText(String.format(getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), (int) Math.round(confirmedQuantity), totalCount));
        } catch (Exception e) {
            logger.log.error("Exception while statusOfAllItemMenuForDeliverOrReturnItem:" + e);

        }
    }

    /**
     * Both totals are read on every call, because the tab switches in onClick rely on them without
     * re-querying.
     */
    public void loadTotals() throws SQLException {
        deliveryTotal = getDatabaseHelper().getStopDetailDao().findTotalCartonSizeForStop(getTargetStop(currentStop, false), isPickupStop(currentStop, false));
        returnTotal = getDatabaseHelper().getStopDetailDao().findReturnDetailsTotalCartonSize(getTargetStop(currentStop, false), returnTypes);

        if (deliveryTab) {
            totalCount = deliveryTotal;
        } else {
            totalCount = returnTotal;
        }
    }

    @Override
    public void onFilterApplied(ArrayList<String> filterList, boolean partial, boolean unconfirmdItems, boolean confirmItems) {
        // The old list is cleared before filterList is stored, so filterList must be a different
        // list object or it would be emptied.
        if (selectedCategories != null) {
            selectedCategories.clear();
        }
        // Clearing the adapter's not-found flag first means the rebuilt groups are drawn without
        // the not-found state.
        groupedAdapter.itemNotFound = false;

        selectedCategories = filterList;
        showPartialItems = partial;
        showUnconfirmedItems = unconfirmdItems;
        showConfirmedItems = confirmItems;
        populateGroupedItems(itemSearchInput.getText().toString(), showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop,false));
        String str = TextUtils.join(", ", selectedCategories);
        filterDataText.setText(str);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onClick(View v) {
        String stopConsolidationType;
        switch (v.getId()) {
            case R.id.iv_stopdelivery_scan:
                logger.log.info("StopDeliveryActivity: scan is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                // A pickup stop scans against the target stop with the pickup flag set. Deliveries
                // scan against stopId with the current tab flag.
                Stop m_stop = currentStop;
                if (isPickupStop(m_stop, false)) {
                    openCaptureScanWithPermission(m_stop.getLoadId().getLoadId(), getTargetStop(m_stop, false).getStopId(), true, false);
                } else {
                    openCaptureScanWithPermission(m_stop.getLoadId().getLoadId(), stopId, false, deliveryTab);
                }
                break;
            case R.id.iv_stopdelivery_camera:
                // Without camera hardware, dialog 1113 is shown. With hardware, the camera opens
                // at once when permission is held, and otherwise after it is granted. A permanent
                // denial leads to the settings dialog.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (DialogUtils.hasPermissions(StopDeliveryActivity.this, DialogUtils.getCameraPermissions())) {
                        launchCamera();
                    } else {
                        DialogUtils.requestPermissions(StopDeliveryActivity.this, new PermissionCallback() {
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                logger.log.info("Permission denied for Profile Image captured.");
                            }

                            @Override
                            public void onPermissionGranted(String... grantedPermissions) {
                                logger.log.info("StopDeliveryActivity: camera is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                                launchCamera();
                            }

                            @Override
                            public void onPermissionDeniedPermanently() {
                                DialogUtils.showPermissionSettingsDialog(StopDeliveryActivity.this, getString(R.string.req_permission_title), getString(R.string.camera_permission_request_denied_message), getString(R.string.go_app_settings), getString(R.string.cancel_cap));
                            }

                        }, DialogUtils.getCameraPermissions());
                    }
                } else {
                    showDialogForCode(1113);
                }
                break;
            case R.id.delivery_layout: {
                // Acts only when the tab actually changes. totalCount is set before
                // updateConfirmedTotals and updateTabCounts, so both work on the new tab's total,
                // and resetting the offset makes the reload start from the first page.
                if (!deliveryTab) {
                    logger.log.info("StopDeliveryActivity: isDeliverTab is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                    selectTab(deliveryUnderline, deliveryTabText);
                    deselectTab(pickupUnderline, pickupTabText);
                    deliveryTab = true;
                    totalCount = deliveryTotal;
                    deliveryOffset = 0;
                    confirmedQuantity = 0;
                    updateConfirmedTotals();
                    updateTabCounts();
                    refreshItemList();
                    updateCameraButton();
                }
                break;
            }
            case R.id.pickup_layout: {
                if (deliveryTab) {
                    logger.log.info("StopDeliveryActivity: pickupTabText is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                    selectTab(pickupUnderline, pickupTabText);
                    deselectTab(deliveryUnderline, deliveryTabText);
                    deliveryTab = false;
                    totalCount = returnTotal;
                    confirmedQuantity = 0;
                    returnOffset = 0;
                    updateConfirmedTotals();
                    updateTabCounts();
                    refreshItemList();
                    updateCameraButton();
                }
                break;
            }
            case R.id.tv_stopdelivery_add:
                stopConsolidationType = getAppSettings().getStopConsolidationType();
                // Consolidation "01" on a non-pickup stop opens the add-item dialog. Every other
                // case opens the add-product screen with type "01".
                if (("01".equals(stopConsolidationType) && !isPickupStop(currentStop, false))) {
                    logger.log.info("StopDeliveryActivity: TOSHOW_ITEM_AND_RETURN is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                    new AddItemDialog(this, this).show(getSupportFragmentManager(), FilterStopDialogFragment.class.getCanonicalName());
                } else {
                    logger.log.info("StopDeliveryActivity: tv_stopdelivery_add is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                    openAddProductActivity(stopId, currentLoad.getLoadId(), "01");
                }
                break;
            case R.id.checkbox_allitem:
                if (detailsByProductId != null) {
                    try {
                        // The box is already ticked when this runs. Ticking asks for confirmation
                        // first, and confirmAllListener unticks the box on cancel. Unticking
                        // applies at once.
                        if (allItemCheckBox.isChecked()) {
                            logger.log.info("StopDeliveryActivity: allItemCheckBox.isChecked(true) is clicked & dialog is shown for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                            DialogUtils.showConfirmDialog(this, getSupportFragmentManager(),
                                    getLocalizedString(R.string.set_cofirmed_qty_full), getString(R.string.sigconfirm_confirm), getString(R.string.btn_cancel_lbl), false, confirmAllListener,
                                    confirmAllListener);

                        } else {
                            logger.log.info("StopDeliveryActivity: allItemCheckBox.isChecked(false) is clicked for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                            setAllItemsChecked(false);
                        }
                    } catch (Exception e) {
                        logger.log.error(e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One listener handles both buttons. BUTTON_POSITIVE confirms every line, and any other button
     * unticks the box again.
     */
    public DialogInterface.OnClickListener confirmAllListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    setAllItemsChecked(true);
                } catch (Exception e) {
                    logger.log.info("Exception While Checking or Unchecking All Cartons" + e);

                }
                dialog.dismiss();
            } else {
                allItemCheckBox.setChecked(false);
                logger.log.info("StopDeliveryActivity: allItemCheckBox.isChecked(true) is clicked & dismissed for stop: " + (currentStop != null ? currentStop.getStopId() : null));
                dialog.dismiss();
            }
        }
    };

    /**
     * Grouped mode writes nothing here and only rebuilds from the cache with an empty search. Flat
     * mode sets or clears every line of the current tab in one DAO call. It then drops the cache,
     * re-reads the totals and reloads the first page.
     */
    public final void setAllItemsChecked(boolean checked) throws SQLException {
        boolean pickup = isPickupStop(currentStop, false);

        if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
            if (groupedAdapter != null) {
                populateGroupedItems("", showPartialItems, showUnconfirmedItems, showConfirmedItems, pickup);
            }
        } else {
            if (deliveryTab) {
                deliveryOffset = 0;
                getDatabaseHelper().getStopDetailDao().setCheckOrUncheckForAllItemsForDelivery(getTargetStop(currentStop, false), returnTypes, checked, true, pickup);
            } else {
                returnOffset = 0;
                getDatabaseHelper().getStopDetailDao().setCheckOrUncheckForAllItemsForDelivery(getTargetStop(currentStop, false), returnTypes, checked, false, pickup);

            }
            if (detailsByProductId != null)
                detailsByProductId.clear();
            updateConfirmedTotals();
            populateItems();
        }
    }

    @Override
    public void onBackPressed() {
        // When new stop details may be added and the stop delivers incrementally, back shows the
        // pending-detail dialog instead of leaving.
        if (getAppSettings().isNewStopDetailCanAdd()) {
            if (currentStop.getIncrementalDelivery()) {
                showStopDetailPendingDialog();
            } else {
                super.onBackPressed();
                this.finish();
            }
        } else {
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.layout_menu_stop_summary, menu);
        MenuItem myMenuItem = menu.findItem(R.id.stop_action);
        // The menu's action view holds two labels. The first is hidden, and the second becomes the
        // Done button.
        TextView textview = (TextView) myMenuItem.getActionView().findViewById(R.id.action_done);
        if (textview != null) {
            textview.setVisibility(View.GONE);
        }

        final TextView doneButton = (TextView) myMenuItem.getActionView().findViewById(R.id.action_depart);
        if (doneButton != null) {
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setText(getResources().getString(R.string.menuitem_done));
            doneButton.setOnClickListener(new StopDoneClickListener(StopDeliveryActivity.this));
        }
        // Sets the camera button again from the cameraEnabled preference, whatever the current
        // tab.
        if (Boolean.parseBoolean(getPreference("cameraEnabled"))) {
            cameraButton.setEnabled(true);
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setEnabled(false);
            cameraButton.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void openSummary(Stop stop) {
        Intent intent;
        String pickup = null;
        // The same label goes into both "from" and "coming_from", and the summary uses the target
        // stop's id.
        if (isPickupStop(stop, false)) {
            pickup = "pickup";
        } else {
            pickup = "Delivery";
        }
        intent = new Intent(StopDeliveryActivity.this, PickupOrDeliverySummary.class);
        intent.putExtra("from", pickup);
        intent.putExtra("stopId", getTargetStop(stop, false).getStopId());
        intent.putExtra("loadId", stop.getLoadId().getLoadId());
        intent.putExtra("coming_from", pickup);
        intent.putExtra("deliveryDocumentFlow", deliveryDocumentFlow);
        startActivity(intent);
    }

    /**
     * Grouped mode rebuilds from the in-memory cache with an empty search and does not query the
     * database. Flat mode resets paging, re-reads the totals and reloads the first page.
     */
    public final void refreshAfterScan() {
        if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
            groupedAdapter.itemNotFound = false;
            populateGroupedItems("", showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop, false));
        } else {
            deliveryOffset = 0;
            returnOffset = 0;
            updateConfirmedTotals();
            refreshItemList();
        }
    }

    public void showConfirmationDialog(String exceptionScanReasonCode, Boolean isScheduled, Boolean isMerch, Boolean live, Boolean refuseType, boolean pickupInProgress) {

        // The four flags are passed as a list in this fixed order: scheduled, merch, live, refuse
        // type.
        ArrayList<Boolean> params = new ArrayList<>();
        params.add(isScheduled);
        params.add(isMerch);
        params.add(live);
        params.add(refuseType);
        String deliverType;
        if (pickupInProgress) {
            deliverType = "pickup";
        } else {
            deliverType = "Delivery";
        }

        openStopVinDeliveryException(stopId, currentLoad.getLoadId(), exceptionScanReasonCode, deliverType, false, 2, params);
    }

    @Override
    public void showDialogForCode(int code) {
        // Code 5101 shows the image-required message, and 500 to 502 show item messages. Every
        // other code goes to the superclass.
        if (code != 5101) {
            switch (code) {
                case 500:
                    DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                            getText(R.string.dialog_item_exception_val).toString(), true);
                    break;
                case 501:
                    DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                            getLocalizedString(R.string.dialog_item_qty_val).toString(), true);
                    break;
                case 502:
                    DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                            getLocalizedString(R.string.dialog_item_decrement_mandatory).toString(), true);
                    break;
                default:
                    super.showDialogForCode(code);
                    break;
            }
        } else {
            DialogUtils.showMessageDialog(this, getSupportFragmentManager(),
                    getText(R.string.dialog_item_image_mandatory).toString(), true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // stopId is saved only together with a capture file. Otherwise a recreated activity takes
        // stopId from the intent again.
        if (capturedFile != null) {
            outState.putString("CapturedTempFile", capturedFile.getAbsolutePath());
            outState.putString("stopId", stopId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both values are restored only when a capture path was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("CapturedTempFile")) {
            String tempFile = savedInstanceState.getString("CapturedTempFile");
            if (tempFile != null) {
                capturedFile = new File(tempFile);
            }
            stopId = savedInstanceState.getString("stopId");
        }
    }

    public final void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app handles image capture or the temp file cannot be made.
        // Result code 1 is handled in onActivityResult.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            capturedFile = createTempCaptureFile();
            if (capturedFile != null) {
                Uri capturedFileUri = FileProvider.getUriForFile(this, "com.priralor.di.android", capturedFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedFileUri);
                startActivityForResult(cameraIntent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request 2 with OK in grouped mode refreshes the one returned line by its "resultPos"
            // id and then regroups. In flat mode it forces the delivery tab, resets paging and
            // reloads.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
                    if (data.getExtras() != null && data.getExtras().containsKey("resultPos")) {
                        showLoadingDialog();
                        refreshDetailById(data.getExtras().getString("resultPos"));
                        dismissLoadingDialog();
                    }
                    populateGroupedItems(itemSearchInput.getText().toString(), showPartialItems, showUnconfirmedItems, showConfirmedItems, isPickupStop(currentStop, false));
                    categoriesLoaded = true;
                } else {
                    updateTabVisibility();
                    deliveryTab = true;
                    totalCount = deliveryTotal;
                    deliveryOffset = 0;
                    confirmedQuantity = 0;
                    updateTabCounts();
                    updateCameraButton();
                    refreshItemList();
                }
            }
            // Request 3 runs whatever the result code. It re-reads selectedDetail, which
            // showStopDetailCard must have set, and refreshes the scan card.
            if (requestCode == 3) {
                getDatabaseHelper().getStopDetailDao().refresh(selectedDetail);
                Integer Quantity = null;
                if(isPickupStop(currentStop,false)) {
                    if(selectedDetail.getPickupConfirmQty() != null) {
                        Quantity = selectedDetail.getPickupConfirmQty().intValue();
                    }
                } else {
                    Quantity = selectedDetail.getConfirmedQty();
                }
                if (Quantity != null) {
                    // Shown as confirmed over ordered, such as "3/5". A null confirmed amount
                    // leaves the old text.
                    scannedProductCount.setText(Quantity + "/" + selectedDetail.getQuantity());
                }
                // Uses the same exception categories as the list: "01" for pickups and "02" for
                // deliveries.
                String exceptionCode = isPickupStop(currentStop, false) ? "01" : "02";
                if (AndroidUtility.isNotBlank(ConfigManager.getInstance().getExceptionText(selectedDetail, reasonCodes, exceptionCode))) {
                    scannedProductException.setText(ConfigManager.getInstance().getExceptionText(selectedDetail, reasonCodes, exceptionCode));
                } else {
                    scannedProductException.setText(getLocalizedString(R.string.exception_txt_small));
                }
                if (selectedDetail.getLocalReDelivery() != null && selectedDetail.getLocalReDelivery()) {
                    redeliveryIcon.setVisibility(View.VISIBLE);
                } else {
                    redeliveryIcon.setVisibility(View.GONE);
                }
                if (selectedDetail.getProduct() != null) {
                    scannedProductTitle.setText(selectedDetail.getProduct());
                } else {
                    scannedProductTitle.setText(selectedDetail.getProductIdentifier());
                }
            }
            if (requestCode == 110 && resultCode == RESULT_OK) {
                showSnackbar(containerLayout, getResources().getString(R.string.msg_save_photo_success));
            }
            // A captured photo goes to the markup screen under code 110, and an OK from that
            // screen shows the saved-photo snackbar. An empty file is ignored.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (capturedFile != null && 0 < capturedFile.length()) {
                    Intent intent = new Intent(StopDeliveryActivity.this, MarkableImageTakePictureActivity.class);
                    final int markupRequestCode = 110;
                    Integer requestCode2 = SentinelValues.CAPTURE_TYPE;
                    intent.putExtra("typeCapture", 1);
                    intent.putExtra("stopId", stopId);
                    intent.putExtra("loadId", currentLoad.getLoadId());
                    intent.putExtra("CapturedTempFile", capturedFile.getAbsolutePath());
                    intent.putExtra("RequestCode", markupRequestCode);
                    startActivityForResult(intent, markupRequestCode);
                }
            }
        } catch (Exception ex) {
            logger.log.error("error @ OnActivityResult" + ex);
        }
    }

    /**
     * Re-reads the line with id pos, then refreshes the copy the screen holds. When the category
     * map is non-empty, the copy is looked up by category and then by the same id. Otherwise it is
     * looked up in the product cache by identifier.
     */
    public final void refreshDetailById(String pos) throws SQLException {
        StopDetail latStopDetail = getDatabaseHelper().getStopDetailDao().queryForId(pos);

        if (detailsByCategory != null && detailsByCategory.size() > 0) {    //Refresh the detail held in the category map
            if (detailsByCategory.containsKey(latStopDetail.getProductCategory()))
                getDatabaseHelper().getStopDetailDao().refresh(Objects.requireNonNull(detailsByCategory.get(latStopDetail.getProductCategory())).get(pos));

        } else {
            if (detailsByProductId != null && detailsByProductId.size() > 0) //Refresh the detail held in the product map
            {
                if (null != detailsByProductId.get(latStopDetail.getProductIdentifier())) {
                    getDatabaseHelper().getStopDetailDao().refresh(detailsByProductId.get(latStopDetail.getProductIdentifier()));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything is skipped when no stop is loaded. performSearch and onLoadListUpdated each
        // rebuild the list again after onStart.
        if (currentStop != null) {
            invalidateOptionsMenu();
            performSearch();
            updateCameraButton();
            onLoadListUpdated();
            if (null != stopItemAdapter) {
                stopItemAdapter.notifyDataSetChanged();
            }
            // When isQcOrScanAll holds, the all-item box shows only if the target stop has
            // details. Otherwise the box is hidden and made unclickable, and grouped mode shows
            // the items header instead of the total.
            if (StopManager2.getInstance().isQcOrScanAll(this.currentStop, CompanySettings.getInstance(this).isDisableCheckAllPickup(), CompanySettings.getInstance(this).getDisableCheckAllStopDelivery())) {
                if (currentStop != null && (getTargetStop(currentStop, false).getStopDetails() == null || getTargetStop(currentStop, false).getStopDetails().size() == 0)) {
                    allItemCheckBox.setVisibility(View.INVISIBLE);
                    itemsHeader.setVisibility(View.INVISIBLE);
                    allItemCheckBox.setOnClickListener(null);
                } else {
                    allItemCheckBox.setVisibility(View.VISIBLE);
                    itemsHeader.setVisibility(View.VISIBLE);
                    allItemCheckBox.setOnClickListener(this);
                }
            } else {
                allItemCheckBox.setVisibility(View.INVISIBLE);
                if("01".equalsIgnoreCase(CompanySettings.getInstance(this).getDisplayProducts())) {
                    itemsHeader.setVisibility(View.VISIBLE);
                    itemsHeader.setText(getLocalizedString(R.string.items));
                    totalProductsText.setVisibility(View.GONE);
                }else {
                    itemsHeader.setVisibility(View.INVISIBLE);
                }
                allItemCheckBox.setOnClickListener(null);
            }
            syncExternalScanMode();
        }
    }

    /**
     * Writes "false" to the preference, hides the scan result views and clears their text. The
     * input stays focused but cannot take touch focus, and the manual search and scan button come
     * back.
     */
    public void disableExternalScanner() {
        logger.log.info("DeliveryScan:openExternalScanner");
        AndroidUtility.setStringPref(this, "externalScanEnabled", "false");
        externalScanLayout.setVisibility(View.GONE);
        externalScanResultText.setVisibility(View.GONE);
        externalScanInput.requestFocus();
        externalScanInput.setFocusableInTouchMode(false);
        externalScanInput.performClick();
        scannedProductTitle.setText(getResources().getString(R.string.start_external_scanning));
        cvSearch.setVisibility(View.VISIBLE);
        scanButton.setVisibility(View.VISIBLE);
        externalScanTitle.setText(getLocalizedString(R.string.external_scanner_off));
        notFoundText.setVisibility(View.GONE);
        scanResultLayout.setVisibility(View.GONE);
        externalScanResultText.setText("");
    }

    @Override
    public void onStart() {
        // Runs before onResume, so the totals and list are fresh before the search and scanner
        // state are applied.
        super.onStart();
        // Get the loads and stops
        try {
            // Needs currentLoad from onCreate. A failure is only logged.
            this.currentStop = checkStopAvailable(stopId, currentLoad.getLoadId());
            if (this.currentStop != null) {
                returnOffset = 0;
                deliveryOffset = 0;
                // Tab visibility is set first and loadTotals next, so updateTabCounts and
                // updateConfirmedTotals use current totals.
                updateTabVisibility();
                loadTotals();
                updateTabCounts();
                updateConfirmedTotals();
                // While a check-in is updating the load and new details may be added, dialog 200
                // is shown instead of reloading.
                if (getAppSettings().isNewStopDetailCanAdd() && currentStop.getLoadId().getUpdateInProgress() && CheckInTask.checkInInProgress) {
                    showDialogForCode(200);
                } else {
                    refreshItemList();
                }
            }
        } catch (Exception ex) {
            logger.log.error("Exception while initializing stop details." + ex);
        }
    }

    /**
     * Static and given the activity, so it can be called from outside with any instance.
     * selectedDetail is set only when the database refresh succeeds, but the card is drawn either
     * way.
     */
    public static void showStopDetailCard(StopDeliveryActivity activity, StopDetail stopDetail) {
        try {
            activity.getDatabaseHelper().getStopDetailDao().refresh(stopDetail);
            activity.selectedDetail = stopDetail;
        } catch (Exception err) {
            logger.log.info("error in showing popup card: " + err);
        }

        activity.notFoundText.setVisibility(View.GONE);
        activity.scanResultLayout.setVisibility(View.VISIBLE);
        activity.scannedProductTitle.setText(stopDetail.getProduct());
        // The count text is chosen in this order: a type "03" line with a pickup amount shows that
        // amount as an int, a pickup stop shows the pickup amount as a double such as "3.0/5", and
        // otherwise the delivery amount shows. With none of these, the previous text stays.
        if (stopDetail.getLineType() != null && "03".equalsIgnoreCase(stopDetail.getLineType()) && stopDetail.getPickupConfirmQty() != null) {    //RETURNS Item
            activity.scannedProductCount.setText(stopDetail.getPickupConfirmQty().intValue() + "/" + stopDetail.getQuantity());
        } else if (activity.isPickupStop(activity.currentStop, false) && stopDetail.getPickupConfirmQty() != null) {
            activity.scannedProductCount.setText(stopDetail.getPickupConfirmQty() + "/" + stopDetail.getQuantity());
        } else if (stopDetail.getConfirmedQty() != null) {
            activity.scannedProductCount.setText(stopDetail.getConfirmedQty() + "/" + stopDetail.getQuantity());
        }

        // A line with an exception shows its text and plays the info tone. Otherwise the plain
        // exception label shows, and the success tone plays only when the amount equals the
        // ordered quantity.
        if ((activity.isPickupStop(activity.currentStop, false) ? stopDetail.getPickupExceptionReasonCode() : stopDetail.getExceptionReasonCode()) != null) {
            String exceptionCode = activity.isPickupStop(activity.currentStop, false) ? "01" : "02";
            String exceptionText = ConfigManager.getInstance().getExceptionText(stopDetail, activity.reasonCodes, exceptionCode);
            activity.scannedProductException.setText(exceptionText);
            activity.infoTone.start();
        } else {
            activity.scannedProductException.setText(activity.getString(R.string.exception));
            Integer quantity = null;
            if(activity.isPickupStop(activity.currentStop,false)) {
                if(stopDetail.getPickupConfirmQty() != null) {
                    quantity = stopDetail.getPickupConfirmQty().intValue();
                }
            } else {
                quantity = stopDetail.getConfirmedQty();
            }
            if (quantity != null && quantity.equals(stopDetail.getQuantity())) {
                activity.successTone.start();
            }
        }
        // A null flag hides the icon, just as false does, and the substitute and comment icons
        // follow the same rule.
        if (stopDetail.getLocalReDelivery() != null) {
            if (stopDetail.getLocalReDelivery()) {
                activity.redeliveryIcon.setVisibility(View.VISIBLE);
            } else {
                activity.redeliveryIcon.setVisibility(View.GONE);
            }
        } else {
            activity.redeliveryIcon.setVisibility(View.GONE);
        }
        if (stopDetail.isSubstituteItem() != null) {
            if (stopDetail.isSubstituteItem())
                activity.substituteIcon.setVisibility(View.VISIBLE);
            else
                activity.substituteIcon.setVisibility(View.GONE);
        } else {
            activity.substituteIcon.setVisibility(View.GONE);
        }
        if (stopDetail.isCommentItem() != null) {
            if (stopDetail.isCommentItem()) {
                activity.commitmentIcon.setVisibility(View.VISIBLE);
            } else {
                activity.commitmentIcon.setVisibility(View.GONE);
            }
        } else {
            activity.commitmentIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Each player is released and set to null, so a second onDestroy does nothing.
        if (beepTone != null) {
            beepTone.release();
            beepTone = null;
        }
        if (successTone != null) {
            successTone.release();
            successTone = null;
        }
        if (infoTone != null) {
            infoTone.release();
            infoTone = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(String type) {
        // Only the "return" type opens the summary. Any other type does nothing, and a null type
        // throws.
        if (type.equalsIgnoreCase("return"))
            openSummary(currentStop);
    }

    /**
     * Asks, as the scan screen does, whether every line of the scanned pallet is confirmed; the
     * answer comes back through onConfirmWithCode with the pallet id.
     */
    public void showPalletDialog(String palletId, int count) {
        PalletDialogFragment palletDialogFragment = new PalletDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Msg", getResources().getString(R.string.pallet_found) + palletId);
        bundle.putString("Error", String.format(getResources().getString(R.string.confirm_pallet), count));
        bundle.putBoolean("Blue", false);
        bundle.putString("SCANCODE", palletId);
        palletDialogFragment.setArguments(bundle);
        // The dialog is added only when no fragment tagged "PalletDialog" exists, so repeated
        // scans do not stack dialogs. It sits on the back stack, so back removes it. The device
        // vibrates in either case.
        if (getSupportFragmentManager().findFragmentByTag("PalletDialog") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_rel, palletDialogFragment, "PalletDialog")
                    .addToBackStack("PalletDialog").commit();
        }
        vibrateDevice();
    }

    @Override
    public void onConfirmWithCode(String type, String palletId) {
        try {
            // "return" opens the add-product screen with type "03". Otherwise every line of the
            // pallet is confirmed in one DAO call, and the screen refreshes.
            if (type != null && type.equalsIgnoreCase("return")) {
                openAddProductActivity(currentStop.getStopId(), currentStop.getLoadId().getLoadId(), "03");
            } else {
                getDatabaseHelper().getStopDetailDao().updateDetailListForPalletIdOrToteIdOrProductId("PalletId", true, palletId, getTargetStop(currentStop, false), 0, isPickupStop(currentStop, false));
                refreshAfterScan();
            }
        } catch (Exception ex) {
            logger.log.error(ex.toString());
        }
    }

    @Override
    public void onConfirm(String type) {
        // "return" opens add-product with type "03". Otherwise each line in scannedDetails gets
        // one more unit. With none, the code is beeped, checked against other stops and answered
        // with a vibration.
        if (type.equalsIgnoreCase("return")) {
            openAddProductActivity(currentStop.getStopId(), currentLoad.getLoadId(), "03");
        } else {
            List<StopDetail> palletDetails = this.scannedDetails;
            if (palletDetails != null && palletDetails.size() > 0) {
                boolean pickupFlow = isPickupStop(currentStop, false);
                for (StopDetail detail : palletDetails) {

                    scannedProductTitle.setText(detail.getPalletID());
                    externalScanLayout.setVisibility(View.VISIBLE);
                    // On a delivery, a line already picked has its ordered quantity set to the
                    // picked amount, and its confirmed amount is capped at that. For example,
                    // ordered 10, picked 8 and confirmed 9 becomes quantity 8 and confirmed 8.
                    if (!pickupFlow && detail.getPickupConfirmQty() != null) {
                        detail.setQuantity(detail.getPickupConfirmQty().intValue());
                        if (detail.getConfirmedQty() != null && detail.getPickupConfirmQty().intValue() < detail.getConfirmedQty().intValue()) {
                            detail.setConfirmedQty(detail.getPickupConfirmQty().intValue());
                        }
                    }

                    if (detail.getConfirmationType() == null || "P".equalsIgnoreCase(detail.getConfirmationType())) {  //Simple Pick
                        logger.log.info("DeliveryScan:ConfirmationType:" + detail.getConfirmationType());
                        // Lines with an exception code get no unit but are still saved below.
                        if (pickupFlow && detail.getPickupExceptionReasonCode() == null) {
                            Integer instantPQty =0,instantPickupQty=0;
                            if(detail.getPickupConfirmQty() == null) {
                                instantPQty = 0;
                            } else {
                                instantPQty = detail.getPickupConfirmQty().intValue();
                            }

                            if(detail.getPickupScannedQty() == null) {
                                instantPickupQty = 0;
                            } else {
                                instantPickupQty = detail.getPickupScannedQty();
                            }
                            // One unit is added only while both the scanned and confirmed amounts
                            // are below the quantity. For example, quantity 5 with 2 and 2 becomes
                            // 3 and 3, and a line already at 5 stays unchanged.
                            if (instantPickupQty < detail.getQuantity() && instantPQty < detail.getQuantity()) {
                                instantPickupQty += 1;
                                instantPQty += 1;
                            }
                            // A non-zero confirmed amount is written only if it stays within the
                            // quantity. A null or zero amount is replaced by the scanned count, so
                            // both fields end up equal.
                            if (detail.getPickupConfirmQty() != null && detail.getPickupConfirmQty().doubleValue() != 0) {
                                if (instantPQty <= detail.getQuantity()) {
                                    detail.setPickupScannedQty(instantPickupQty);
                                    detail.setPickupConfirmQty(Double.valueOf(instantPQty));
                                }
                            } else {
                                detail.setPickupConfirmQty(Double.valueOf(instantPickupQty));
                                detail.setPickupScannedQty(instantPickupQty);
                            }
                        } else if (!pickupFlow && detail.getExceptionReasonCode() == null) {

                            // This local shadows the confirmedQuantity field, so the screen's
                            // running total is untouched here.
                            Integer confirmedQuantity = 0;
                            if(detail.getConfirmedQty() == null) {
                                confirmedQuantity = 0;
                            } else {
                                confirmedQuantity = detail.getConfirmedQty();
                            }


                            Integer qtyScanned = 0;
                            if(detail.getScannedQuantity() == null) {
                                qtyScanned = 0;
                            } else {
                                qtyScanned = detail.getScannedQuantity();
                            }
                            if (qtyScanned < detail.getQuantity() && confirmedQuantity < detail.getQuantity()) {
                                qtyScanned += 1;
                                confirmedQuantity += 1;
                            }
                            if (detail.getConfirmedQty() != null && detail.getConfirmedQty() != 0) {
                                if (confirmedQuantity <= detail.getQuantity()) {
                                    detail.setScannedQuantity(qtyScanned);
                                    detail.setConfirmedQty(Integer.valueOf(confirmedQuantity));
                                }
                            } else {
                                detail.setConfirmedQty(qtyScanned);
                                detail.setScannedQuantity(qtyScanned);
                            }
                        }

                    } else if ("W".equalsIgnoreCase(detail.getConfirmationType())) {//Catch Weight
                        Double instantWeight = 0.0d;
                        Integer qtyScanned = 0;
                        if (null != detail.getConfirmedDQty())
                            instantWeight = detail.getConfirmedDQty();

                        if (null != detail.getScannedQuantity())
                            qtyScanned = detail.getScannedQuantity();

                        // For weight lines the scanned count and the weight both rise by 1.0 while
                        // below the line's weight. A zero or null weight is replaced by the
                        // scanned count.
                        if (qtyScanned < detail.getWeight() && instantWeight < detail.getWeight()) {
                            qtyScanned += 1;
                            instantWeight += 1;
                        }
                        if (detail.getConfirmedDQty() != null && detail.getConfirmedDQty() != 0) {
                            if (instantWeight <= detail.getWeight()) {
                                detail.setScannedQuantity(qtyScanned);
                                detail.setConfirmedDQty(instantWeight);
                            }
                        } else {
                            detail.setConfirmedDQty(Double.valueOf(qtyScanned));
                            detail.setScannedQuantity(qtyScanned);
                        }
                    } else if (detail.getConfirmationType() != null && detail.getConfirmationType().equalsIgnoreCase("V")) //catch volume
                    {
                        Double instantVolume = 0.0d;
                        Integer qtyScanned = 0;
                        if (null != detail.getConfirmedDQty())
                            instantVolume = detail.getConfirmedDQty();

                        if (null != detail.getScannedQuantity())
                            qtyScanned = detail.getScannedQuantity();

                        // Volume lines follow the same one-step rule against the line's volume.
                        if (qtyScanned < detail.getVolume() && instantVolume < detail.getVolume()) {
                            qtyScanned += 1;
                            instantVolume += 1;
                        }
                        if (detail.getConfirmedDQty() != null && detail.getConfirmedDQty() != 0) {
                            if (instantVolume <= detail.getVolume()) {
                                detail.setScannedQuantity(qtyScanned);
                                detail.setConfirmedDQty(instantVolume);
                            }
                        } else {
                            detail.setConfirmedDQty(Double.valueOf(qtyScanned));
                            detail.setScannedQuantity(qtyScanned);
                        }
                    }

                    try {
                        // Each line is saved on its own, so a failure is logged and the rest of
                        // the lines are still written.
                        getDatabaseHelper().getStopDetailDao().update(detail);
                    } catch (Exception ex) {
                        logger.log.error("Exception while updating internal scanned quantity." + ex);
                    }
                }

            } else {
                beepTone.start();
                validateScanCode(pendingBarcode);
                vibrateDevice();
            }
        }
    }

    /**
     * Looks for the code in the other stops of the same load, leaving out the target stop. A match
     * names that stop's number, and anything else shows not found with the code appended when it
     * is not blank. A failed lookup counts as not found.
     */
    public final void validateScanCode(String scannedInput) {
        StopDetail existingStopDetail = null;
        try {
            ArrayList<Stop> stops = new ArrayList<>();
            stops.add(getTargetStop(currentStop, false));
            List<Stop> otherCurrentLoadStop = getDatabaseHelper().getStopDao().findExcludedStops(currentStop.getLoadId(), stops);
            existingStopDetail = getDatabaseHelper().getStopDetailDao().isStopDetailExistForDifferentStop(otherCurrentLoadStop, scannedInput);

        } catch (Exception e) {
            logger.log.info("StopDeliveryActivity: Exception error while fetching stopdetails for other stops & StopDetails: " + e);
            existingStopDetail = null;
        }
        // The result card is hidden and the message shown before the beep, so the text matches the
        // sound.
        scanResultLayout.setVisibility(View.GONE);
        notFoundText.setVisibility(View.VISIBLE);
        beepTone.start();
        if (null != existingStopDetail) {
            try {
                Stop stop = getDatabaseHelper().getStopDao().queryForId(existingStopDetail.getStopId().getStopId());
                notFoundText.setText(String.format(getLocalizedString(R.string.already_exist_in_different_stop), stop.getStopNbr()));
            } catch (Exception e) {
                logger.log.info("StopDeliveryActivity : Exception in validateScanCode onItemAlreadyPresentInDifferentStop " + e);
                if (AndroidUtility.isNotBlank(scannedInput))
                    notFoundText.setText(getLocalizedString(R.string.item_not_found) + " - " + scannedInput);
                else notFoundText.setText(getLocalizedString(R.string.item_not_found));
            }
        } else if (AndroidUtility.isNotBlank(scannedInput))
            notFoundText.setText(getLocalizedString(R.string.item_not_found) + " - " + scannedInput);
        else notFoundText.setText(getLocalizedString(R.string.item_not_found));
    }
}
