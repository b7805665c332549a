/*
 * Lists every stop detail of one load as a scannable item, pending items first and then fully
 * confirmed ones, in either pickup or delivery mode, and lets quantities be confirmed or reset.
 * onCreate reads the intent extras, sets up the toolbar and the RecyclerView adapter, and fills
 * the view model's LiveData once from the database. An observer then copies each posted list into
 * scanItems and into the adapter's own items list. The two confirm methods change a single
 * StopDetail by its confirmation type and write it back through the stop-detail DAO.
 */
package com.priralor.di.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.utility.ScanItemListObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractDiStopActivity;
import unnamed.ScanItemViewModel;
import unnamed.ScanItemAdapter;

@Deprecated
public class ItemListScanActivity extends AbstractDiStopActivity{
    public static final int DEFAULT_MODE = 0;
    public TextView nextScanAllText;
    public TextView pickupScanAllText;
    public String loadId;
    public ScanItemViewModel viewModel;
    public ScanItemAdapter adapter;
    public List<ScanItemListObject> scanItems;
    public String comingFrom;
    /**
     * True only when the "coming_from" extra is exactly "pickup"; it selects which confirmed field
     * decides the sort order and is passed to the adapter.
     */
    public boolean pickupMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_list_scan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
            getSupportActionBar().setTitle(this.getString(R.string.activity_title_scan_item_screen));
        } else {
            // When the layout has no toolbar, the action bar supplied by the theme is hidden
            // instead of being styled.
            getSupportActionBar().hide();
        }
        // The launching intent is expected to carry extras with at least the load id and the
        // origin.
        Bundle extras = this.getIntent().getExtras();
        this.loadId = extras.getString("loadId");
        extras.getString("stopId");
        comingFrom = extras.getString("coming_from");
        pickupScanAllText = findViewById(R.id.tv_pickup_scanall_item);
        nextScanAllText = findViewById(R.id.tv_next_scan_all);
        // Comparing from the literal side also handles a null comingFrom, which falls into
        // delivery mode.
        if("pickup".equals(comingFrom))
        {
            pickupMode = true;
        }
        else {
            pickupMode = false;
        }
        // This same list is handed to the adapter and is refilled by the observer below.
        scanItems = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.rv_item_scan_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScanItemAdapter(this,  scanItems,pickupMode);
        recyclerView.setAdapter(adapter);

        // The view model outlives configuration changes, so items is null only on the first
        // creation for this activity.
        viewModel = ViewModelProviders.of(this).get(ScanItemViewModel.class);
        // Load the items only once; a retained view model already holds them.
        if (viewModel.items == null) {
            viewModel.items = new MutableLiveData<>();
            // Without a load id, items stays a LiveData with no value, so the list stays empty.
            if (this.loadId != null) {
                List<Stop> stops;
                try {
                    viewModel.load = this.getDatabaseHelper().getLoadDao().queryForId(this.loadId);
                    this.getDatabaseHelper().getLoadDao().refresh(viewModel.load);
                    stops = this.getDatabaseHelper().getStopDao().findStopsForLoadByStopExecutionSeq(viewModel.load, "99");
                } catch (SQLException e) {
                    e.printStackTrace();
                    // A failure while reading the load or its stops still posts a list, just an
                    // empty one.
                    stops = null;
                }
                List<StopDetail> allDetails = new ArrayList<>();
                List<StopDetail> sortedDetails = new ArrayList<>();
                ArrayList<ScanItemListObject> scanObjects = new ArrayList<>();
                if (stops != null) {
                    for (Stop stop : stops) {
                        try {
                            // A failure for one stop skips only that stop's details; the others
                            // are still listed.
                            allDetails.addAll(this.getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Pending details are listed before the fully confirmed ones.
                List<StopDetail> pendingDetails = new ArrayList<>();
                List<StopDetail> confirmedDetails = new ArrayList<>();
                for (StopDetail stopDetail : allDetails) {
                    if (pickupMode) {
                        // Values are compared after int conversion, so a pickup quantity of 4.0
                        // against a quantity of 4 counts as confirmed, while a null pickup
                        // quantity always counts as pending.
                        if (stopDetail.getPickupConfirmQty() != null
                                && stopDetail.getPickupConfirmQty().intValue() == stopDetail.getQuantity().intValue()) {
                            confirmedDetails.add(stopDetail);
                            continue;
                        }
                        pendingDetails.add(stopDetail);
                        continue;
                    }
                    // Delivery mode uses equals, so the confirmed and ordered values must be equal
                    // objects, not just numerically close.
                    if (stopDetail.getConfirmedQty() != null && stopDetail.getConfirmedQty().equals(stopDetail.getQuantity())) {
                        confirmedDetails.add(stopDetail);
                        continue;
                    }
                    pendingDetails.add(stopDetail);
                }
                // Each group keeps the order the DAO returned for it.
                sortedDetails.addAll(pendingDetails);
                sortedDetails.addAll(confirmedDetails);
                for (StopDetail stopDetail : sortedDetails) {
                    ScanItemListObject scanObject = new ScanItemListObject();
                    scanObject.setStopDetail(stopDetail);
                    try {
                        // Each item needs a separate stop lookup for its number and ship-to name;
                        // if that lookup fails, those fields stay unset but the item is still
                        // listed.
                        Stop stop = this.getDatabaseHelper().getStopDao().queryForId(stopDetail.getStopId().getStopId());
                        scanObject.setStopNbr(stop.getStopNbr());
                        scanObject.setShipToName(stop.getShipToName());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    scanObjects.add(scanObject);
                }
                viewModel.items.setValue(scanObjects);
            }
        }

        // create the observer which updates the UI.
        final Observer<List<ScanItemListObject>> scanItemObserver = new Observer<List<ScanItemListObject>>() {
            @Override
            public void onChanged(@Nullable final List<ScanItemListObject> objects) {
                // Update the UI, in this case, the item list.
                scanItems.clear();
                if(objects != null) {
                    scanItems.addAll(objects);
                }
                ScanItemAdapter scanItemAdapter = ItemListScanActivity.this.adapter;
                if (scanItemAdapter.items.size() > 0) {
                    // The adapter keeps its own items list, so it has to be cleared and refilled
                    // as well as scanItems.
                    scanItemAdapter.items.clear();
                }
                scanItemAdapter.items.addAll(scanItems);
                // The whole list is redrawn, because the refill gives no per-item changes to
                // report.
                ItemListScanActivity.this.adapter.notifyDataSetChanged();
            }
        };

        // Observe the LiveData, passing in this activity as the LifecycleOwner and the observer.
        viewModel.items.observe(this, scanItemObserver);

        pickupScanAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the capture scan for this load, then finishes this screen so that Back
                // does not return to it.
                openCaptureScanWithPermission(loadId, null, true, false);
                finish();
            }
        });

        nextScanAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

            }
        });
    }

    /**
     * With needPickupConfirm set, a null or "P" type stores the quantity cut to a whole number as
     * the pickup quantity (5.6 becomes 5.0); "W" and "V" store weight or volume as the confirmed D
     * quantity; any other type changes nothing but is still saved. Otherwise every confirmation
     * field, the scan count, the exception data and the pickup quantity are cleared. A database
     * failure is only printed, so the in-memory object stays changed.
     */
    public final void confirmPickupDetailQty(StopDetail stopDetail, boolean needPickupConfirm){
        if(needPickupConfirm){
            if( (stopDetail.getConfirmationType() == null) || "P".equalsIgnoreCase(stopDetail.getConfirmationType()) ){
                stopDetail.setPickupConfirmQty((double) stopDetail.getQuantity().intValue());
            } else if( (stopDetail.getConfirmationType() != null) && "W".equalsIgnoreCase(stopDetail.getConfirmationType())){
                stopDetail.setConfirmedDQty(stopDetail.getWeight());
            } else if( (stopDetail.getConfirmationType() != null) && "V".equalsIgnoreCase(stopDetail.getConfirmationType())){
                stopDetail.setConfirmedDQty(stopDetail.getVolume());
            }

        } else {
            stopDetail.setConfirmedQty(null);
            stopDetail.setConfirmedDQty(null);
            stopDetail.setScannedQuantity(0);
            stopDetail.setExceptionReasonCode(null);
            stopDetail.setExceptionComments(null);
            stopDetail.setPickupConfirmQty(null);
        }
        try {
            this.getDatabaseHelper().getStopDetailDao().createOrUpdate(stopDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivery counterpart of confirmPickupDetailQty: a null or "P" type copies the full quantity
     * into the confirmed quantity, and a reset leaves the pickup quantity as it was.
     */
    public final void confirmDetailQty(StopDetail stopDetail, boolean affirm){
        if(affirm){
            if( (stopDetail.getConfirmationType() == null) || "P".equalsIgnoreCase(stopDetail.getConfirmationType()) ){
                stopDetail.setConfirmedQty(stopDetail.getQuantity());
            } else if( (stopDetail.getConfirmationType() != null) && "W".equalsIgnoreCase(stopDetail.getConfirmationType())){
                stopDetail.setConfirmedDQty(stopDetail.getWeight());
            } else if( (stopDetail.getConfirmationType() != null) && "V".equalsIgnoreCase(stopDetail.getConfirmationType())){
                stopDetail.setConfirmedDQty(stopDetail.getVolume());
            }

        } else {
            stopDetail.setConfirmedQty(null);
            stopDetail.setConfirmedDQty(null);
            stopDetail.setScannedQuantity(0);
            stopDetail.setExceptionReasonCode(null);
            stopDetail.setExceptionComments(null);
        }
        try {
            this.getDatabaseHelper().getStopDetailDao().createOrUpdate(stopDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
