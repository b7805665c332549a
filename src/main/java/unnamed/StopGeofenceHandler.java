/*
 * Checks a device location against a load's stop geofences, moves stops through status codes and
 * records an event for each change. checkAutoArrivalDeparture and checkStopFence both walk the
 * stops returned by findStopsForLoadByStopExecutionSeqWOSkip and compare the distance to each
 * stop's location with the load's stop geofence radius. checkAutoArrivalDeparture pushes stops
 * onward through sendAutoStopArrivalDeparterEvent, which saves the stop, builds and saves an event
 * and starts event sync. checkStopFence marks entered stops itself and broadcasts the stop id
 * locally. Subclasses supply the current location and the LocationData builders these methods use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.sql.SQLException;
import java.util.List;

public abstract class StopGeofenceHandler {
    public static AppLogger logger = new AppLogger(StopGeofenceHandler.class);

    public abstract void hideProgress();

    public abstract boolean isTrackingActive();
    public abstract boolean isGeofenceReady();

    /**
     * Used by sendAutoStopArrivalDeparterEvent together with createLocationData; an exception from
     * either is caught there, and the event is then built with null location data.
     */
    public abstract Location getCurrentLocation();

    public abstract void refresh();
    /**
     * checkStopFence builds its event location from this method.
     */
    public abstract LocationData buildLocationData(Location location);
    public abstract LocationData toLocationData(Location location);
    public abstract LocationData createLocationData(Location location, boolean getLocationNow);

    /**
     * Statuses are compared as integers, so a stop status that is not numeric makes
     * Integer.parseInt throw out of this method, while a null status is only logged. distanceTo
     * returns meters, so the radius is compared in meters.
     */
    public void checkAutoArrivalDeparture(final Context context, DILoad load, final Location currentLocation, DICoreDBHelper diCoreDBHelper) throws SQLException{
        logger.logger.info("Inside checkAutoArrivalDeparture");
        List<Stop> stopList = diCoreDBHelper.getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(load, "99");
        int status= Integer.parseInt("40");
        int stopStatus;
        // Carries state across stops in this call. It is 0 at the start, 1 after an inside-fence
        // stop at status 40 got the status 50 event, and 2 after an inside-fence stop at status 50
        // got the 90 and 95 events. For stops A at 40, B at 50 and C at 40, all inside the fence:
        // A gets 50 and the flag becomes 1; B gets 90 and 95 and the flag becomes 2; C gets 50, 90
        // and 95.
        int autoProcessStatus=0;
        int arrivedStopStatus= Integer.parseInt("50");

        for(Stop stop :stopList){
            Location shipToLocation = StopManager2.getInstance().toLocation(stop);
            if(shipToLocation != null){
                if (stop.getStatus() != null) {
                    stopStatus = Integer.parseInt(stop.getStatus());
                    if(currentLocation.distanceTo(shipToLocation) <= load.getStopGeofenceRadius()) {
                        logger.logger.info("Inside checkAutoArrivalDeparture Successfully Entered StopGeoFance");
                        // With the flag at 1, a further inside-fence stop at status 40 gets no
                        // event in this call.
                        if(stopStatus == status && autoProcessStatus == 0) {
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("Inside checkAutoArrivalDeparture Triggered STOPARRIVAL for stop = ")));

                            sendAutoStopArrivalDeparterEvent(context, stop, "50", "7007", load, diCoreDBHelper);
                            autoProcessStatus = 1;
                        }else if(stopStatus == status && autoProcessStatus == 2) {
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("Inside checkAutoArrivalDeparture Triggered STOPARRIVAL,STOPDELIVERY,STOPDEPARTURE for stop = ")));
                            sendAutoStopArrivalDeparterEvent(context, stop, "50", "7007", load, diCoreDBHelper);
                            sendAutoStopArrivalDeparterEvent(context, stop, "90", "7009", load, diCoreDBHelper);
                            sendAutoStopArrivalDeparterEvent(context, stop, "95", "7008", load, diCoreDBHelper);
                        }

                        // stopStatus was read before the calls above changed the stop, so a stop
                        // that just moved from 40 to 50 does not also get the 90 and 95 events
                        // here.
                        if(stopStatus == arrivedStopStatus) {
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("Inside checkAutoArrivalDeparture Triggered STOPDELIVERY,STOPDEPARTURE for stop = ")));

                            sendAutoStopArrivalDeparterEvent(context,stop,"90","7009",load,diCoreDBHelper);
                            sendAutoStopArrivalDeparterEvent(context,stop,"95","7008",load,diCoreDBHelper);
                            autoProcessStatus = 2;
                        }
                    } else{
                        logger.logger.info("Inside checkAutoArrivalDeparture Not Entered StopGeoFance");
                        // Outside the fence the flag is ignored: a stop at 40 gets all three
                        // events, and a stop at 50 gets the 90 and 95 events.
                        if (stopStatus == status){
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("checkAutoArrivalDeparture OUT OF GEOFENCE Triggered STOPARRIVAL,STOPDELIVERY,STOPDEPARTURE for stop = ")));
                            sendAutoStopArrivalDeparterEvent(context,stop,"50","7007",load,diCoreDBHelper);
                            sendAutoStopArrivalDeparterEvent(context,stop,"90","7009",load,diCoreDBHelper);
                            sendAutoStopArrivalDeparterEvent(context,stop,"95","7008",load,diCoreDBHelper);
                        }else if (stopStatus == arrivedStopStatus){
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("checkAutoArrivalDeparture OUT OF GEOFENCE Triggered STOPDELIVERY,STOPDEPARTURE for stop = ")));
                            sendAutoStopArrivalDeparterEvent(context,stop,"90","7009",load,diCoreDBHelper);
                            sendAutoStopArrivalDeparterEvent(context,stop,"95","7008",load,diCoreDBHelper);
                        }

                    }
                }else {
                    logger.logger.info("Inside checkAutoArrivalDeparture stop status is NULL");
                }
            }else {
                logger.logger.info("Inside checkAutoArrivalDeparture shipToLocation == NULL");
            }
        }
    }

    /**
     * Sets the stop's new status, adjusts its arrived flag and completion status, and confirms
     * detail amounts for the 7009 event. It then saves the stop and creates, saves and syncs one
     * event. Every exception is logged, not rethrown, so a failure after the stop is saved leaves
     * the stop updated without its event.
     */
    public final void sendAutoStopArrivalDeparterEvent(final Context context, Stop stop, String status, String eventCode, DILoad load, DICoreDBHelper diCoreDBHelper){
        try {
            logger.logger.info("Inside sendAutoStopArrivalDeparterEvent");
            logger.logger.info("sendAutoStopArrivalDeparterEvent Updating status for StopId:"+stop.getStopId()+" & StopNumber:"+stop.getStopNbr()+" & NewStatus:"+status);
            stop.setStatus(status);

            boolean isPairedStop = StopManager2.getInstance().isPairedStop(stop, diCoreDBHelper);

            Boolean isInProgress = StopManager2.getInstance().isInProgress(stop, isPairedStop)    ;
            // The status read here is the one just set above. A 7008 event on an in-progress or
            // status-40 stop clears the arrived flag; otherwise status 50 sets it, and other
            // statuses leave it as it is.
            if ((isInProgress || "40".equalsIgnoreCase(stop.getStatus()))
                    && "7008".equalsIgnoreCase(eventCode)) {
                stop.setArrived(false);
            } else if ("50".equalsIgnoreCase(status)) {
                stop.setArrived(true);
            }
            // Only statuses 90 and 80 are copied into the completion status.
            if (status.equalsIgnoreCase("90") || status.equalsIgnoreCase("80")) {
                stop.setCompletionStatus(status);
            }
            // Confirm each detail's quantity, weight or volume according to its confirmation type
            if(eventCode.equalsIgnoreCase("7009")){
                List<StopDetail> stopDetailList = diCoreDBHelper.getStopDetailDao().findDetailsForStop(stop);
                StopDetail stopDetail = null;
                for(int count = 0; count < stopDetailList.size(); count++){
                    stopDetail = stopDetailList.get(count);
                    // A null type is treated like P, and any type other than P, W or V is saved
                    // unchanged.
                    if(stopDetail.getConfirmationType() == null || stopDetail.getConfirmationType().equalsIgnoreCase("P")){
                        stopDetail.setConfirmedQty(stopDetail.getQuantity());
                    }
                    else if(stopDetail.getConfirmationType() != null && stopDetail.getConfirmationType().equalsIgnoreCase("W")){
                        stopDetail.setConfirmedDQty(stopDetail.getWeight());
                    }
                    else if(stopDetail.getConfirmationType() != null && stopDetail.getConfirmationType().equalsIgnoreCase("V")){
                        stopDetail.setConfirmedDQty(stopDetail.getVolume());
                    }
                    // Each detail is saved on its own, so one failed save is logged and the rest
                    // still go through.
                    try {
                        diCoreDBHelper.getStopDetailDao().createOrUpdate(stopDetail);
                    } catch (SQLException e) {
                        logger.logger.error("Exception in ConfirmAllLoads() when saving stop details!!!",e);
                    }
                }
            }
            diCoreDBHelper.getStopDao().createOrUpdate(stop);
            LocationData locationData  = null;
            Location location  = null;
            // Location failures are tolerated: the event is still created, with null location
            // data, and location stays null if getCurrentLocation threw.
            try {
                location = getCurrentLocation();
                locationData = createLocationData(location, false);
            }catch (Exception e){
                logger.logger.warn("Location is not enable while updateStopAndSaveEvent");
            }
            Event stopUpdateEvent = EventConverter.getInstance().createEvent(eventCode, diCoreDBHelper.getUserSessionDao().activeSession(), locationData, null);
            stopUpdateEvent.setStopId(stop);
            stopUpdateEvent.setLoadId(load);
            if(stop.getVizzonRef() != null) {
                stopUpdateEvent.setVizzonRef(stop.getVizzonRef());
            }

            // In-stop-region data is added only when the load has a positive geofence radius; a
            // null or zero radius skips it.
            if (load.getStopGeofenceRadius() != null && load.getStopGeofenceRadius() > 0.0d) {
                Location shipToLocation = StopManager2.getInstance().toLocation(stop);
                EventConverter.getInstance().updateInStopRegion(stopUpdateEvent, load, shipToLocation, location);
            }
            diCoreDBHelper.getEventDao().createOrUpdate(stopUpdateEvent);
            // Sync starts only after the event row is saved.
            DIEventSyncIntentService.startSync(context);
        } catch (SQLException sqlException) {
            logger.logger.error(StringHelpers.appendSqlException(sqlException,StringHelpers.newBuilderOf("sendAutoStopArrivalDeparterEvent sqlException = ")));
        } catch (Exception exception) {
            logger.logger.error(StringHelpers.appendException(exception,StringHelpers.newBuilderOf("sendAutoStopArrivalDeparterEvent Exception = ")));
        }
    }

    /**
     * Unlike checkAutoArrivalDeparture, this method just skips a stop whose status cannot be
     * parsed, because the parse failure is caught and leaves the stop ineligible.
     */
    public void checkStopFence(final Context context, DILoad load, final Location currentLocation, UserSession userSession, DICoreDBHelper diCoreDBHelper) throws SQLException {
            logger.logger.info("Inside checkStopFence");
            List<Stop> stopList = diCoreDBHelper.getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(load, "99");
            for(Stop stop :stopList){
                Location shipToLocation = StopManager2.getInstance().toLocation(stop);
                if(shipToLocation != null ){
                    boolean stopGeofenceOK = false;
                    boolean isPaired = StopManager2.getInstance().isPairedStop(stop, diCoreDBHelper);
                    try {
                        int statusOfStop = Integer.parseInt(stop.getStatus());
                        // A paired stop with a non-blank VizzonRef is eligible below status 24 for
                        // type 01, below 40 for type 02, and never for other types; every other
                        // stop is eligible below 40.
                        if(isPaired && AndroidUtility.isNotBlank(stop.getVizzonRef())){

                            if ("01".equalsIgnoreCase(stop.getStopType())) {
                                if(24 > statusOfStop){
                                    stopGeofenceOK = true;
                                }
                            } else if("02".equalsIgnoreCase(stop.getStopType())){
                                if(40 > statusOfStop){
                                    stopGeofenceOK = true;
                                }
                            }
                        }else{
                            if(40 > statusOfStop){
                                stopGeofenceOK = true;
                            }
                        }
                    }catch (Exception e){
                         AndroidUtility.logger.logger.info(StringHelpers.appendException(e,StringHelpers.newBuilderOf("Exception while validating isStopGeiFenceEntered status ")));
                    }

                    if (stopGeofenceOK && (currentLocation.distanceTo(shipToLocation) <= load.getStopGeofenceRadius())) {
                        LocationData locationData = buildLocationData(currentLocation);
                        Event event;
                        // The event choice checks pairing but not VizzonRef. For example, a paired
                        // type 01 stop at status 30 with a blank VizzonRef passes the below-40
                        // rule and still gets event 7086 and status 24. All other entered stops
                        // get event 7006 and status 40.
                        if("01".equalsIgnoreCase(stop.getStopType()) && isPaired){
                            event = EventConverter.getInstance().createEvent("7086", userSession, locationData, null);
                            stop.setStatus("24");
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("Prepared Stop Geofence Event 7086 for StopId:")));
                        } else {
                            event = EventConverter.getInstance().createEvent("7006", userSession, locationData, null);
                            stop.setStatus("40");
                            logger.logger.info(StringHelpers.appendStopId(stop,StringHelpers.newBuilderOf("Prepared Stop Geofence Event 7006 for StopId:")));
                        }

                        event.setInStopRegion(true);
                        event.setStopId(stop);
                        event.setLoadId(load);
                        if (stop.getVizzonRef() != null) {
                            event.setVizzonRef(stop.getVizzonRef());
                        }
                        // Both rows are written before the broadcast goes out with the stop id.
                        diCoreDBHelper.getEventDao().create(event);
                        diCoreDBHelper.getStopDao().update(stop);
                        Intent intent = new Intent("com.priralor.deliverit.lgtc.stopgeofence");
                        intent.putExtra("stopId",stop.getStopId());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }else {
                        // A stop already at 40 or 24 inside the fence gets the broadcast again on
                        // each check, but no new event.
                        if(("40".equals(stop.getStatus()) || "24".equals(stop.getStatus())) && (currentLocation.distanceTo(shipToLocation) <= load.getStopGeofenceRadius())){
                            Intent intent = new Intent("com.priralor.deliverit.lgtc.stopgeofence");
                            intent.putExtra("stopId",stop.getStopId());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }
            }

    }




    /**
     * Returns the first row the query builder yields, or null after logging an SQLException.
     */
    public AgentConfigData loadAgentConfig(DICoreDBHelper diCoreDBHelper) {
        AgentConfigData agentConfigData = null;
        try {
            agentConfigData = diCoreDBHelper.getAgentConfigDao().queryBuilder().queryForFirst();
        } catch (SQLException exception) {
            logger.logger.error("SQLException while getting last AgentConfigData");
        }
        return agentConfigData;
    }
}
