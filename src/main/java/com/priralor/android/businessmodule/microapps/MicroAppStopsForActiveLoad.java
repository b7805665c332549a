/*
 * Flattens one DILoad into a view made only of strings, which Gson serialises as a single load
 * entry. The constructor reads the load's identifiers, origin address and coordinates, equipment
 * numbers, start times, measures and flags. It converts non-text values with String.valueOf and
 * formats the three start times with a formatter owned by each instance. It does not fill the
 * stops list from the DILoad: a caller must attach it with setStops, or it stays null and a
 * default Gson instance leaves the key out. Instances sit inside MicroAppStopsForActiveLoads under
 * the key load.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;
import com.priralor.android.lib.dicoredb.domain.DILoad;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MicroAppStopsForActiveLoad {
    /**
     * Marked transient so Gson neither writes nor reads it. The field initialiser runs before the
     * constructor body, so the formatter is ready when the start times are formatted. The pattern
     * gives year, month and day joined by hyphens, an underscore, then a 24-hour hour and the
     * minute joined by a hyphen, with seconds dropped. It uses the device's default time zone and
     * locale. SimpleDateFormat is not thread-safe, but each instance has its own formatter, and
     * the shown code uses it only in the constructor.
     */
    private transient DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm");

    /**
     * Holds String.valueOf of the load id, so a numeric id of 1042 is sent as the text 1042.
     */
    @SerializedName("loadId")
    private String loadId;

    @SerializedName("status")
    private String status;

    @SerializedName("loadSeq")
    private String loadSeq;

    @SerializedName("loadNbr")
    private String loadNbr;

    @SerializedName("origin")
    private String origin;

    @SerializedName("originName")
    private String originName;

    @SerializedName("originAddr1")
    private String originAddr1;

    @SerializedName("originAddr2")
    private String originAddr2;

    @SerializedName("originCity")
    private String originCity;

    @SerializedName("originState")
    private String originState;

    @SerializedName("originZip")
    private String originZip;

    @SerializedName("originCountry")
    private String originCountry;

    /**
     * Coordinates are stored as text: a double latitude of 41.5 becomes 41.5, and a boxed null
     * getter result would become the text null rather than a missing key.
     */
    @SerializedName("originLatitude")
    private String originLatitude;

    @SerializedName("originLongitude")
    private String originLongitude;

    /**
     * Filled from DILoad.getStops() through String.valueOf, so it is the text form of whatever
     * that getter returns and need not match the size of the stops list below.
     */
    @SerializedName("totalStops")
    private String totalStops;

    @SerializedName("tractorNbr")
    private String tractorNbr;

    @SerializedName("trailerNbr")
    private String trailerNbr;

    @SerializedName("trailerType")
    private String trailerType;

    @SerializedName("trailerSize")
    private String trailerSize;

    @SerializedName("proNbr")
    private String proNbr;

    @SerializedName("masterBol")
    private String masterBol;

    @SerializedName("reference")
    private String reference;

    /**
     * The three start times stay null when the DILoad has no value; otherwise they hold text in
     * the formatter's pattern.
     */
    @SerializedName("earliestStartDttm")
    private String earliestStartDttm;

    @SerializedName("latestStartDttm")
    private String latestStartDttm;

    @SerializedName("actualStartDttm")
    private String actualStartDttm;

    @SerializedName("weight")
    private String weight;

    @SerializedName("weightUOM")
    private String weightUOM;

    @SerializedName("volume")
    private String volume;

    @SerializedName("volumeUOM")
    private String volumeUOM;

    @SerializedName("sealNbr")
    private String sealNbr;

    @SerializedName("stopSeqOrder")
    private String stopSeqOrder;

    @SerializedName("assignedByCompanyCode")
    private String assignedByCompanyCode;

    @SerializedName("assignedByCompanyName")
    private String assignedByCompanyName;

    /**
     * Like signatureRequired, arrived and departed, this passes through String.valueOf; for a
     * boolean getter that gives true or false, so readers must compare strings.
     */
    @SerializedName("loadAvailable")
    private String loadAvailable;

    @SerializedName("stopGeofenceRadius")
    private String stopGeofenceRadius;

    @SerializedName("userName")
    private String userName;

    @SerializedName("signatureRequired")
    private String signatureRequired;

    @SerializedName("arrived")
    private String arrived;

    @SerializedName("departed")
    private String departed;

    /**
     * Nested stop entries; the constructor never sets this list, so it is null until setStops is
     * called.
     */
    @SerializedName("stops")
    private List<MicroAppStopData> stops;

    @SerializedName("loadCompanyCode")
    private String loadCompanyCode;

    @SerializedName("totalPallets")
    private String totalPallets;

    @SerializedName("totalCartons")
    private String totalCartons;

    /**
     * Requires a non-null DILoad, since every line calls a getter on it. Plain String copies such
     * as origin or sealNbr stay null when the source is null, and a default Gson instance then
     * omits them. Values routed through String.valueOf are never a Java null.
     */
    public MicroAppStopsForActiveLoad(DILoad si) {
        loadId = String.valueOf(si.getLoadId());
        status = si.getStatus();
        loadSeq = String.valueOf(si.getLoadSeq());
        loadNbr = si.getLoadNbr();
        origin = si.getOrigin();
        originName = si.getOriginName();
        originAddr1 = si.getOriginAddr1();
        originAddr2 = si.getOriginAddr2();
        originCity = si.getOriginCity();
        originState = si.getOriginState();
        originZip = si.getOriginZip();
        originCountry = si.getOriginCountry();
        originLatitude = String.valueOf(si.getOriginLatitude());
        originLongitude = String.valueOf(si.getOriginLongitude());
        totalStops = String.valueOf(si.getStops());
        tractorNbr = si.getTractorNbr();
        trailerNbr = si.getTrailerNbr();
        trailerType = si.getTrailerType();
        trailerSize = si.getTrailerSize();
        proNbr = si.getProNbr();
        masterBol = si.getMasterBol();
        reference = si.getReference();
        // Each start time is checked first because formatting a null date fails; skipping the call
        // leaves the field null.
        if (si.getEarliestStartDttm() != null) {
            earliestStartDttm = dateFormatter.format(si.getEarliestStartDttm());
        }
        if (si.getLatestStartDttm() != null) {
            latestStartDttm = dateFormatter.format(si.getLatestStartDttm());
        }
        if (si.getActualStartDttm() != null) {
            actualStartDttm = dateFormatter.format(si.getActualStartDttm());
        }
        weight = String.valueOf(si.getWeight());
        // Because the units also go through String.valueOf, a null unit is sent as the text null
        // instead of being omitted like the plain copies.
        weightUOM = String.valueOf(si.getWeightUOM());
        volume = String.valueOf(si.getVolume());
        volumeUOM = String.valueOf(si.getVolumeUOM());
        sealNbr = si.getSealNbr();
        stopSeqOrder = String.valueOf(si.getStopSeqOrder());
        assignedByCompanyCode = si.getAssignedByCompanyCode();
        assignedByCompanyName = si.getAssignedByCompanyName();
        loadAvailable = String.valueOf(si.getLoadAvailable());
        stopGeofenceRadius = String.valueOf(si.getStopGeofenceRadius());
        userName = si.getUserName();
        signatureRequired = String.valueOf(si.getSignatureRequired());
        arrived = String.valueOf(si.getArrived());
        departed = String.valueOf(si.getDeparted());
        // This is the last assignment; stops is still null when the constructor returns.
        loadCompanyCode = si.getLoadCompanyCode();
    }

    /**
     * Null when the load had no actual start time; otherwise text in the formatter's pattern.
     */
    public String getActualStartDttm() {
        return actualStartDttm;
    }

    public String getArrived() {
        return arrived;
    }

    public String getAssignedByCompanyCode() {
        return assignedByCompanyCode;
    }

    public String getAssignedByCompanyName() {
        return assignedByCompanyName;
    }

    public String getDeparted() {
        return departed;
    }

    public String getEarliestStartDttm() {
        return earliestStartDttm;
    }

    public String getLatestStartDttm() {
        return latestStartDttm;
    }

    public String getLoadAvailable() {
        return loadAvailable;
    }

    public String getLoadCompanyCode() {
        return loadCompanyCode;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getLoadNbr() {
        return loadNbr;
    }

    public String getLoadSeq() {
        return loadSeq;
    }

    public String getMasterBol() {
        return masterBol;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginAddr1() {
        return originAddr1;
    }

    public String getOriginAddr2() {
        return originAddr2;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public String getOriginLatitude() {
        return originLatitude;
    }

    public String getOriginLongitude() {
        return originLongitude;
    }

    public String getOriginName() {
        return originName;
    }

    public String getOriginState() {
        return originState;
    }

    public String getOriginZip() {
        return originZip;
    }

    public String getProNbr() {
        return proNbr;
    }

    public String getReference() {
        return reference;
    }

    public String getSealNbr() {
        return sealNbr;
    }

    public String getSignatureRequired() {
        return signatureRequired;
    }

    public String getStatus() {
        return status;
    }

    public String getStopGeofenceRadius() {
        return stopGeofenceRadius;
    }

    public String getStopSeqOrder() {
        return stopSeqOrder;
    }

    /**
     * Returns the stored list itself, or null when setStops has not been called.
     */
    public List<MicroAppStopData> getStops() {
        return stops;
    }

    /**
     * Text taken from DILoad.getStops(), not computed from the list returned by getStops().
     */
    public String getTotalStops() {
        return totalStops;
    }

    public String getTractorNbr() {
        return tractorNbr;
    }

    public String getTrailerNbr() {
        return trailerNbr;
    }

    public String getTrailerSize() {
        return trailerSize;
    }

    public String getTrailerType() {
        return trailerType;
    }

    public String getUserName() {
        return userName;
    }

    public String getVolume() {
        return volume;
    }

    public String getVolumeUOM() {
        return volumeUOM;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightUOM() {
        return weightUOM;
    }

    /**
     * Stores the text as given, with no formatting or checks, so callers must supply the same
     * pattern if consumers expect it.
     */
    public void setActualStartDttm(String actualStartDttm) {
        this.actualStartDttm = actualStartDttm;
    }

    public void setArrived(String arrived) {
        this.arrived = arrived;
    }

    public void setAssignedByCompanyCode(String assignedByCompanyCode) {
        this.assignedByCompanyCode = assignedByCompanyCode;
    }

    public void setAssignedByCompanyName(String assignedByCompanyName) {
        this.assignedByCompanyName = assignedByCompanyName;
    }

    public void setDeparted(String departed) {
        this.departed = departed;
    }

    public void setEarliestStartDttm(String earliestStartDttm) {
        this.earliestStartDttm = earliestStartDttm;
    }

    public void setLatestStartDttm(String latestStartDttm) {
        this.latestStartDttm = latestStartDttm;
    }

    public void setLoadAvailable(String loadAvailable) {
        this.loadAvailable = loadAvailable;
    }

    public void setLoadCompanyCode(String loadCompanyCode) {
        this.loadCompanyCode = loadCompanyCode;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setLoadNbr(String loadNbr) {
        this.loadNbr = loadNbr;
    }

    public void setLoadSeq(String loadSeq) {
        this.loadSeq = loadSeq;
    }

    public void setMasterBol(String masterBol) {
        this.masterBol = masterBol;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginAddr1(String originAddr1) {
        this.originAddr1 = originAddr1;
    }

    public void setOriginAddr2(String originAddr2) {
        this.originAddr2 = originAddr2;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }

    /**
     * Takes text, not a number; nothing checks that it parses as a coordinate.
     */
    public void setOriginLatitude(String originLatitude) {
        this.originLatitude = originLatitude;
    }

    public void setOriginLongitude(String originLongitude) {
        this.originLongitude = originLongitude;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setOriginState(String originState) {
        this.originState = originState;
    }

    public void setOriginZip(String originZip) {
        this.originZip = originZip;
    }

    public void setProNbr(String proNbr) {
        this.proNbr = proNbr;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSealNbr(String sealNbr) {
        this.sealNbr = sealNbr;
    }

    public void setSignatureRequired(String signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStopGeofenceRadius(String stopGeofenceRadius) {
        this.stopGeofenceRadius = stopGeofenceRadius;
    }

    public void setStopSeqOrder(String stopSeqOrder) {
        this.stopSeqOrder = stopSeqOrder;
    }

    /**
     * Stores the given list reference, so later changes to that list show up in this object and in
     * its JSON.
     */
    public void setStops(List<MicroAppStopData> stops) {
        this.stops = stops;
    }

    public void setTotalStops(String totalStops) {
        this.totalStops = totalStops;
    }

    public void setTractorNbr(String tractorNbr) {
        this.tractorNbr = tractorNbr;
    }

    public void setTrailerNbr(String trailerNbr) {
        this.trailerNbr = trailerNbr;
    }

    public void setTrailerSize(String trailerSize) {
        this.trailerSize = trailerSize;
    }

    public void setTrailerType(String trailerType) {
        this.trailerType = trailerType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setVolumeUOM(String volumeUOM) {
        this.volumeUOM = volumeUOM;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightUOM(String weightUOM) {
        this.weightUOM = weightUOM;
    }
}
