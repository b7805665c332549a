/*
 * Dialog handler implementing PickUpMapView that starts the request for a stop signature OTP.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.domain.Stop;

import java.util.List;

public class PickUpMapController extends BaseDialogHandler implements PickUpMapView {

    public Context context;

    public PickUpMapController(Context context, BaseCallback callback) {
        super(context, callback);
        this.context = context;
    }

    public void requestStopSignatureOtp(String loadId, List<Stop> stops, String changeSignerPhoneNumber) {
        AppContext controller = AppContext.getInstance(context);
        // The task gets this controller as its view, so the results arrive through the
        // PickUpMapView methods.
        StopSignatureOtpTask task = new StopSignatureOtpTask(context, loadId, stops, changeSignerPhoneNumber, this);
        // The task is posted with message 28 only if checkSession passes for the configured
        // service URL; otherwise nothing is sent.
        if (task.checkSession(controller.getServerConfig().getServiceUrl()))
            controller.taskDispatcher.postMessage(28, task);
    }
}
