/*
 * Presenter that drives a load-summary screen: it turns a checked-in load into a pickup stop,
 * shows stop markers with a progress indicator, and sends load arrivals to the server as a
 * background task. Progress is shown before marker work or task dispatch starts, and it is hidden
 * in showStops, which the marker flow calls back with its results.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIArriveDepartLoad;
import com.priralor.di.app.xml.DILoadArrivalResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadSummaryPresenter extends BaseDialogHandler implements ValueAccessor {

    public static AppLogger logger = new AppLogger(LoadSummaryPresenter.class);
    public Context context;
    public LoadSummaryView view;
    public CompanySettings config;
    public LoadSyncManager store;

    public LoadSummaryPresenter(Context context, LoadSummaryView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        this.store = LoadSyncManager.getInstance(context);
        this.config = CompanySettings.getInstance(context);
    }

    @Override
    public void showStops(List<PickUpMapModel> stops, boolean pickUpMapOnly, boolean newPickupCreated, ArrayList<String> pickUpIds) {
        // Hides the progress shown by showStopMarkers or checkInLoad; nothing else happens unless
        // only the pickup map was requested.
        hideProgress();

        if (pickUpMapOnly) {
            // With the light workflow and exactly one stop, the view shows that stop's load id.
            // Any other case needs the view to be a DIBaseActivity, or the cast throws. Markers
            // are cleared in both branches.
            if (this.config.isLightWorkflow() && stops.size() == 1) {
                view.showMessage(stops.get(0).loadId);
                view.clearMarkers();
            } else {
                ((DIBaseActivity) view).showCheckinSuccess(stops, pickUpIds, newPickupCreated);
                view.clearMarkers();
            }
        }
    }

    @Override
    public void showStopMarkers(List<PickUpMapModel> stops, boolean isMapVisible, boolean pickUpVerficationMode, boolean showViewAllMarkers,
                                HashMap<String, PriceRange> loadFeatures, boolean showAllTime) {
        showProgress();
        super.showStopMarkers(stops, isMapVisible, pickUpVerficationMode, showViewAllMarkers, loadFeatures, showAllTime);
    }

    public void checkInLoad(DIAppLoad checkInLoad) {
        if(checkInLoad != null) {
            PickUpMapModel loadDetail = new PickUpMapModel(checkInLoad, context, this.store.loadCache);
            // The preference is a string, so only a case-insensitive "true" skips showing the
            // load; a missing value counts as false.
            if (!Boolean.valueOf(AndroidUtility.getStringPref(context, "loadVerification"))) {
                ArrayList<PickUpMapModel> pickUpList = new ArrayList<>();
                pickUpList.add(loadDetail);
                if (config.isLightWorkflow()) {
                    if (pickUpList.size() > 0) {
                        showProgress();
                        // The light workflow goes straight to the marker flow with the map visible
                        // and all times shown.
                        super.showStopMarkers(pickUpList, true, false, false, this.store.loadCache, true);
                    }
                } else {
                    view.showPickUpPoints(pickUpList);
                }
            }
        }else {
            logger.logger.info("LoadSummaryPresenter checkInLoad diAppLoad == NULL");
        }
    }

    public void executeLoadArrival(List<DIArriveDepartLoad> loadelements) {
        AppContext appService = AppContext.getInstance(context);
        BaseActionHandler<DILoadArrivalResponse> task = new LoadArrivalTask(context, this, loadelements);
        // When the session check against the service URL fails, the task is never posted and the
        // failure path runs instead, with no progress shown.
        if (task.checkSession(appService.getServerConfig().getServiceUrl())) {
            showProgress();
            appService.taskDispatcher.postMessage(8, task);
        } else {
            logger.logger.info("executeLoadArrivalTask NoNetwork Error");
            handleRequestFailure(true);
        }
    }
}
