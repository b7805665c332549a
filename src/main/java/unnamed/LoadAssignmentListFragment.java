/*
 * Shows the uncompleted loads in a RecyclerView, grouped by assigning company with a header row
 * before each group. onCreateView builds the views and adapter, then readArguments reads the load
 * id and dialog flag and fills the list through updateLoadList. The same refresh runs whenever the
 * session manager reports stop data changes, which it does between onResume and onPause. While the
 * fragment is started, it also listens on the EventBus for multi-load progress events that drive
 * the progress bar. The adapter and the fragment share one loadModels list, which is cleared and
 * refilled in place so the adapter sees the new rows.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.app.xml.DIAppLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadAssignmentListFragment extends BaseFragment implements IndexedEntry, StopDataObserver {


    public static AppLogger LOGGER = new AppLogger(LoadAssignmentListFragment.class);
    /**
     * Set both in onAttach and in onCreateView; the host must be a BaseContainerActivity or the
     * cast throws ClassCastException.
     */
    public BaseContainerActivity containerActivity;
    public LoadAssignmentListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public ProgressBar loadingProgressBar;
    public RecyclerView recyclerView;
    /**
     * Shared with the adapter; updateLoadList clears and refills this same object, so replacing
     * the reference would leave the adapter on the old list.
     */
    public List<LoadAssignModel> loadModels;
    public RelativeLayout loadListLayout;
    public RelativeLayout emptyListLayout;

    /**
     * Assigned in onCreateView; while it is null, updateLoadList takes the branch that shows the
     * empty layout.
     */
    public LoadSyncManager loadStore;

    /**
     * loadId and showLoadCompletionDialog come from the fragment arguments and together decide
     * whether onCreateView shows the load-completion dialog.
     */
    public String loadId = null;
    public boolean showLoadCompletionDialog = false;


    /**
     * initialize() runs before the arguments are read. A missing bundle or missing keys leave
     * loadId null and the flag false, and the list is still refreshed.
     */
    public final void readArguments() {
        initialize();
        Bundle args = getArguments();
        if (args != null) {
            loadId = args.getString("loadId");
            showLoadCompletionDialog = args.getBoolean("showLoadCompletionDialogLoadListScreen");
        }
        updateLoadList();
    }

    /**
     * Does nothing at all without a host activity and user session. A non-empty uncompleted map
     * gives sorted rows and the list layout; a null store or an empty or null map shows the empty
     * layout.
     */
    public void updateLoadList() {
        if (containerActivity != null && containerActivity.getUserSession() != null) {
            if (loadStore != null && loadStore.getUncompletedLoadMap() != null && loadStore.getUncompletedLoadMap().size() > 0) {
                List<DIAppLoad> loadList = new ArrayList<>(loadStore.getUncompletedLoadMap().values());
                // Sorting must come first. The header rule only compares each load with the one
                // before it, so a company's loads get a single header only if the sort places them
                // together.
                Collections.sort(loadList, new DIAppLoadComparator());
                if (loadModels != null) {
                    loadModels.clear();
                } else {
                    loadModels = new ArrayList<>();
                }
                // Rows are built in a separate list and added to loadModels in one step after the
                // loop.
                List<LoadAssignModel> loadModelList = new ArrayList<>();
                for (int i = 0; i < loadList.size(); i++) {
                    DIAppLoad load = loadList.get(i);
                    // A header entry starts each group of loads assigned by the same company
                    if (i > 0) {
                        DIAppLoad prevoiousLoad = loadList.get(i - 1);
                        // The earlier load's company code must be non-null, or equals throws
                        // NullPointerException.
                        if (!(prevoiousLoad.getLoadHeader().getAssignedByCompanyCode()).equals(load.getLoadHeader().getAssignedByCompanyCode())) {
                            LoadAssignModel loadAssignModel = LoadAssignModel.fromLoad(load, true, this.activity.getUserSession().getCompanyCode(), "com.nuvizzapps.DeliverIt");
                            loadModelList.add(loadAssignModel);
                        }
                    } else {
                        LoadAssignModel loadAssignModel = LoadAssignModel.fromLoad(load, true, this.activity.getUserSession().getCompanyCode(), "com.nuvizzapps.DeliverIt");
                        loadModelList.add(loadAssignModel);
                    }
                    // Each load adds one row whose status is synced through the activity's
                    // database helper; header rows come in addition to these.
                    loadModelList.add(StopLoadUtils.syncLoadStatus(activity, load, activity.getDatabaseHelper()));
                }
                BaseFragment.BASE_LOGGER.log.info(StringHelpers.newBuilderOf("Inside updateLoadAssignModelFromDB: ").append(loadModelList.size()).toString());
                loadModels.addAll(loadModelList);
                StringBuilder builder = StringHelpers.newBuilderOf("Number of load in the list - ");
                LOGGER.log.info(StringHelpers.appendListSize(loadModels, builder));
                // The null checks let this method run before the views exist, in which case only
                // the data changes.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if ((emptyListLayout != null) && (loadListLayout != null)) {
                    loadListLayout.setVisibility(View.VISIBLE);
                    emptyListLayout.setVisibility(View.GONE);
                }
            } else {
                if ((emptyListLayout != null) && (loadListLayout != null)) {
                    loadListLayout.setVisibility(View.GONE);
                    emptyListLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast is the first point where a host that is not a BaseContainerActivity fails.
        containerActivity = (BaseContainerActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.load_assignmnet_list_menu, menu);
        // The load_status item is hidden right after the menu is inflated.
        menu.findItem(R.id.load_status).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LOGGER.log.info("LoadAssignmentListFragment: onCreateView : User is in LoadAssignmentListFragment");

        View rootView = inflater.inflate(R.layout.fragment_assign_to_me, container, false);
        setHasOptionsMenu(true);
        containerActivity = (BaseContainerActivity) getActivity();
        // loadStore must be set before readArguments, so that the first updateLoadList can read
        // loads.
        loadStore = LoadSyncManager.getInstance(containerActivity);

        loadListLayout = rootView.findViewById(R.id.load_list_layout);
        recyclerView = rootView.findViewById(R.id.listView);
        emptyListLayout = rootView.findViewById(R.id.empty_list_layout);
        TextView emptyText = rootView.findViewById(R.id.empty_loads_text1);
        emptyText.setText(containerActivity.getLocalizedString(R.string.my_jobs_list_empty_list_text1));



        // The activity keeps this fragment as the one showing.
        containerActivity.currentFragment = this;

        loadingProgressBar = rootView.findViewById(R.id.loading_status);
        layoutManager = new LinearLayoutManager(containerActivity);
        recyclerView.setLayoutManager(layoutManager);
        loadModels = new ArrayList<>();
        // The adapter receives the same list object that updateLoadList later clears and refills.
        adapter = new LoadAssignmentListAdapter(containerActivity, loadModels);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter and layouts exist, so the first fill shows on screen.
        readArguments();

        // The dialog appears only when all four hold: light workflow, flow type "01" in any letter
        // case, a true argument flag and a non-null load id. The id is then wrapped in a
        // one-element list.
        if (CompanySettings.getInstance(containerActivity).isLightWorkflow()
                && "01".equalsIgnoreCase(containerActivity.getFlowType())
                && showLoadCompletionDialog && loadId != null) {
            ArrayList<String> loadIds = new ArrayList<>();
            loadIds.add(loadId);
            containerActivity.showLoadCompletionDialog(loadIds, containerActivity.openAssignmentsListener);
        }

        // The loading dialog is dismissed once the list is built, whatever the number of loads.
        containerActivity.dismissLoadingDialog();

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events reach
        // showMultiLoadCheckInProgress only while the fragment is started; EventBus throws if the
        // same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOGGER.log.info("LoadAssignmentListFragment : onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // After the refresh, the item still goes to the superclass, whose result is returned.
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        LOGGER.log.info("LoadAssignmentListFragment : onPause");
        // Observer registration spans onResume to onPause, so onStopDataChanged refreshes the list
        // only while the fragment is resumed.
        containerActivity.sessionManager.unRegisterObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOGGER.log.info("LoadAssignmentListFragment : onResume");
        containerActivity.sessionManager.registerObserver(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LOGGER.log.info("LoadAssignmentListFragment : onSaveInstanceState");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMultiLoadCheckInProgress(IntBoolPair multiLoadStatus) {
        if (multiLoadStatus.enabled) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loadingProgressBar.setProgress(multiLoadStatus.index, true);
        } else {
            loadingProgressBar.setProgress(multiLoadStatus.index);
        }
        if (!multiLoadStatus.enabled) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStopDataChanged() {
        updateLoadList();
    }
}
