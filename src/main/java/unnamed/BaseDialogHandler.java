package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.libs.appscoredb.domain.MicroApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The listener that a request task reports to: it holds the screen (callback) and hands the
 * task's outcome on to it. Subclasses override the answers they show.
 */
public class BaseDialogHandler implements PickUpMapView {

    public Context context;
    public BaseCallback callback;
    /** Takes the answer of a custom command (CustomCommandTask) for the screen that sent it. */
    public ResultHandler resultHandler = new ResultHandler() {
        @Override
        public void deliver(List<String> result) {
            if (callback != null) {
                callback.onCallbackReceived(result.get(0), true, null, null);
            }
        }

        @Override
        public void notifyDone() {
        }
    };

    public BaseDialogHandler(Context context, BaseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** A check-in with the server, run in the background; its reply brings the loads. */
    public void sendCheckInRequest() {
        StopManager.getInstance(context).getSyncManager().execute(8, new CheckInTask(context, this));
    }

    /** After the ClearAppData command wiped the app's data: the screen signs the user out. */
    public void clearData() {
        if (callback != null) {
            callback.onUserLoggedOut(null, StopManager.getInstance(context).dbHelper, null, null, null, null);
        }
    }

    /**
     * A request that could not be sent: the progress goes, and with showError the network error
     * dialog shows.
     */
    public void handleRequestFailure(boolean showError) {
        if (callback != null) {
            callback.dismissLoadingDialog();
            if (showError) {
                callback.onErrorCode(299);
            }
        }
    }

    public void showProgress() {
        if (callback != null) {
            callback.showLoadingDialog();
        }
    }

    public void hideProgress() {
        if (callback != null) {
            callback.dismissLoadingDialog();
        }
    }

    /** A command's request has ended, answered or not. */
    public void finishCommand() {
        hideProgress();
    }

    @Override
    public void showDocument(Context context, Document document, boolean flag, String text) {
        if (callback != null) {
            callback.openDocumentView(context, document, flag, text);
        }
    }

    @Override
    public void setMicroApp(MicroApp microApp) {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void clearStops() {
    }

    @Override
    public void showStops(List<PickUpMapModel> models, boolean firstFlag, boolean secondFlag, ArrayList<String> values) {
        if (callback != null) {
            callback.onDeliverTabSelected(models, firstFlag, secondFlag, values);
        }
    }

    @Override
    public void showStopMarkers(List<PickUpMapModel> models, boolean firstFlag, boolean secondFlag, boolean thirdFlag, HashMap<String, PriceRange> ranges, boolean fourthFlag) {
        // Checks the driver in to the loads; the answer comes back through showStops.
        MultiLoadCheckInTask task = new MultiLoadCheckInTask(context, this, models, firstFlag, secondFlag);
        AppContext.getInstance(context).taskDispatcher.postMessage(8, task);
    }
}
