/*
 * Dialog-backed handler that asks for an ETA window for a vehicle and stop. requestEtaWindow
 * builds a FetchEtaWindowTask with this object as its callback. Only when the session check
 * against the configured service URL passes does it post the task to the shared task dispatcher
 * under message code 26; otherwise it just logs.
 */
package unnamed;

import android.content.Context;

import com.priralor.di.app.xml.eta.FetchETAWindowResponse;

public class EtaWindowTask extends BaseDialogHandler {
    public static AppLogger logger= new AppLogger(EtaWindowTask.class);
    public ActivityListener listener;
    public Context context;

    public EtaWindowTask(Context taskContext, ActivityListener callback){
        super(taskContext, callback);
        this.context = taskContext;
        this.listener = callback;
    }
    
    public void requestEtaWindow(String vehicleId, String stopId){
        AppContext appService = AppContext.getInstance(this.context);
        BaseActionHandler<FetchETAWindowResponse> etaWindowTask = new FetchEtaWindowTask(this.context, vehicleId, stopId, this);
        if (etaWindowTask.checkSession(appService.getServerConfig().getServiceUrl())) {
            appService.taskDispatcher.postMessage(26, etaWindowTask);
        }
        else {
            logger.log.info("ETAWindowTask NoNetwork Error");
        }
    }
}
