/*
 * Holds stop rules as a lazily built singleton: it maps stops between the stored Stop entity and
 * the DIAppStop exchanged with the server, filters server stop lists, and answers status questions
 * (arrived, in progress, complete, pre-arrival, quick confirm) by comparing numeric status codes
 * with thresholds or exact strings. Most status checks take a pairing flag. When it is set and the
 * stop has a VizzonRef, pickups ("01") and drops ("02") use different thresholds; otherwise one
 * shared rule applies. Database-backed helpers work through the DICoreDBHelper DAOs passed in and
 * log most failures rather than rethrowing them. Address formatters build display text from a
 * stop's ship-to fields.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DiAccessorial;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.di.app.xml.AppAccessorial;
import com.priralor.di.app.xml.AppDimensionType;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.eta.ETAStop;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StopManager2 {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile StopManager2 instance;

    public static AppLogger logger = new AppLogger(StopManager2.class);
    public Stop currentStop;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static StopManager2 getInstance() {
        if (instance == null) {
            synchronized (StopManager2.class) {
                if (instance == null)
                    instance = new StopManager2();
            }
        }
        return instance;
    }

    /**
     * Reports whether the status is still below the arrival threshold: 27 for a paired pickup, and
     * 50 for a paired drop or any unpaired stop. A paired stop of any other type stays false. A
     * status that does not parse, such as null or a non-numeric text, is logged and gives false.
     * Example: a paired pickup at 27 is not in progress, while a drop at 27 is.
     */
    public boolean isInProgress(Stop inStop, boolean isPairRequired) {
        boolean isInProgress = false;
        try {

            // Parsed before any branch, so a bad status jumps to the catch whatever the stop type
            // is.
            int status = Integer.parseInt(inStop.getStatus());
            if (isPairRequired && AndroidUtility.isNotBlank(inStop.getVizzonRef())) {
                if ("01".equalsIgnoreCase(inStop.getStopType())) {
                    isInProgress = status < 27 ? true : false;
                } else if ("02".equalsIgnoreCase(inStop.getStopType())) {
                    isInProgress = status < 50 ? true : false;
                }
            } else {
                isInProgress = status < 50 ? true : false;
            }
        } catch (Exception e) {
            logger.log.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while validating Inprogress status ")));
        }
        return isInProgress;

    }
    /**
     * Same thresholds as isInProgress, but taken from raw values. A non-blank vizID alone makes
     * the stop count as paired, and there is no separate pairing flag.
     */
    public boolean isInProgressByStatus(String vizID, String stopStatus, String stopType) {
        boolean isInProgress = false;
        try {

            int status = Integer.parseInt(stopStatus);
            if (AndroidUtility.isNotBlank(vizID)) {
                if ("01".equalsIgnoreCase(stopType)) {
                    isInProgress = status < 27 ? true : false;
                } else if ("02".equalsIgnoreCase(stopType)) {
                    isInProgress = status < 50 ? true : false;
                }
            } else {
                isInProgress = status < 50 ? true : false;
            }
        } catch (Exception e) {
            logger.log.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while validating Inprogress status ")));
        }
        return isInProgress;

    }

    /**
     * Returns a new list without the stops whose confirmation type equals SKIP, ignoring case. A
     * null confType is kept, because the constant is the receiver of equalsIgnoreCase. The input
     * list is left unchanged and must not be null.
     */
    public List<DIAppStop> removeSkipStops(List<DIAppStop> stops) {
        List<DIAppStop> filter = new ArrayList<DIAppStop>();
        if (stops.size() > 0) {

            for (DIAppStop stop : stops) {
                if (!"SKIP".equalsIgnoreCase(stop.getConfType())) {
                    filter.add(stop);
                }
            }
        }
        return filter;
    }

    /**
     * For each id, a stop that already has events is kept and set to status "99". A stop with no
     * events is deleted together with its detail rows. A SQL failure on one id is logged and the
     * loop goes on with the next id.
     */
    public void removeUnplannedStops(List<String> stopIdsToRemove, DICoreDBHelper helper) {
        for (String stopIdToRemove : stopIdsToRemove) {
            try {
                logger.log.info("Removing unplanned stop from DB - " + stopIdToRemove);
                // Events are looked up by id first. When events exist but no stop row is found,
                // nothing is changed.
                List<Event> events = helper.getEventDao().findByStopIdList(Collections.singletonList(stopIdToRemove));
                Stop stop = helper.getStopDao().queryForId(stopIdToRemove);
                if (events != null && events.size() > 0) {
                    if (stop != null) {
                        stop.setStatus("99");
                        helper.getStopDao().update(stop);
                    }
                } else {


                    if (stop != null) {

                        // Details are deleted before their stop, so no detail row is left
                        // referring to a removed stop.
                        List<StopDetail> details = helper.getStopDetailDao().findDetailsForStop(stop);

                        if (details != null && details.size() > 0) {
                            helper.getStopDetailDao().delete(details);
                        }
                    }
                    // Runs whether or not queryForId found a row.
                    helper.getStopDao().deleteById(stopIdToRemove);
                }
            } catch (SQLException e) {
                logger.log.error("Error while removing unplanned stop from database");
            }

        }
    }

    /**
     * True for a null stop, or when the resolved confirmation type is SCAN-VER-ALL or QC. The null
     * test comes first, so getConfirmationType never receives a null stop. It may be called twice
     * with the same arguments.
     */
    public boolean isQcOrScanAll(Stop inStop, boolean isPairRequired, String vizzionId) {
        boolean isQC = false;
        if (inStop == null || "SCAN-VER-ALL".equalsIgnoreCase(getConfirmationType(inStop, isPairRequired, vizzionId)) || "QC".equalsIgnoreCase(getConfirmationType(inStop, isPairRequired, vizzionId)))
            isQC = true;
        return isQC;
    }

    /**
     * Copies a server ETA window onto the stored stop with the same id. Coordinates and local
     * times are overwritten only when present. The from/to ETA times are always copied, so a null
     * from the server clears the stored value. An unknown id does nothing, and any exception is
     * logged.
     */
    public void updateEtaWindow(ETAStop etaStop, DICoreDBHelper helper) {
        try {
            String stopId = String.valueOf(etaStop.getStopId());
            Stop inStop = helper.getStopDao().queryForId(stopId);
            if (inStop != null) {
                if (etaStop.getLatitude() != null) {
                    inStop.setLatitude(etaStop.getLatitude());
                }
                if (etaStop.getLongitude() != null) {
                    inStop.setLongitude(etaStop.getLongitude());
                }

                inStop.setToETADTTM(etaStop.getToETADTTM());
                if (etaStop.getToLocalETADTTM() != null) {
                    // Local times go through DIDateUtility.getDateToUTC before they are stored, as
                    // in toStop.
                    inStop.setToETALocalDttm(DIDateUtility.getDateToUTC(etaStop.getToLocalETADTTM()));
                }
                inStop.setFromETADTTM(etaStop.getFromETADTTM());
                if (etaStop.getFromLocalETADTTM() != null) {
                    inStop.setFromETALocalDttm(DIDateUtility.getDateToUTC(etaStop.getFromLocalETADTTM()));
                }
                helper.getStopDao().update(inStop);
            }

        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error while updateETAWindow in stop table.")));
        }
    }

    /**
     * Builds one accessorial row per server accessorial, each with a fresh random UUID as its id
     * and linked to the stop and the stop's load, then creates them all in a single DAO call. Any
     * exception is logged with the server stop id, including the one thrown when the accessorial
     * list is null.
     */
    public void saveAccessorials(DICoreDBHelper helper, int userId, DIAppStop serverStop, Stop stop) {

        List<DiAccessorial> accessorialList = new ArrayList<DiAccessorial>();
        try {
            for (AppAccessorial acc : serverStop.getAccessorials()) {
                DiAccessorial diAccessorial = new DiAccessorial();
                diAccessorial.setAccessorialId(UUID.randomUUID().toString());
                diAccessorial.setAccRefId(acc.getAccRefId());
                diAccessorial.setUserId(userId);
                diAccessorial.setLoadId(stop.getLoadId());
                diAccessorial.setStopId(stop);
                diAccessorial.setAccessorialName(acc.getName());
                diAccessorial.setAccesorialComment(acc.getComment());
                diAccessorial.setAccesorialCode(acc.getCode());
                accessorialList.add(diAccessorial);
            }
            // The create call comes after the loop, so a failure while mapping any entry saves
            // none of them.
            helper.getAccessorialDao().create(accessorialList);

        } catch (Exception e) {
            logger.log.error(StringHelpers.newBuilderOf(" Exception while creating accessorial list: stop id: ").append(serverStop.getStopId())
                    .append(" : ").append(e).toString());
        }
    }

    /**
     * Maps a stored stop to the server model and attaches it to the given app load. Weight and
     * volume are filled in only when isNewItem is set. After the copy, the status is adjusted for
     * sending: a departed stop at "90" goes out as "95", and a "95" stop or a paired pickup past
     * 30 is marked departed and arrived.
     */
    public DIAppStop toAppStop(Stop stop, DIAppLoad load, boolean isNewItem) {
        DIAppStop appStop = new DIAppStop();
        appStop.setStopId(stop.getStopId());
        appStop.setLoadId(load);
        appStop.setCompanyCode(stop.getStopCompanyCode());
        appStop.setStatus(stop.getStatus());
        appStop.setStopNbr(stop.getStopNbr());
        appStop.setArrived(stop.getArrived());
        // A null stop sequence is sent as 0.
        appStop.setStopSeq(stop.getStopSeq() != null ? stop.getStopSeq() : 0);
        appStop.setShipmentNbr(stop.getShipmentNbr());
        appStop.setStopGuid(stop.getStopGuid());
        appStop.setBol(stop.getBol());
        appStop.setStopPriority(stop.getStopPriority());
        appStop.setStopType(stop.getStopType());

        appStop.setCompletionStatus(stop.getCompletionStatus());

        appStop.setShipToName(stop.getShipToName());
        appStop.setShipToAddr1(stop.getShipToAddr1());
        appStop.setShipToAddr2(stop.getShipToAddr2());
        appStop.setShipToLandmark(stop.getShipToLandmark());
        appStop.setShipToCity(stop.getShipToCity());
        appStop.setShipToState(stop.getShipToState());

        appStop.setShipToZip(stop.getShipToZip());
        appStop.setShipToCountry(stop.getShipToCountry());
        appStop.setLatitude(stop.getLatitude());
        appStop.setLongitude(stop.getLongitude());
        appStop.setBillToName(stop.getBillToName());
        appStop.setBillToAddr1(stop.getBillToAddr1());
        appStop.setBillToAddr2(stop.getBillToAddr2());
        appStop.setBillToCity(stop.getBillToCity());
        appStop.setBillToState(stop.getBillToState());
        appStop.setBillToZip(stop.getBillToZip());
        appStop.setBillToCountry(stop.getBillToCountry());
        appStop.setEarliestStartDttm(stop.getEarliestStartDttm());
        if (stop.getEarliestStartLocalDttm() != null) {
            appStop.setEarliestStartLocalDttm(stop.getEarliestStartLocalDttm());
        }
        appStop.setLatestStartDttm(stop.getLatestStartDttm());
        if (stop.getLatestStartLocalDttm() != null) {
            appStop.setLatestStartLocalDTTM(stop.getLatestStartLocalDttm());
        }
        appStop.setEstimatedDuration(stop.getEstimatedDuration());
        appStop.setSealNbr(stop.getSealNbr());
        appStop.setArrived(stop.getArrived());
        appStop.setSignatureRequired(stop.getSignatureRequired());
        appStop.setTotalCartons(stop.getTotalCartons());
        appStop.setTotalPallets(stop.getTotalPallets());
        appStop.setFreightTerms(stop.getFreightTerms());
        appStop.setPhoneNumber(stop.getPhoneNumber());
        appStop.setEmail(stop.getEmail());
        appStop.setFaxNumber(stop.getFaxNumber());
        appStop.setAccountNumber(stop.getAccountNumber());
        appStop.setServiceCategory(stop.getServiceCategory());
        appStop.setShipToContactName(stop.getShipToContactname());
        appStop.setStopConslidationGroupNumber(stop.getStopFinalGrpConsNumber());
        appStop.setImageRequired(stop.getImageRequired());
        appStop.setAltStopSeq(stop.getAlternateStopSeq());
        appStop.setIsDeparted(stop.getIsDepart());

        if (isNewItem) {
            AppDimensionType weight = new AppDimensionType();
            // The weight UOM is set only when a weight exists, but the value is always set. A stop
            // without a weight therefore still gets a weight dimension, with a null value.
            if (stop.getWeight() != null) {
                weight.setUom(stop.getWeightUOM());
            }
            weight.setValue(stop.getWeight() == null ? null : stop.getWeight().doubleValue());
            appStop.setWeight(weight);

            AppDimensionType volume = new AppDimensionType();
            // Volume keys its UOM on the UOM itself rather than on whether a volume value exists.
            if (stop.getVolumeUOM() != null) {
                volume.setUom(stop.getVolumeUOM());
            }
            volume.setValue(stop.getVolume() != null ? stop.getVolume().doubleValue() : null);
            appStop.setVolume(volume);
        }

        appStop.setVizzonRef(stop.getVizzonRef());
        if (stop.getTrailerCode() != null) {
            appStop.setTrailerCode(stop.getTrailerCode());
        }
        if (stop.getPuConfirmation() != null) {
            appStop.setPuConfirmation(stop.getPuConfirmation());
        } else {
            // A stop without a pickup confirmation is sent with "01".
            appStop.setPuConfirmation("01");
        }
        if (stop.getDoConfirmation() != null) {
            appStop.setDoConfirmation(stop.getDoConfirmation());
        }
        appStop.setDispSeq(stop.getDispeq());

        // Tests the stored status. The null check on isDepart comes before the comparison with
        // true, which unboxes the Boolean.
        if ("90".equalsIgnoreCase(stop.getStatus()) && stop.getIsDepart() != null && stop.getIsDepart() == true) {

            appStop.setStatus("95");
        }

        // Reads the stored status, not the value just rewritten. A stop changed from "90" to "95"
        // above keeps its copied arrived flag, and its departed flag is already true.
        if ("95".equalsIgnoreCase(stop.getStatus())) {
            appStop.setIsDeparted(true);
            appStop.setArrived(true);
        }

        // A paired pickup whose status is above 30 and not "80" is sent as departed and arrived;
        // see isPairedPickupDeparted.
        if (isPairedPickupDeparted(stop.getStopType(), stop.getStatus(), stop.getVizzonRef())) {
            appStop.setIsDeparted(true);
            appStop.setArrived(true);
        }
        appStop.setConfType(stop.getConfType());
        if(stop.getPlannedLocalETA() !=null){
            appStop.setPlannedLocalETA(stop.getPlannedLocalETA());
        }
        appStop.setPlannedETA(stop.getPlannedETA());
        appStop.setLocalTZ(stop.getLocalTZ());
        appStop.setLocType(stop.getLocType());
        return appStop;
    }

    /**
     * Builds a new stored stop from a server stop for the given load, recording the load's current
     * status and the user name. Local date-times are converted with getDateToUTC when present. A
     * missing pickup confirmation becomes "01", and a blank stop type becomes "02". The status
     * adjustments at the end change the passed serverStop, not the new Stop, whose status has
     * already been copied.
     */
    public Stop toStop(DIAppStop serverStop, DILoad load, String userName) {
        Stop stop = new Stop();
        stop.setLoadId(load);
        stop.setStopGuid(serverStop.getStopGuid());
        stop.setLoadStatus(load.getStatus());
        stop.setBillToAddr1(serverStop.getBillToAddr1());
        stop.setBillToAddr2(serverStop.getBillToAddr2());
        stop.setBillToCity(serverStop.getBillToCity());
        stop.setBillToCountry(serverStop.getBillToCountry());
        stop.setBillToName(serverStop.getBillToName());
        stop.setBillToState(serverStop.getBillToState());
        stop.setBillToZip(serverStop.getBillToZip());
        stop.setBol(serverStop.getBol());

        stop.setEarliestStartDttm(serverStop.getEarliestStartDttm());
        if (serverStop.getEarliestStartLocalDttm() != null) {
            stop.setEarliestStartLocalDttm(DIDateUtility.getDateToUTC(serverStop.getEarliestStartLocalDttm()));
        }

        stop.setEstimatedDuration(serverStop.getEstimatedDuration());
        stop.setFreightTerms(serverStop.getFreightTerms());

        stop.setLatestStartDttm(serverStop.getLatestStartDttm());
        if (serverStop.getLatestStartLocalDTTM() != null) {
            stop.setLatestStartLocalDttm(DIDateUtility.getDateToUTC(serverStop.getLatestStartLocalDTTM()));
        }

        stop.setLatitude(serverStop.getLatitude());
        stop.setLongitude(serverStop.getLongitude());

        stop.setSealNbr(serverStop.getSealNbr());
        stop.setShipmentNbr(serverStop.getShipmentNbr());
        stop.setShipToAddr1(serverStop.getShipToAddr1());
        stop.setShipToAddr2(serverStop.getShipToAddr2());
        stop.setShipToLandmark(serverStop.getShipToLandmark());
        stop.setShipToCity(serverStop.getShipToCity());
        stop.setShipToCountry(serverStop.getShipToCountry());
        stop.setShipToName(serverStop.getShipToName());
        stop.setShipToState(serverStop.getShipToState());
        stop.setShipToZip(serverStop.getShipToZip());
        stop.setSignatureRequired(serverStop.getSignatureRequired());
        stop.setStatus(serverStop.getStatus());
        stop.setStopId(serverStop.getStopId());
        stop.setStopNbr(serverStop.getStopNbr());
        stop.setArrived(serverStop.getArrived());
        stop.setStopSeq(serverStop.getStopSeq() != null ? serverStop.getStopSeq() : 0);
        // The execution sequence starts equal to the server sequence, and both default to 0.
        stop.setStopExecutionSequence(serverStop.getStopSeq() != null ? serverStop.getStopSeq() : 0);
        stop.setTotalCartons(serverStop.getTotalCartons());

        stop.setTotalPallets(serverStop.getTotalPallets());
        // Weight and volume are copied only when the dimension object exists. Its value and UOM
        // may still be null.
        if (serverStop.getWeight() != null) {
            stop.setWeight(serverStop.getWeight().getValue());
            stop.setWeightUOM(serverStop.getWeight().getUom());
        }

        if (serverStop.getVolume() != null) {
            stop.setVolume(serverStop.getVolume().getValue());
            stop.setVolumeUOM(serverStop.getVolume().getUom());
        }

        // A blank priority leaves the Stop's own default in place.
        if (AndroidUtility.isNotBlank(serverStop.getStopPriority())) {
            stop.setStopPriority(serverStop.getStopPriority());
        }
        stop.setStopType(getStopTypeOrDefault(serverStop));

        stop.setCompletionStatus(serverStop.getCompletionStatus());

        stop.setStopCompanyCode(serverStop.getCompanyCode());
        // The SMS number replaces the phone number whenever it is non-null, even when it is empty.
        if(serverStop.getSmsNumber() !=null){
            stop.setPhoneNumber(serverStop.getSmsNumber());
        }else{
            stop.setPhoneNumber(serverStop.getPhoneNumber());
        }

        stop.setEmail(serverStop.getEmail());

        stop.setFaxNumber(serverStop.getFaxNumber());
        stop.setAccountNumber(serverStop.getAccountNumber());
        stop.setServiceCategory(serverStop.getServiceCategory());
        stop.setUserName(userName);
        stop.setShipToContactname(serverStop.getShipToContactName());
        stop.setStopFinalGrpConsNumber(serverStop.getStopConslidationGroupNumber());
        stop.setImageRequired(serverStop.getImageRequired());
        stop.setAlternateStopSeq(serverStop.getAltStopSeq());
        stop.setIsDepart(serverStop.getIsDeparted());
        stop.setVizzonRef(serverStop.getVizzonRef());
        if (serverStop.getTrailerCode() != null) {
            stop.setTrailerCode(serverStop.getTrailerCode());
        }
        if (serverStop.getPuConfirmation() != null) {
            stop.setPuConfirmation(serverStop.getPuConfirmation());
        } else {
            stop.setPuConfirmation("01");
        }
        if (serverStop.getDoConfirmation() != null) {
            stop.setDoConfirmation(serverStop.getDoConfirmation());
        }
        stop.setDispeq(serverStop.getDispSeq());

        // These steps run after stop.setStatus, so they change only the caller's serverStop. A
        // departed server stop at "90" becomes "95" there, and the next check then also marks it
        // departed and arrived.
        if ("90".equalsIgnoreCase(serverStop.getStatus()) && serverStop.getIsDeparted() != null && serverStop.getIsDeparted() == true) {

            serverStop.setStatus("95");
        }

        if ("95".equalsIgnoreCase(serverStop.getStatus())) {
            serverStop.setIsDeparted(true);
            serverStop.setArrived(true);
        }

        // Uses the server stop type as received, not the defaulted one, so a blank type never
        // matches a paired pickup.
        if (StopManager2.getInstance().isPairedPickupDeparted(serverStop.getStopType(), serverStop.getStatus(), serverStop.getVizzonRef())) {
            serverStop.setIsDeparted(true);
            serverStop.setArrived(true);
        }
        stop.setConfType(serverStop.getConfType());
        if(serverStop.getPlannedLocalETA() !=null){
            stop.setPlannedLocalETA(DIDateUtility.getDateToUTC(serverStop.getPlannedLocalETA()));
        }
        stop.setPlannedETA(serverStop.getPlannedETA());
        stop.setLocalTZ(serverStop.getLocalTZ());
        stop.setLocType(serverStop.getLocType());
        return stop;
    }

    /**
     * Keeps stops by confirmation type. With a confType, every non-SKIP stop is kept. A SKIP stop
     * is kept only when its type is null or "02", and it is then set to "02"; a skipped pickup or
     * a type "03" is dropped. Without a confType, only a pickup ("01") with pickup confirmation
     * "00" is dropped. A null list gives an empty list. Kept stops are the same objects the caller
     * passed in, so the type change is visible to the caller.
     */
    public List<DIAppStop> filterStops(List<DIAppStop> serverStops) {
        List<DIAppStop> filteredList = new ArrayList<DIAppStop>();
        if (serverStops != null) {
            for (DIAppStop stop : serverStops) {
                if (AndroidUtility.isNotBlank(stop.getConfType())) {
                    if (!"SKIP".equalsIgnoreCase(stop.getConfType())) {
                        filteredList.add(stop);
                    } else if (stop.getStopType() == null || "02".equalsIgnoreCase(stop.getStopType())) {
                        // Skipped stops are kept only as drops
                        stop.setStopType("02");
                        filteredList.add(stop);
                    }
                } else {
                    // Example: type "01" with puConfirmation "00" and no confType is removed,
                    // while the same stop with confirmation "01" is kept.
                    if (AndroidUtility.isNotBlank(stop.getPuConfirmation()) && "00".equalsIgnoreCase(stop.getPuConfirmation()) && "01".equalsIgnoreCase(stop.getStopType())) {
                        continue;
                    } else {
                        filteredList.add(stop);
                    }
                }
            }
        }
        return filteredList;

    }

    /**
     * Builds the ship-to text: addr1, then ", addr2" when present, then ", " and a new line before
     * any landmark, then "city, state zip" on its own line, then ", country" unless the country is
     * blank or equals USAlt or US, ignoring case. A null addr1 or city is written as the text
     * "null". Example: addr1 "A", addr2 "B", city "C", a null state, zip "Z" and a country equal
     * to US give "A, B\nC,  Z".
     */
    public String getAddressText(Stop stop, String USAlt, String US) {

        StringBuilder addressBuilder = new StringBuilder();

        // Add addr1
        addressBuilder.append(stop.getShipToAddr1());
        // Add addr2
        if (stop.getShipToAddr2() != null && !stop.getShipToAddr2().isEmpty()) {
            addressBuilder.append(", ");
            addressBuilder.append(stop.getShipToAddr2());
        }
        // Add landmark
        if (stop.getShipToLandmark() != null && !stop.getShipToLandmark().isEmpty()) {
            addressBuilder.append(", ");
            addressBuilder.append("\n");
            addressBuilder.append(stop.getShipToLandmark());
        }
        // add city, state and zip
        addressBuilder.append("\n");
        String shipToState = stop.getShipToState();
        // A null state would otherwise print as "null". Replacing it with an empty string leaves
        // two spaces between the comma and the zip.
        if (shipToState == null) {
            shipToState = "";
        }
        addressBuilder.append(String.format("%s, %s %s", stop.getShipToCity(), shipToState, stop.getShipToZip()));

        // Country
        if (AndroidUtility.isNotBlank(stop.getShipToCountry()) && !stop.getShipToCountry().equalsIgnoreCase(USAlt)
                && !stop.getShipToCountry().equalsIgnoreCase(US)) {
            String address = stop.getShipToCountry();
            addressBuilder.append(String.format(", %s", address));
        }

        return addressBuilder.toString();
    }

    /**
     * Delegates to formatAddress with the stop's ship-to fields. Unlike getAddressText, the
     * country is appended whenever it is non-null, even when it is blank.
     */
    public String getFullAddressMultiLine(Stop stop, boolean isMultiline, String USAlt, String US) {

        return formatAddress(isMultiline, stop.getShipToAddr1(), stop.getShipToAddr2(), stop.getShipToLandmark(),
                stop.getShipToCity(), stop.getShipToState(), stop.getShipToZip(), stop.getShipToCountry(), USAlt, US);
    }

    // Formatted address from a distinct set of address components
    public String formatAddressPlain(boolean isMultiline, String addr1, String addr2,
                                     String landmark, String city, String state, String zipcode, String countryCode) {
        // With null for both USAlt and US, any non-null country code is appended, because
        // equalsIgnoreCase(null) returns false.
        return formatAddress(isMultiline, addr1, addr2, landmark, city, state, zipcode, countryCode, null, null);
    }

    /**
     * Joins the parts with ", ". When isMultiline is set, addr2, the landmark and the city line
     * each start on a new line. The ", " after addr1/addr2 is always added. Example: multi-line
     * with addr1 "A", addr2 "B", no landmark, city "C", state "S", zip "Z" and a null country
     * gives "A\nB, \nC, S Z".
     */
    public String formatAddress(boolean isMultiline, String addr1, String addr2,
                                String landmark, String city, String state, String zipcode, String countryCode, String USAlt, String US) {

        // Address 1
        StringBuilder addressBuilder = StringHelpers.newBuilderOf(addr1);
        // Address 2.
        if (addr2 != null && !addr2.isEmpty()) {
            if (isMultiline) {
                addressBuilder.append("\n");
            }
            addressBuilder.append(addr2);
        }
        addressBuilder.append(", ");
        // Landmark
        if (landmark != null && !landmark.isEmpty()) {
            if (isMultiline) {
                addressBuilder.append("\n");
            }
            addressBuilder.append(landmark);
            addressBuilder.append(", ");
        }

        // City, State, Zip
        if (isMultiline) {
            addressBuilder.append("\n");
        }
        // A null state code is printed as empty
        if (state == null) {
            state = "";
        }
        addressBuilder.append(String.format("%s, %s %s", city, state, zipcode));


        // Country
        if (countryCode != null && !countryCode.equalsIgnoreCase(USAlt) && !countryCode.equalsIgnoreCase(US)) {
            addressBuilder.append(String.format(", %s", countryCode));
        }

        return addressBuilder.toString();
    }

    // is within Geo-fence range?
    public boolean isWithinGeofence(DILoad load, Location currentLocation, Location stopLocation) {
        if (stopLocation == null || currentLocation == null) {
            return false;
        }
        return !(stopLocation.distanceTo(currentLocation) >= load.getStopGeofenceRadius());
    }

    /**
     * Finds the drop stop for a VizzonRef and returns its ship-to name. Returns an empty string
     * when the id is blank, no drop is found, the drop is SKIP, its name is blank, or the query
     * throws.
     */
    public String getDropOffStopName(String vizzonId, DICoreDBHelper dbHelper)  {
        String dropOffName ="";
        try {
            if(AndroidUtility.isNotBlank(vizzonId)) {
                Stop stop = dbHelper.getStopDao().findDropOffStopByVizzionId(vizzonId);
                if (stop != null && !"SKIP".equalsIgnoreCase(stop.getConfType())) {
                    if (AndroidUtility.isNotBlank(stop.getShipToName())) {
                        dropOffName = stop.getShipToName();
                    }
                }
            }
        }catch(Exception e){
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while fetching getPUStopDeliverTo:")));
        }
        return dropOffName;
    }

    // Stop to Location
    public Location toLocation(Stop stop) {

        // Stays null unless the stop and both coordinates are present. A null here makes
        // isWithinGeofence return false.
        Location stopLocation = null;
        if (stop != null && stop.getLatitude() != null && stop.getLongitude() != null) {
            // The provider name only labels this Location object; no location fix is requested.
            stopLocation = new Location(LocationManager.GPS_PROVIDER);
            stopLocation.setLatitude(stop.getLatitude());
            stopLocation.setLongitude(stop.getLongitude());
        }
        return stopLocation;

    }


    /**
     * Returns an icon code: 2 for an exception stop, 1 for a complete stop, 3 for a stop that has
     * arrived and has items selected, and 0 otherwise or on any error. The stop is refreshed from
     * the database first, so the checks see its stored state. The exception test runs before the
     * completion test, so a stop at "80" that never arrived gets 2 even though isStopComplete
     * would also call it complete.
     */
    public int getStopStatusIcon(Stop stop, DICoreDBHelper helper) {

        int iconImgSrc = 0;
        try {
            helper.getStopDao().refresh(stop);
            // An exception means status "80" without arrival, or a completion status of "80"
            // whatever the arrival state. getArrived is unboxed, so it must be non-null when the
            // status is "80".
            boolean isStopException = ("80".equalsIgnoreCase(stop.getStatus()) && !stop.getArrived()) || "80".equalsIgnoreCase(stop.getCompletionStatus());
            if (isStopException) {

                iconImgSrc = 2;

            } else if (isStopComplete(stop, isPairedStop(stop, helper))) {

                iconImgSrc = 1;

            }else  if(shouldShowProgressIndicator(stop, helper)) {
                // stop is under progress
                iconImgSrc = 3;
            }


        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while fetching Stop StatusIcon:")));
        }
        return iconImgSrc;

    }

    /**
     * Resolves how a stop is confirmed. A non-blank stored confType always wins. Otherwise a
     * pickup ("01") with puConfirmation "00" is SKIP, a paired pickup is SCAN-VER, and any other
     * pickup is SCAN-VER-ALL. For any other stop type, the vizID argument itself is compared with
     * "01": a match gives SCAN-VER, anything else gives SCAN-VER-ALL.
     */
    public String getConfirmationType(Stop stop, boolean isPairedStop, String vizID) {
        String confType = "SCAN-VER-ALL";
        if (AndroidUtility.isNotBlank(stop.getConfType())) {
            confType = stop.getConfType();
        } else {
            if ("01".equalsIgnoreCase(stop.getStopType())) {
                if ("00".equalsIgnoreCase(stop.getPuConfirmation())) {
                    confType = "SKIP";
                } else if (isPairedStop) {
                    confType = "SCAN-VER";
                } else {
                    confType = "SCAN-VER-ALL";
                }
            } else {
                if ("01".equalsIgnoreCase(vizID)) {
                    confType = "SCAN-VER";
                } else {
                    confType = "SCAN-VER-ALL";
                }
            }
        }
        return confType;

    }

    /**
     * A null or blank stop type defaults to "02", the same value filterStops gives to the SKIP
     * stops it keeps.
     */
    public String getStopTypeOrDefault(DIAppStop serverStop) {
        if (AndroidUtility.isNotBlank(serverStop.getStopType())) {
            return serverStop.getStopType();
        } else {
            return "02";
        }
    }

    /**
     * Delegates to the DAO. An exception is logged and reported as false.
     */
    public boolean hasDispSeqStartingAtZero(DILoad load, DICoreDBHelper helper) {

        try {
            return helper.getStopDao().hasDispSeqStartedFromZero(load);

        } catch (Exception e) {
            logger.log.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while hasDispSeqStartedFromZero:")));

        }
        return false;
    }

    /**
     * Completion rules. For a paired pickup: status at least 30 and departed, or "80" without
     * arrival. For a paired drop or any unpaired stop: "95", or "90" and departed, or "80" without
     * arrival. Example: a departed paired pickup at "50" is complete, while an unpaired stop at
     * "50" is not. The Boolean flags are unboxed directly and the pickup branch parses the status,
     * so a flag that gets evaluated must be non-null, and a pickup status must be numeric.
     */
    public Boolean isStopComplete(Stop inStop, boolean isPairRequired) {
        Boolean stopComplete = false;
        if (isPairRequired && AndroidUtility.isNotBlank(inStop.getVizzonRef())) {
            if ("01".equalsIgnoreCase(inStop.getStopType())) {
                stopComplete = (30 <= Integer.parseInt(inStop.getStatus()) && inStop.getIsDepart()) || ("80".equalsIgnoreCase(inStop.getStatus()) && !inStop.getArrived()) ? true : false;
            } else {
                stopComplete = ("95".equalsIgnoreCase(inStop.getStatus()) || ("90".equalsIgnoreCase(inStop.getStatus()) && inStop.getIsDepart()) || ("80".equalsIgnoreCase(inStop.getStatus()) && !inStop.getArrived())) ? true : false;
            }
        } else {
            stopComplete = ("95".equalsIgnoreCase(inStop.getStatus()) || ("90".equalsIgnoreCase(inStop.getStatus()) && inStop.getIsDepart()) || ("80".equalsIgnoreCase(inStop.getStatus()) && !inStop.getArrived())) ? true : false;

        }
        return stopComplete;
    }

    /**
     * Same completion rules as isStopComplete, applied to a DIAppStop. Pairing is assumed whenever
     * VizzonRef is non-blank, and null departed or arrived flags count as false, so only the
     * status parse in the pickup branch can throw.
     */
    public Boolean isAppStopComplete(DIAppStop inStop) {
        Boolean stopComplete = false;
        if (AndroidUtility.isNotBlank(inStop.getVizzonRef())) {
            if ("01".equalsIgnoreCase(inStop.getStopType())) {
                stopComplete = (30 <= Integer.parseInt(inStop.getStatus()) && (inStop.getIsDeparted() != null && inStop.getIsDeparted())) || ("80".equalsIgnoreCase(inStop.getStatus()) && (inStop.getArrived() == null || !inStop.getArrived())) ? true : false;
            } else {
                stopComplete = ("95".equalsIgnoreCase(inStop.getStatus()) || ("90".equalsIgnoreCase(inStop.getStatus()) && (inStop.getIsDeparted() != null && inStop.getIsDeparted())) || ("80".equalsIgnoreCase(inStop.getStatus()) && (inStop.getArrived() == null || !inStop.getArrived()))) ? true : false;
            }
        } else {
            stopComplete = ("95".equalsIgnoreCase(inStop.getStatus()) || ("90".equalsIgnoreCase(inStop.getStatus()) && (inStop.getIsDeparted() != null && inStop.getIsDeparted())) || ("80".equalsIgnoreCase(inStop.getStatus()) && (inStop.getArrived() == null || !inStop.getArrived()))) ? true : false;

        }
        return stopComplete;
    }

    /**
     * True for a pickup ("01") with a non-blank VizzonRef whose status parses to more than 30 and
     * is not "80". Example: "31" and "95" give true, while "30" and "80" give false. A non-numeric
     * status is logged and gives false.
     */
    public boolean isPairedPickupDeparted(String stopType, String stopStatus, String vizzonId) {
        try {
            if ("01".equalsIgnoreCase(stopType) && AndroidUtility.isNotBlank(vizzonId)) {

                if (AndroidUtility.isNotBlank(stopStatus)) {
                    int status = Integer.parseInt(stopStatus);
                    if (!"80".equalsIgnoreCase(stopStatus) && 30 < status) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.log.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while validating isPairedPickupStopDeparted status ")));
        }

        return false;

    }

    /**
     * A stop counts as paired only when exactly two stored stops share its VizzonRef. One stop,
     * three stops or a failed query all give false.
     */
    public boolean isPairedStop(Stop stop, DICoreDBHelper helper) {

        try {
            if (stop != null && stop.getVizzonRef() != null) {
                List<Stop> stops = helper.getStopDao().findStopsByVizzonRef(stop.getVizzonRef());
                if (stops.size() == 2) {
                    return true;
                }
            }
        } catch (Exception e) {
            logger.log.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while validating isPairedStop : ")));
        }

        return false;

    }

    /**
     * A load's post-trip form is pending while its stored flag says so (DIBaseActivity counts it
     * as one more task).
     */
    public boolean hasPendingPostForm(DILoad load, DICoreDBHelper helper) {
        return load != null && load.getPendingLoadPostForm();
    }

    /**
     * True while the status is below the arrival point: 30 for a paired pickup and 80 otherwise.
     * Example: a paired drop at 50 is pre-arrival, while a paired pickup at 50 is not. The status
     * must parse; otherwise NumberFormatException reaches the caller.
     */
    public Boolean isPreArrival(Stop inStop, boolean isPairRequired) {
        Boolean stopComplete = false;
        if (isPairRequired && AndroidUtility.isNotBlank(inStop.getVizzonRef())) {
            if ("01".equalsIgnoreCase(inStop.getStopType())) {
                stopComplete = 30 > Integer.parseInt(inStop.getStatus()) ? true : false;
            } else {

                stopComplete = 80 > Integer.parseInt(inStop.getStatus()) ? true : false;
            }
        } else {
            stopComplete = 80 > Integer.parseInt(inStop.getStatus()) ? true : false;

        }

        return stopComplete;
    }

    /**
     * True when the stop has arrived but not departed and its status is one that waits for
     * departure: "30" or "80" for a paired pickup, and "90" or "80" otherwise. Both flags are
     * unboxed once the status matches, so they must be non-null then. The initial true is always
     * overwritten.
     */
    public Boolean isArrivalPending(Stop inStop, boolean isPairRequired) {
        Boolean arrivalPending = true;
        if (isPairRequired && AndroidUtility.isNotBlank(inStop.getVizzonRef())) {
            if ("01".equalsIgnoreCase(inStop.getStopType())) {
                arrivalPending = ("30".equalsIgnoreCase(inStop.getStatus()) && inStop.getArrived() && !inStop.getIsDepart()) || ("80".equalsIgnoreCase(inStop.getStatus()) && inStop.getArrived() && !inStop.getIsDepart()) ? true : false;
            } else {
                arrivalPending = ("90".equalsIgnoreCase(inStop.getStatus()) && inStop.getArrived() && !inStop.getIsDepart()) || ("80".equalsIgnoreCase(inStop.getStatus()) && inStop.getArrived() && !inStop.getIsDepart()) ? true : false;
            }
        } else {
            arrivalPending = ("90".equalsIgnoreCase(inStop.getStatus()) && inStop.getArrived() && !inStop.getIsDepart()) || ("80".equalsIgnoreCase(inStop.getStatus()) && inStop.getArrived() && !inStop.getIsDepart()) ? true : false;
        }

        return arrivalPending;
    }

    /**
     * Shows progress only for a stop that has arrived, is not complete and has at least one item
     * selected. For a paired pickup, the selection is checked on its drop stop, found by VizzonRef
     * and type "02". Any other stop checks its own id. Lookup failures are logged and give false.
     */
    public boolean shouldShowProgressIndicator(Stop inStop, DICoreDBHelper helper) {
        boolean isPaired = isPairedStop(inStop, helper);
        if (isStopArrived(inStop, isPaired) && !isStopComplete(inStop, isPaired)) {

            try {
                boolean isComingFromPU = "01".equalsIgnoreCase(inStop.getStopType());
                ArrayList<String> stopIds = new ArrayList<String>();
                if (isComingFromPU && isPaired) {
                    // A paired pickup checks the items of its drop stop
                    Stop drop = helper.getStopDao().findStopByVizzionIdAndStopType(inStop.getVizzonRef(), "02");
                    // When no drop stop is found, calling getStopId on null throws, and the catch
                    // returns false.
                    stopIds.add(drop.getStopId());
                } else {
                    stopIds.add(inStop.getStopId());
                }
                if (helper.getStopDetailDao().hasItemSelected(stopIds, isComingFromPU)) {
                    return true;
                }
            } catch (Exception e) {
                logger.log.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occured isProgressIndicatorTobeShow: ")));
            }

        }

        return false;
    }

    /**
     * Quick confirm applies only to a non-null, incomplete stop whose type is not "03". A stored
     * confType decides on its own and gives true only for QC. Without a confType, a shipment
     * number equal to "QuickConfirm", ignoring case, turns quick confirm on.
     */
    public boolean isQuickConfirm(Stop inStop, boolean isPairedStop) {

        boolean isQuickConfirmation = false;
        if (inStop != null) {
            if (!StopManager2.getInstance().isStopComplete(inStop, isPairedStop) && !"03".equalsIgnoreCase(inStop.getStopType())) {
                if (AndroidUtility.isNotBlank(inStop.getConfType())) {
                    isQuickConfirmation = "QC".equalsIgnoreCase(inStop.getConfType()) ? true : false;
                } else if (AndroidUtility.isNotBlank(inStop.getShipmentNbr()) && "QuickConfirm".equalsIgnoreCase(inStop.getShipmentNbr())) {
                    isQuickConfirmation = true;
                }
            }


        }
        return isQuickConfirmation;

    }

    /**
     * Complement of isInProgress: arrived means a status of at least 27 for a paired pickup, or at
     * least 50 for a paired drop or an unpaired stop. A paired stop of another type and an
     * unparsable status both give false, so isInProgress and this method are then both false.
     */
    public boolean isStopArrived(Stop inStop, boolean isPairRequired) {
        boolean stopAlreadyArrived = false;
        try {

            int status = Integer.parseInt(inStop.getStatus());
            if (isPairRequired && AndroidUtility.isNotBlank(inStop.getVizzonRef())) {
                if ("01".equalsIgnoreCase(inStop.getStopType())) {
                    stopAlreadyArrived = status >= 27 ? true : false;
                } else if ("02".equalsIgnoreCase(inStop.getStopType())) {
                    stopAlreadyArrived = status >= 50 ? true : false;
                }
            } else {
                stopAlreadyArrived = status >= 50 ? true : false;
            }
        } catch (Exception e) {
            logger.log.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while validating isStopArrived status ")));
        }
        return stopAlreadyArrived;

    }

    /**
     * Looks up pairing in the database instead of taking a flag. The thresholds are 30 for a
     * paired pickup and 80 for everything else, above isStopArrived's 27 and 50. Example: an
     * unpaired stop at 60 counts as arrived in isStopArrived but not here. A non-numeric status
     * throws NumberFormatException.
     */
    public boolean isArrivedConsideringPairing(Stop stop, DICoreDBHelper helper) {

        // A paired pickup uses the lower pickup threshold
        if ("01".equalsIgnoreCase(stop.getStopType()) && isPairedStop(stop, helper)) {
            return Integer.parseInt(stop.getStatus()) >= 30;
        }
        // Otherwise, use the individual stop status
        return Integer.parseInt(stop.getStatus()) >= 80;
    }
}
