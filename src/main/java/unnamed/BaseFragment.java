package unnamed;

import androidx.fragment.app.Fragment;

import com.priralor.di.android.activities.BaseContainerActivity;

/**
 * Base of the home screen's load fragments (list and map). The drawer tells them apart from the
 * other home fragments by this type.
 */
public abstract class BaseFragment extends Fragment {
    public static AppLogger BASE_LOGGER = new AppLogger(BaseFragment.class);
    public BaseContainerActivity activity;
    /** The presenter that checks the map's loads in (a LoadActionHandler such as ListPresenter). */
    public LoadActionHandler actionHandler;

    /** Takes the hosting home screen. */
    public void initialize() {
        activity = (BaseContainerActivity) getActivity();
    }

    /** The refresh action: a check-in asks the server for the loads, then the fragment redraws. */
    public void refresh() {
        BaseDialogHandler taskHelper = StopManager.getInstance(getActivity()).getTaskHelper();
        if (taskHelper != null && !CheckInTask.checkInInProgress) {
            taskHelper.sendCheckInRequest();
        }
        onRefresh();
    }

    public void onRefresh() {
    }
}
