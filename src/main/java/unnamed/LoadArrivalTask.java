package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.di.app.xml.DIArriveDepartLoad;
import com.priralor.di.app.xml.DILoadArrivalRequest;
import com.priralor.di.app.xml.DILoadArrivalResponse;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;

import java.util.List;

/**
 * Tells the server that the driver has arrived at the given loads (LoadArrival). The listener is
 * the screen's presenter: an answer without error reaches the screen's loadArrivalSuccess, anything else
 * its request failure.
 */
public class LoadArrivalTask extends BaseActionHandler<DILoadArrivalResponse> {

    public static AppLogger LOG = new AppLogger(LoadArrivalTask.class);
    public List<DIArriveDepartLoad> loads;

    public LoadArrivalTask(@NonNull Context context, PickUpMapView listener, List<DIArriveDepartLoad> loads) {
        super(context, listener);
        this.loads = loads;
    }

    @Override
    public void onSessionExpired() {
        ((BaseDialogHandler) listener).handleRequestFailure(true);
    }

    @Override
    public void onStatus(String result) {
        DIMessageResponse response = parseDiMessage(result);
        if (response != null && response.getLoadArrivalResponse() != null) {
            handleResponse(response.getLoadArrivalResponse());
        } else {
            onSessionExpired();
        }
    }

    @Override
    public void onSuccess(DILoadArrivalResponse response) {
        if (AndroidUtility.isNotEmpty(response.getErrorMessage())) {
            LOG.logger.error("LoadArrival failed: " + response.getErrorCode() + " " + response.getErrorMessage());
            onSessionExpired();
            return;
        }
        BaseDialogHandler presenter = (BaseDialogHandler) listener;
        presenter.hideProgress();
        ((LoadSummaryView) presenter.callback).loadArrivalSuccess();
    }

    @Override
    public boolean isOfflineAllowed() {
        return true;
    }

    @Override
    public void persist() {
        DILoadArrivalRequest request = new DILoadArrivalRequest();
        request.setSessionToken(sessionManager.getUserSession().getSessionToken());
        request.setLoads(loads);
        DIXml xml = sessionManager.buildDIXmlForCommand("LoadArrival");
        ((DIMessageRequest) xml.getMessage().getRequest()).setLoadArrivalRequest(request);
        String reply = sessionManager.sendXmlRequest(xml, DIXml.class, getRepository().getServiceUrl());
        StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, reply, this);
    }
}
