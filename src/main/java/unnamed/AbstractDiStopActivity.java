package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.android.businessmodule.wsmodule.background.SafeAsyncTask;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.activities.DeliverySummaryActivity;
import com.priralor.di.android.activities.PickupOrDeliverySummary;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.priralor.di.app.xml.DIAppLoad;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses inherit the whole stop flow; one that also implements ActivityListener has
 * updateUiAfterQuickConfirm called through onNoLoadCompleted when a quick confirm completes no
 * load.
 */
public abstract class AbstractDiStopActivity extends DIBaseActivity {
    public static AppLogger log = new AppLogger(AbstractDiStopActivity.class);

    /**
     * Drop-off stop found for a paired pickup by getTargetStop. getTargetStop reloads it when its
     * cache flag is true or nothing is held; with false it returns the held stop without checking
     * that it belongs to the pickup passed in. validateConsolidateList, skipDOAutoDepart and
     * getDropOffStopForRespectivePickupStop all pass true, so each of their calls overwrites it.
     */
    public Stop cachedStop;

    /**
     * Cached answer of StopManager2.isPairedStop for the last stop checked through isPairedStop,
     * null until the first check. A refresh of false returns the stored answer even when it was
     * computed for another stop; isPickupStop passes its second argument straight through as this
     * refresh flag.
     */
    public Boolean stopPaired;

    /**
     * Collects the numbers of the stops that could not be quick confirmed; "QuickConfirm" marks a confirmed stop.
     */
    public static ArrayList<Object> collectPendingStopNumbers(AbstractDiStopActivity activity, Stop stop, boolean consolidate)
            throws SQLException {
        // The list mixes stop numbers with the marker "QuickConfirm"; QuickConfirmTask.call
        // reports numbers only when no marker is present, so a single quick-confirmed stop hides
        // every pending one. Example: a group giving ["QuickConfirm", 12] makes the task return
        // "03", while a group giving [12, 14] makes it return "12,14".
        ArrayList<Object> pendingStopNbrs = new ArrayList<>();
        if (consolidate) {
            List<Stop> stopList;
            // The group is looked up by dispatch sequence when the stop has one, else by
            // coordinates, the same order the session groups use; "99" and true are passed through
            // to both DAO queries unchanged.
            if (stop.getDispeq() != null) {
                stopList = activity.getDatabaseHelper().getStopDao()
                        .findAllStopInSameGroupDoneByDispSeq(stop.getLoadId().getLoadId(), stop.getDispeq(), "99", true);
            } else if (stop.getLatitude() != null && stop.getLongitude() != null) {
                stopList = activity.getDatabaseHelper().getStopDao()
                        .findAllStopInSameGroupDoneByLatLong(stop.getLoadId().getLoadId(), stop.getLatitude(),
                                stop.getLongitude(), "99", true);
            } else {
                // With neither a dispatch sequence nor both coordinates no group is read, the list
                // stays empty, and the task joins it into an empty string.
                stopList = null;
            }
            if (stopList != null && stopList.size() > 0) {
                for (Stop groupStop : stopList) {
                    // isPairedPickupComplete is true for every stop that is not a paired drop-off,
                    // so those are quick confirmed at once; a paired drop-off whose pickup is not
                    // complete is reported by its number instead. quickConfirm writes statuses and
                    // events for one stop before the loop moves on to the next group stop.
                    if (activity.isPairedPickupComplete(groupStop)) {
                        activity.quickConfirm(groupStop);
                        pendingStopNbrs.add("QuickConfirm");
                        continue;
                    }
                    pendingStopNbrs.add(groupStop.getStopNbr());
                }
            }
        } else if (activity.isPairedPickupComplete(stop)) {
            activity.quickConfirm(stop);
            pendingStopNbrs.add("QuickConfirm");
        } else {
            pendingStopNbrs.add(stop.getStopNbr());
        }
        return pendingStopNbrs;
    }

    /**
     * Sends the "50"/"7009" event through updateStopStatus unless the stop is already at "90" or
     * "80"; the status must not be null, because equalsIgnoreCase is called on it. With
     * isNewStopDetailCanAdd on, updateStopStatus flags both the stop and the event as incremental
     * for exactly this status and code pair.
     */
    public void sendIncrementalDeliveryEvent(Stop stop) throws SQLException {
        String status = stop.getStatus();
        if (!status.equalsIgnoreCase("90")) {
            if (!"80".equalsIgnoreCase(status)) {
                updateStopStatus(stop, "50", "7009");
                stop.getStopId();
                // Sync is started only after updateStopStatus has saved the event row, so the new
                // event already exists when the service starts.
                syncStopEventsQuietly();
            } else {
                log.logger.info("Stop is closed.No need to send stop completed(7009-EVENT_CODE_STOPDELIVERY) event");
            }
        } else {
            log.logger.info("Already Sent the Stop completion event");
        }
    }

    /**
     * Variant of updateStopStatus used for incremental completion. It never sets the depart flag
     * and clears pending signature only for "95" and "00". It refreshes the dispatch-sequence
     * group when the stop has one, else the coordinate group. Database exceptions propagate to
     * the caller.
     */
    public void updateStopAndSaveEvent(Stop stop, String stopStatus, String eventCode, boolean queueForServerSync) throws SQLException {
        log.logger.info(StringHelpers.newBuilderOf("Updating status for StopId:").append(stop.getStopId())
                .append(" & StopNumber:").append(stop.getStopNbr()).append(" & NewStatus:").append(stopStatus).toString());
        isMultipleActiveAssignment();

        // The load is resolved before any change to the stop; it is needed later for the fallback
        // consolidation number, the geofence radius and the event's load reference.
        DILoad load = getLoadForStop(stop);

        stop.setStatus(stopStatus);

        // Unlike updateStopStatus, only "7008" resets the arrived flag here, and any call with
        // status "50" sets it; the incremental pickup call ("27", "7068") leaves arrived as it
        // was.
        if (canStartStop(stop) && "7008".equalsIgnoreCase(eventCode)) {
            stop.setArrived(Boolean.FALSE);
        } else if ("50".equalsIgnoreCase(stopStatus)) {
            stop.setArrived(Boolean.TRUE);
        }
        // Completion status is copied for "90" and "80" whatever the event code; "30" is not
        // copied here, while updateStopStatus copies it for the matching completion codes.
        if (stopStatus.equalsIgnoreCase("90") || stopStatus.equalsIgnoreCase("80")) {
            stop.setCompletionStatus(stopStatus);
        }
        boolean currentEventIsTypeIncremental = false;
        // All three must hold: the caller asked for sync queueing, the code is "7009" or "7068",
        // and the status is "50" or "27". Example: (true, "7068", "27") gives true, and the same
        // pair with false gives false. Unlike updateStopStatus, the new-detail setting is not
        // consulted for this flag.
        if (queueForServerSync && (eventCode.equals("7009") || eventCode.equals("7068"))
                && (stopStatus.equalsIgnoreCase("50") || stopStatus.equalsIgnoreCase("27"))) {
            currentEventIsTypeIncremental = true;
        }
        stop.setIncrementalDelivery(currentEventIsTypeIncremental);

        // For a grouped stop the number already held by another group stop is reused, so the whole
        // group reports one value; otherwise it is built from load and stop numbers, e.g. load
        // number 4500 and stop number 3 give "4500-3".
        if (isGroupConsolidationEvent(stop, stopStatus, eventCode)) {

            log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("POD saving stopConsolidationNumber for stop")));
            // Each getGroupConsolidationNumber call repeats the group lookup and DAO query, up to
            // three times on this path.
            if (getGroupConsolidationNumber(stop) != null) {
                log.logger.info(StringHelpers.newBuilderOf("POD stopConsolidationNumber for stop is fetched from group").append(getGroupConsolidationNumber(stop)).toString());
                stop.setStopFinalGrpConsNumber(getGroupConsolidationNumber(stop));

            } else {
                log.logger.info(StringHelpers.newBuilderOf("POD stopConsolidationNumber for stop is set by the current stop:  ").append(load.getLoadNbr()).append("-").append(stop.getStopNbr()).toString());
                stop.setStopFinalGrpConsNumber(load.getLoadNbr() + "-" + stop.getStopNbr());
            }

        }

        if ((stopStatus.equalsIgnoreCase("95") || stopStatus.equalsIgnoreCase("00")) && stop.getPendingSignature()) {
            stop.setPendingSignature(Boolean.FALSE);
        }

        // The stop is saved before the event is built, so the event's stop reference points at the
        // stored row with its new status.
        getDatabaseHelper().getStopDao().createOrUpdate(stop);
        Location location = null;
        LocationData locationData = null;
        // Location failures only log a warning; the event is still created with null location
        // data, and location stays null for the geofence check below.
        try {
            if (getLocationReporter() == null) {
                log.logger
                        .warn("LocationTracker object while updateStopAndSaveEvent : "
                                + getLocationReporter());
            } else {
                location = getLocationReporter()
                        .getCurrentLocation();
                locationData = getLocationReporter().createLocationData(location, false);
            }
        } catch (Exception exception) {
            log.logger
                    .warn("Location is not enable while updateStopAndSaveEvent");
        }

        // location is allowed to be null,if it is then mark location on
        // backend
        Event event = EventConverter.getInstance().createEvent(eventCode,
                getUserSession(),
                locationData, null);
        event.setStopId(stop);
        if (AndroidUtility.isNotBlank(stop.getVizzonRef()))
            event.setVizzonRef(stop.getVizzonRef());
        event.setIncrementalDelivery(currentEventIsTypeIncremental);
        Location stopLocation = null;
        // The group number reaches the event only while the consolidation setting is on; otherwise
        // the event carries no group number even if the stop holds one.
        if (getAppSettings().isStopConsolidationAllowed()) {
            event.setStopConslidationGroupNumber(stop.getStopFinalGrpConsNumber());
        }

        event.setLoadId(load);

        // A null or non-positive radius skips the geofence test and leaves the in-region value
        // unset on the event.
        if (load.getStopGeofenceRadius() != null
                && load.getStopGeofenceRadius() > 0.0) {
            stopLocation = StopManager2.getInstance().toLocation(stop);
            boolean inGeofence = StopManager2
                    .getInstance()
                    .isWithinGeofence(load, stopLocation, location);
            event.setInStopRegion(inGeofence);
        }
        getDatabaseHelper().getEventDao().createOrUpdate(event);
        log.logger
                .debug(StringHelpers.newBuilderOf("Stop event inserted in table. Event Size - ")
                        .append(getDatabaseHelper().getEventDao().queryForAll().size()).toString());

        // Nothing in the session is refreshed when sessionManager is null. When it is present,
        // the dispatch-sequence group is updated for stops that carry one, else the coordinate
        // group.
        if (sessionManager != null) {
            // Here LoadSyncManager hears about the change only when sessionManager exists, while
            // updateStopStatus calls it unconditionally. The key is the load id and stop id; the
            // value carries status, arrived and depart flags.
            LoadSyncManager.getInstance(this).updateStopStatus(new DeliverKey(load.getLoadId(), stop.getStopId()),
                    new StatusInfo(stopStatus, stop.getArrived(), stop.getIsDepart()), true);
            if (getAppSettings().isStopConsolidationAllowed()) {
                LatLng latlng = StopLoadUtils.getStopLatLng(stop);
                if (stop.getDispeq() != null) {
                    sessionManager.updateStopStatusByDipSeq(stop.getDispeq(), stopStatus, stop.getCompletionStatus(), stop.getStopFinalGrpConsNumber(),
                            stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(), stop.getStopId(), true, stop.getIncrementalDelivery());
                } else {
                    sessionManager.updateStopStatusByLocation(latlng, stopStatus, stop.getCompletionStatus(), stop.getStopFinalGrpConsNumber(),
                            stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(), stop.getStopId(), true, stop.getIncrementalDelivery());
                }
            }
        }
        // A failure here is only logged; the stop row and the event saved above stay in place.
        try {
            LoadSyncManager.getInstance(this).updateLoadInUncompletedMap(load);
        } catch (Exception exception) {
            log.logger.error(StringHelpers.concatException("Ecxeption occured while updating load in uncompletedmap", exception));
        }

    }

    /**
     * Types compare case-insensitively, so "w" gives the weight and "v" the volume; "P", null and
     * any other type give null.
     */
    public Double getConfirmationMeasure(StopDetail detail) {
        if (detail.getConfirmationType() != null && detail.getConfirmationType().equalsIgnoreCase("W")) {
            return detail.getWeight();
        }
        if (detail.getConfirmationType() != null && detail.getConfirmationType().equalsIgnoreCase("V")) {
            return detail.getVolume();
        }
        return null;
    }

    /**
     * Rebuilds the session's group at the given coordinates from the database and then replaces
     * sessionManager.stopsByLocation with a map holding only that group, so groups held for other
     * coordinates are no longer in the map. A null position, no existing session group, a load at
     * status "25" or no matching stops leaves the session untouched, and an exception is logged
     * with the session equally unchanged.
     */
    public void updateStopConsolidationGroup(String loadId, LatLng latLng) {
        log.logger.info(StringHelpers.concat("updateStopConsolidationGroup method : updating stop group after getting multiload checking updating for the loadId:",
                loadId));
        if (latLng != null) {
            try {
                // The rebuild runs only when the session already holds a group for this position,
                // so it refreshes an existing group and never publishes a first one.
                if (sessionManager.getStopsByLocation(latLng) != null) {
                    List<Stop> stops = getDatabaseHelper().getStopDao()
                            .findNewStopBelongsToSameGroup(loadId, latLng.latitude, latLng.longitude, "99");
                    DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                    getDatabaseHelper().getLoadDao().refresh(load);
                    // Both the load and the stop list must pass; a load at status "25" keeps the
                    // old group in place.
                    if (load != null && load.getStatus() != null && !load.getStatus().equals("25") && stops != null
                            && stops.size() > 0) {
                        StopGroup group = new StopGroup();
                        for (Stop stop : stops) {
                            // closed stops are not regrouped
                            if (stop.getStatus() != null && stop.getStatus().equalsIgnoreCase("80")
                                    && !stop.getArrived() || stop.getStatus() != null
                                    && stop.getStatus().equalsIgnoreCase("95")
                                    && stop.getCompletionStatus().equalsIgnoreCase("80") || stop.getStatus() != null
                                    && stop.getStatus().equalsIgnoreCase("95")
                                    && stop.getCompletionStatus().equalsIgnoreCase("90")) {
                                continue;
                            }
                            // group.loadId ends up as the load of the last stop that passed the
                            // status filter.
                            group.loadId = stop.getLoadId().getLoadId();
                            // Stops with a missing or zero latitude or longitude are added to no
                            // list and change neither the group position nor its sequence.
                            if (stop.getLatitude() != null && stop.getLatitude().doubleValue() != 0.0
                                    && stop.getLongitude() != null && stop.getLongitude().doubleValue() != 0.0) {
                                group.location = new LatLng(stop.getLatitude(), stop.getLongitude());
                                // The type picks the list: "01" goes to pickupStops, "02" to
                                // deliverStops, anything else, null included, to stops.
                                if (stop.getStopType() != null && stop.getStopType().equalsIgnoreCase("01")) {
                                    group.pickupStops.add(stop);
                                } else if (stop.getStopType() != null && stop.getStopType().equalsIgnoreCase("02")) {
                                    group.deliverStops.add(stop);
                                } else {
                                    group.stops.add(stop);
                                }
                                // The -1 check lets only the first stop with coordinates set the
                                // sequence, from its dispatch sequence or else its execution
                                // sequence; e.g. stops without dispatch sequence and execution
                                // sequences 4 then 2 give 4.
                                if (group.sequence == -1) {
                                    if (stop.getDispeq() != null) {
                                        group.sequence = stop.getDispeq();
                                    } else {
                                        group.sequence = stop.getStopExecutionSequence();
                                    }
                                }
                            }
                        }
                        log.logger.info("updateStopConsolidationGroup method : list of stops in GroupModel : " + group.getStopIds());
                        // insertScnForModelStops receives the finished group and load number
                        // before the group is published to the session.
                        insertScnForModelStops(group, load.getLoadNbr());
                        ConcurrentHashMap<LatLng, StopGroup> groups = new ConcurrentHashMap<>();
                        groups.put(group.location, group);
                        // The new map is assigned whole rather than merged into the old one, which
                        // is what drops the other location groups.
                        sessionManager.stopsByLocation = groups;
                    }
                }
            } catch (Exception exception) {
                log.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception occured while fetching stops and grouping")));
            }
        }
    }

    /**
     * Derives the screen code from the company pickup confirm mode and the summary setting. Traced
     * cases: pickup mode "01" or "02" with summary on gives "01"; the same modes with summary off
     * give "03"; any other pickup mode with summary on and delivery mode "02" gives "02";
     * everything else, e.g. pickup mode "00" with summary off, gives an empty string.
     */
    public String getConfirmationScreenType() {
        if (!"02".equalsIgnoreCase(CompanySettings.getInstance(this).getPickupConfirmMode())
                && !"01".equalsIgnoreCase(CompanySettings.getInstance(this).getPickupConfirmMode())
                || !getAppSettings().isSummaryConfirmEnabled()) {
            if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getPickupConfirmMode())) {
                return "03";
            }
            if ("02".equalsIgnoreCase(CompanySettings.getInstance(this).getPickupConfirmMode())) {
                return "03";
            }
            if (getAppSettings().isSummaryConfirmEnabled()
                    && "02".equalsIgnoreCase(CompanySettings.getInstance(this).getDeliveryConfirmMode())) {
                return "02";
            }
            return "";
        }
        return "01";
    }

    /**
     * Same refresh as updateStopConsolidationGroup but keyed by dispatch sequence: the group is
     * rebuilt only when the session already holds one for dispSeq, and
     * sessionManager.stopsByDipSeq is replaced by a map with just this group. The status filter of
     * the coordinate version is not applied here, and stops without a dispatch sequence are left
     * out of every list.
     */
    public void updateStopConsolidationGroupBasedOnDispSeq(String loadId, Integer dispSeq) {
        log.logger.info(StringHelpers.concat("updateStopConsolidationGroupBasedOnDispSeq method : updating stop group after getting multiload checking updating for the loadId:",
                loadId));
        if (dispSeq != null) {
            try {
                if (sessionManager.getStopsByDipSeq(dispSeq) != null) {
                    List<Stop> stops = getDatabaseHelper().getStopDao().findNewStopBelongsToSameGroupOfDispSeq(loadId, dispSeq, "99");
                    DILoad load = getDatabaseHelper().getLoadDao().queryForId(loadId);
                    getDatabaseHelper().getLoadDao().refresh(load);
                    if (load != null && load.getStatus() != null && !load.getStatus().equals("25") && stops != null
                            && stops.size() > 0) {
                        StopGroup group = new StopGroup();
                        for (Stop stop : stops) {
                            group.loadId = stop.getLoadId().getLoadId();
                            if (stop.getDispeq() != null) {
                                // group.dispSeq ends as the dispatch sequence of the last kept
                                // stop and becomes the key of the published map.
                                group.dispSeq = stop.getDispeq();
                                if (stop.getStopType() != null && stop.getStopType().equalsIgnoreCase("01")) {
                                    group.pickupStops.add(stop);
                                } else if (stop.getStopType() != null && stop.getStopType().equalsIgnoreCase("02")) {
                                    group.deliverStops.add(stop);
                                } else {
                                    group.stops.add(stop);
                                }
                                if (group.sequence == -1) {
                                    if (stop.getDispeq() != null) {
                                        group.sequence = stop.getDispeq();
                                    } else {
                                        group.sequence = stop.getStopExecutionSequence();
                                    }
                                }
                            }
                        }
                        log.logger.info("updateStopConsolidationGroupBasedOnDispSeq method : list of stops in GroupModel : "
                                + group.getStopIds());
                        insertScnForModelStops(group, load.getLoadNbr());
                        ConcurrentHashMap<Integer, StopGroup> groups = new ConcurrentHashMap<>();
                        groups.put(group.dispSeq, group);
                        sessionManager.stopsByDipSeq = groups;
                    }
                }
            } catch (Exception exception) {
                log.logger.error(StringHelpers.appendException(exception,
                        StringHelpers.newBuilderOf("Exception occured while fetching updateStopConsolidationGroupBasedOnDispSeq and grouping")));
            }
        }
    }

    /**
     * A paired pickup departs with "30"/"7080", which sets its depart flag, and its drop-off is
     * then quick confirmed when its confirmation type is "SKIP"; every other stop departs with
     * "95"/"7008". Sync starts after both stops' events are saved, and the load completion check
     * runs last so it reads the departed state.
     */
    public void departStop(Stop stop) throws SQLException {
        if (isPickupStop(stop, true)) {
            updateStopStatus(stop, "30", "7080");
            skipDOAutoDepart(stop);
        } else {
            updateStopStatus(stop, "95", "7008");
        }
        stop.getStopId();
        syncStopEventsQuietly();
        // checkLoadCompletionAfterDepart picks the next screen: load completion, the assignments
        // list, the load summary or the load overview.
        checkLoadCompletionAfterDepart(stop.getStopId(), null);
    }

    /**
     * Completes and departs a stop from the stop screens. Without a user session nothing happens,
     * and exceptions are only logged, leaving the current screen in place.
     */
    public void departFlow(Stop stop, DialogInterface.OnClickListener listener, String from) {
        try {
            log.logger.info("AbstractDiStopActivity: User is looking for DepartFlow for stop: " + stop.getStopId());
            LatLng latlng = StopLoadUtils.getStopLatLng(stop);
            if (getUserSession() != null) {
                // A stop in a session group is completed first ("90"/"7009", or "30"/"7068" for a
                // paired pickup at "27", unless already at "90", "30" or "80"); then a group of
                // more than one stop that lists this stop opens the group screen, and otherwise
                // the depart dialog or an immediate depart follows, depending on whether a
                // listener was given.
                if (getAppSettings().isStopConsolidationAllowed()
                        && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId())
                        || sessionManager.hasStopInLocationGroup(latlng, stop.getStopId()))) {
                    completeStopAndSendEvent(stop, false);
                    StopGroup group;
                    if (stop.getDispeq() != null) {
                        group = sessionManager.getStopsByDipSeq(stop.getDispeq());
                    } else {
                        group = sessionManager.getStopsByLocation(latlng);
                    }
                    if (group != null && ((ArrayList<Stop>) group.getStops()).size() > 1
                            && group.getStopIds().contains(String.valueOf(stop.getStopId()))) {
                        openConsolidatedStopGroup(true, latlng, stop, from, false, false);
                    } else if (listener != null) {
                        showDepartDialog(stop, listener);
                    } else {
                        departStop(stop);
                    }
                } else if (listener != null) {
                    // With new stop details allowed, the stop gets only the incremental
                    // "50"/"7009" event instead of completion and goes back to item entry while
                    // any delivery item is pending; with nothing pending the depart dialog is
                    // shown. A stop at "80" takes the else branch, where completeStopAndSendEvent
                    // sends nothing.
                    if (getAppSettings().isNewStopDetailCanAdd() && !stop.getStatus().equals("80")) {
                        sendIncrementalDeliveryEvent(stop);
                        if (!hasNoPendingDeliveryItem(stop)) {
                            showNextScreenForStopDetails(stop.getLoadId().getLoadId(), stop.getStopId(), false, false);
                        } else {
                            showDepartDialog(stop, listener);
                        }
                    } else {
                        log.logger.info("called if crierion is not 03");
                        completeStopAndSendEvent(stop, false);
                        showDepartDialog(stop, listener);
                    }
                } else if (getAppSettings().isNewStopDetailCanAdd() && !stop.getStatus().equals("80")) {
                    sendIncrementalDeliveryEvent(stop);
                    if (!hasNoPendingDeliveryItem(stop)) {
                        showNextScreenForStopDetails(stop.getLoadId().getLoadId(), stop.getStopId(), false, false);
                    } else {
                        openStopDetails(stop.getStopId(), false);
                    }
                } else {
                    log.logger.info("called if crierion is not 03");
                    completeStopAndSendEvent(stop, false);
                    openStopDetails(stop.getStopId(), false);
                }
            }
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception in departFlow.")));
        }
    }

    /**
     * Checks the stops returned by pendingCompleteSkipStops with "95", "80" and "02". Each one
     * that is paired and whose pickup is complete goes to skipDOAutoDepart, which, because the
     * stop is not a pickup, quick confirms that stop itself when its confirmation type is "SKIP".
     * The result is true when the query returns nothing or every stop was counted; e.g. three
     * returned with two pickups complete gives false, though those two stay quick confirmed. An
     * exception gives false.
     */
    public boolean validateDOSkipStops(DILoad load) {
        boolean valid = false;
        try {
            List<Stop> skipStops = getDatabaseHelper().getStopDao().pendingCompleteSkipStops(load, "95", "80", "02");
            if (skipStops != null && skipStops.size() > 0) {
                Iterator<Stop> iterator = skipStops.iterator();
                int departedCount = 0;
                while (iterator.hasNext()) {
                    Stop stop = iterator.next();
                    // isPairedStop with true recomputes and overwrites the shared stopPaired cache
                    // for each stop in turn.
                    if (isPairedStop(stop, true)) {
                        Stop pickupStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "01");
                        if (StopManager2.getInstance().isStopComplete(pickupStop, true)) {
                            skipDOAutoDepart(stop);
                            departedCount++;
                        }
                    }
                }
                if (skipStops.size() != departedCount) {
                    return valid;
                }
            }
            valid = true;
        } catch (Exception exception) {
            log.logger.error(StringHelpers.concatException("Exception while validating validateDOSkipStops.", exception));
        }
        return valid;
    }

    /**
     * Pickup counterpart of departFlow. A grouped pickup gets "30"/"7068" through
     * sendPickupCompletedEvent and then the depart dialog when called from "stopDetails",
     * otherwise the group screen. An ungrouped pickup with new details allowed and a pending
     * pickup item returns to item entry; the rest are completed and shown the depart dialog. No
     * incremental event is sent on this path.
     */
    public void departPickUpFlow(Stop stop, DialogInterface.OnClickListener listener, String from) {
        try {
            LatLng latlng = StopLoadUtils.getStopLatLng(stop);
            if (getUserSession() != null) {
                if (getAppSettings().isStopConsolidationAllowed()
                        && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId())
                        || sessionManager.hasStopInLocationGroup(latlng, stop.getStopId()))) {
                    log.logger.info("departPickUpFlow method called since allowstopconsolidation is true");
                    sendPickupCompletedEvent(stop);
                    if ("stopDetails".equalsIgnoreCase(from)) {
                        showDepartDialog(stop, listener);
                    } else {
                        openConsolidatedStopGroup(true, latlng, stop, from, false, false);
                    }
                    return;
                }
                if (getAppSettings().isNewStopDetailCanAdd() && !stop.getStatus().equals("80") && hasPendingPickupItem(stop)) {
                    log.logger.info("departPickUpFlow method hasPendingPickupItem is true for stopId:" + stop.getStopId());
                    showNextScreenForStopDetails(stop.getLoadId().getLoadId(), stop.getStopId(), false, false);
                } else {
                    log.logger.info("departPickUpFlow method called completeStopAndSendEvent and Depart dialog for StopId:"
                            + stop.getStopId());
                    completeStopAndSendEvent(stop, false);
                    showDepartDialog(stop, listener);
                }
            }
        } catch (Exception exception) {
            log.logger.error("Exception in departFlow.", exception);
        }
    }

    /**
     * Returns false as soon as one stop in the list is not done, true otherwise, and ignores stops
     * at "80". Each caller checks its own columns: "pickup" uses PickupExceptionReasonCode,
     * PickupConfirmQty and Quantity on the target stop, "return_to_origin_screen" uses
     * ReturnConfirmQuantity and ReturnTotalQuantity on the stop itself, and every other caller
     * uses ExceptionReasonCode, ConfirmedQty and Quantity on the target stop. A non-null result
     * from isStopDone counts as not done.
     */
    public boolean validateConsolidateList(List<Stop> stopList, String from, String[] namesArray, boolean queryByLatLng) {
        Stop ptargetStop;
        boolean rtoCompleted = true;
        try {
            for (Stop pendingStop : stopList) {
                if (!"80".equals(pendingStop.getStatus())) {
                    // A stop that canStartStop accepts ends the whole check with true, unless the
                    // caller is "pickup" with pickup confirmation enabled; stops after it in the
                    // list are not examined.
                    if (canStartStop(pendingStop) && (!"pickup".equalsIgnoreCase(from)
                            || !CompanySettings.getInstance(AbstractDiStopActivity.this).isConfirmPickupEnabled())) {
                        return rtoCompleted;
                    }

                    // For a paired pickup the target is its drop-off, reloaded into cachedStop;
                    // for any other stop it is the stop itself.
                    ptargetStop = getTargetStop(pendingStop, true);
                    if ("pickup".equalsIgnoreCase(from)) {
                        // On the pickup screen a stop whose confirmation type is "SKIP" never
                        // blocks, whatever its items show.
                        if (!"SKIP".equalsIgnoreCase(StopManager2.getInstance().getConfirmationType(pendingStop,
                                CompanySettings.getInstance(AbstractDiStopActivity.this).isDisableCheckAllPickup(),
                                CompanySettings.getInstance(AbstractDiStopActivity.this).getDisableCheckAllStopDelivery()))
                                && getDatabaseHelper().getStopDetailDao().isStopDone(
                                ptargetStop,
                                "PickupExceptionReasonCode",
                                "PickupConfirmQty",
                                "Quantity",
                                namesArray,
                                queryByLatLng) != null) {
                            return false;
                        }
                        continue;
                    }
                    if ("return_to_origin_screen".equalsIgnoreCase(from)) {
                        if (getDatabaseHelper().getStopDetailDao().isStopDone(
                                pendingStop,
                                null,
                                "ReturnConfirmQuantity",
                                "ReturnTotalQuantity",
                                namesArray,
                                queryByLatLng) == null) {
                            rtoCompleted = true;
                        } else {
                            rtoCompleted = false;
                        }

                        // A false value returns at once, so rtoCompleted never stays false past
                        // this point and the final return is true whenever the loop finishes.
                        if (!rtoCompleted) {
                            return false;
                        }
                        continue;
                    }
                    if (getDatabaseHelper().getStopDetailDao().isStopDone(
                            ptargetStop,
                            "ExceptionReasonCode",
                            "ConfirmedQty",
                            "Quantity",
                            namesArray,
                            queryByLatLng) != null) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // An exception is logged and rtoCompleted, which is true here, is returned, so a
            // failed lookup lets the list pass.
            log.logger.error(StringHelpers.concatException("Exception finding stop by Id inside Consolidate List screen: ", e));
        }
        return rtoCompleted;
    }

    /**
     * Quick confirm for a single stop that is not stepped as a pickup. A stop at "99" is left
     * untouched, and the user sees the cancelled message and is sent to the assignments list.
     */
    public final void quickConfirmStop(Stop stop) throws SQLException {
        if (stop.getStatus() == null || !stop.getStatus().equalsIgnoreCase("99")) {
            // The "SKIP" confirmation type is handed to updateQkConfirmForItems on both item
            // updates below.
            boolean skip = "SKIP".equalsIgnoreCase(stop.getConfType());
            // steps the stop through arrival, completion and departure
            while (stop.getStatus() != null) {
                if (stop.getStatus().equals("95")) {
                    break;
                }
                // Each pass makes one transition: not arrived gives "50"/"7007" after quick
                // confirming the items, arrived while isPreArrival holds gives "90"/"7009" after
                // the same item update, otherwise "95"/"7008". E.g. when isPreArrival is true
                // after the first pass and false after the second, a stop that is not arrived
                // emits 7007, 7009 and 7008. The loop ends once the reloaded status is "95" or
                // null.
                String status = "95";
                String eventCode;
                if (!stop.getArrived()) {
                    getDatabaseHelper().getStopDetailDao().updateQkConfirmForItems(stop, false, skip);
                    status = "50";
                    eventCode = "7007";
                } else if (stop.getArrived() && StopManager2.getInstance().isPreArrival(stop,
                        StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))) {
                    getDatabaseHelper().getStopDetailDao().updateQkConfirmForItems(stop, false, skip);
                    status = "90";
                    eventCode = "7009";
                } else {
                    eventCode = "7008";
                }
                updateStopStatus(stop, status, eventCode);
                // The refresh reloads the saved row, so the next pass reads the stored status and
                // arrived flag.
                getDatabaseHelper().getStopDao().refresh(stop);
            }
            // One sync is started after all transitions; a stop whose status is null skips the
            // loop but still starts it.
            DIEventSyncIntentService.startSync(getDeliverItApp());
            return;
        }
        showMessageAndOpenAssignments(getLocalizedString(com.priralor.di.android.R.string.stop_cancelled));
    }

    /**
     * Applies only when pickup confirmation is enabled and the list is non-empty; otherwise the
     * list comes back as given. The result keeps stops not typed "SKIP" that have a blank
     * reference, or a non-blank location type other than "00". A "01" stop with location type "00"
     * is instead set to "30" with arrived and depart true and saved directly, with no event row; a
     * stop with a reference but a blank location type is dropped.
     */
    public List<Stop> validateNonPickupProcessStops(List<Stop> stops) {
        if (stops != null && stops.size() > 0 && CompanySettings.getInstance(this).isConfirmPickupEnabled()) {
            ArrayList<Stop> processStops = new ArrayList<>();
            try {
                for (Stop stop : stops) {
                    if (!"SKIP".equalsIgnoreCase(stop.getConfType())) {
                        if (!AndroidUtility.isNotBlank(stop.getVizzonRef())) {
                            processStops.add(stop);
                            continue;
                        }
                        if (AndroidUtility.isNotBlank(stop.getLocType())) {
                            if (!"00".equalsIgnoreCase(stop.getLocType())) {
                                processStops.add(stop);
                                continue;
                            }
                            if ("01".equalsIgnoreCase(stop.getStopType())) {
                                stop.setStatus("30");
                                Boolean done = Boolean.TRUE;
                                stop.setIsDepart(done);
                                stop.setArrived(done);
                                getDatabaseHelper().getStopDao().update(stop);
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // An exception ends the loop early and the stops kept so far are returned.
                log.logger.error(StringHelpers.concatException("Exception while processing validateNonPickupProcessStops.", exception));
            }
            return processStops;
        }
        return stops;
    }

    /**
     * Quick confirm entry point: stops typed "01" are stepped here and every other stop goes to
     * quickConfirmStop. For a paired pickup the item updates land on its drop-off, with the pickup
     * flag true and the skip flag false.
     */
    public final void quickConfirm(Stop stop) throws SQLException {
        if ("01".equalsIgnoreCase(stop.getStopType())) {
            boolean paired = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
            Stop targetStop;
            if (paired) {
                targetStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");
            } else {
                targetStop = stop;
            }
            // steps the pickup through arrival, completion and departure
            while (stop.getIsDepart() != null && !stop.getIsDepart()) {
                String status;
                String eventCode;
                // The loop runs while the depart flag is false, and a null flag skips it. Not
                // arrived gives "27"/"7077", arrived while isPreArrival holds gives "30"/"7068",
                // and otherwise "30"/"7080", which sets the depart flag and ends the loop. Unlike
                // quickConfirmStop, sync starts on every pass.
                if (!stop.getArrived()) {
                    getDatabaseHelper().getStopDetailDao().updateQkConfirmForItems(targetStop, true, false);
                    status = "27";
                    eventCode = "7077";
                } else {
                    if (stop.getArrived() && StopManager2.getInstance().isPreArrival(stop, paired)) {
                        getDatabaseHelper().getStopDetailDao().updateQkConfirmForItems(targetStop, true, false);
                        eventCode = "7068";
                    } else {
                        eventCode = "7080";
                    }
                    status = "30";
                }
                updateStopStatus(stop, status, eventCode);
                getDatabaseHelper().getStopDao().refresh(stop);
                // After a paired pickup departs with 7080, its drop-off is quick confirmed too
                // when its confirmation type is "SKIP".
                if ("01".equalsIgnoreCase(stop.getStopType()) && paired && "30".equalsIgnoreCase(status)
                        && "7080".equalsIgnoreCase(eventCode)) {
                    skipDOAutoDepart(stop);
                }
                DIEventSyncIntentService.startSync(getDeliverItApp());
            }
        } else {
            quickConfirmStop(stop);
        }
    }

    /**
     * Keeps stops that are not complete; a stop with a reference must also have location type
     * "00", the opposite of the location filter in validateNonPickupProcessStops. Null or empty
     * lists come back as given, while a non-empty list can come back empty.
     */
    public List<Stop> filterActionableStops(List<Stop> stops) {
        if (stops != null && stops.size() > 0) {
            ArrayList<Stop> actionableStops = new ArrayList<>();
            for (Stop stop : stops) {
                if (!AndroidUtility.isNotBlank(stop.getVizzonRef())) {
                    if (isStopActionable(stop)) {
                        actionableStops.add(stop);
                    }
                    continue;
                }
                if (AndroidUtility.isNotBlank(stop.getLocType()) && "00".equalsIgnoreCase(stop.getLocType()) && isStopActionable(stop)) {
                    actionableStops.add(stop);
                }
            }
            return actionableStops;
        }
        return stops;
    }

    /**
     * Picks the company disclaimer text: with the signature disclaimer setting on, the stop
     * signature message is used unless it is empty, then the default one; with it off, the default
     * one. formatDisclaimer turns its separators into line breaks. Any exception, including a null
     * text reaching length() in the first branch, gives null.
     */
    public String getSignatureDisclaimer() {
        try {
            String signatureDisclaimer;
            if (CompanySettings.getInstance(this)
                    .isSignatureDisclaimer()) {
                signatureDisclaimer = getDatabaseHelper().getCompanySettingDao()
                        .getCompanySettingDisclaimer(
                                getUserSession().getCompanyCode(),
                                "STOP_SIGNATURE_CONFIRMATION_MESSAGE");

                if (signatureDisclaimer.length() <= 0) {
                    signatureDisclaimer = getDatabaseHelper()
                            .getCompanySettingDao()
                            .getCompanySettingDisclaimer(
                                    getUserSession().getCompanyCode(),
                                    "DEFAULT_DISCLAIMER");
                }
            } else {
                signatureDisclaimer = getDatabaseHelper()
                        .getCompanySettingDao().getCompanySettingDisclaimer(
                                getUserSession().getCompanyCode(),
                                "DEFAULT_DISCLAIMER");
            }

            return formatDisclaimer(signatureDisclaimer);

        } catch (Exception e) {
            log.logger
                    .error(StringHelpers
                            .appendException(
                                    e,
                                    StringHelpers.newBuilderOf(
                                                    "Error occurs while preparing view for Disclaimer in PickupORDeliverySummaryActivity")));
            return null;
        }
    }

    /**
     * Maps each paired pickup to its drop-off, reloading each from the database. Non-pickups are
     * not copied, so a mixed list returns only drop-offs; when no pickup is found the input list
     * is returned as is. An exception keeps the drop-offs gathered before it.
     */
    public List<Stop> getDropOffStopForRespectivePickupStop(List<Stop> stops) {
        ArrayList<Stop> dropOffStops = new ArrayList<>();
        try {
            for (Stop stop : stops) {
                if (isPickupStop(stop, true)) {
                    Stop targetStop = getTargetStop(stop, true);
                    getDatabaseHelper().getStopDao().refresh(targetStop);
                    dropOffStops.add(targetStop);
                }
            }
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("SQL Exception While getDropOffStopForRespectivePickupStop :\t")));
        }
        if (dropOffStops.size() > 0) {
            return dropOffStops;
        }
        return stops;
    }

    /**
     * Splits on the literal separator "$@#" and joins the parts with newlines, e.g.
     * "First$@#Second" gives "First\nSecond"; trailing empty parts are dropped by split. A null
     * input throws after the buffer exists, so the result is an empty string.
     */
    public String formatDisclaimer(String disclaimer) {

        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            String[] values = disclaimer.split("\\$@#");
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    sb.append(values[i]);
                    if (i != (values.length - 1)) {
                        sb.append("\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Returns the consolidation number already held by a stop in this stop's session group, found
     * by findStopWithFCN with "90", "80" and "99", or null when consolidation is off, the stop is
     * in no group, or the lookup fails. The group is chosen by dispatch sequence when the stop has
     * one, else by position.
     */
    public String getGroupConsolidationNumber(Stop stop) {
        try {
            LatLng latlng = StopLoadUtils.getStopLatLng(stop);
            if (getAppSettings().isStopConsolidationAllowed()
                    && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId())
                    || sessionManager.hasStopInLocationGroup(latlng, stop.getStopId()))) {
                StopGroup group = stop.getDispeq() != null ? sessionManager.getStopsByDipSeq(stop.getDispeq())
                        : sessionManager.getStopsByLocation(latlng);
                ArrayList<String> stopIds = new ArrayList<>();
                for (Stop groupStop : (ArrayList<Stop>) group.getStops()) {
                    stopIds.add(groupStop.getStopId());
                }
                return getDatabaseHelper().getStopDao().findStopWithFCN(stopIds, "90", "80", "99");
            }
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Exception occured while fetching group stop consolidation number")));
        }
        return null;
    }

    /**
     * "P", "W" and "V" are the same confirmation types that getConfirmationMeasure and
     * areAllItemsConfirmed read. A failed query counts as nothing pending, so the method returns
     * true.
     */
    public boolean hasNoPendingDeliveryItem(Stop stop) {
        StopDetail pendingDeliverItem;
        try {
            pendingDeliverItem = getDatabaseHelper().getStopDetailDao().getPendingDeliverItem(stop, "P", "W", "V");
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("getPendingDeliveryItem:\t")));
            pendingDeliverItem = null;
        }
        return pendingDeliverItem == null;
    }

    public ArrayList<String> listStopIds(List<Stop> stops) {
        ArrayList<String> stopIds = new ArrayList<>();
        for (Stop stop : stops) {
            stopIds.add(stop.getStopId());
        }
        return stopIds;
    }

    /**
     * For a paired pickup returns its drop-off ("02", same reference) through cachedStop,
     * otherwise the stop itself; an exception also gives the stop itself. The cache flag doubles
     * as the refresh flag for stopPaired inside isPickupStop, so false reuses both cached answers.
     */
    public Stop getTargetStop(Stop stop, boolean cache) {
        try {
            if (isPickupStop(stop, cache)) {
                if (cachedStop == null || cache) {
                    cachedStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");
                }
                return cachedStop;
            }

        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Exception while fetching TargetStop for pickup:")));
        }
        return stop;
    }

    /**
     * Returns hasStopsItemsPending for the stops still in progress: complete stops and stops not
     * arrived are skipped, a "01" stop with a reference is replaced by its drop-off, and the rest
     * are passed on together. One such pickup sets pairedPickup for the whole call. With nothing
     * left, or on any exception, the result is false.
     */
    public boolean validateForDepartEnable(List<Stop> stops) {
        try {
            if (stops != null && stops.size() > 0) {
                ArrayList<Stop> pendingStops = new ArrayList<>();
                boolean pairedPickup = false;
                for (Stop stop : stops) {
                    boolean paired = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
                    if (StopManager2.getInstance().isStopComplete(stop, paired) || !StopManager2.getInstance().isStopArrived(stop, paired)) {
                        continue;
                    }
                    Stop pendingStop = stop;
                    // This test uses only the type and a non-blank reference, not isPairedStop.
                    if (AndroidUtility.isNotBlank(stop.getVizzonRef()) && "01".equalsIgnoreCase(stop.getStopType())) {
                        pairedPickup = true;
                        pendingStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "02");
                    }
                    pendingStops.add(pendingStop);
                }
                if (pendingStops.size() > 0) {
                    return getDatabaseHelper().getStopDetailDao().hasStopsItemsPending(pendingStops, pairedPickup);
                }
            }
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Exception finding stops inside Consolidate List screen-validateForDepartEnable: ")));
        }
        return false;
    }

    /**
     * Code 3001 is what SingleStopDialogListener raises on its negative button and shows the
     * another-stop execution error; every other code goes to the parent handler.
     */
    @Override
    public void showDialogForCode(int code) {
        if (code == 3001) {
            DialogUtils.showAlertDialog(this, getSupportFragmentManager(),
                    getLocalizedString(com.priralor.di.android.R.string.dialog_anotherstop_execution_error), true);
        } else {
            super.showDialogForCode(code);
        }
    }

    /**
     * Pickup counterpart of hasNoPendingDeliveryItem with the opposite sense: true means a pending
     * item exists. A failed query gives false, so in both methods an error counts as nothing
     * pending.
     */
    public boolean hasPendingPickupItem(Stop stop) {
        StopDetail pendingPickupItem;
        try {
            pendingPickupItem = getDatabaseHelper().getStopDetailDao().getPendingPickupItem(stop, "P", "W", "V");
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("getPendingPickupItem:\t")));
            pendingPickupItem = null;
        }
        return pendingPickupItem != null;
    }

    /**
     * Each line is checked by its confirmation type: null or "P" needs getConfirmedQty, "W" or "V"
     * needs getConfirmedDQty, and any other type counts as confirmed. Example: a "P" line with 2
     * and a "W" line with null give false. A null list, no lines or an SQLException give true.
     */
    public boolean areAllItemsConfirmed(Stop stop) {
        try {
            List<StopDetail> details = getDatabaseHelper().getStopDetailDao().findDetailsForStop(stop);
            if (details != null) {
                for (StopDetail detail : details) {
                    String confirmationType = detail.getConfirmationType();
                    boolean confirmed;
                    if (confirmationType == null || confirmationType.equalsIgnoreCase("P")) {
                        confirmed = detail.getConfirmedQty() != null;
                    } else if (confirmationType.equalsIgnoreCase("W") || confirmationType.equalsIgnoreCase("V")) {
                        confirmed = detail.getConfirmedDQty() != null;
                    } else {
                        confirmed = true;
                    }
                    if (!confirmed) {
                        return false;
                    }
                }
            }
        } catch (SQLException exception) {
            log.logger.info(StringHelpers.appendSqlException(exception,
                    StringHelpers.newBuilderOf("Exception while fetching Stop Details For stopId")));
        }
        return true;
    }

    /**
     * Only a paired drop-off ("02") is checked, against the completion of the "01" stop with the
     * same reference; every other stop gives true. collectPendingStopNumbers uses this to decide
     * which stops it may quick confirm.
     */
    public final boolean isPairedPickupComplete(Stop stop) throws SQLException {
        boolean paired = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
        if ("02".equals(stop.getStopType()) && paired) {
            Stop pickupStop = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "01");
            return StopManager2.getInstance().isStopComplete(pickupStop, paired);
        }
        return true;
    }

    /**
     * A stop counts as grouped only when its session group holds more than one stop and lists its
     * id; a group of one gives false. The group is chosen by dispatch sequence first, like the
     * other group lookups.
     */
    public final boolean isGroupedStop(Stop stop) {
        StopGroup group;
        if (stop.getDispeq() != null) {
            group = sessionManager.getStopsByDipSeq(stop.getDispeq());
        } else {
            group = sessionManager.getStopsByLocation(StopLoadUtils.getStopLatLng(stop));
        }
        return group != null && ((ArrayList<Stop>) group.getStops()).size() > 1
                && group.getStopIds().contains(String.valueOf(stop.getStopId()));
    }

    /**
     * validateDOSkipStops always runs first, so its quick confirms happen even when the answer is
     * false. The load is complete only in completion mode null or "01", with those stops handled
     * and isRtoCompleted true; every other mode, such as "02" or "03", gives false.
     */
    public boolean isLoadCompleteFor(DILoad currentLoad, String completionMode) {
        boolean loadsDone = validateDOSkipStops(currentLoad);
        boolean loadComplete = false;
        if (loadsDone && (completionMode == null || completionMode.equalsIgnoreCase("01"))) {
            if (LoadSyncManager.getInstance(this).isRtoCompleted(currentLoad, false)) {
                loadComplete = true;
            }
        } else if (completionMode != null && !completionMode.equalsIgnoreCase("02")) {
            completionMode.equalsIgnoreCase("03");
        }
        return loadComplete;
    }

    public boolean isPairedStop(Stop stop, boolean refresh) {
        // With no cached value or refresh true the pairing is recomputed; otherwise the last
        // stored answer is returned.
        if (stopPaired == null || refresh) {
            try {
                stopPaired = StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper());
            } catch (Exception e) {
                log.logger.error(StringHelpers.concatException("Exception while validating is Paired stops.", e));
            }
        }
        return stopPaired;
    }

    /**
     * Returns the "01" stop sharing a drop-off's reference while that pickup is not complete; a
     * complete pickup, a null reference, another stop type or an error give null.
     */
    public Stop getPendingPickupStop(Stop deliverStop) {
        try {
            if ("02".equalsIgnoreCase(deliverStop.getStopType()) && deliverStop.getVizzonRef() != null) {
                Stop stop = getDatabaseHelper().getStopDao()
                        .findStopByVizzionIdAndStopType(deliverStop.getVizzonRef(), "01");
                if (stop != null && !StopManager2.getInstance().isStopComplete(stop,
                        StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))) {
                    return stop;
                }
            }
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while getting isPickupStopDone.")));
        }
        return null;
    }

    /**
     * The second argument is the refresh flag for the pairing cache, not a pairing value. Because
     * the type test comes first, stops not typed "01" never touch stopPaired.
     */
    public boolean isPickupStop(Stop stop, boolean paired) {
        return stop != null && "01".equalsIgnoreCase(stop.getStopType()) && isPairedStop(stop, paired);
    }

    /**
     * True for a grouped stop sent "90"/7009 or "30"/7068. With the new-detail setting on,
     * "50"/7009 and "27"/7068 also count.
     */
    public final boolean isGroupConsolidationEvent(Stop stop, String stopStatus, String eventCode) {
        if (getAppSettings().isStopConsolidationAllowed()) {
            LatLng latlng = StopLoadUtils.getStopLatLng(stop);
            // Membership in either session group is enough here; unlike isGroupedStop, the group
            // size is not checked.
            if (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId()) ||
                    sessionManager.hasStopInLocationGroup(latlng, stop.getStopId())) {
                boolean deliveryCompleted = stopStatus.equalsIgnoreCase("90") && eventCode.equals("7009");
                boolean pickupCompleted = stopStatus.equalsIgnoreCase("30") && eventCode.equals("7068");
                if (!deliveryCompleted && !pickupCompleted) {
                    if (!getAppSettings().isNewStopDetailCanAdd()) {
                        return false;
                    }
                    boolean incrementalDelivery = eventCode.equals("7009") && stopStatus.equalsIgnoreCase("50");
                    boolean incrementalPickup = eventCode.equals("7068") && stopStatus.equalsIgnoreCase("27");
                    if (!incrementalDelivery && !incrementalPickup) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at documents found with a null stop id: false when any with disposition "01" or "02"
     * has its processed value null or 0. No documents, a null list or an SQLException give true.
     */
    public boolean areLoadDocumentsProcessed(String loadId) {
        try {
            List<Document> documents = getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(null, loadId);
            if (documents != null) {
                for (Document document : documents) {
                    if (document.getDispositionType() != null
                            && ("01".equalsIgnoreCase(document.getDispositionType())
                            || "02".equalsIgnoreCase(document.getDispositionType()))
                            && (document.getIsProcessed() == null || document.getIsProcessed().intValue() == 0)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (SQLException exception) {
            log.logger.error("Exception while getting load level document details.", exception);
        }
        return true;
    }

    /**
     * The company's stop execution mode, the FORCE_STOPEXECUTION_INSEQUENCE setting: "00" free,
     * "01" in sequence, "02" in sequence once the other group's stop is arrived.
     */
    public String getStopExecutionMode() {
        getAppSettings().isForceStopExecutionInSequence();
        return getAppSettings().forceStopInSequence;
    }

    /**
     * The display sequence a stop row shows: one-based when the load's display sequences start at
     * zero, as on the pickup list.
     */
    public Integer getUiStopSequence(DILoad load, Integer dispSeq) {
        // Example: a load whose display sequences run 0, 1, 2 shows 1, 2, 3; a null sequence
        // passes through unchanged.
        if (dispSeq != null && StopManager2.getInstance().hasDispSeqStartingAtZero(load, getDatabaseHelper())) {
            return dispSeq + 1;
        }
        return dispSeq;
    }

    /**
     * A stop can still be acted on while it is not complete.
     */
    public boolean isStopActionable(Stop stop) {
        return !StopManager2.getInstance().isStopComplete(stop, StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()));
    }

    /**
     * Checks whether the stop may run while other stops in the list are open; stops sharing its
     * dispatch sequence, or its exact latitude and longitude, count as its own group and are
     * ignored. Without another group execution is allowed; with one, only mode "02" with a status
     * parsing to 50 or more allows it. Example: mode "02", status "50" gives true, status "27"
     * false; mode "00" gives false. Any exception, such as a non-numeric status, gives false.
     */
    public boolean isStopExecutionAllowed(Stop stop, List<Stop> stops) {
        boolean allowed = false;
        try {
            boolean otherGroupFound = false;
            if (stops != null && stops.size() > 0) {
                for (Stop other : stops) {
                    // && binds tighter than ||, so the test reads (same non-null dispatch
                    // sequence) or (same latitude and same longitude).
                    if (other.getDispeq() != null && stop.getDispeq() != null
                            && other.getDispeq().equals(stop.getDispeq()) || other.getLatitude()
                            .equals(stop.getLatitude()) && other.getLongitude().equals(stop.getLongitude())) {
                        continue;
                    }
                    otherGroupFound = true;
                    break;
                }
            }
            boolean executionAllowed = true;
            // Since "01" also passes the not-"02" test, this reduces to: mode not "02", or status
            // below 50.
            if (otherGroupFound && ("01".equalsIgnoreCase(getStopExecutionMode()) || !"02".equalsIgnoreCase(getStopExecutionMode())
                    || Integer.parseInt(stop.getStatus()) < 50)) {
                executionAllowed = false;
            }
            allowed = executionAllowed;
        } catch (Exception exception) {
            log.logger.error("Exception in isStopExecutionAllowed.", exception);
        }
        return allowed;
    }

    /**
     * Sends the arrival event for the stop, or for every stop of its consolidation group.
     */
    public void markStopArrived(Stop stop) {
        try {
            LatLng latLng = StopLoadUtils.getStopLatLng(stop);
            Integer dispSeq = StopLoadUtils.getStopDispeq(stop);
            if (getAppSettings().isStopConsolidationAllowed() && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId()) ||
                    sessionManager.hasStopInLocationGroup(latLng, stop.getStopId()))) {
                // The group key here comes from StopLoadUtils.getStopDispeq, while the membership
                // test above uses stop.getDispeq directly.
                StopGroup group = dispSeq != null ? sessionManager.getStopsByDipSeq(dispSeq) : sessionManager.getStopsByLocation(latLng);
                if (group != null) {
                    group.getStops();
                    if (!((ArrayList<Stop>) group.getStops()).isEmpty()) {
                        log.logger.info("send arrival event for stops with same lat and lng belongs to same load :" + stop.getLoadId().getLoadId()
                                + " and no of stops : " + ((ArrayList<Stop>) group.getStops()).size());
                        ArrayList<Stop> mStops = new ArrayList<Stop>();
                        // Only stops whose status parses below 27 get the arrival: "00" and "10"
                        // do, "27" and "50" do not. The parse runs before any event is sent, so a
                        // non-numeric status ends in the catch with no event written for the
                        // group.
                        for (Stop stopObj : (ArrayList<Stop>) group.getStops()) {
                            if (27 > Integer.parseInt(stopObj.getStatus())) {
                                mStops.add(stopObj);
                            }
                        }
                        // Each remaining stop gets its own "27"/"7077" event, which sets its
                        // arrived flag in updateStopStatus; sync starts once after all of them.
                        sendEventsForStops(mStops, "27", "7077");
                        listStopIds(mStops);
                        syncStopEvents();
                        return;
                    }
                }
            }
            // Reached for ungrouped stops and for groups with no stops: only this stop gets the
            // arrival event.
            updateStopStatus(stop, "27", "7077");
            stop.getStopId();
            syncStopEventsQuietly();
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while marking stops arrived and syncing these events.")));
        }
    }

    /**
     * Drop-off counterpart of markStopArrived that acts only when flowType is "01"; other flow
     * types send nothing. Group stops below 50 get "50"/"7007", which sets arrived, and an
     * ungrouped stop gets the same event alone. A null flowType or a non-numeric status ends in
     * the catch.
     */
    public void markDropOffArrived(Stop mStop) {
        try {
            if (flowType.equalsIgnoreCase("01")) {
                LatLng mlatLng = StopLoadUtils.getStopLatLng(mStop);
                if (getAppSettings().isStopConsolidationAllowed() &&
                        (sessionManager.hasStopInDipSeqGroup(mStop.getDispeq(), mStop.getStopId()) || sessionManager.hasStopInLocationGroup(mlatLng, mStop.getStopId()))) {
                    StopGroup mgroup = mStop.getDispeq() != null ? sessionManager.getStopsByDipSeq(mStop.getDispeq()) : sessionManager.getStopsByLocation(mlatLng);

                    if (mgroup != null) {
                        mgroup.getStops();
                        if (!((ArrayList<Stop>) mgroup.getStops()).isEmpty()) {

                            log.logger.info("send arrival event for stops with same lat and lng belongs to same load :" + mStop.getLoadId().getLoadId()
                                    + " and no of stops : " + ((ArrayList<Stop>) mgroup.getStops()).size());

                            ArrayList<Stop> mStops = new ArrayList<Stop>();
                            for (Stop stop : (ArrayList<Stop>) mgroup.getStops()) {
                                if (50 > Integer.parseInt(stop.getStatus())) {
                                    mStops.add(stop);
                                }
                            }
                            sendEventsForStops(mStops, "50", "7007");
                            listStopIds(mStops);
                            syncStopEvents();
                            return;
                        }
                    }
                }
                updateStopStatus(mStop, "50", "7007");
                mStop.getStopId();
                syncStopEventsQuietly();
            }
        } catch (Exception ex) {
            log.logger.error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Error while marking stops arrived and syncing these events.")));
        }
    }

    /**
     * Each call starts a new QuickConfirmTask; the task shows the loading dialog in onPreExecute
     * and dismisses it in onFinally.
     */
    public void startQuickConfirm(String stopId, boolean consolidate) {
        new QuickConfirmTask(stopId, consolidate).execute();
    }

    /**
     * Looks up the stop's required documents, passing "03" and the list "01", "02". With none
     * found, or a failed lookup, doNotCheckDoc is forced to true so completion skips the document
     * step; otherwise the caller's value is kept and the other flags pass on unchanged.
     */
    public void processStopRequiredDocs(Stop stop, String from, boolean skipAllCheck, boolean doNotCheckDoc,
                                        boolean doNotCheckSign, String comingFrom) {
        List<Document> stopDocs;
        try {
            stopDocs = getDatabaseHelper().getDocumentDao().findStopRequiredDocsList(stop.getLoadId().getLoadId(),
                    stop.getStopId(), "03", Arrays.asList(new String[]{"01", "02"}));
        } catch (Exception exception) {
            log.logger.info(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Exception occured while fetching documents for stop")));
            stopDocs = null;
        }
        if (stopDocs != null && stopDocs.size() > 0) {
            processPostWorkTypeForm(stop, from, skipAllCheck, doNotCheckDoc, doNotCheckSign);
        } else {
            processPostWorkTypeForm(stop, from, skipAllCheck, true, doNotCheckSign);
        }
    }

    /**
     * Opens the work type's active "post" form, if there is one, before completion. When an active
     * "delivery" form exists only a warning is logged and completion is not started from here; a
     * stop with no work type or no work type id goes straight to completeStopFlow.
     */
    public void processPostWorkTypeForm(Stop stop, String from, boolean skipAllCheck, boolean doNotCheckDoc,
                                        boolean doNotCheckSign) {
        WorkType workType = stop.getWorkTypeId();
        if (workType != null) {
            Integer workTypeId = workType.getWorkTypeId();
            if (workTypeId != null) {
                try {
                    if (getDatabaseHelper().getWorkTypeFormDao().findActiveForm(workTypeId, "delivery") != null) {
                        log.logger.warn("Since, DeliveryForm is Available for this stop, post form should not be available!!!");
                    } else {
                        WorkTypeForm postForm = getDatabaseHelper().getWorkTypeFormDao().findActiveForm(workTypeId, "post");
                        if (postForm != null) {
                            openWorkTypeForm(this, postForm, null, stop.getStopId(), skipAllCheck);
                        } else {
                            completeStopFlow(stop, from, skipAllCheck, doNotCheckDoc, doNotCheckSign);
                        }
                    }
                } catch (Exception exception) {
                    // A failed form lookup is logged, and neither a form nor completion is
                    // started.
                    log.logger.error(StringHelpers.appendException(exception,
                            new StringBuilder().append("Exception while checking for workTypeForms for workTypeId:")
                                    .append(workTypeId).append(":")));
                }
            } else {
                log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("Unable to get Stop WorkType Info for Stop Id:")));
                try {
                    completeStopFlow(stop, from, skipAllCheck, doNotCheckDoc, doNotCheckSign);
                } catch (Exception exception) {
                    log.logger.info(StringHelpers.newBuilderOf("Exception occured while fetching the stopdetail")
                            .append(exception.getMessage()).toString());
                }
            }
        } else {
            log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("No workType defined for stop:")));
            completeStopFlow(stop, from, skipAllCheck, doNotCheckDoc, doNotCheckSign);
        }
    }

    /**
     * Opens the document list when findLoadOrStopDocuments returns any document for the stop and
     * load ids; with none only an error is logged and the current screen stays.
     */
    public void processStopDocuments(Stop stop, String from) {
        log.logger.info("AbstractDiStopActivity: moved to Inside processStopDocuments");
        String loadId = stop.getLoadId().getLoadId().toString();
        String stopId = stop.getStopId().toString();
        try {
            List<Document> documents = getDatabaseHelper().getDocumentDao().findLoadOrStopDocuments(stopId, loadId);
            if (documents != null && documents.size() > 0) {
                openDocumentList(this, false, stop.getLoadId().getLoadId(), stop.getStopId(), from);
            } else {
                log.logger.error("AbstractDiStopActivity: No Stop Level Documents");
            }
        } catch (SQLException exception) {
            log.logger.error(StringHelpers.appendSqlException(exception,
                    StringHelpers.newBuilderOf("Exception occurred while opening DocList/DocView:")));
        }
    }

    /**
     * Creates a row for each comment, then clears the application's whole comment map, not only
     * this stop's entry; the clear also runs for a null or empty list. An exception while creating
     * skips the clear, leaving the comments saved so far in the database.
     */
    public void saveComments(List comments) {
        try {
            if (comments != null && comments.size() > 0) {
                for (Comment comment : (List<Comment>) comments) {
                    getDatabaseHelper().getCommentDao().create(comment);
                }
            }
            getDeliverItApp().commentsByActivity.clear();
        } catch (Exception exception) {
            log.logger.error("Exception occurred while saving the comment.");
        }
    }

    /**
     * Builds the pickup line text. For "W" or "V" the pickup quantity, or "?" when missing, goes
     * with the weight or volume and the unit from getConfirmationUom; for null or "P" the pickup
     * quantity as a whole number, or "0", goes with getQuantity and the unit or "". Example: "P",
     * pickup 3.0, quantity 5, unit "EA" formats "3", 5 and "EA". An unknown type gives null, and
     * errors return the text built so far.
     */
    public String getPickupQuantityText(StopDetail detail, boolean delivery) {
        String text = "";
        try {
            if (detail.getConfirmationType() != null && !detail.getConfirmationType().equalsIgnoreCase("P")) {
                String confirmationType = detail.getConfirmationType();
                String missingQty = "?";
                if (confirmationType != null && detail.getConfirmationType().equalsIgnoreCase("W")) {
                    String format = delivery ? getText(com.priralor.di.android.R.string.stopdelivery_row_dqty).toString()
                            : getText(com.priralor.di.android.R.string.stopdelivery_service_row_dqty).toString();
                    // The test passes for a null or positive quantity; 0.0 or a negative value
                    // leaves the text as "".
                    if (detail.getPickupConfirmQty() == null || !(detail.getPickupConfirmQty() <= 0.0)) {
                        text = String.format(format,
                                detail.getPickupConfirmQty() != null ? detail.getPickupConfirmQty().toString() : missingQty,
                                detail.getWeight(), getConfirmationUom(detail, SyncConstants.syncOrderCode.intValue()));
                    }
                } else if (detail.getConfirmationType() != null && detail.getConfirmationType().equalsIgnoreCase("V")) {
                    String format = delivery ? getText(com.priralor.di.android.R.string.stopdelivery_row_dqty).toString()
                            : getText(com.priralor.di.android.R.string.stopdelivery_service_row_dqty).toString();
                    if (detail.getPickupConfirmQty() == null || !(detail.getPickupConfirmQty() <= 0.0)) {
                        text = String.format(format,
                                detail.getPickupConfirmQty() != null ? detail.getPickupConfirmQty().toString() : missingQty,
                                detail.getVolume(), getConfirmationUom(detail, SyncConstants.syncProfileCode.intValue()));
                    }
                } else {
                    text = null;
                }
            } else {
                String format = delivery ? getText(com.priralor.di.android.R.string.stopdelivery_row_qty).toString()
                        : getText(com.priralor.di.android.R.string.stopdelivery_service_row_qty).toString();
                if (detail.getPickupConfirmQty() == null || !(detail.getPickupConfirmQty() <= 0.0)) {
                    text = String.format(format,
                            detail.getPickupConfirmQty() == null ? "0"
                                    : String.valueOf(detail.getPickupConfirmQty().intValue()), detail.getQuantity(),
                            detail.getQuantityUOM() == null ? "" : detail.getQuantityUOM());
                }
            }
        } catch (Exception exception) {
            log.logger.error(exception.toString());
        }
        return text;
    }

    /**
     * Builds the delivery line text and can also write to the database: when a pickup quantity
     * exists, lines of any type but "03" take it as their quantity, a confirmed quantity above it
     * is lowered to it, and the line is saved. Example: pickup 4.0 and confirmed 6 become quantity
     * 4 and confirmed 4. With pickup true the pickup text is returned instead and nothing is
     * saved.
     */
    public String getDeliveryQuantityText(StopDetail detail, boolean delivery, boolean pickup) {
        String text = "";
        if (pickup) {
            return getPickupQuantityText(detail, delivery);
        }
        if (detail.getPickupConfirmQty() != null) {
            if (!"03".equalsIgnoreCase(detail.getLineType())) {
                detail.setQuantity(detail.getPickupConfirmQty().intValue());
            }
            if (detail.getConfirmedQty() != null
                    && detail.getPickupConfirmQty().intValue() < detail.getConfirmedQty().intValue()) {
                detail.setConfirmedQty(detail.getPickupConfirmQty().intValue());
            }
            try {
                getDatabaseHelper().getStopDetailDao().createOrUpdate(detail);
            } catch (SQLException exception) {
                log.logger.error(StringHelpers.appendSqlException(exception,
                        StringHelpers.newBuilderOf("Exception while updating setQuantity")));
            }
        }
        try {
            String confirmationType = detail.getConfirmationType();
            double noQty = 0.0;
            if (confirmationType != null && !detail.getConfirmationType().equalsIgnoreCase("P")) {
                String missingQty = "?";
                if (detail.getConfirmationType() != null && detail.getConfirmationType().equalsIgnoreCase("W")) {
                    String format = delivery ? getText(com.priralor.di.android.R.string.stopdelivery_row_dqty).toString()
                            : getText(com.priralor.di.android.R.string.stopdelivery_service_row_dqty).toString();
                    // Precedence groups this as: line type null, or not "02", or (getConfirmedDQty
                    // null or positive and getConfirmedQty null or positive). Only "02" lines can
                    // be hidden, e.g. an "02" line with confirmed quantity 0 keeps the empty text.
                    if (detail.getLineType() == null || !detail.getLineType().equalsIgnoreCase("02")
                            || (detail.getConfirmedDQty() == null || !(detail.getConfirmedDQty() <= 0.0))
                            && (detail.getConfirmedQty() == null || detail.getConfirmedQty().intValue() > 0)) {
                        text = String.format(format,
                                detail.getConfirmedDQty() != null ? detail.getConfirmedDQty().toString() : missingQty,
                                detail.getWeight(), getConfirmationUom(detail, SyncConstants.syncOrderCode.intValue()));
                    }
                } else if (detail.getConfirmationType() != null && detail.getConfirmationType().equalsIgnoreCase("V")) {
                    String format = delivery ? getText(com.priralor.di.android.R.string.stopdelivery_row_dqty).toString()
                            : getText(com.priralor.di.android.R.string.stopdelivery_service_row_dqty).toString();
                    if (detail.getLineType() == null || !detail.getLineType().equalsIgnoreCase("02")
                            || (detail.getConfirmedDQty() == null || !(detail.getConfirmedDQty() <= 0.0))
                            && (detail.getConfirmedQty() == null || detail.getConfirmedQty().intValue() > 0)) {
                        text = String.format(format,
                                detail.getConfirmedDQty() != null ? detail.getConfirmedDQty().toString() : missingQty,
                                detail.getVolume(), getConfirmationUom(detail, SyncConstants.syncProfileCode.intValue()));
                    }
                } else {
                    text = null;
                }
            } else {
                String format;
                if (delivery) {
                    format = getText(com.priralor.di.android.R.string.stopdelivery_row_qty).toString();
                } else {
                    format = getText(com.priralor.di.android.R.string.stopdelivery_service_row_qty).toString();
                }
                String lineType = detail.getLineType();
                String zeroQty = "0";
                // By line type: "02" shows the confirmed quantity, or "0" when missing, unless it
                // is 0 or less; "03" shows the pickup quantity cut to a whole number unless it is
                // 0 or less; other types and a null type always show the confirmed quantity or
                // "0".
                if (lineType != null) {
                    if (detail.getLineType().equalsIgnoreCase("02")) {
                        if (detail.getConfirmedQty() == null || detail.getConfirmedQty().intValue() > 0) {
                            text = String.format(format,
                                    detail.getConfirmedQty() != null ? detail.getConfirmedQty().toString() : zeroQty,
                                    detail.getQuantity(),
                                    detail.getQuantityUOM() == null ? "" : detail.getQuantityUOM());
                        }
                    } else if (detail.getLineType().equalsIgnoreCase("03")) {
                        if (detail.getPickupConfirmQty() == null || !(0.0 >= detail.getPickupConfirmQty())) {
                            text = String.format(format,
                                    Integer.valueOf((int) (detail.getPickupConfirmQty() != null
                                            ? detail.getPickupConfirmQty().doubleValue() : noQty)), detail.getQuantity(),
                                    detail.getQuantityUOM() == null ? "" : detail.getQuantityUOM());
                        }
                    } else {
                        text = String.format(format,
                                detail.getConfirmedQty() != null ? detail.getConfirmedQty().toString() : zeroQty,
                                detail.getQuantity(), detail.getQuantityUOM() == null ? "" : detail.getQuantityUOM());
                    }
                } else {
                    text = String.format(format, detail.getConfirmedQty() != null ? detail.getConfirmedQty().toString() : zeroQty,
                            detail.getQuantity(), detail.getQuantityUOM() == null ? "" : detail.getQuantityUOM());
                }
            }
        } catch (Exception exception) {
            log.logger.error(exception.toString());
        }
        return text;
    }

    /**
     * Uses only the first stop, so the list must not be empty; the positive button opens that
     * stop's details and the negative one raises dialog code 3001.
     */
    public void showSingleStopProcessingDialog(List<Stop> stops) {
        Stop stop = stops.get(0);
        String message = String.format(getLocalizedString(com.priralor.di.android.R.string.dialog_singlestop_processing), stop.getStopNbr());
        SingleStopDialogListener listener = new SingleStopDialogListener(stop.getStopId(), 1, null);
        DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getLocalizedString(com.solvilio.cmbsdk.R.string.app_name),
                message, true, listener, listener);
    }

    /**
     * Company delivery confirm mode "01" selects DeliverySummaryActivity; any other mode selects
     * PickupOrDeliverySummary with the same extras.
     */
    public void openDeliverySummary(Stop stop, String from, boolean deliveryDocument, boolean documentProcessed,
                                    boolean serviceCode, boolean signRatio, String comingFrom) {
        Intent intent;
        if (CompanySettings.getInstance(this).getDeliveryConfirmMode().equalsIgnoreCase("01")) {
            intent = new Intent(this, DeliverySummaryActivity.class);
        } else {
            intent = new Intent(this, PickupOrDeliverySummary.class);
        }
        intent.putExtra("from", from);
        intent.putExtra("stopId", stop.getStopId());
        intent.putExtra("deliveryDocument", deliveryDocument);
        intent.putExtra("DocumentProcessed", documentProcessed);
        intent.putExtra("ServiceCode", serviceCode);
        intent.putExtra("ISSignRatio", signRatio);
        intent.putExtra("coming_from", comingFrom);
        startActivity(intent);
    }

    /**
     * The message carries the load number from the load header; the positive button opens the base
     * container through PendingLoadDialogListener.
     */
    public void showDepartPendingLoadDialog(DIAppLoad diAppLoad, PendingLoadDialogListener
            listener) {
        String message = String.format(
                getLocalizedString(com.priralor.di.android.R.string.dialog_depart_pending_load),
                diAppLoad.getLoadHeader().getLoadNbr());
        if (message != null) {
            DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(com.solvilio.cmbsdk.R.string.app_name), message,
                    getLocalizedString(com.priralor.di.android.R.string.menuitem_stopdetails_depart),
                    getLocalizedString(com.priralor.di.android.R.string.menuitem_cancel), true, listener, listener);
        }
    }

    /**
     * Used for a cancelled stop and a deleted load; its only button dismisses and opens the
     * assignments list with null.
     */
    public void showMessageAndOpenAssignments(String message) {
        DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name), message, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AbstractDiStopActivity.this.openAssignmentsActivity(null);
                    }
                }, null);
    }

    public void showConfirmDialog(DialogInterface.OnClickListener listener, String message, String positiveText, String negativeText) {
        DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getLocalizedString(com.solvilio.cmbsdk.R.string.app_name),
                message, positiveText, negativeText, true, listener, listener);
    }

    /**
     * Only the consolidated variant gets ArrivalDialogListener, so only it sends arrival events
     * and starts the work type flow; the other variant shows the same message with no listener.
     */
    public void showArrivalDialog(Stop stop, boolean isConsolidatedStopGroup) {
        if (isConsolidatedStopGroup) {
            ArrivalDialogListener listener = new ArrivalDialogListener(stop);
            DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    String.format(getLocalizedString(com.priralor.di.android.R.string.dialog_stop_arrival), stop.getStopNbr()), true,
                    listener, listener);
        } else {
            DialogUtils.showAlertDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                    String.format(getLocalizedString(com.priralor.di.android.R.string.dialog_stop_arrival), stop.getStopNbr()), true,
                    null, null);
        }
    }

    /**
     * Both caches start empty for each new activity instance, so pairing and drop-off answers are
     * not carried over from an earlier instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cachedStop = null;
        stopPaired = null;
    }

    /**
     * The same listener receives both buttons, so it tells yes from no by the which value.
     */
    public void showDepartDialog(Stop stop, DialogInterface.OnClickListener listener) {
        DialogUtils.showConfirmDialog(this, getSupportFragmentManager(), getString(com.solvilio.cmbsdk.R.string.app_name),
                String.format(getLocalizedString(com.priralor.di.android.R.string.dialog_stop_departure), stop.getStopNbr()),
                getString(com.priralor.di.android.R.string.dialog_yes),
                getString(com.priralor.di.android.R.string.dialog_no), true, listener, listener);
    }

    /**
     * For a paired pickup the drop-off is reloaded and, if its confirmation type is "SKIP", quick
     * confirmed through quickConfirmStop; for any other stop the same check applies to the stop
     * itself. Errors are logged and not rethrown, so callers such as departStop carry on.
     */
    public void skipDOAutoDepart(Stop stop) {
        try {
            Stop ptargetStop = getTargetStop(stop, true);
            if (ptargetStop != null && "SKIP".equalsIgnoreCase(ptargetStop.getConfType())) {
                log.logger.info("Started execution DO SKIP Stop QuickConfirm. Stop Id:" + ptargetStop.getStopId());
                quickConfirmStop(ptargetStop);
            }

        } catch (Exception exception) {
            log.logger.error(StringHelpers.concatException("Exception while doing skipDOAutoDepart.", exception));
        }
    }

    public void startStopFlow(Stop stop) {
        openStopDelivery(stop.getStopId(), false, false, null);
    }

    /**
     * Each stop is handled on its own; a failure on one is logged inside skipDOAutoDepart and the
     * rest still run.
     */
    public void skipDOAutoDepartForStops(List<Stop> stops) {
        for (Stop stop : stops) {
            skipDOAutoDepart(stop);
        }
    }

    /**
     * An active "delivery" form wins over an active "pre" form; with neither, or with no work type
     * or work type id, the normal stop delivery screen opens. A lookup error is logged and no
     * screen opens.
     */
    public void startStopWorkTypeFlow(Stop startStop) {
        try {
            WorkType workType = startStop.getWorkTypeId();
            if (workType != null) {
                Integer workTypeId = workType.getWorkTypeId();
                if (workTypeId != null) {
                    WorkTypeForm deliveryForm = getDatabaseHelper().getWorkTypeFormDao().findActiveForm(workTypeId, "delivery");
                    if (deliveryForm != null) {
                        openWorkTypeForm(this, deliveryForm, null, startStop.getStopId(), false);
                    } else {
                        WorkTypeForm preForm = getDatabaseHelper().getWorkTypeFormDao().findActiveForm(workTypeId, "pre");
                        if (preForm != null) {
                            openWorkTypeForm(this, preForm, null, startStop.getStopId(), false);
                        } else {
                            startStopFlow(startStop);
                        }
                    }
                } else {
                    log.logger.info("Unable to get Stop WorkType Info for Stop Id:" + startStop.getStopId());
                    startStopFlow(startStop);
                }
            } else {
                log.logger.info("No workType defined for stop:" + startStop.getStopId() + " So starting normal delivery.");
                startStopFlow(startStop);
            }
        } catch (Exception exception) {
            log.logger
                    .error(StringHelpers
                            .newBuilderOf(
                                    "Exception while checking for workTypeForms for StopId:")
                            .append(startStop.getStopId()).append(exception.toString())
                            .toString());
        }
    }

    public void syncStopEvents() {
        DIEventSyncIntentService.startSync(getDeliverItApp());
    }

    /**
     * An arrived stop that is not paired goes through departFlow without a listener. Otherwise the
     * first completed load, if any, is completed; else a session group of more than one stop that
     * lists this stop opens the group screen, and every other case returns to the load overview.
     */
    public void handleClosedStop(Stop stop, String from) {
        try {
            if (stop.getArrived() && !StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
                log.logger.debug("Need to depart from stop as Stop is closed after arrival.");
                departFlow(stop, null, from);
            } else {
                log.logger.debug("Checking for Load completion as stop is closed without arrival.");
                ArrayList<DILoad> completedLoads = checkForCompletedLoads(stop.getStopId(), null, false);
                if (!completedLoads.isEmpty()) {
                    doLoadComplete(completedLoads.get(0));
                } else {
                    LatLng latlng = StopLoadUtils.getStopLatLng(stop);
                    if (getAppSettings().isStopConsolidationAllowed()
                            && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId())
                            || sessionManager.hasStopInLocationGroup(latlng, stop.getStopId()))) {
                        StopGroup group;
                        if (stop.getDispeq() != null) {
                            group = sessionManager.getStopsByDipSeq(stop.getDispeq());
                        } else {
                            group = sessionManager.getStopsByLocation(latlng);
                        }
                        if (group != null && ((ArrayList<Stop>) group.getStops()).size() > 1
                                && group.getStopIds().contains(String.valueOf(stop.getStopId()))) {
                            openConsolidatedStopGroup(true, latlng, stop, from, false, false);
                        } else {
                            takeUserToLoadOverview(stop.getStopId(), false);
                        }
                    } else {
                        takeUserToLoadOverview(stop.getStopId(), false);
                    }
                }
            }
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception in departFlow.")));
        }
    }

    public void syncStopEventsQuietly() {
        DIEventSyncIntentService.startSync(getDeliverItApp());
    }

    /**
     * True when no line of the stop has a confirmed quantity yet.
     */
    public boolean hasNoConfirmedDetails(Stop stop) {
        // A null stop or detail list gives true, and a confirmed quantity of 0 still counts as
        // unconfirmed; e.g. quantities null and 0 give true, while 0 and 2 give false.
        if (stop != null && stop.getStopDetails() != null) {
            for (StopDetail detail : stop.getStopDetails()) {
                if (detail.getConfirmedQty() != null && detail.getConfirmedQty() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only the first completed load goes to doLoadComplete. Otherwise the stop's load decides:
     * status "25" opens the assignments list, a single-stop load with the open-load setting opens
     * its summary from "stopDetails", and every other case, a failed lookup included, opens the
     * load overview.
     */
    public void checkLoadCompletionAfterDepart(String stopId, ArrayList<String> stopIds) {
        ArrayList<DILoad> completedLoads = checkForCompletedLoads(stopId, stopIds, false);
        if (!completedLoads.isEmpty()) {
            doLoadComplete(completedLoads.get(0));
        } else {
            DILoad load;
            try {
                Stop stop = getDatabaseHelper().getStopDao().queryForId(stopId);
                load = getDatabaseHelper().getLoadDao().queryForId(stop.getLoadId().getLoadId());
            } catch (Exception exception) {
                log.logger.error(StringHelpers.appendException(exception,
                        StringHelpers.newBuilderOf("Exception while fetcing stop for stopID :")));
                load = null;
            }
            if (load != null && "25".equalsIgnoreCase(load.getStatus())) {
                openAssignmentsActivity(null);
            } else if (getAppSettings().isOpenLoadForSingleStop() && load != null && load.getStops() != null
                    && load.getStops().size() == 1) {
                openLoadSummary(load.getLoadId(), "stopDetails", load.getLoadAvailable(), true, null);
            } else {
                takeUserToLoadOverview(stopId, false);
            }
        }
    }

    /**
     * With POD type "01", a stop whose signature flag is set needs the signature when
     * type1Documents is non-empty, or when called from "otp_main" and either type2Documents is
     * non-empty or both lists are empty. Example: only type2Documents with from "workTypeForm"
     * gives false. Any other POD type leaves the decision to the signature flag alone. A null flag
     * in the first branch ends in the catch and gives false.
     */
    public boolean isSignatureRequiredForOtp(Stop stop, String from) {
        try {
            if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getPodType())) {
                List<Document> type2Documents = getDatabaseHelper().getDocumentDao()
                        .findDocumentOfSpecidicDispostionType02(String.valueOf(stop.getStopId()),
                                String.valueOf(stop.getLoadId().getLoadId()));
                List<Document> type1Documents = getDatabaseHelper().getDocumentDao()
                        .findDocumentOfSpecidicDispostionType01(String.valueOf(stop.getStopId()),
                                String.valueOf(stop.getLoadId().getLoadId()));
                if (type1Documents != null && type1Documents.size() > 0 && stop.getSignatureRequired()
                        || stop.getSignatureRequired()
                        && (type1Documents == null || type1Documents.size() == 0)
                        && (type2Documents == null || type2Documents.size() == 0)
                        && "otp_main".equalsIgnoreCase(from)
                        || type2Documents != null && type2Documents.size() > 0
                        && stop.getSignatureRequired() && "otp_main".equalsIgnoreCase(from)) {
                    return true;
                }
            } else if (stop.getSignatureRequired() != null && stop.getSignatureRequired()) {
                return true;
            }
        } catch (Exception exception) {
            log.logger.info(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Error in idspostiontype 2 flow in otp: ")));
        }
        return false;
    }

    /**
     * Picks the step after the work type form: with POD type "01", required documents or a set
     * signature flag open OTP verification; else toShowDocumentInOtpProcess opens the document
     * list; else completeStopFlow runs with the signature check on when a signature is required
     * and off otherwise. A lookup error counts as no OTP.
     */
    public void startOtpOrDocumentFlow(Stop stop, boolean skipAllCheck) {
        boolean showOtp;
        try {
            if ("01".equalsIgnoreCase(CompanySettings.getInstance(this).getPodType())) {
                List<Document> requiredDocs = getDatabaseHelper().getDocumentDao()
                        .findStopRequiredDocsList(stop.getLoadId().getLoadId(), stop.getStopId(), "03",
                                Arrays.asList(new String[]{"01", "02"}));
                showOtp = requiredDocs != null && requiredDocs.size() > 0 || stop.getSignatureRequired();
            } else {
                showOtp = false;
            }
        } catch (Exception exception) {
            log.logger.info(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Exception while toShowOtpScreen : ")));
            showOtp = false;
        }
        if (showOtp) {
            openOtpVerification(stop.getStopId(), null, false, false);
        } else if (toShowDocumentInOtpProcess(this, stop)) {
            processStopDocuments(stop, "workTypeForm");
        } else if (stop.getSignatureRequired() != null && stop.getSignatureRequired()) {
            completeStopFlow(stop, "workTypeForm", skipAllCheck, false, false);
        } else {
            completeStopFlow(stop, "workTypeForm", skipAllCheck, false, true);
        }
    }

    /**
     * With POD type "01" the result is true whenever the type 02 list is non-empty, whether or not
     * a signature is required; the first check also reads the signature flag, so a null flag there
     * ends in the catch and gives false. Other POD types give false.
     */
    public boolean toShowDocumentInOtpProcess(Context context, Stop stop) {
        try {
            if ("01".equalsIgnoreCase(CompanySettings.getInstance(context).getPodType())) {
                List<Document> documents = getDatabaseHelper().getDocumentDao()
                        .findDocumentOfSpecidicDispostionType02(String.valueOf(stop.getStopId()),
                                String.valueOf(stop.getLoadId().getLoadId()));
                log.logger.info(new StringBuilder()
                        .append("AbstractDIStopActivity: number of Document is present and parameter set to show document in otp: ")
                        .append(documents != null ? Integer.valueOf(documents.size()) : null).append(" ")
                        .append(stop.getSignatureRequired()).toString());
                if (documents != null && documents.size() > 0 && !stop.getSignatureRequired()) {
                    return true;
                }
                if (documents != null && documents.size() > 0) {
                    return true;
                }
            } else {
                log.logger.info("AbstractDIStopActivity: toShowDocumentInOtpProcess otp is disabled ");
            }
            return false;
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("AbstractDIStopActivity: error in document otp method: ")));
            return false;
        }
    }

    /**
     * Finds loads that are now complete, for a list of stop ids or, when that list is empty, for
     * one stop. Each stop's load first gets its optional return status saved by
     * updateRTOOptionalForLoad, then isLoadCompleteFor decides, and loads already at "90" are left
     * out. afterEventSentJustNow only appears in logs. Loads are copied into the result only after
     * the checks, so any exception returns an empty list.
     */
    public ArrayList<DILoad> checkForCompletedLoads(String currentStopId, ArrayList<String> failureStopIds, boolean afterEventSentJustNow) {
        ArrayList<DILoad> completedLoadsList = new ArrayList<DILoad>();
        try {
            log.logger.info("Inside checkForCompletedLoads:afterEventSync>" + afterEventSentJustNow);
            HashSet<DILoad> completedLoads = new HashSet<DILoad>();
            if (failureStopIds != null && failureStopIds.size() > 0) {
                log.logger.info("For Multiple Stops - Load completion check...for StopIds:" + failureStopIds.toString());
                for (Stop stop : getDatabaseHelper().getStopDao().findStopsWithStopIds(failureStopIds, "99")) {
                    log.logger.info("Departed Stop Details:" + stop);
                    isMultipleActiveAssignment();
                    DILoad activeLoad = getLoadForStop(stop);
                    updateRTOOptionalForLoad(activeLoad, stop, true);
                    if (isLoadCompleteFor(activeLoad, getAppSettings()
                            .getLoadCompletionMode())) {
                        if (activeLoad.getStatus().equalsIgnoreCase("90")) {
                            log.logger.info("This line should not execute on new flow.Load Completion already shown to user..because of last stop completion:afterEventSync>>" + afterEventSentJustNow);
                            continue;
                        }
                        log.logger.info("One Load completed: LoadNmbr:" + activeLoad.getLoadNbr());
                        completedLoads.add(activeLoad);
                    }
                }
            } else if (currentStopId != null) {
                log.logger.info("For Single Stop-- Load completion check...for stopId:" + currentStopId);
                Stop stop = getDatabaseHelper().getStopDao().queryForId(
                        currentStopId);
                if (stop != null) {
                    log.logger.info("Departed Stop Details:" + stop);

                    isMultipleActiveAssignment();
                    DILoad activeLoad = getLoadForStop(stop);
                    if (activeLoad != null) {
                        updateRTOOptionalForLoad(activeLoad, stop, true);
                        if (isLoadCompleteFor(activeLoad, getAppSettings()
                                .getLoadCompletionMode())) {
                            if (activeLoad.getStatus().equalsIgnoreCase("90")) {
                                log.logger.info("Load Completion already shown to user..because of last stop completion.:afterEventSync>>" + afterEventSentJustNow);
                            } else {
                                log.logger
                                        .info("One Load completed: LoadNmbr:"
                                                + activeLoad.getLoadNbr());
                                completedLoads.add(activeLoad);
                            }
                        } else {
                            log.logger
                                    .info("there are other stops in corresponding load ..which are not complete");
                        }
                    } else {
                        log.logger.info("activeLoad is null");
                    }
                } else {
                    log.logger.info(
                            "Unable to get Stop from database for stopId:"
                                    + currentStopId);
                }
            }
            if (completedLoads.size() > 0) {
                completedLoadsList.addAll(completedLoads);
                log.logger.info("No of Loads going to complete:" + completedLoadsList.size() + " & LoadIds:" + completedLoadsList.toString());
            } else {
                log.logger.info("No Load is complete");
            }
        } catch (Exception ex) {
            log.logger
                    .error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf(
                            "Exception in checkForCompletedLoads:")));
        }
        return completedLoadsList;

    }

    /**
     * One updateStopStatus call per stop in list order; an SQLException stops the loop, and stops
     * already updated keep their new status and events.
     */
    public void sendEventsForStops(List<Stop> stops, String status, String eventCode) throws SQLException {
        for (Stop stop : stops) {
            updateStopStatus(stop, status, eventCode);
        }
    }

    /**
     * Runs the checks that come before departing, then departFlow. skipAllCheck, a null stop or a
     * stop without a load goes straight to departFlow. With the signature check on, an ungrouped
     * stop and POD type "01", required documents or a required signature open OTP verification. In
     * the other cases documents are processed first, then a required signature either marks a
     * grouped stop as pending and opens the group screen, or opens the signature screen.
     */
    public void completeStopFlow(Stop stop, String from, boolean skipAllCheck, boolean doNotCheckDoc, boolean doNotCheckSign) {
        try {
            if (!skipAllCheck && stop != null && stop.getLoadId() != null) {
                String loadId = stop.getLoadId().getLoadId();
                String stopId = stop.getStopId();
                if (!doNotCheckSign && !isGroupedStop(stop) && "01".equalsIgnoreCase(CompanySettings.getInstance(this).getPodType())) {
                    if (hasRequiredDocuments(String.valueOf(stop.getStopId()), String.valueOf(stop.getLoadId().getLoadId()))) {
                        log.logger.info("AbstractDiStopActivity: has required document exist is true");
                        openOtpVerification(stop.getStopId(), null, false, false);
                        return;
                    }
                    if (stop.getSignatureRequired()) {
                        log.logger.info("AbstractDiStopActivity: has required signature enable");
                        openOtpVerification(stop.getStopId(), null, false, true);
                        return;
                    }
                    log.logger.warn("AbstractDiStopActivity: has no requirement fulfilled to open otp screen");
                } else {
                    if (!doNotCheckDoc && hasRequiredDocuments(stopId, loadId)) {
                        log.logger.info("AbstractDiStopActivity: has document is going to be processed: " + stopId);
                        processStopDocuments(stop, from);
                        return;
                    }
                    if (!doNotCheckSign && stop.getSignatureRequired()) {
                        LatLng latlng = StopLoadUtils.getStopLatLng(stop);
                        if (getAppSettings().isStopConsolidationAllowed()
                                && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId())
                                || sessionManager.hasStopInLocationGroup(latlng, stop.getStopId()))
                                && isGroupedStop(stop)) {
                            // A grouped stop is saved with pending signature true, the session
                            // group gets the new flag, and the group screen opens instead of the
                            // signature screen.
                            log.logger.info("Allow stop Consolidation flow : Stop required is true. Stop delivered but pending singnature.");
                            stop.setPendingSignature(Boolean.TRUE);
                            try {
                                getDatabaseHelper().getStopDao().update(stop);
                            } catch (SQLException exception) {
                                log.logger.error("Exception occured while saving stop pending signature as true" + exception);
                            }

                            if (sessionManager != null) {
                                if (stop.getDispeq() != null) {
                                    stop.getDispeq();
                                    sessionManager.updateStopStatusByDipSeq(stop.getDispeq(), stop.getStatus(), stop.getCompletionStatus(),
                                            stop.getStopFinalGrpConsNumber(), stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(),
                                            stop.getStopId(), true, stop.getIncrementalDelivery());
                                } else {
                                    sessionManager.updateStopStatusByLocation(latlng, stop.getStatus(), stop.getCompletionStatus(),
                                            stop.getStopFinalGrpConsNumber(), stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(),
                                            stop.getStopId(), true, stop.getIncrementalDelivery());
                                }
                            }

                            openConsolidatedStopGroup(true, StopLoadUtils.getStopLatLng(stop), stop, from, false, false);

                        } else {
                            Intent intent = new Intent(this, SignatureConfirmationActivity.class);
                            intent.putExtra("stopId", stop.getStopId());
                            intent.putExtra("signRatio", 3);
                            startActivity(intent);
                        }
                        return;
                    }
                }
            }
            // Reached when no check stopped the flow, including the POD type "01" case where
            // neither documents nor a signature are required.
            departFlow(stop, null, from);
        } catch (Exception ex) {
            log.logger
                    .error(StringHelpers.appendException(ex, StringHelpers.newBuilderOf(
                            "Exception completing stop!!")));
        }

    }

    /**
     * Marks a grouped stop as waiting for its signature, in the database and in the session group,
     * only when it has a load, needs a signature and is not already pending. Ungrouped stops and
     * groups of one stop are left unchanged.
     */
    public void updatePendingSignature(Stop stop) {
        if (stop != null && stop.getLoadId() != null && !stop.getPendingSignature() && stop.getSignatureRequired()) {
            LatLng latlng = StopLoadUtils.getStopLatLng(stop);
            if (getAppSettings().isStopConsolidationAllowed() && (sessionManager.hasStopInDipSeqGroup(stop.getDispeq(), stop.getStopId()) || sessionManager.hasStopInLocationGroup(latlng, stop.getStopId()))) {
                StopGroup group = stop.getDispeq() != null ? sessionManager.getStopsByDipSeq(stop.getDispeq()) : sessionManager.getStopsByLocation(StopLoadUtils.getStopLatLng(stop));
                boolean groupedStop = group != null && ((ArrayList<Stop>) group.getStops()).size() > 1 && group.getStopIds().contains(String.valueOf(stop.getStopId()));
                if (groupedStop) {
                    log.logger.info("updatePendingSignature : Stop required is true. Stop delivered but pending singnature.");
                    stop.setPendingSignature(Boolean.TRUE);
                    try {
                        getDatabaseHelper().getStopDao().update(stop);
                    } catch (SQLException exception) {
                        log.logger.error(StringHelpers.concatSqlException("updatePendingSignature : Exception occured while saving stop pending signature as true", exception));
                    }
                    if (sessionManager != null) {
                        if (stop.getDispeq() != null) {
                            sessionManager.updateStopStatusByDipSeq(stop.getDispeq(), stop.getStatus(), stop.getCompletionStatus(), stop.getStopFinalGrpConsNumber(), stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(), stop.getStopId(), true, stop.getIncrementalDelivery());
                        } else {
                            sessionManager.updateStopStatusByLocation(latlng, stop.getStatus(), stop.getCompletionStatus(), stop.getStopFinalGrpConsNumber(), stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(), stop.getStopId(), true, stop.getIncrementalDelivery());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends "30"/"7068" unless the stop is already at "30" or "80"; updateStopStatus then sets
     * completion status "30". The status must not be null.
     */
    public void sendPickupCompletedEvent(Stop stop) throws SQLException {
        String status = stop.getStatus();
        if (!status.equalsIgnoreCase("30")) {
            if (!"80".equalsIgnoreCase(status)) {
                updateStopStatus(stop, "30", "7068");
                stop.getStopId();
                syncStopEventsQuietly();
            } else {
                log.logger.info("Stop is closed.No need to send stop completed(7009-EVENT_CODE_STOPDELIVERY) event");
            }
        } else {
            log.logger.warn("Already Sent the Stop completion event");
        }
    }

    /**
     * Applies only to a load whose return setting is "OPTIONAL" and a "02" stop. A paired drop-off
     * needs the return when it is at "80" and its pickup is missing or not at "80"; an unpaired
     * one when it is at "80"; otherwise any line with an exception reason or line type "03" needs
     * it. With save true, the load's execution return status is set to "00" only while blank.
     * Example: an unpaired drop-off at "90" with one "03" line gives true.
     */
    public boolean updateRTOOptionalForLoad(DILoad load, Stop stop, boolean save) {
        boolean rtoRequired = false;
        try {
            if ("OPTIONAL".equalsIgnoreCase(load.getReturnToDepot()) && "02".equalsIgnoreCase(stop.getStopType())) {
                if (isPairedStop(stop, true)) {
                    Stop pickup_ = getDatabaseHelper().getStopDao().findStopByVizzionIdAndStopType(stop.getVizzonRef(), "01");
                    if ("80".equalsIgnoreCase(stop.getStatus())
                            && (pickup_ == null || !"80".equalsIgnoreCase(pickup_.getStatus()))) {
                        rtoRequired = true;
                    }
                } else if ("80".equalsIgnoreCase(stop.getStatus())) {
                    rtoRequired = true;
                }
                if (!rtoRequired) {
                    for (StopDetail sd : stop.getStopDetails()) {
                        if (AndroidUtility.isNotBlank(sd.getExceptionReasonCode())
                                || "03".equalsIgnoreCase(sd.getLineType())) {
                            rtoRequired = true;
                            break;
                        }
                    }
                }

                if (rtoRequired && save && !AndroidUtility.isNotBlank(load.getExecutionRTOStatus())) {
                    load.setExecutionRTOStatus("00");
                    getDatabaseHelper().getLoadDao().update(load);
                }
            }
        } catch (Exception exception) {
            log.logger.error(StringHelpers.concatException("Exception while updateRTOOptionalForLoad.", exception));
        }
        return rtoRequired;
    }

    /**
     * A paired pickup at "27" sends "7068", either incremental keeping status "27" or as
     * completion to "30". Any other stop, a pickup at another status included, gets "7009":
     * incremental at "50" or completion at "90", unless it is already at "90", "30" or "80". Each
     * event sent is followed by a sync.
     */
    public void completeStopAndSendEvent(Stop stop, boolean incremental) throws SQLException {
        String mStatus = stop.getStatus();
        boolean arrivalCriteria = isPickupStop(stop, true) && "27".equalsIgnoreCase(stop.getStatus());
        if (arrivalCriteria) {
            if (incremental) {
                updateStopAndSaveEvent(stop, "27", "7068", true);
                stop.getStopId();
                syncStopEventsQuietly();
                log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("AbstractDiStopActivity: Now incremental type of complete event for pickup has been sent: ")));
            } else {
                updateStopStatus(stop, "30", "7068");
                stop.getStopId();
                syncStopEventsQuietly();
                log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("AbstractDiStopActivity: Now complete event for pickup has been sent: ")));
            }

        } else if (!mStatus.equalsIgnoreCase("90") && !mStatus.equalsIgnoreCase("30")) {
            if (!"80".equalsIgnoreCase(mStatus)) {
                if (incremental) {
                    updateStopAndSaveEvent(stop, "50", "7009", true);
                    stop.getStopId();
                    syncStopEventsQuietly();
                    log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("AbstractDiStopActivity: Now incremental type of complete event for drop off has been sent: ")));
                } else {
                    updateStopStatus(stop, "90", "7009");
                    stop.getStopId();
                    syncStopEventsQuietly();
                    log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("AbstractDiStopActivity: Now complete event for Drop off stop has been sent: ")));
                }
            } else {
                log.logger.info("Stop is closed.No need to send stop completed(7009-EVENT_CODE_STOPDELIVERY) event");
            }
        } else {
            log.logger.warn("Already Sent the Stop completion event");
        }
    }

    /**
     * Sets the stop's status and flags from the status and event code, saves the stop, writes the
     * event, then updates the sync manager and session group. A blank status keeps the stored one
     * and still records the event. Example: "95"/"7008" on a stop canStartStop accepts gives
     * arrived false and depart true, and "27"/"7077" gives arrived true.
     */
    public void updateStopStatus(Stop stop, String stopStatus, String eventCode) throws SQLException {
        log.logger.info(StringHelpers.newBuilderOf("Updating status for StopId:").append(stop.getStopId())
                .append(" & StopNumber:").append(stop.getStopNbr()).append(" & NewStatus:").append(stopStatus).toString());
        isMultipleActiveAssignment();
        DILoad load = getLoadForStop(stop);
        if (!AndroidUtility.isNotBlank(stopStatus)) {
            stopStatus = stop.getStatus();
        } else {
            stop.setStatus(stopStatus);
        }
        // Arrived rules in order: canStartStop with "7008" or "7080" clears it; status "50" or
        // event "7007" sets it; status "27" with "7077" sets it; any other pair leaves it alone.
        if (canStartStop(stop) && ("7008".equalsIgnoreCase(eventCode) || "7080".equalsIgnoreCase(eventCode))) {
            stop.setArrived(Boolean.FALSE);
        } else if (!"50".equalsIgnoreCase(stopStatus) && !"7007".equalsIgnoreCase(eventCode)) {
            if ("27".equalsIgnoreCase(stopStatus) && "7077".equalsIgnoreCase(eventCode)) {
                stop.setArrived(Boolean.TRUE);
            }
        } else {
            stop.setArrived(Boolean.TRUE);
        }
        // Depart is set only by "95"/"7008" or "30"/"7080" and is never cleared here.
        if ("95".equalsIgnoreCase(stopStatus) && "7008".equalsIgnoreCase(eventCode)
                || "30".equalsIgnoreCase(stopStatus) && "7080".equalsIgnoreCase(eventCode)) {
            stop.setIsDepart(Boolean.TRUE);
        }
        // Completion status needs both a code of "7009", "7068", "7021" or "7079" and a status of
        // "90", "80" or "30"; e.g. "30"/"7068" sets it and "27"/"7068" does not.
        if (("7009".equalsIgnoreCase(eventCode) || "7068".equalsIgnoreCase(eventCode) || "7021".equalsIgnoreCase(eventCode)
                || "7079".equalsIgnoreCase(eventCode))
                && (stopStatus.equalsIgnoreCase("90") || stopStatus.equalsIgnoreCase("80") || stopStatus.equalsIgnoreCase("30"))) {
            stop.setCompletionStatus(stopStatus);
        }
        // The incremental flag needs the new-detail setting, "7009" and "50"; any other call
        // clears it on the stop, and the event gets the same value below.
        if (getAppSettings().isNewStopDetailCanAdd() && eventCode.equals("7009") && stopStatus.equalsIgnoreCase("50")) {
            stop.setIncrementalDelivery(Boolean.TRUE);
        } else {
            stop.setIncrementalDelivery(Boolean.FALSE);
        }
        StopLoadUtils.getStopLatLng(stop);
        if (isGroupConsolidationEvent(stop, stopStatus, eventCode)) {
            log.logger.info(StringHelpers.appendStopId(stop, StringHelpers.newBuilderOf("saving stopConsolidationNumber for stop")));
            String groupConsolidationNumber = getGroupConsolidationNumber(stop);
            if (groupConsolidationNumber != null) {
                log.logger.info(StringHelpers.concat("stopConsolidationNumber for stop is fetched from group", groupConsolidationNumber));
                stop.setStopFinalGrpConsNumber(groupConsolidationNumber);
            } else {
                log.logger.info(StringHelpers.newBuilderOf("stopConsolidationNumber for stop is set by the current stop:  ")
                        .append(load.getLoadNbr()).append("-").append(stop.getStopNbr()).toString());
                stop.setStopFinalGrpConsNumber(load.getLoadNbr() + "-" + stop.getStopNbr());
            }
        }
        // Pending signature is cleared at "95" or while StopManager2.isInProgress holds for the
        // stop.
        if ((stopStatus.equalsIgnoreCase("95") || StopManager2.getInstance().isInProgress(stop,
                StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper()))) && stop.getPendingSignature()) {
            stop.setPendingSignature(Boolean.FALSE);
        }
        getDatabaseHelper().getStopDao().createOrUpdate(stop);
        Location location = null;
        LocationData locationData = null;
        try {
            if (getLocationReporter() == null) {
                log.logger.warn("LocationTracker object while updateStopAndSaveEvent : " + getLocationReporter());
            } else {
                location = getLocationReporter().getCurrentLocation();
                locationData = getLocationReporter().createLocationData(location, false);
            }
        } catch (Exception exception) {
            log.logger.warn("Location is not enable while updateStopAndSaveEvent");
        }
        Event event = EventConverter.getInstance().createEvent(eventCode, getUserSession(), locationData, null);
        if (stop.getVizzonRef() != null) {
            event.setVizzonRef(stop.getVizzonRef());
        }
        event.setStopId(stop);
        if (getAppSettings().isNewStopDetailCanAdd() && eventCode.equals("7009") && stopStatus.equalsIgnoreCase("50")) {
            event.setIncrementalDelivery(Boolean.TRUE);
        } else {
            event.setIncrementalDelivery(Boolean.FALSE);
        }
        if (getAppSettings().isStopConsolidationAllowed()) {
            event.setStopConslidationGroupNumber(stop.getStopFinalGrpConsNumber());
        }
        event.setLoadId(load);
        if (load.getStopGeofenceRadius() != null && load.getStopGeofenceRadius() > 0.0) {
            Location stopLocation = StopManager2.getInstance().toLocation(stop);
            event.setInStopRegion(StopManager2.getInstance().isWithinGeofence(load, stopLocation, location));
        }
        getDatabaseHelper().getEventDao().createOrUpdate(event);
        log.logger.debug(StringHelpers.newBuilderOf("Stop event inserted in table. Event Size - ")
                .append(getDatabaseHelper().getEventDao().queryForAll().size()).toString());
        // Errors from the sync manager and session updates are logged only; the stop and event
        // rows are already saved by then.
        try {
            LoadSyncManager.getInstance(this).updateStopStatus(new DeliverKey(load.getLoadId(), stop.getStopId()),
                    new StatusInfo(stopStatus, stop.getArrived(), stop.getIsDepart()), true);
            if (sessionManager != null && getAppSettings().isStopConsolidationAllowed()) {
                LatLng latlng = StopLoadUtils.getStopLatLng(stop);
                if (stop.getDispeq() != null) {
                    sessionManager.updateStopStatusByDipSeq(stop.getDispeq(), stopStatus, stop.getCompletionStatus(), stop.getStopFinalGrpConsNumber(),
                            stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(), stop.getStopId(), true,
                            stop.getIncrementalDelivery());
                } else {
                    sessionManager.updateStopStatusByLocation(latlng, stopStatus, stop.getCompletionStatus(), stop.getStopFinalGrpConsNumber(),
                            stop.getPendingSignature(), stop.getArrived(), stop.getIsDepart(), stop.getStopId(), true,
                            stop.getIncrementalDelivery());
                }
            }
            LoadSyncManager.getInstance(this).updateLoadInUncompletedMap(load);
        } catch (Exception exception) {
            log.logger.error(StringHelpers.appendException(exception,
                    StringHelpers.newBuilderOf("Exception occurred while sending event updateStopAndSaveEvent")));
        }
    }

    /**
     * Default implementation
     */
    public void onNoLoadCompleted() {
        // Called from QuickConfirmTask.onSuccess when no load completed; an activity that does not
        // implement ActivityListener does nothing.
        if (this instanceof ActivityListener) {
            ((ActivityListener) this).updateUiAfterQuickConfirm();
        }
    }

    /**
     * Runs quick confirm for one stop or its whole group through collectPendingStopNumbers and
     * reports the outcome as a string code to onSuccess.
     */
    public class QuickConfirmTask extends SafeAsyncTask {
        public final String stopId;
        public final boolean consolidate;

        public QuickConfirmTask(String stopId, boolean consolidate) {
            this.stopId = stopId;
            this.consolidate = consolidate;
        }

        /**
         * Returns "01" for a deleted load, "02" for a cancelled stop, the pending stop numbers,
         * or "03" when nothing is pending.
         */
        @Override
        public Object call() {
            // "03" stays the result when the stop is not found or an exception occurs, so
            // onSuccess then goes on to the load completion check.
            String result = "03";
            try {
                // The stop is reloaded by id so the checks below use stored values.
                Stop stop = AbstractDiStopActivity.this.getDatabaseHelper().getStopDao().queryForId(stopId);
                if (stop != null) {
                    String loadId = stop.getLoadId().getLoadId();
                    DILoad load = AbstractDiStopActivity.this.getDatabaseHelper().getLoadDao().queryForId(loadId);
                    if (load != null && load.getStatus() != null && load.getStatus().equalsIgnoreCase("25")) {
                        result = "01";
                    } else if (stop.getStatus() != null && stop.getStatus().equalsIgnoreCase("99")) {
                        result = "02";
                    } else {
                        // Pending numbers are joined with commas only when no stop was quick
                        // confirmed; otherwise the result stays "03".
                        ArrayList<Object> pendingStopNbrs = collectPendingStopNumbers(AbstractDiStopActivity.this, stop, consolidate);
                        if (!pendingStopNbrs.contains("QuickConfirm")) {
                            result = TextUtils.join(",", pendingStopNbrs);
                        }
                    }
                }
            } catch (Exception exception) {
                log.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception while qkConfirm : ")));
            }
            return result;
        }

        @Override
        public void onFinally() {
            super.onFinally();
            AbstractDiStopActivity.this.dismissLoadingDialog();
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            AbstractDiStopActivity.this.showLoadingDialog();
        }

        @Override
        public void onSuccess(Object t) {
            // call always returns a String. A joined list such as "12,14" is formatted into the
            // stop_pending message; "03" leads to the load completion check, which hands the first
            // completed load to doLoadComplete or else calls onNoLoadCompleted.
            String pendingStopNbrs = (String) t;
            if ("01".equals(pendingStopNbrs)) {
                AbstractDiStopActivity.this.showMessageAndOpenAssignments(
                        AbstractDiStopActivity.this.getLocalizedString(com.priralor.di.android.R.string.alert_load_deleted));
            } else if ("02".equals(pendingStopNbrs)) {
                AbstractDiStopActivity.this.showMessageAndOpenAssignments(
                        AbstractDiStopActivity.this.getLocalizedString(com.priralor.di.android.R.string.stop_cancelled));
            } else if (!"03".equals(pendingStopNbrs) && AndroidUtility.isNotBlank(pendingStopNbrs)) {
                AbstractDiStopActivity.this.showMessageDialog(
                        AbstractDiStopActivity.this.getLocalizedString(com.priralor.di.android.R.string.alert),
                        AbstractDiStopActivity.this.parseResourceString(String.format(
                                AbstractDiStopActivity.this.getLocalizedString(com.priralor.di.android.R.string.stop_pending), pendingStopNbrs)));
            } else {
                ArrayList<DILoad> completedLoads = AbstractDiStopActivity.this.checkForCompletedLoads(stopId, null, false);
                if (!completedLoads.isEmpty()) {
                    AbstractDiStopActivity.this.doLoadComplete(completedLoads.get(0));
                } else {
                    AbstractDiStopActivity.this.onNoLoadCompleted();
                }
            }
        }
    }

    public class PendingLoadDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive button opens the base container and then dismisses; the negative one
            // only dismisses; any other button does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openBaseContainer();
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    }

    public class ArrivalDialogListener implements DialogInterface.OnClickListener {
        public Stop stop;

        public ArrivalDialogListener(Stop stop) {
            this.stop = stop;
        }

        /**
         * On confirm, a paired pickup gets the "27"/"7077" arrival for itself or its group and
         * then the work type flow; any other stop first saves the comments stored under its id,
         * then gets the drop-off arrival, which acts only when flowType is "01", then the work
         * type flow. Cancel clears every stored comment. An error is logged and the dialog is not
         * dismissed.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if ("01".equalsIgnoreCase(stop.getStopType())
                            && StopManager2.getInstance().isPairedStop(stop, getDatabaseHelper())) {
                        markStopArrived(stop);
                        startStopWorkTypeFlow(stop);
                    } else {
                        DeliverItApplication application = getDeliverItApp();
                        String stopId = stop.getStopId();
                        saveComments(application.commentsByActivity.get(stopId));
                        markDropOffArrived(stop);
                        startStopWorkTypeFlow(stop);
                    }
                    dialog.dismiss();
                } else {
                    getDeliverItApp().commentsByActivity.clear();
                    dialog.dismiss();
                }
            } catch (Exception exception) {
                log.logger.error(StringHelpers.concatException("Exception saving load!!", exception));
            }
        }
    }

    public class SingleStopDialogListener implements DialogInterface.OnClickListener {
        public String stopId;

        public SingleStopDialogListener(String stopId, int processLevel, LatLng stopLocation) {
            this.stopId = stopId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive button opens this stop's details with true; the negative one dismisses
            // and raises code 3001, which shows the another-stop execution error.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openStopDetails(stopId, true);
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
                showDialogForCode(3001);
            }
        }
    }
}
