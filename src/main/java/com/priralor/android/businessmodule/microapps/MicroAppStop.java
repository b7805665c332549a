/*
 * Builds a Gson data object that flattens a Stop into mostly string fields for JSON, with each
 * field bound to a key by @SerializedName. Each constructor reads the Stop once and fills fields
 * through the public setters. Ids, numbers and other values are turned into text with
 * String.valueOf, and start times are formatted into strings. The constructor taking outputType
 * formats times with a per-instance pattern and takes the stop type from the caller. The other
 * formats times through DIDateUtility and keeps the Stop's own type. Fields that neither
 * constructor fills stay null until a setter or Gson deserialization sets them.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Every mapped field is a String except the single detail, the detail list, the custom attribute
 * map and the Boolean exception flag, so numeric values travel as text in whatever form
 * String.valueOf gave them.
 */
public class MicroAppStop {

	/**
	 * Static, so a default Gson leaves it out of the JSON; callers read it as
	 * MicroAppStop.ADDRESS_LINE_MAX_LENTH, with the name spelled exactly this way.
	 */
	public static final int ADDRESS_LINE_MAX_LENTH = 35;

	@SerializedName("actualDuration")
	private String actualDuration;

	@SerializedName("arrived")
	private String arrived;

	@SerializedName("billToAddr1")
	private String billToAddr1;

	@SerializedName("billToAddr2")
	private String billToAddr2;

	@SerializedName("billToCity")
	private String billToCity;

	@SerializedName("billToCountry")
	private String billToCountry;

	@SerializedName("billToName")
	private String billToName;

	@SerializedName("billToState")
	private String billToState;

	@SerializedName("billToZip")
	private String billToZip;

	@SerializedName("bol")
	private String bol;

	@SerializedName("confType")
	private String confType;

	@SerializedName("createdDttm")
	private String createdDttm;
	
    /**
     * The JSON key is all lowercase, "customattribute"; it holds string name/value pairs that
     * neither constructor fills, so it is null unless set or read from JSON.
     */
    @SerializedName("customattribute")
    private Map<String, String> customAttributeValueMap;

	@SerializedName("deliveryEndDttm")
	private String deliveryEndDttm;

	@SerializedName("deliveryStartDttm")
	private String deliveryStartDttm;

	@SerializedName("earliestStartLocalDttm")
	private String earliestStartLocalDttm;

	@SerializedName("estimatedDuration")
	private String estimatedDuration;

	@SerializedName("exceptionPresent")
	private String exceptionPresent;

	@SerializedName("freightTerms")
	private String freightTerms;

	@SerializedName("latestStartDttm")
	private String latestStartDttm;

	@SerializedName("latestStartLocalDttm")
	private String latestStartLocalDttm;

	@SerializedName("latitude")
	private String latitude;

	@SerializedName("loadId")
	private String loadId;

	@SerializedName("longitude")
	private String longitude;

	@SerializedName("makeNextStop")
	private String makeNextStop;

	/**
	 * The single detail and the list of details use separate keys, stopdetail and stopdetails, so
	 * both can appear in one payload; neither constructor fills them.
	 */
	@SerializedName("stopdetail")
	private MicroAppStopDetail microAppStopDetail;

	@SerializedName("stopdetails")
	private List<MicroAppStopDetail> microAppStopDetails;

	@SerializedName("shipToAddr1")
	private String shipToAddr1;

	@SerializedName("shipToAddr2")
	private String shipToAddr2;

	@SerializedName("shipToCity")
	private String shipToCity;

	@SerializedName("shipToCountry")
	private String shipToCountry;
	
	@SerializedName("shipToLandmark")
	private String shipToLandmark;

	@SerializedName("shipToName")
	private String shipToName;

	@SerializedName("shipToState")
	private String shipToState;

	@SerializedName("shipToZip")
	private String shipToZip;

	@SerializedName("shipmentNbr")
	private String shipmentNbr;

	@SerializedName("signatureRequired")
	private String signatureRequired;

	@SerializedName("smsNumber")
	private String smsNumber;

	@SerializedName("status")
	private String status;

	@SerializedName("statusDttm")
	private String statusDttm;

	@SerializedName("stopEarliestStartDttm")
	private String stopEarliestStartDttm;

	/**
	 * The key starts with an uppercase S, so it stays distinct from the exceptionPresent key;
	 * being a boxed Boolean, it stays null rather than false when absent.
	 */
	@SerializedName("StopExceptionPresent")
	private Boolean stopExceptionPresent;

	@SerializedName("stopGuid")
	private String stopGuid;

	@SerializedName("stopId")
	private String stopId;

	@SerializedName("stopNbr")
	private String stopNbr;

	@SerializedName("stopPriority")
	private String stopPriority;

	@SerializedName("stopSealNbr")
	private String stopSealNbr;

	@SerializedName("stopSeq")
	private String stopSeq;

	@SerializedName("stopType")
	private String stopType;

	@SerializedName("updatedDttm")
	private String updatedDttm;

	@SerializedName("volume")
	private String volume;

	@SerializedName("volumeUom")
	private String volumeUom;

	@SerializedName("weight")
	private String weight;

	@SerializedName("weightUom")
	private String weightUom;

	@SerializedName("workTypeId")
	private String workTypeId;
	/**
	 * Transient keeps both formatters out of the JSON. Field initializers run before either
	 * constructor body, so this formatter already exists when the outputType constructor uses it.
	 * The pattern gives year-month-day, an underscore, then hour-minute, with no seconds and no
	 * zone, in the device's default time zone.
	 */
	private transient DateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd_HH-mm");

	/**
	 * Quoted pieces are literal text, so the trailing Z is the letter Z, not a zone offset, and
	 * hours, minutes and seconds are joined by hyphens rather than colons.
	 */
	private transient DateFormat commonDateFormatter = new SimpleDateFormat(
			"yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
	/**
	 * totalCartons and totalPallets have no accessors in this class and no constructor sets them,
	 * so only Gson reflection reads or writes them.
	 */
	@SerializedName("totalCartons")
	private String totalCartons;
	@SerializedName("totalPallets")
	private String totalPallets;
	
	/**
	 * Copies a Stop for callers that choose the stop type themselves, storing outputType as
	 * stopType in place of stop.getStopType(). Start times go through dateFormatter, so the same
	 * Stop can give different text on devices set to different time zones.
	 */
	public MicroAppStop(Stop stop, String outputType) {
		// For an object value, String.valueOf turns null into the text "null", so wrapped fields
		// such as stopId and arrived get text even when the Stop's value is null. Fields copied
		// without it, like the bill-to address lines, stay null when the Stop's are.
		setStopId(String.valueOf(stop.getStopId()));
		setArrived(String.valueOf(stop.getArrived()));
		setBillToAddr1(stop.getBillToAddr1() ); 
		setBillToAddr2(stop.getBillToAddr2() ); 
		setBillToCity(stop.getBillToCity() ); 
		setBillToCountry(stop.getBillToCountry()); 
		setBillToName(stop.getBillToName() ); 
		setBillToState(stop.getBillToState() ); 
		setBillToZip(stop.getBillToZip()); 
		setBol(stop.getBol());
		setEstimatedDuration(String.valueOf(stop.getEstimatedDuration())); 
		// The null check is on getLatestStartDttm, while the formatted value comes from
		// getOnlyLatestStartDttm. When the check fails, the field keeps null and a default Gson
		// leaves the key out.
		if( stop.getLatestStartDttm() != null ) {
		setLatestStartDttm(dateFormatter.format(stop.getOnlyLatestStartDttm())); 
		}
		if( stop.getEarliestStartDttm() != null ) {
		setStopEarliestStartDttm( dateFormatter.format(stop.getOnlyEarliestStartDttm()));
		}
		// The local start strings are copied as given, with no reformatting, so their layout is
		// whatever the Stop holds and can differ from the formatted fields above.
		if( stop.getStopEarliestLocalDttmString() != null ) {
		setEarliestStartLocalDttm(stop.getStopEarliestLocalDttmString());
		
		}
		if( stop.getStopLatestLocalDttmString() != null ){
		setLatestStartLocalDttm(stop.getStopLatestLocalDttmString()); 
		}
		
		setLatitude(String.valueOf(stop.getLatitude()));
		setLongitude(String.valueOf(stop.getLongitude())); 
		// stop.getLoadId() must be non-null here because its id is read directly, unlike the work
		// type below, which is checked first.
		setLoadId(String.valueOf(stop.getLoadId().getLoadId()));
		setShipmentNbr(String.valueOf(stop.getShipmentNbr()));
		setShipToAddr1(stop.getShipToAddr1());
		setShipToAddr2(stop.getShipToAddr2());
		setShipToLandmark(stop.getShipToLandmark());
		setShipToCity(stop.getShipToCity());
		setShipToName(stop.getShipToName());
		setShipToState(stop.getShipToState());
		setShipToCountry(stop.getShipToCountry());
		setShipToZip(stop.getShipToZip());
		setStopGuid(String.valueOf(stop.getStopGuid()));
		setSignatureRequired(String.valueOf(stop.getSignatureRequired()));
		setFreightTerms(stop.getFreightTerms());
		setWeightUom(String.valueOf(stop.getWeightUOM())); 
		setVolume(String.valueOf(stop.getVolume()));
		setWeight(String.valueOf(stop.getWeight())); 
		setStopSeq(String.valueOf(stop.getStopSeq())); 
		// Without a work type the field stays null instead of becoming the text "null".
		if( stop.getWorkTypeId() != null) {
			setWorkTypeId(String.valueOf(stop.getWorkTypeId().getWorkTypeId()));
		}
		setStopNbr(stop.getStopNbr());
		setVolumeUom(String.valueOf(stop.getVolumeUOM())); 
		setStopPriority(String.valueOf(stop.getStopPriority()));
		setStatus(String.valueOf(stop.getStatus()));
		setStopType(outputType);
		setConfType(stop.getConfType());
	}
	/**
	 * Performs the same copy as the constructor above, except that start times go through
	 * DIDateUtility.getGMTDateFormatter with the hyphenated T...Z pattern and stopType comes from
	 * the Stop itself. When adding a field, update both constructors, since each one sets the
	 * fields separately.
	 */
	public MicroAppStop(Stop stop) {
		setStopId(String.valueOf(stop.getStopId()));
		setArrived(String.valueOf(stop.getArrived()));
		setBillToAddr1(stop.getBillToAddr1() ); 
		setBillToAddr2(stop.getBillToAddr2() ); 
		setBillToCity(stop.getBillToCity() ); 
		setBillToCountry(stop.getBillToCountry()); 
		setBillToName(stop.getBillToName() ); 
		setBillToState(stop.getBillToState() ); 
		setBillToZip(stop.getBillToZip()); 
		setBol(stop.getBol());
		setEstimatedDuration(String.valueOf(stop.getEstimatedDuration())); 
		if( stop.getLatestStartDttm() != null ) {
		// The pattern literal matches commonDateFormatter's pattern but is written out again here,
		// so editing one does not change the other.
		setLatestStartDttm(DIDateUtility.getGMTDateFormatter(stop.getOnlyLatestStartDttm(), "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'" )); 
		}
		if( stop.getEarliestStartDttm() != null ) {
		setStopEarliestStartDttm( DIDateUtility.getGMTDateFormatter(stop.getOnlyEarliestStartDttm(), "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'" ));
		}
		if( stop.getStopEarliestLocalDttmString() != null ) {
		setEarliestStartLocalDttm(stop.getStopEarliestLocalDttmString());
		}
		if( stop.getStopLatestLocalDttmString() != null ){
		setLatestStartLocalDttm(stop.getStopLatestLocalDttmString()); 
		}
		
		setLatitude(String.valueOf(stop.getLatitude()));
		setLongitude(String.valueOf(stop.getLongitude())); 
		setLoadId(String.valueOf(stop.getLoadId().getLoadId()));
		setShipmentNbr(String.valueOf(stop.getShipmentNbr()));
		setShipToAddr1(stop.getShipToAddr1());
		setShipToAddr2(stop.getShipToAddr2());
		setShipToLandmark(stop.getShipToLandmark());
		setShipToCity(stop.getShipToCity());
		setShipToName(stop.getShipToName());
		setShipToState(stop.getShipToState());
		setShipToCountry(stop.getShipToCountry());
		setShipToZip(stop.getShipToZip());
		setStopGuid(String.valueOf(stop.getStopGuid()));
		setSignatureRequired(String.valueOf(stop.getSignatureRequired()));
		setFreightTerms(stop.getFreightTerms());
		setWeightUom(String.valueOf(stop.getWeightUOM())); 
		setVolume(String.valueOf(stop.getVolume()));
		setWeight(String.valueOf(stop.getWeight())); 
		setStopSeq(String.valueOf(stop.getStopSeq())); 
		if( stop.getWorkTypeId() != null) {
			setWorkTypeId(String.valueOf(stop.getWorkTypeId().getWorkTypeId()));
		}
		setStopNbr(stop.getStopNbr());
		setVolumeUom(String.valueOf(stop.getVolumeUOM())); 
		setStopPriority(String.valueOf(stop.getStopPriority()));
		setStatus(String.valueOf(stop.getStatus()));
		setStopType(stop.getStopType());
		setConfType(stop.getConfType());
	}
	/**
	 * Neither constructor sets actualDuration, so this returns null until setActualDuration or
	 * JSON input fills it.
	 */
	public String getActualDuration() {
		return actualDuration;
	}

	public String getArrived() {
		return arrived;
	}

	public String getBillToAddr1() {
		return billToAddr1;
	}

	public String getBillToAddr2() {
		return billToAddr2;
	}

	public String getBillToCity() {
		return billToCity;
	}

	public String getBillToCountry() {
		return billToCountry;
	}

	public String getBillToName() {
		return billToName;
	}

	public String getBillToState() {
		return billToState;
	}

	public String getBillToZip() {
		return billToZip;
	}

	public String getBol() {
		return bol;
	}

	public String getConfType() {
		return confType;
	}

	public String getCreatedDttm() {
		return createdDttm;
	}

	public String getDeliveryEndDttm() {
		return deliveryEndDttm;
	}

	public String getDeliveryStartDttm() {
		return deliveryStartDttm;
	}

	public String getEarliestStartLocalDttm() {
		return earliestStartLocalDttm;
	}

	public String getEstimatedDuration() {
		return estimatedDuration;
	}

	public String getExceptionPresent() {
		return exceptionPresent;
	}

	public String getFreightTerms() {
		return freightTerms;
	}

	public String getLatestStartDttm() {
		return latestStartDttm;
	}

	public String getLatestStartLocalDttm() {
		return latestStartLocalDttm;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLoadId() {
		return loadId;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMakeNextStop() {
		return makeNextStop;
	}

	public MicroAppStopDetail getMicroAppStopDetail() {
		return microAppStopDetail;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes what this stop serializes.
	 */
	public List<MicroAppStopDetail> getMicroAppStopDetails() {
		return microAppStopDetails;
	}

	public String getShipToAddr1() {
		return shipToAddr1;
	}

	public String getShipToAddr2() {
		return shipToAddr2;
	}

	public String getShipToCity() {
		return shipToCity;
	}

	public String getShipToCountry() {
		return shipToCountry;
	}

	public String getShipToLandmark() {
		return shipToLandmark;
	}

	public String getShipToName() {
		return shipToName;
	}

	public String getShipToState() {
		return shipToState;
	}

	public String getShipToZip() {
		return shipToZip;
	}

	public String getShipmentNbr() {
		return shipmentNbr;
	}

	public String getSignatureRequired() {
		return signatureRequired;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusDttm() {
		return statusDttm;
	}

	public String getStopEarliestStartDttm() {
		return stopEarliestStartDttm;
	}

	/**
	 * May return null, so unboxing the result straight into a boolean throws NullPointerException.
	 */
	public Boolean getStopExceptionPresent() {
		return stopExceptionPresent;
	}

	public String getStopGuid() {
		return stopGuid;
	}

	public String getStopId() {
		return stopId;
	}

	public String getStopNbr() {
		return stopNbr;
	}

	public String getStopPriority() {
		return stopPriority;
	}

	public String getStopSealNbr() {
		return stopSealNbr;
	}

	public String getStopSeq() {
		return stopSeq;
	}

	public String getStopType() {
		return stopType;
	}

	public String getUpdatedDttm() {
		return updatedDttm;
	}

	public String getVolume() {
		return volume;
	}

	public String getVolumeUom() {
		return volumeUom;
	}

	public String getWeight() {
		return weight;
	}

	public String getWeightUom() {
		return weightUom;
	}

	public String getWorkTypeId() {
		return workTypeId;
	}

	public void setActualDuration(String actualDuration) {
		this.actualDuration = actualDuration;
	}

	public void setArrived(String arrived) {
		this.arrived = arrived;
	}

	public void setBillToAddr1(String billToAddr1) {
		this.billToAddr1 = billToAddr1;
	}

	public void setBillToAddr2(String billToAddr2) {
		this.billToAddr2 = billToAddr2;
	}

	public void setBillToCity(String billToCity) {
		this.billToCity = billToCity;
	}

	public void setBillToCountry(String billToCountry) {
		this.billToCountry = billToCountry;
	}

	public void setBillToName(String billToName) {
		this.billToName = billToName;
	}

	public void setBillToState(String billToState) {
		this.billToState = billToState;
	}

	public void setBillToZip(String billToZip) {
		this.billToZip = billToZip;
	}

	public void setBol(String bol) {
		this.bol = bol;
	}

	public void setConfType(String confType) {
		this.confType = confType;
	}

	public void setCreatedDttm(String createdDttm) {
		this.createdDttm = createdDttm;
	}

	public void setDeliveryEndDttm(String deliveryEndDttm) {
		this.deliveryEndDttm = deliveryEndDttm;
	}

	public void setDeliveryStartDttm(String deliveryStartDttm) {
		this.deliveryStartDttm = deliveryStartDttm;
	}

	public void setEarliestStartLocalDttm(String earliestStartLocalDttm) {
		this.earliestStartLocalDttm = earliestStartLocalDttm;
	}

	public void setEstimatedDuration(String estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public void setExceptionPresent(String exceptionPresent) {
		this.exceptionPresent = exceptionPresent;
	}

	public void setFreightTerms(String freightTerms) {
		this.freightTerms = freightTerms;
	}

	public void setLatestStartDttm(String latestStartDttm) {
		this.latestStartDttm = latestStartDttm;
	}

	public void setLatestStartLocalDttm(String latestStartLocalDttm) {
		this.latestStartLocalDttm = latestStartLocalDttm;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMakeNextStop(String makeNextStop) {
		this.makeNextStop = makeNextStop;
	}

	public void setMicroAppStopDetail(MicroAppStopDetail microAppStopDetail) {
		this.microAppStopDetail = microAppStopDetail;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setMicroAppStopDetails(
			List<MicroAppStopDetail> microAppStopDetails) {
		this.microAppStopDetails = microAppStopDetails;
	}

	public void setShipToAddr1(String shipToAddr1) {
		this.shipToAddr1 = shipToAddr1;
	}

	public void setShipToAddr2(String shipToAddr2) {
		this.shipToAddr2 = shipToAddr2;
	}

	public void setShipToCity(String shipToCity) {
		this.shipToCity = shipToCity;
	}

	public void setShipToCountry(String shipToCountry) {
		this.shipToCountry = shipToCountry;
	}

	public void setShipToLandmark(String shipToLandmark) {
		this.shipToLandmark = shipToLandmark;
	}

	public void setShipToName(String shipToName) {
		this.shipToName = shipToName;
	}

	public void setShipToState(String shipToState) {
		this.shipToState = shipToState;
	}

	public void setShipToZip(String shipToZip) {
		this.shipToZip = shipToZip;
	}

	public void setShipmentNbr(String shipmentNbr) {
		this.shipmentNbr = shipmentNbr;
	}

	public void setSignatureRequired(String signatureRequired) {
		this.signatureRequired = signatureRequired;
	}

	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDttm(String statusDttm) {
		this.statusDttm = statusDttm;
	}

	public void setStopEarliestStartDttm(String stopEarliestStartDttm) {
		this.stopEarliestStartDttm = stopEarliestStartDttm;
	}

	public void setStopExceptionPresent(Boolean stopExceptionPresent) {
		this.stopExceptionPresent = stopExceptionPresent;
	}

	public void setStopGuid(String stopGuid) {
		this.stopGuid = stopGuid;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public void setStopNbr(String stopNbr) {
		this.stopNbr = stopNbr;
	}

	public void setStopPriority(String stopPriority) {
		this.stopPriority = stopPriority;
	}

	public void setStopSealNbr(String stopSealNbr) {
		this.stopSealNbr = stopSealNbr;
	}

	public void setStopSeq(String stopSeq) {
		this.stopSeq = stopSeq;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	public void setUpdatedDttm(String updatedDttm) {
		this.updatedDttm = updatedDttm;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setVolumeUom(String volumeUom) {
		this.volumeUom = volumeUom;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setWeightUom(String weightUom) {
		this.weightUom = weightUom;
	}

	public void setWorkTypeId(String workTypeId) {
		this.workTypeId = workTypeId;
	}

    /**
     * Returns the stored map as it is; null unless set here or read from JSON.
     */
    public Map<String, String> getCustomAttributeValueMap() {
        return customAttributeValueMap;
    }
    
    /**
     * Keeps the caller's map reference, so later changes to that map show up in the JSON.
     */
    public void setCustomAttributeValueMap(
            Map<String, String> customAttributeValueMap) {
        this.customAttributeValueMap = customAttributeValueMap;
    }

}
