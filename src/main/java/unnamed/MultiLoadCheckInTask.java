package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.di.app.xml.DILoad;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIMultiLoadCheckInRequest;
import com.priralor.di.app.xml.DIMultiLoadCheckInResponse;
import com.priralor.di.app.xml.DIXml;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the driver in to the given loads (MultiLoadCheckin). The loads of the answer are stored
 * as a delta's multi-load check-in is; then the listener shows them (showStops), which on a
 * screen goes on to showCheckinSuccess and navigateAfterCheckIn.
 */
public class MultiLoadCheckInTask extends BaseActionHandler<DIMultiLoadCheckInResponse> {

    public static AppLogger LOG = new AppLogger(MultiLoadCheckInTask.class);
    public List<PickUpMapModel> models;
    public boolean showScreen;
    public boolean showDialog;

    public MultiLoadCheckInTask(@NonNull Context context, PickUpMapView listener, List<PickUpMapModel> models, boolean showScreen, boolean showDialog) {
        super(context, listener);
        this.models = models;
        this.showScreen = showScreen;
        this.showDialog = showDialog;
    }

    @Override
    public void onSessionExpired() {
        ((BaseDialogHandler) listener).handleRequestFailure(showScreen);
    }

    @Override
    public void onStatus(String result) {
        DIMessageResponse response = parseDiMessage(result);
        if (response != null && response.getMultiLoadCheckInResponse() != null) {
            handleResponse(response.getMultiLoadCheckInResponse());
        } else {
            onSessionExpired();
        }
    }

    @Override
    public void onSuccess(DIMultiLoadCheckInResponse response) {
        if (AndroidUtility.isNotEmpty(response.getErrorMessage())) {
            LOG.logger.error("MultiLoadCheckin failed: " + response.getErrorCode() + " " + response.getErrorMessage());
            onSessionExpired();
            return;
        }
        ArrayList<String> loadIds = new ArrayList<>();
        if (response.getLoads() != null && response.getLoads().size() > 0) {
            LoadSyncManager store = LoadSyncManager.getInstance(context);
            store.processMultiLoadCheckInLoads(response.getLoads(), store.getUncompletedLoadMap(), loadIds);
        }
        listener.showStops(models, showScreen, showDialog, loadIds);
    }

    @Override
    public boolean isOfflineAllowed() {
        return false;
    }

    @Override
    public void persist() {
        UserSession session = sessionManager.getUserSession();
        List<DILoad> loads = new ArrayList<>();
        for (PickUpMapModel model : models) {
            DILoad load = new DILoad();
            load.setLoadId(model.loadId);
            loads.add(load);
        }
        DIMultiLoadCheckInRequest request = new DIMultiLoadCheckInRequest();
        request.setSessionToken(session.getSessionToken());
        request.setUsername(session.getUserName());
        request.setVehicleId(session.getVehicleId());
        request.setLoad(loads);
        DIXml xml = sessionManager.buildDIXml(context, "MultiLoadCheckin", session);
        ((DIMessageRequest) xml.getMessage().getRequest()).setMultiLoadCheckInRequest(request);
        String reply = sessionManager.sendXmlRequest(xml, DIXml.class, getRepository().getServiceUrl());
        StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, reply, this);
    }
}
