/*
 * Dialog handler for the pickup map view that intercepts showStops, hiding the progress indicator
 * first. If a multi-load check-in is pending, it clears the pending flag and key and refreshes the
 * listener's screen instead of showing stops. Otherwise the base class shows them. On the pending
 * path the listener must be a DIBaseActivity, because it is cast to one.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;

import java.util.ArrayList;
import java.util.List;

public class ListPresenter2 extends BaseDialogHandler implements PickUpMapView {

    public BaseCallback listener;
    public boolean multiloadCheckInPending;
    public String pendingCheckInKey;

    public static AppLogger LOG = new AppLogger(ListPresenter2.class);

    public ListPresenter2(Context context, BaseCallback listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    public void showStops(List<PickUpMapModel> stopDetails, boolean showMap, boolean showDialog, ArrayList<String> check) {
        LOG.logger.debug("ListPresenter's multiloadCheckInSuccessListener called !!");
        hideProgress();
        if (multiloadCheckInPending) {
            multiloadCheckInPending = false;
            pendingCheckInKey = null;
            ((DIBaseActivity) this.listener).refreshScreen(true);
        } else {
            super.showStops(stopDetails, showMap, showDialog, check);
        }
    }

}
