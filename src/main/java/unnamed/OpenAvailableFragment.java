/*
 * Shows a searchable list of loads for assigning to drivers, with a menu item that submits the
 * pending assignments held in this fragment. setData stores fresh loads and drivers, clears the
 * pending state and posts a LoadListUpdater to the UI thread. recordEvent and onMessage add or
 * drop a pending assignment by load id, then rebuild the rows through refreshList and buildRows. A
 * non-empty search runs SearchTask in the background, which filters loads by load number, assigned
 * driver, driver names or partner names and posts the result back to the UI thread. An empty
 * search box, the refresh item or submitting an empty search fetch the list again through the
 * presenter instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIDriver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenAvailableFragment extends Fragment implements IndexedEntry, StopDataObserver, StatusCallback {
    public static AppLogger log = new AppLogger(OpenAvailableFragment.class);
    public BaseContainerActivity activity;
    /**
     * Set by buildRows from status "20" loads: true when that load's company code equals the
     * user's company code.
     */
    public boolean allAssignedToCompany = true;
    public EditText searchField;
    public AssignmentPresenter presenter;
    public RelativeLayout availableJobsParentLayout;
    public List<DIDriver> drivers = new ArrayList<>();
    public List<DIAppLoad> loads = new ArrayList<>();
    /**
     * Maps a load id to a driver id. buildRows fills it for pending loads whose row status is
     * "20", and it is cleared together with pendingAssignments.
     */
    public HashMap<String, Integer> assignedDriverIds = new HashMap<>();
    /**
     * Maps a load id to a DateCount holding a driver id and a date. recordEvent adds entries and
     * the status menu item submits them. A non-empty map enables that item.
     */
    public HashMap<String, DateCount> pendingAssignments = new HashMap<>();
    /**
     * Read by SearchTask to match loads through their assigned driver or partner. When null or
     * empty, that matching is skipped.
     */
    public List<LoadAssignModel> assignmentRows = new ArrayList<>();
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RelativeLayout emptyListLayout;
    public RelativeLayout loadListLayout;
    public ImageView clearButton;
    /**
     * Tracks whether pendingAssignments was non-empty at the last refreshList. onCreateOptionsMenu
     * uses it to enable the status item.
     */
    public boolean hasAssignments;
    public LoadListAdapter adapter;
    /**
     * Shared ProgressDialogFragment instance shown while a search runs. It is null until the first
     * search.
     */
    public ProgressDialogFragment loadingDialog = null;

    @Override
    public void onStopDataChanged() {
    }

    /**
     * Background search over the loads. onPreExecute shows the loading dialog, and the success,
     * exception and finally hooks each call dismissLoadingDialog.
     */
    public class SearchTask extends SafeAsyncTask<Boolean> {

        public SearchTask() {
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            // Creates the shared dialog instance once and reuses it for later searches.
            if (ProgressDialogFragment.instance == null) {
                ProgressDialogFragment.instance = new ProgressDialogFragment();
            }
            (OpenAvailableFragment.this.loadingDialog = ProgressDialogFragment.instance).show(OpenAvailableFragment.this.activity.getSupportFragmentManager(), "LoadingDialog");
        }

        @Override
        public void onSuccess(final Boolean b) throws Exception {
            super.onSuccess(b);
            OpenAvailableFragment.dismissLoadingDialog(OpenAvailableFragment.this);
        }

        @Override
        public void onException(final Exception e) throws RuntimeException {
            super.onException(e);

            OpenAvailableFragment.dismissLoadingDialog(OpenAvailableFragment.this);
        }

        @Override
        public void onFinally() throws RuntimeException {
            super.onFinally();
            OpenAvailableFragment.dismissLoadingDialog(OpenAvailableFragment.this);
        }

        @Override
        public Boolean call() {
            // Runs off the UI thread. It reads the fragment's lists and the search text directly
            // and hands the filtered list to the UI thread at the end.
            final List<DIAppLoad> filtered = new ArrayList<>();
            final List<DIAppLoad> allJobs = OpenAvailableFragment.this.loads;
            final List<DIDriver> allAvailableDrivers = OpenAvailableFragment.this.drivers;
            final String filterText = OpenAvailableFragment.this.searchField.getText().toString();
            for (DIAppLoad load : allJobs) {
                // A load matches when its load number or its assigned driver field contains the
                // search text. For example, load number "LD1234" matches the search "d12".
                if ((AndroidUtility.isNotBlank(load.getLoadHeader().getLoadNbr()) && OpenAvailableFragment.this.matches(load.getLoadHeader().getLoadNbr(), filterText))
                        || (AndroidUtility.isNotBlank(load.getLoadHeader().getAssignedDriver()) && OpenAvailableFragment.this.matches(load.getLoadHeader().getAssignedDriver(), filterText))) {
                    filtered.add(load);
                }
                // Every assignment row is scanned again for each load. A row belongs to the load
                // when its loadId equals the load header's id.
                if (OpenAvailableFragment.this.assignmentRows != null && OpenAvailableFragment.this.assignmentRows.size() > 0) {
                    try {
                        for (LoadAssignModel row : OpenAvailableFragment.this.assignmentRows) {
                            // A row with a driver id matches when some driver whose first or last
                            // name contains the search text has that user id. A row without a
                            // driver id is tested on its partner name instead.
                            if (row.assignedDriverId != null) {
                                for (DIDriver driver : allAvailableDrivers) {
                                    if ((AndroidUtility.isNotBlank(driver.getFirstName()) && OpenAvailableFragment.this.matches(driver.getFirstName(), filterText)) || (AndroidUtility.isNotBlank(driver.getLastName()) && OpenAvailableFragment.this.matches(driver.getLastName(), filterText))) {
                                        // The contains check keeps a load from being added twice
                                        // when an earlier test already matched it.
                                        if (driver.getUserID().equals(row.assignedDriverId) && load.getLoadHeader().getLoadId() == row.loadId && !filtered.contains(load)) {
                                            filtered.add(load);
                                        }
                                    }
                                }
                            } else if (row.assignedPartnerName != null) {
                                // Uses the same literal, case-insensitive substring test as
                                // matches but skips the blank checks, so an empty search text
                                // matches any partner name.
                                final Pattern pt = Pattern.compile(Pattern.quote(filterText), Pattern.CASE_INSENSITIVE);
                                final Matcher mt = pt.matcher(row.assignedPartnerName);
                                if (mt.find() && load.getLoadHeader().getLoadId() == row.loadId && !filtered.contains(load)) {
                                    filtered.add(load);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while scanning rows is logged and ends row matching for the
                        // current load only. The outer loop moves on to the next load.
                        OpenAvailableFragment.log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error in search")));
                    }
                }
            }
            // getActivity returns null once the fragment is detached, and the filtered list is
            // then dropped.
            final FragmentActivity host = OpenAvailableFragment.this.getActivity();
            if (host != null) {
                host.runOnUiThread(new LoadListUpdater(OpenAvailableFragment.this, filtered, allAvailableDrivers));
            }
            return true;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context must be a BaseContainerActivity, or this cast throws
        // ClassCastException.
        this.activity = (BaseContainerActivity) context;
    }

    /**
     * Static helper that inner classes call with the fragment. It does nothing when no dialog has
     * been shown yet.
     */
    public static void dismissLoadingDialog(final OpenAvailableFragment fragment) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.load_assignmnet_list_menu, menu);
        final MenuItem statusMenu = menu.findItem(R.id.load_status);
        statusMenu.setVisible(true);
        // The status item stays visible but is enabled, with the confirm icon, only while pending
        // assignments exist.
        if (this.hasAssignments) {
            statusMenu.setEnabled(true);
            statusMenu.setIcon(ContextCompat.getDrawable(this.activity, R.drawable.ic_confirm));
        } else {
            statusMenu.setEnabled(false);
            statusMenu.setIcon(ContextCompat.getDrawable(this.activity, R.drawable.check_white_50));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        OpenAvailableFragment.log.logger.info("OpenAvailableFragment: onCreateView : User is in OpenAvailableFragment");
        final View view = inflater.inflate(R.layout.fragment_open_available, viewGroup, false);
        this.setHasOptionsMenu(true);
        (this.activity = (BaseContainerActivity) this.getActivity()).currentFragment = this;
        this.loadListLayout = (RelativeLayout) view.findViewById(R.id.open_load_list_layout);
        this.availableJobsParentLayout = (RelativeLayout) view.findViewById(R.id.open_available_jobs_parent_layout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.open_listView);
        this.emptyListLayout = (RelativeLayout) view.findViewById(R.id.open_empty_list_layout);
        ((TextView) view.findViewById(R.id.open_empty_loads_text1)).setText(this.activity.getLocalizedString(R.string.my_jobs_list_empty_list_text1));
        this.presenter = new AssignmentPresenterImpl(this.activity, this.activity);
        (this.searchField = (EditText) view.findViewById(R.id.txtItemSearch)).setHint(this.activity.getLocalizedString(R.string.load_or_dr));
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // Clearing the box, by typing or through the clear button, fetches the full list
                // again from the presenter.
                if (editable.length() == 0 || editable.equals("")) {
                    OpenAvailableFragment.this.loadAssignments();
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
            }
        });
        (this.clearButton = (ImageView) view.findViewById(R.id.img_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                OpenAvailableFragment.this.searchField.setText("");
            }
        });
        this.searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning false leaves other
                // actions to their default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                onSearchSubmitted(OpenAvailableFragment.this);
                return true;
            }
        });
        this.searchField.setOnTouchListener(new OpenAvailableClearTextTouchListener(this));
        // Starts the fetch, then shows the empty layout with the load list hidden. Both layouts
        // must have been found for the switch to happen.
        this.loadAssignments();
        if (this.emptyListLayout != null && this.loadListLayout != null) {
            this.loadListLayout.setVisibility(View.GONE);
            this.emptyListLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // Refresh fetches the list again, and the status item submits pendingAssignments through
        // the presenter. Either way, the superclass result is returned.
        if (itemId == R.id.action_refresh) {
            OpenAvailableFragment.this.loadAssignments();
        } else if (itemId == R.id.load_status) {
            ((AssignmentPresenterImpl) this.presenter).submitAssignments(this.pendingAssignments);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static void onSearchSubmitted(final OpenAvailableFragment fragment) {
        fragment.searchField.clearFocus();
        // An empty search restores the full list instead of filtering. The soft keyboard is hidden
        // in both cases.
        if (fragment.searchField.getText().toString().equalsIgnoreCase("")) {
            fragment.loadAssignments();
        } else {
            // The fragment.new form binds the inner SearchTask to this fragment instance.
            fragment.new SearchTask().execute();
        }
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
    }

    @Override
    public void onMessage(final String loadId) {
        // The key was recorded by recordEvent. Dropping it also drops its saved driver id, then
        // the rows are rebuilt.
        this.pendingAssignments.remove(loadId);
        this.assignedDriverIds.remove(loadId);
        this.refreshList();
    }

    @Override
    public void recordEvent(final String loadId, final Integer driverId, final Date date) {
        // Recording a load id again replaces its earlier pending driver and date.
        this.pendingAssignments.put(loadId, new DateCount(driverId, date));
        this.refreshList();
    }

    public void loadAssignments() {
        // Errors from the fetch are logged and not rethrown, so callers such as the text watcher
        // never see them.
        try {
            ((AssignmentPresenterImpl) this.presenter).fetchAssignments();
        } catch (Exception e) {
            OpenAvailableFragment.log.logger.error("Exception getting assignment list!!", e);
        }
    }

    public final boolean matches(final String text, final String searchText) {
        // True when searchText occurs anywhere in text, ignoring case, with regex characters taken
        // literally. A blank text or search never matches. For example, "AB.12" matches "b.1", but
        // "ABX12" does not, because the dot is quoted.
        return AndroidUtility.isNotBlank(text) && AndroidUtility.isNotBlank(searchText) && Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE).matcher(text).find();
    }

    public final List<LoadAssignModel> buildRows(final List<DIAppLoad> list) {
        // Sorts twice. Collections.sort is stable, so the company-code comparator decides the
        // final order and the collator order only remains among loads that comparator treats as
        // equal.
        Collections.sort(list, new DIAppLoadComparator(Collator.getInstance()));
        Collections.sort(list, new DIAppLoadComparator(this.activity.getUserSession().getCompanyCode()));
        final List<LoadAssignModel> rows = new ArrayList<LoadAssignModel>();
        for (int i = 0; i < list.size(); ++i) {
            final DIAppLoad load = list.get(i);
            // A header row starts each group of loads assigned by the same company
            if (i > 0) {
                if (!list.get(i - 1).getLoadHeader().getAssignedByCompanyCode().equals(load.getLoadHeader().getAssignedByCompanyCode())) {
                    // Header rows come from fromLoad with true, and the load's own row follows, so
                    // a group of n loads yields n+1 rows. For example, companies A, A, B give
                    // header, row, row, header, row.
                    rows.add(LoadAssignModel.fromLoad(load, true, this.activity.getUserSession().getCompanyCode(), "com.example.fieldapp"));
                }
            } else {
                rows.add(LoadAssignModel.fromLoad(load, true, this.activity.getUserSession().getCompanyCode(), "com.example.fieldapp"));
            }
            // Only status "20" loads update allAssignedToCompany, so the last such load in sorted
            // order decides its value.
            if (load.getLoadHeader().getStatus().equalsIgnoreCase("20")) {
                if (load.getLoadHeader().getCompanyCode().equals(this.activity.getUserSession().getCompanyCode())) {
                    this.allAssignedToCompany = true;
                } else {
                    this.allAssignedToCompany = false;
                }
            }
            // The load's own row is built from its stored status, separately from any header row
            // added above.
            final LoadAssignModel row = StopLoadUtils.syncLoadStatus(this.activity, load, this.activity.getDatabaseHelper());
            // A pending assignment for this load overrides the row. Status "25" is shown as "30",
            // and the pending driver id replaces the row's driver id.
            for (final Map.Entry<String, DateCount> entry : this.pendingAssignments.entrySet()) {
                if (entry.getKey().equals(row.loadId)) {
                    // For status "20" the partner name is cleared and the pending driver id is
                    // remembered in assignedDriverIds under the same key.
                    if (row.status.equalsIgnoreCase("20")) {
                        row.assignedPartnerName = null;
                        this.assignedDriverIds.put(entry.getKey(), entry.getValue().count);
                    }
                    if (row.status.equalsIgnoreCase("25")) {
                        row.status = "30";
                    }
                    row.assignedDriverId = entry.getValue().count;
                    break;
                }
            }
            rows.add(row);
        }
        return rows;
    }

    public void refreshList() {
        // Rebuilds from a copy so the sorting inside buildRows leaves this.loads in its original
        // order.
        this.adapter.loads = this.buildRows(new ArrayList<>(this.loads));
        this.adapter.notifyDataSetChanged();
        // Both branches invalidate the menu so that onCreateOptionsMenu picks up the new
        // hasAssignments value.
        if (this.pendingAssignments.size() > 0) {
            this.hasAssignments = true;
            this.activity.assignmentsInProgress = true;
            this.activity.invalidateOptionsMenu();
        } else {
            this.hasAssignments = false;
            this.activity.assignmentsInProgress = false;
            this.activity.invalidateOptionsMenu();
        }
    }

    public final void showAssignmentResult(final int resultCode) {
        // Only codes 2003 (failure) and 2004 (success) show a snackbar. Any other code is ignored.
        switch (resultCode) {
            case 2003: {
                this.activity.showSnackbar(this.availableJobsParentLayout, this.activity.getLocalizedString(R.string.alert_dialog_assignment_failed));
                break;
            }
            case 2004: {
                this.activity.showSnackbar(this.availableJobsParentLayout, this.activity.getLocalizedString(R.string.msg_alert_dialog_assignment_success));
                break;
            }
        }
    }

    public void setData(final List<DIAppLoad> loads, final List<DIDriver> drivers) {
        // Requires the fragment to be attached, because getActivity is used below without a null
        // check.
        this.loads = loads;
        this.drivers = drivers;
        // New data discards unsubmitted pending assignments and their driver ids.
        this.pendingAssignments.clear();
        this.assignedDriverIds.clear();
        // The list update is posted through runOnUiThread, so setData may be called from a
        // background thread.
        this.getActivity().runOnUiThread(new LoadListUpdater(this, this.loads, this.drivers));
    }
}
