/*
 * Displays the micro app list in a two-column grid and keeps entries current while the fragment is
 * visible. onAttach stores the host activity. onCreateView reads the company code and target id
 * and finds the recycler view, and only then does onViewCreated call populateGrid, which depends
 * on all of them. Between onResume and onPause a local broadcast receiver listens for micro app
 * status intents; for status 103 it refreshes the matching app from the database and redraws the
 * grid. The manager's refreshing flag is set when the view is created and cleared on destroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;

import java.util.List;

public class MicroAppsFragment extends Fragment {

    public static AppLogger LOG = new AppLogger(MicroAppsFragment.class);
    public MicroAppManager microAppManager;
    public GridLayoutManager layoutManager;
    public String companyCode;
    public FormStatusReceiver statusReceiver;
    public MicroAppsAdapter adapter;
    public List<MicroApp> microApps;
    public BaseContainerActivity activity;
    public RecyclerView recyclerView;
    public String appServiceUrl = null;
    public Integer targetId;

    public MicroAppsFragment() {

    }

    public void populateGrid() {
        // The list fetched here is the one the receiver later searches, and the same reference
        // goes to the adapter.
        microApps = microAppManager.getMicroAppList();

        for (MicroApp ma : microApps) {
            LOG.logger.info("MA:" + ma);
        }

        if (AppContext.getInstance(activity).getServerConfig() != null) {
            if (AppContext.getInstance(activity).getServerConfig().getServiceUrl() != null) {
                appServiceUrl = AppContext.getInstance(activity).getServerConfig().getServiceUrl().replace("/mamservice", "");
            }
        }
        // A fresh two-column layout manager replaces any previous one on each call.
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps the list reference it was built with; later calls rebuild it with the
        // current list, then reattach and notify it.
        if (adapter == null) {
            adapter = new MicroAppsAdapter(activity, microApps, companyCode, appServiceUrl, targetId);
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new MicroAppsAdapter(activity, microApps, companyCode, appServiceUrl, targetId);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseContainerActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.logger.info("MicroAppsFragment: onCreateView : User is in MicroAppsFragment");
        View v = inflater.inflate(R.layout.ui_microapps_gridview, container, false);


        microAppManager = MicroAppManager.getInstance(activity);
        // The launching intent's loadId becomes the target id, or SentinelValues.MINUS_ONE when
        // the extra is absent.
        targetId = activity.getIntent().getIntExtra("loadId", SentinelValues.MINUS_ONE);

        companyCode = activity.getUserSession().getCompanyCode();
        statusReceiver = new FormStatusReceiver();
        MicroAppManager microAppManager = MicroAppManager.getInstance(activity);
        // Marks the manager as refreshing while this view exists; onDestroy clears the flag.
        microAppManager.refreshing = true;
        recyclerView = v.findViewById(R.id.ui_microapps_gridview);
        TextView textView = v.findViewById(R.id.ui_empty_grid_view);

        activity.currentFragment = this;
            return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MicroAppManager.getInstance(activity).refreshing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registration in onResume, so the receiver is active only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter statusFilter = new IntentFilter("di.intent.action.microappStatus");
        LocalBroadcastManager.getInstance(activity).registerReceiver(statusReceiver, statusFilter);
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateGrid();
    }

    public class FormStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String formGuid = bundle.getString("FormGuid");
                    // getInt returns 0 when formStatus is missing, which falls to the default
                    // branch and changes nothing.
                    Integer formStatus = bundle.getInt("formStatus");
                    switch (formStatus) {
                        case 103:
                            for(MicroApp ma : microApps) {
                                // UUIDs match case-insensitively, and each match triggers its own
                                // database refresh and redraw.
                                if (ma.getAppUUID().equalsIgnoreCase(formGuid)) {
                                    // The entry is refreshed in the shared list, so the adapter,
                                    // holding the same list, shows the new values after notify.
                                    activity.getDatabaseHelper().getMicroAppDao().refresh(ma);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception while matching or refreshing, for example a null UUID, is logged
                // and does not propagate out of onReceive.
                LOG.logger.error("Error while updating micro app grid", e);
            }
        }
    }
}
