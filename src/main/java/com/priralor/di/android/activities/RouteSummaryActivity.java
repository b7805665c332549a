package com.priralor.di.android.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AbstractDiStopActivity;
import unnamed.AppLogger;
import unnamed.ItemList;
import unnamed.RouteChildAdapter;
import unnamed.RouteSummaryClickListener;
import unnamed.RouteSummaryHandler;
import unnamed.RouteSummaryLoader;

/**
 * The route summary of a load (extra "loadId"): ordered and confirmed quantities by product
 * category, stop counts and the exceptions recorded on its stops. RouteSummaryLoader computes the
 * figures off the main thread and RouteSummaryHandler shows them.
 */
public class RouteSummaryActivity extends AbstractDiStopActivity {
    public static AppLogger logger = new AppLogger(RouteSummaryActivity.class);

    public List<Stop> stops = new ArrayList<>();
    public List<StopDetail> stopDetails;
    public List<ReasonCode> reasonCodes;
    public List<ReasonCode> stopReasonCodes = new ArrayList<>();
    public LinkedHashMap<String, String> categoryValues;
    public LinkedHashMap<String, Integer> exceptionCounts = new LinkedHashMap<>();
    public LinkedHashMap<String, LinkedHashMap<String, RouteStopCategory>> categoryItems;
    public List<RouteCategoryGroup> categoryGroups = new ArrayList<>();
    public List<String> filterValues = new ArrayList<>();
    public List<String> exceptionFilters = new ArrayList<>();
    public Integer stopTotal = 0;
    public Integer stopCompleted = 0;
    public int stopPending;
    public int stopException;
    public int scrollPosition;
    public int selectedPosition;
    public int pendingCount;
    public int completedCount;
    public boolean firstLoad = true;
    /** Whether the detail sections are expanded; the title toggles it. */
    public boolean initialized = true;

    public EntryAdapter<String> categoryAdapter = new EntryAdapter<>();
    public EntryAdapter<Integer> exceptionAdapter = new EntryAdapter<>();
    public RouteChildAdapter categoryItemAdapter;

    public TextView metricTitleText;
    public View loadDetailLayout;
    public TextView totalValueText;
    public TextView stopCountText;
    public TextView returnText;
    public ProgressBar progressBar;
    public TextView summaryFilterText;
    public TextView exceptionTitle;
    public TextView productCategoryTitle;
    public TextView noExceptionText;
    public RecyclerView exceptionRecycler;
    public RecyclerView categoryRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getLocalizedString(R.string.route_summary_text));

        metricTitleText = findViewById(R.id.route_summary_metric_title);
        loadDetailLayout = findViewById(R.id.route_summary_load_detail);
        totalValueText = findViewById(R.id.route_summary_total_value);
        stopCountText = findViewById(R.id.route_summary_stop_count);
        returnText = findViewById(R.id.route_summary_return);
        progressBar = findViewById(R.id.route_summary_progress);
        summaryFilterText = findViewById(R.id.route_summary_filter);
        exceptionTitle = findViewById(R.id.route_summary_exception_title);
        productCategoryTitle = findViewById(R.id.route_summary_category_title);
        noExceptionText = findViewById(R.id.route_summary_no_exception);
        exceptionRecycler = findViewById(R.id.route_summary_exceptions);
        categoryRecycler = findViewById(R.id.route_summary_categories);
        RecyclerView categoryValueRecycler = findViewById(R.id.route_summary_category_values);

        categoryValueRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryValueRecycler.setAdapter(categoryAdapter);
        exceptionRecycler.setLayoutManager(new LinearLayoutManager(this));
        exceptionRecycler.setAdapter(exceptionAdapter);
        categoryItemAdapter = new RouteChildAdapter(categoryGroups, this);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.setAdapter(categoryItemAdapter);
        metricTitleText.setOnClickListener(new RouteSummaryClickListener(this));

        loadStops(getIntent().getStringExtra("loadId"));
        showLoadingDialog();
        new Thread(new RouteSummaryLoader(this, false, new RouteSummaryHandler(this))).start();
    }

    /** Reads the load's stops and the stop and line exception reason codes of its company. */
    public final void loadStops(String loadId) {
        try {
            DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
            if (load != null) {
                stops = getDatabaseHelper().getStopDao().findStopsForLoadOrderBySeq(load, true);
                String companyCode = (load.getLoadCompanyCode() != null) ? load.getLoadCompanyCode() : load.getAssignedByCompanyCode();
                reasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "StopDetail", companyCode);
                stopReasonCodes = getDatabaseHelper().getReasonCodeDao().getExceptionsReasonCodes(userLocale, "Stop", companyCode);
            }
        } catch (Exception e) {
            logger.logger.error("Exception while reading the stops of load " + loadId, e);
        }
    }

    /** The text of a line exception reason code, or "" when none matches. */
    public String findReasonValue(String code) {
        if (reasonCodes != null) {
            for (ReasonCode reasonCode : reasonCodes) {
                if (reasonCode.getCode().trim().equalsIgnoreCase(code.trim())) {
                    return reasonCode.getCodeValue();
                }
            }
        }
        return "";
    }

    /** Called by RouteSummaryHandler once the figures are shown. */
    public void onSummaryUpdated() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** One product line of a category: confirmed count of the ordered total, with its exceptions. */
    public class RouteStopCategory {
        public String name;
        public Integer total;
        public Integer count;
        public String description;
        public List<String> valueLabels;
        public List<Integer> valueCounts;
    }

    /** A product category and the product lines shown under it. */
    public class RouteCategoryGroup extends ItemList<RouteStopCategory> {
        public String categoryName;

        public RouteCategoryGroup(List<RouteStopCategory> items) {
            super(items);
        }
    }

    /** Rows of key and value, such as a category with "confirmed/ordered" or an exception with its count. */
    public static class EntryAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Set<Map.Entry<String, V>> entries = Collections.emptySet();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Map.Entry<String, V> entry = new ArrayList<>(entries).get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(entry.getKey());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.valueOf(entry.getValue()));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
