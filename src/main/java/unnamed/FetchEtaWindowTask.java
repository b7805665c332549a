/*
 * Requests ETA windows for a load, or for one stop when a stop id is given, and stores the
 * returned windows locally. persist builds a FetchETAWindow request with the session token and the
 * driver's last known location and hands the XML to the sync manager. The reply comes back through
 * onStatus and onSuccess. A response without an error message is kept in the response field and
 * message 22 is posted to the task dispatcher. processEtaWindow writes each stop's window to
 * storage, refreshes the screen and marks the data as stored.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.priralor.di.app.xml.DIDriverLocation;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.di.app.xml.eta.ETAStop;
import com.priralor.di.app.xml.eta.FetchETAWindowRequest;
import com.priralor.di.app.xml.eta.FetchETAWindowResponse;

import java.util.List;

public class FetchEtaWindowTask extends BaseActionHandler {

	private static AppLogger LOG = new AppLogger(FetchEtaWindowTask.class);
	FetchETAWindowResponse response;
	Location driverLocation;
	Context context;
	PickUpMapView callback;
	private String loadId;
	private String stopId;
	public FetchEtaWindowTask(@NonNull Context context, String loadId,String stopId, PickUpMapView listener) {
		super(context, listener);
		this.context = context;
		callback = listener;
		this.loadId=loadId;
		this.stopId=stopId;

	}
	/**
	 * The listener given to the constructor must be a BaseDialogHandler, since every failure path
	 * ends here.
	 */
	@Override
	public void onSessionExpired() {
		((BaseDialogHandler) callback).handleRequestFailure(false);
	}

	@Override
	public void onStatus(String result) {
		// A reply that cannot be parsed into a DIMessageResponse is handled like an expired
		// session.
		DIMessageResponse response = parseDiMessage(result);
		if(response!=null){
			handleResponse(response.getFetchETAWindowResponse());
		}else
			onSessionExpired();
	}

	@Override
	public void onSuccess(Object obj) {
		FetchETAWindowResponse response = (FetchETAWindowResponse)obj;
		try {
			String errMsg = response.getErrorMessage();
			// Any non-empty error message counts as failure; the error code is only logged.
			if (AndroidUtility.isNotEmpty(errMsg)) {
				LOG.logger.error("Error occured while getting ETAResponse.." + errMsg);
				LOG.logger.error("Error occured while getting ETAResponse Code:" + response.getErrorCode());
				onSessionExpired();
			} else {
				this.response = response;
				// The field must be set before posting, because processEtaWindow reads it instead
				// of taking an argument.
				services.taskDispatcher.postMessage(22, this);
			}
		} catch (Exception e) {
			LOG.logger.info("LoadAssignmentListTask onSuccessfulTransaction Exeption = " + e.getMessage());
			onSessionExpired();
		}
	}
	@Override
	public void persist() {
		FetchETAWindowRequest request = new FetchETAWindowRequest();
		request.setSessionToken(sessionManager.getUserSession().getSessionToken());
		request.setLoadId(loadId);
		// A stop id selects type 02 and is sent with the request; without one the type is 01 and
		// no stop id is sent.
		if(stopId!=null){
			request.setType("02");
			request.setStopId(stopId);
		} else{
			request.setType("01");
		}

		// The location helper must be a LocationTracker for this cast. With no location yet, an
		// empty DIDriverLocation is still sent.
		driverLocation = ((LocationTracker) getLocationHelper()).lastLocation;
		DIDriverLocation curLocation = new DIDriverLocation();
		if(driverLocation!=null){
			curLocation.setLatitude(driverLocation.getLatitude());
			curLocation.setLongitude(driverLocation.getLongitude());
		}
		request.setDiDriverLocation(curLocation);

		DIXml xml =  sessionManager.buildDIXmlForCommand("FetchETAWindow");
		((DIMessageRequest)xml.getMessage().getRequest()).setFetchETAWindowRequest(request);
		String xmlDoc = sessionManager.sendXmlRequest(xml, DIXml.class, getRepository().getServiceUrl());

		// The XML from sendXmlRequest goes to the sync manager as a REPLY message with this task
		// passed along.
		StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, xmlDoc, this);
	}

	public void processEtaWindow(){

		// Errors are logged and swallowed so that message 7 below always goes out.
		try {
			if(response!=null && response.getEtaWindow()!=null) {
				List<ETAStop> stops = response.getEtaWindow().getStops();
				if(stops!=null){
					for (ETAStop dStop : stops) {
						StopManager2.getInstance().updateEtaWindow(dStop, sessionManager.dbHelper);
						// Every stop is updated through StopManager2. Stops whose id is
						// RETURN_STOP, in any case, are also written through LoadSyncManager
						// against the load id.
						if ("RETURN_STOP".equalsIgnoreCase(dStop.getStopId()))
							LoadSyncManager.getInstance(context).updateEtaWindow(dStop,loadId, sessionManager.dbHelper);
					}

				}
			}
		}catch (Exception e){
			LOG.logger.error("Exception while processing ETAWindow");
		}

		// The screen shows the stored windows on the main thread.
		if (callback instanceof EtaWindowTask) {
			// The screen refresh happens only when the listener is an EtaWindowTask; its listener
			// field receives the three UI calls.
			final ActivityListener screen = ((EtaWindowTask) callback).listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					screen.updateEtaUi();
					screen.updateRtoEta();
					screen.refreshScreen();
				}
			});
		}
		// This runs even when parsing or storage failed, because the exception is caught above.
		StopManager.getInstance(context).getSyncManager().updateStatus(SyncManager.DATA_STORED, this);
	}

	@Override
	public boolean isOfflineAllowed() {
		return true;
	}

}
