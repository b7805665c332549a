/*
 * Presenter for the assignment list. It either queues a server load of assignments or falls back
 * to loadLocally, and it runs multi-load check-ins behind a loading dialog. A check-in started by
 * reloadWithParams with ignoreVicinity set ends by opening the stop detail screen for the
 * remembered filter text. Any other success is passed on to the inherited listener. The view must
 * be a DIBaseActivity, since it is cast to one for dialogs and navigation.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.di.app.xml.DILoadAssignmentListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListPresenter extends BaseDialogHandler implements LoadActionHandler {
    public static AppLogger logger = new AppLogger(ListPresenter.class);
    public Context context;
    public ResultMarker view;
    public boolean pendingMultiLoad = false;
    public String filterValue;

    public ListPresenter(Context context, ResultMarker view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }


    public void loadAssignments() {
        // AppFlags is the load task, and it reports back to this presenter as its handler.
        BaseActionHandler<DILoadAssignmentListResponse> task = new AppFlags(context, this);
        // Only a session that passes checkSession gets the task queued; otherwise nothing is
        // queued and loadLocally(true) runs instead.
        if (task.checkSession(controller.getSessionManager().getCurrentSession())) {
            ((DIBaseActivity) view).showLoadingDialog();
            controller.taskQueue.enqueue(4, task);
        } else {
            loadLocally(true);
        }
    }


    public void reloadWithParams(List<PickUpMapModel> pickUpList, boolean allOrLoadable, boolean ignoreVicinity, boolean isAssignmentList, HashMap<String, PriceRange> priceRanges, String filterText) {
        filterValue = filterText;
        ((DIBaseActivity) view).showLoadingDialog(); //Dismissed in the handler
        // pendingMultiLoad and filterValue are kept so onMultiLoadCheckInSuccess knows which
        // outcome to take and which stop to open.
        pendingMultiLoad = ignoreVicinity;
        multiLoadCheckIn(pickUpList, allOrLoadable, ignoreVicinity, isAssignmentList, priceRanges, false);
    }


    @Override
    public void onMultiLoadCheckInSuccess(List<PickUpMapModel> pickUpList, boolean allOrLoadable, boolean ignoreVicinity, ArrayList<String> manifestGuids) {
        logger.log.debug("ListPresenter's multiloadCheckInSuccessListener called !!");
        ((DIBaseActivity) view).dismissLoadingDialog();
        // The flag is cleared first, so a later check-in that was not started this way goes to the
        // listener.
        if (pendingMultiLoad) {
            pendingMultiLoad = false;
            // filterValue, the stop id handed to reloadWithParams, is read before being cleared.
            String sourceFilterText = filterValue;
            filterValue = "";
            ((DIBaseActivity) view).openStopDetailActivity(sourceFilterText, true, false, false);
        } else {
            // listener is inherited and may be unset; in that case the success is dropped once the
            // dialog has closed.
            if (listener != null) {
                listener.onMultiLoadCheckInSuccess(pickUpList, allOrLoadable, ignoreVicinity, manifestGuids);
            }
        }
    }
}
