/*
 * Holds one delivery or pickup stop as a Simple XML bound object: the library fills the annotated
 * private fields directly from a Stop element and writes them back out. Other code reads and
 * changes the same values through the plain getters and setters. No method holds logic; each
 * accessor only returns or stores one field. The annotations alone decide which XML tags fill
 * which fields and which tags must be present. Nested object and list fields are filled from child
 * elements by the same mechanism and typed by their declared classes.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;
import com.priralor.mdm.iosagent.xml.info.Entity;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict=false, unknown child elements and attributes in an incoming Stop are skipped instead
 * of failing the read, so senders may add tags this class lacks; the root tag itself must still be
 * named Stop.
 */
@Root(name="Stop",strict=false)
public class DIAppStop {

    /**
     * For every required=false element here, a missing tag leaves the field null on read and a
     * null field is left out on write. That is why the numeric and flag fields use boxed types, so
     * absent stays distinct from 0 or false.
     */
    @Element(name = "DispSeq", required = false)
    private Integer dispSeq;

	/**
	 * Without inline, the items are expected inside a wrapper element named Accessorials. A
	 * missing wrapper leaves this field null rather than an empty list, so callers that iterate
	 * must check for null first.
	 */
	@ElementList(name = "Accessorials", required = false)
	private List<AppAccessorial> Accessorials;

    @Element(name = "AccountNumber", required = false)
    private String accountNumber;

    @Element(name = "ActualDuration", required = false)
    private Integer actualDuration;

    @Element(name = "AltStopSeq", required = false)
    private String altStopSeq;

    /**
     * Filled by the library's Date conversion of the element text; text it cannot parse makes the
     * read fail rather than leaving the field null.
     */
    @Element(name = "ApproachingDttm", required = false)
    private Date approachingDttm;

    /**
     * Sits ahead of its field, which Java allows. The serializer reads the field directly, so
     * where the accessor sits or what it does has no effect on the XML.
     */
    public Date getApproachingLocalDttm() {
        return approachingLocalDttm;
    }

    public void setApproachingLocalDttm(Date approachingLocalDttm) {
        this.approachingLocalDttm = approachingLocalDttm;
    }

    /**
     * XML tag names are case-sensitive, so this DTTM spelling and the Dttm spelling of the field
     * above must each match the sender's tags exactly; changing either name attribute changes
     * which tag is read.
     */
    @Element(name = "ApproachingLocalDTTM", required = false)
    private Date approachingLocalDttm;


    /**
     * The tag IsArrived maps to the field arrived. Being a boxed Boolean, it is null when the tag
     * is absent, and unboxing it in a condition would then throw a NullPointerException.
     */
    @Element(name = "IsArrived", required = false)
    private Boolean arrived;

    @Element(name = "BillToAddr1", required = false)
    private String billToAddr1;

    @Element(name = "BillToAddr2", required = false)
    private String billToAddr2;

    @Element(name = "BillToCity", required = false)
    private String billToCity;

    @Element(name = "BillToCountry", required = false)
    private String billToCountry;

    @Element(name = "BillToName", required = false)
    private String billToName;

    @Element(name = "BillToState", required = false)
    private String billToState;

    @Element(name = "BillToZip", required = false)
    private String billToZip;

    @Element(name = "BOL", required = false)
    private String bol;

	/**
	 * Same wrapper rule as Accessorials: the items sit under a Comments element, and the field is
	 * null when that element is absent.
	 */
	@ElementList(name = "Comments", required = false)
	private List<AppCommentType> comments;

    @Element(name = "CompanyCode", required = false)
    private String companyCode;

    @Element(name = "CompletionStatus", required = false)
    private String completionStatus;

    @Element(name = "ConfType", required = false)
    private String confType;

    /**
     * A nested object bound from the ConfigSetting child; absent means null, not a default
     * settings object.
     */
    @Element(name = "ConfigSetting", required = false)
    private DIConfigurationSettings configSetting;

    /**
     * Only the name attribute ties this field to XML, so the field can be renamed freely but the
     * tag ConsolidationAttribute cannot be changed without breaking existing documents.
     */
    @Element(name = "ConsolidationAttribute", required = false)
    private String consAttribute;

	@ElementList(name = "CustomAttributes", required = false)
	private List<CustomAttribute> customAttributes;

    /**
     * Each start and end time here is kept as a plain and a Local pair of independent fields.
     * Nothing in this class derives one from the other or applies LocalTZ, so both must be filled
     * from the XML or set separately.
     */
    @Element(name = "DeliveryEndDttm", required = false)
    private Date deliveryEndDttm;

    @Element(name = "DeliveryEndLocalDTTM", required = false)
    private Date deliveryEndLocalDTTM;

    @Element(name = "DeliveryStartDttm", required = false)
    private Date deliveryStartDttm;

    @Element(name = "DeliveryStartLocalDTTM", required = false)
    private Date deliveryStartLocalDTTM;


    @Element(name = "DOConfirmation", required = false)
    private String doConfirmation;

	/**
	 * Documents, like every list here, is stored as whatever List the library or a setter
	 * supplies, without a copy.
	 */
	@ElementList(name = "Documents", required = false)
	private List<DIAppDocuments> documents;

    @Element(name = "DriverInfo", required = false)
    private DIDriver driverInfo;

    @Element(name = "EarliestStartDTTM", required = false)
    private Date earliestStartDttm;

    @Element(name = "EarliestStartLocalDTTM", required = false)
    private Date earliestStartLocalDttm;


    /**
     * Exposed through two getter names and two setter names, getEmail/geteMail and
     * setEmail/seteMail; all four reach this one field, so either pair gives the same value.
     */
    @Element(name = "Email", required = false)
    private String eMail;

    @Element(name = "EnRouteDttm", required = false)
    private Date enRouteDttm;

    @Element(name = "EnRouteLocalDttm", required = false)
    private Date enRouteLocalDttm;

    @Element(name = "EstimatedDuration", required = false)
    private Integer estimatedDuration;

    @Element(name = "ETACode", required = false)
    private String etaCode;

	/**
	 * The wrapper tag is EventLocation, singular, even though the field holds several entries; the
	 * sender's tag must use that exact name.
	 */
	@ElementList(name = "EventLocation", required = false)
    private List<LatLang> eventLocations;

	@ElementList(name = "ExceptionReasons", required = false)
	private List<AppExceptionReasonType> exceptionReasons;

	@ElementList(name = "Exceptions", required = false)
	private List<AppXmlException> exceptions;

	/**
	 * Entity comes from another package but is bound the same way, as entries under an
	 * ExtendedEntities wrapper.
	 */
	@ElementList(name = "ExtendedEntities", required = false)
	private List<Entity> extendedEntities;

    @Element(name = "FaxNumber", required = false)
    private String faxNumber;

    @Element(name = "FreightTerms", required = false)
    private String freightTerms;

    @Element(name = "ImageRequired", required = false)
    private Boolean imageRequired;

    /**
     * The tag is IsDeparted and the accessors keep the Is prefix (getIsDeparted), unlike
     * IsArrived, whose accessors drop it.
     */
    @Element(name = "IsDeparted", required = false)
    private Boolean isDeparted;

    @Element(name = "LaneNumber", required = false)
    private String laneNumber;

    @Element(name = "LatestStartDTTM", required = false)
    private Date latestStartDttm;

    @Element(name = "LatestStartLocalDTTM", required = false)
    private Date latestStartLocalDTTM;

	/**
	 * Stored as given; no range check is made here, so any number the XML holds is kept, and a
	 * missing tag leaves null.
	 */
	@Element(name="Latitude", required=false)
	private Double latitude;

    /**
     * Despite the Id in its name, this holds a whole nested DIAppLoad object bound from the LoadId
     * element, not a plain identifier.
     */
    @Element(name = "LoadId", required = false)
    private DIAppLoad loadId;

	@Element(name="LocType", required=false)
	private String locType;

    /**
     * Kept only as text; no Date field in this class is converted with it.
     */
    @Element(name = "LocalTZ", required = false)
    private String localTZ;

	@Element(name="Longitude", required=false)
	private Double longitude;

    @Element(name = "PeopleFlow", required = false)
    private PeopleFlow peopleFlow;


    @Element(name = "PhoneNumber", required = false)
    private String phoneNumber;

    @Element(name = "PlannedETA", required = false)
    private Date plannedETA;

    @Element(name = "PlannedEarliestArrivalDTTM", required = false)
    private Date plannedEarliestArrivalDTTM;


    @Element(name = "PlannedEarliestArrivalLocalDTTM", required = false)
    private Date plannedEarliestArrivalLocalDTTM;

    @Element(name = "PlannedLatestArrivalDTTM", required = false)
    private Date plannedLatestArrivalDTTM;

    @Element(name = "PlannedLatestArrivalLocalDTTM", required = false)
    private Date plannedLatestArrivalLocalDTTM;

    @Element(name = "PlannedLocalETA", required = false)
    private Date plannedLocalETA;


    @Element(name = "PUConfirmation", required = false)
    private String puConfirmation;


    @Element(name = "ReceivedDTTM", required = false)
    private Date receivedDTTM;


	/**
	 * The field name and the wrapper tag differ: entries are read from DriverRejectionCodes.
	 */
	@ElementList(name = "DriverRejectionCodes", required = false)
	private List<RejectionCode> rejectionCodes;

    @Element(name = "SealNbr", required = false)
    private String sealNbr;

    @Element(name = "ServiceCategory", required = false)
    private String serviceCategory;

    @Element(name = "ShipToAddr1", required = false)
    private String shipToAddr1;


    @Element(name = "ShipToAddr2", required = false)
    private String shipToAddr2;

    @Element(name = "ShipToCity", required = false)
    private String shipToCity;

    @Element(name = "ShipToContactName", required = false)
    private String shipToContactName;

    @Element(name = "ShipToCountry", required = false)
    private String shipToCountry;

    @Element(name = "ShipToLandmark", required = false)
    private String shipToLandmark;

    /**
     * required=true: reading a Stop without ShipToName fails the whole read, and writing this
     * object while the field is null throws. It is one of five such fields, with
     * SignatureRequired, Status, StopId and StopNbr.
     */
    @Element(name = "ShipToName", required = true)
    private String shipToName;

    @Element(name = "ShipToState", required = false)
    private String shipToState;


    @Element(name = "ShipToZip", required = false)
    private String shipToZip;


    @Element(name = "ShipmentNbr", required = false)
    private String shipmentNbr;

    /**
     * Required even though the type is a boxed Boolean, so it must be set before the object is
     * written, and callers reading it after a successful read get a non-null value.
     */
    @Element(name = "SignatureRequired", required = true)
    private Boolean signatureRequired;


    @Element(name = "SMSNumber", required = false)
    private String smsNumber;


    /**
     * Required on read and write, like ShipToName; an empty element still satisfies the presence
     * check as far as this class goes, since no content rule is applied here.
     */
    @Element(name = "Status", required = true)
    private String status;

    /**
     * The tag is spelled StopConslidationGroupNumber, and the sender's tag must match it character
     * for character or the value stays null.
     */
    @Element(name = "StopConslidationGroupNumber", required = false)
    private String stopConslidationGroupNumber;

 	@ElementList(name = "StopDetails", required = false)
    private List<DIAppStopDetail> stopDetails;

    @Element(name = "StopETADttm", required = false)
    private Date stopEtaDttm;


    @Element(name = "StopETALocalDttm", required = false)
    private Date stopEtaLocalDttm;

    @Element(name = "StopGuid", required = false)
    private String stopGuid;

    /**
     * StopId and StopNbr are both required and kept as Strings; nothing here checks that they are
     * unique among stops.
     */
    @Element(name = "StopId", required = true)
    private String stopId;

    @Element(name = "StopNbr", required = true)
    private String stopNbr;

    @Element(name = "StopPriority", required = false)
    private String stopPriority;

    /**
     * StopSeq, DispSeq and the String AltStopSeq are separate fields; nothing here keeps them
     * consistent or sorts stops by any of them.
     */
    @Element(name = "StopSeq", required = false)
    private Integer stopSeq;

    @Element(name = "StopType", required = false)
    private String stopType;


    /**
     * Counts are stored exactly as read; a negative or missing value is not corrected, and missing
     * gives null.
     */
    @Element(name = "TotalCartons", required = false)
    private Integer totalCartons;


    @Element(name = "TotalPallets", required = false)
    private Integer totalPallets;


    @Element(name = "TrailerCode", required = false)
    private String trailerCode;

    @Element(name = "TripStatus", required = false)
    private String tripStatus;


    @Element(name = "VehicleInfo", required = false)
    private DIVehicle vehicleInfo;

	@Element(name="VizzonRef", required=false)
	private String vizzonRef;

	/**
	 * Volume and Weight share the type AppDimensionType but are bound from separate Volume and
	 * Weight elements into separate fields.
	 */
	@Element(name = "Volume", required=false)
    private AppDimensionType volume;

	@Element(name = "Weight", required=false)
    private AppDimensionType weight;


    @Element(name = "WorkTypeDefinition", required = false)
    private DIWorkTypeDefinition worktypeDef;



/**
 * Returns the live list reference, so adding or removing entries through it changes this object
 * and what it will serialize.
 */
public List<AppAccessorial> getAccessorials() {
    return Accessorials;
}

public String getAccountNumber() {
    return accountNumber;
}

public Integer getActualDuration() {
    return actualDuration;
}

public String getAltStopSeq() {
    return altStopSeq;
}

public Date getApproachingDttm() {
    return approachingDttm;
}

/**
 * May return null when IsArrived was absent; compare with Boolean.TRUE.equals rather than
 * unboxing.
 */
public Boolean getArrived() {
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

public List<AppCommentType> getComments() {
    return comments;
}

public String getCompanyCode() {
    return companyCode;
}

public String getCompletionStatus() {
    return completionStatus;
}

public String getConfType() {
    return confType;
}

public DIConfigurationSettings getConfigSetting() {
    return configSetting;
}

public String getConsAttribute() {
    return consAttribute;
}

public List<CustomAttribute> getCustomAttributes() {
    return customAttributes;
}

public Date getDeliveryEndDttm() {
    return deliveryEndDttm;
}

public Date getDeliveryEndLocalDTTM() {
    return deliveryEndLocalDTTM;
}

public Date getDeliveryStartDttm() {
    return deliveryStartDttm;
}

public Date getDeliveryStartLocalDTTM() {
    return deliveryStartLocalDTTM;
}

public Integer getDispSeq() {
    return dispSeq;
}

public String getDoConfirmation() {
    return doConfirmation;
}

public List<DIAppDocuments> getDocuments() {
    return documents;
}

public DIDriver getDriverInfo() {
    return driverInfo;
}

public Date getEarliestStartDttm() {
    return earliestStartDttm;
}

public Date getEarliestStartLocalDttm() {
    return earliestStartLocalDttm;
}

/**
 * Same field as geteMail; both return identical values.
 */
public String getEmail() {
    return eMail;
}

public Date getEnRouteDttm() {
    return enRouteDttm;
}

public Date getEnRouteLocalDttm() {
    return enRouteLocalDttm;
}

public Integer getEstimatedDuration() {
    return estimatedDuration;
}

public String getEtaCode() {
    return etaCode;
}

public List<LatLang> getEventLocations() {
    return eventLocations;
}

public List<AppExceptionReasonType> getExceptionReasons() {
    return exceptionReasons;
}

public List<AppXmlException> getExceptions() {
    return exceptions;
}

public List<Entity> getExtendedEntities() {
    return extendedEntities;
}

public String getFaxNumber() {
    return faxNumber;
}

public String getFreightTerms() {
    return freightTerms;
}

public Boolean getImageRequired() {
    return imageRequired;
}

/**
 * Returns null when IsDeparted was absent, just like getArrived.
 */
public Boolean getIsDeparted() {
    return isDeparted;
}

public String getLaneNumber() {
    return laneNumber;
}

public Date getLatestStartDttm() {
    return latestStartDttm;
}

public Date getLatestStartLocalDTTM() {
    return latestStartLocalDTTM;
}

public Double getLatitude() {
    return latitude;
}

public DIAppLoad getLoadId() {
    return loadId;
}

public String getLocType() {
    return locType;
}

public String getLocalTZ() {
    return localTZ;
}

public Double getLongitude() {
    return longitude;
}

public PeopleFlow getPeopleFlow() {
    return peopleFlow;
}

public String getPhoneNumber() {
    return phoneNumber;
}

public Date getPlannedETA() {
    return plannedETA;
}

public Date getPlannedEarliestArrivalDTTM() {
    return plannedEarliestArrivalDTTM;
}

public Date getPlannedEarliestArrivalLocalDTTM() {
    return plannedEarliestArrivalLocalDTTM;
}

public Date getPlannedLatestArrivalDTTM() {
    return plannedLatestArrivalDTTM;
}

public Date getPlannedLatestArrivalLocalDTTM() {
    return plannedLatestArrivalLocalDTTM;
}

public Date getPlannedLocalETA() {
    return plannedLocalETA;
}

public String getPuConfirmation() {
    return puConfirmation;
}

public Date getReceivedDTTM() {
    return receivedDTTM;
}

public List<RejectionCode> getRejectionCodes() {
    return rejectionCodes;
}

public String getSealNbr() {
    return sealNbr;
}

public String getServiceCategory() {
    return serviceCategory;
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

public String getShipToContactName() {
    return shipToContactName;
}

public String getShipToCountry() {
    return shipToCountry;
}

public String getShipToLandmark() {
    return shipToLandmark;
}

/**
 * Non-null after a successful read because ShipToName is required, but an object built by hand may
 * still hold null here.
 */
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

/**
 * Non-null after a successful read, since SignatureRequired is required; hand-built objects can
 * hold null until set.
 */
public Boolean getSignatureRequired() {
    return signatureRequired;
}

public String getSmsNumber() {
    return smsNumber;
}

public String getStatus() {
    return status;
}

public String getStopConslidationGroupNumber() {
    return stopConslidationGroupNumber;
}

/**
 * Returns the same list reference that was read or set, or null when the StopDetails wrapper was
 * missing.
 */
public List<DIAppStopDetail> getStopDetails() {
    return stopDetails;
}

public Date getStopEtaDttm() {
    return stopEtaDttm;
}

public Date getStopEtaLocalDttm() {
    return stopEtaLocalDttm;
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

public Integer getStopSeq() {
    return stopSeq;
}

public String getStopType() {
    return stopType;
}

public Integer getTotalCartons() {
    return totalCartons;
}

public Integer getTotalPallets() {
    return totalPallets;
}

public String getTrailerCode() {
    return trailerCode;
}

public String getTripStatus() {
    return tripStatus;
}

public DIVehicle getVehicleInfo() {
    return vehicleInfo;
}

public String getVizzonRef() {
    return vizzonRef;
}

public AppDimensionType getVolume() {
    return volume;
}

public AppDimensionType getWeight() {
    return weight;
}

public DIWorkTypeDefinition getWorktypeDef() {
    return worktypeDef;
}

/**
 * Same field as getEmail.
 */
public String geteMail() {
    return eMail;
}

/**
 * Stores the given list reference without copying, so later changes to the caller's list show up
 * here; passing null makes the Accessorials wrapper be omitted on write.
 */
public void setAccessorials(List<AppAccessorial> Accessorials) {
    this.Accessorials = Accessorials;
}

public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
}

public void setActualDuration(Integer actualDuration) {
    this.actualDuration = actualDuration;
}

public void setAltStopSeq(String altStopSeq) {
    this.altStopSeq = altStopSeq;
}

public void setApproachingDttm(Date approachingDttm) {
    this.approachingDttm = approachingDttm;
}

public void setArrived(Boolean arrived) {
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

public void setComments(List<AppCommentType> comments) {
    this.comments = comments;
}

public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
}

public void setCompletionStatus(String completionStatus) {
    this.completionStatus = completionStatus;
}

public void setConfType(String confType) {
    this.confType = confType;
}

public void setConfigSetting(DIConfigurationSettings configSetting) {
    this.configSetting = configSetting;
}

public void setConsAttribute(String consAttribute) {
    this.consAttribute = consAttribute;
}

public void setCustomAttributes(List<CustomAttribute> customAttributes) {
    this.customAttributes = customAttributes;
}

public void setDeliveryEndDttm(Date deliveryEndDttm) {
    this.deliveryEndDttm = deliveryEndDttm;
}

public void setDeliveryEndLocalDTTM(Date deliveryEndLocalDTTM) {
    this.deliveryEndLocalDTTM = deliveryEndLocalDTTM;
}

public void setDeliveryStartDttm(Date deliveryStartDttm) {
    this.deliveryStartDttm = deliveryStartDttm;
}

public void setDeliveryStartLocalDTTM(Date deliveryStartLocalDTTM) {
    this.deliveryStartLocalDTTM = deliveryStartLocalDTTM;
}

public void setDispSeq(Integer dispSeq) {
    this.dispSeq = dispSeq;
}

public void setDoConfirmation(String doConfirmation) {
    this.doConfirmation = doConfirmation;
}

public void setDocuments(List<DIAppDocuments> documents) {
    this.documents = documents;
}

public void setDriverInfo(DIDriver driverInfo) {
    this.driverInfo = driverInfo;
}

public void setEarliestStartDttm(Date earliestStartDttm) {
    this.earliestStartDttm = earliestStartDttm;
}

public void setEarliestStartLocalDttm(Date earliestStartLocalDttm) {
    this.earliestStartLocalDttm = earliestStartLocalDttm;
}

/**
 * Writes the same field as seteMail, so the last call of either wins.
 */
public void setEmail(String eMail) {
    this.eMail = eMail;
}

public void setEnRouteDttm(Date enRouteDttm) {
    this.enRouteDttm = enRouteDttm;
}

public void setEnRouteLocalDttm(Date enRouteLocalDttm) {
    this.enRouteLocalDttm = enRouteLocalDttm;
}

public void setEstimatedDuration(Integer estimatedDuration) {
    this.estimatedDuration = estimatedDuration;
}

public void setEtaCode(String etaCode) {
    this.etaCode = etaCode;
}

public void setEventLocations(List<LatLang> eventLocations) {
    this.eventLocations = eventLocations;
}

public void setExceptionReasons(List<AppExceptionReasonType> exceptionReasons) {
    this.exceptionReasons = exceptionReasons;
}

public void setExceptions(List<AppXmlException> exceptions) {
    this.exceptions = exceptions;
}

public void setExtendedEntities(List<Entity> extendedEntities) {
    this.extendedEntities = extendedEntities;
}

public void setFaxNumber(String faxNumber) {
    this.faxNumber = faxNumber;
}

public void setFreightTerms(String freightTerms) {
    this.freightTerms = freightTerms;
}

public void setImageRequired(Boolean imageRequired) {
    this.imageRequired = imageRequired;
}

/**
 * Accepts null, which leaves IsDeparted out of the written XML.
 */
public void setIsDeparted(Boolean isDeparted) {
    this.isDeparted = isDeparted;
}

public void setLaneNumber(String laneNumber) {
    this.laneNumber = laneNumber;
}

public void setLatestStartDttm(Date latestStartDttm) {
    this.latestStartDttm = latestStartDttm;
}

public void setLatestStartLocalDTTM(Date latestStartLocalDTTM) {
    this.latestStartLocalDTTM = latestStartLocalDTTM;
}

public void setLatitude(Double latitude) {
    this.latitude = latitude;
}

public void setLoadId(DIAppLoad loadId) {
    this.loadId = loadId;
}

public void setLocType(String locType) {
    this.locType = locType;
}

public void setLocalTZ(String localTZ) {
    this.localTZ = localTZ;
}

public void setLongitude(Double longitude) {
    this.longitude = longitude;
}

public void setPeopleFlow(PeopleFlow peopleFlow) {
    this.peopleFlow = peopleFlow;
}

public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
}

public void setPlannedETA(Date plannedETA) {
    this.plannedETA = plannedETA;
}

public void setPlannedEarliestArrivalDTTM(Date plannedEarliestArrivalDTTM) {
    this.plannedEarliestArrivalDTTM = plannedEarliestArrivalDTTM;
}

public void setPlannedEarliestArrivalLocalDTTM(Date plannedEarliestArrivalLocalDTTM) {
    this.plannedEarliestArrivalLocalDTTM = plannedEarliestArrivalLocalDTTM;
}

public void setPlannedLatestArrivalDTTM(Date plannedLatestArrivalDTTM) {
    this.plannedLatestArrivalDTTM = plannedLatestArrivalDTTM;
}

public void setPlannedLatestArrivalLocalDTTM(Date plannedLatestArrivalLocalDTTM) {
    this.plannedLatestArrivalLocalDTTM = plannedLatestArrivalLocalDTTM;
}

public void setPlannedLocalETA(Date plannedLocalETA) {
    this.plannedLocalETA = plannedLocalETA;
}

public void setPuConfirmation(String puConfirmation) {
    this.puConfirmation = puConfirmation;
}

public void setReceivedDTTM(Date receivedDTTM) {
    this.receivedDTTM = receivedDTTM;
}

public void setRejectionCodes(List<RejectionCode> rejectionCodes) {
    this.rejectionCodes = rejectionCodes;
}

public void setSealNbr(String sealNbr) {
    this.sealNbr = sealNbr;
}

public void setServiceCategory(String serviceCategory) {
    this.serviceCategory = serviceCategory;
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

public void setShipToContactName(String shipToContactName) {
    this.shipToContactName = shipToContactName;
}

public void setShipToCountry(String shipToCountry) {
    this.shipToCountry = shipToCountry;
}

public void setShipToLandmark(String shipToLandmark) {
    this.shipToLandmark = shipToLandmark;
}

/**
 * Accepts null without complaint, but writing the object afterwards fails because ShipToName is
 * required.
 */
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

/**
 * Null is accepted here too, but the required SignatureRequired element then makes serialization
 * throw.
 */
public void setSignatureRequired(Boolean signatureRequired) {
    this.signatureRequired = signatureRequired;
}

public void setSmsNumber(String smsNumber) {
    this.smsNumber = smsNumber;
}

/**
 * As with the other required fields, a null set here only surfaces as an error when the object is
 * written.
 */
public void setStatus(String status) {
    this.status = status;
}

public void setStopConslidationGroupNumber(String stopConslidationGroupNumber) {
    this.stopConslidationGroupNumber = stopConslidationGroupNumber;
}

/**
 * Stores the caller's list as is; a null leaves the StopDetails wrapper out on write.
 */
public void setStopDetails(List<DIAppStopDetail> stopDetails) {
    this.stopDetails = stopDetails;
}

public void setStopEtaDttm(Date stopEtaDttm) {
    this.stopEtaDttm = stopEtaDttm;
}

public void setStopEtaLocalDttm(Date stopEtaLocalDttm) {
    this.stopEtaLocalDttm = stopEtaLocalDttm;
}

public void setStopGuid(String stopGuid) {
    this.stopGuid = stopGuid;
}

/**
 * StopId is required, so a null stored here makes the next write fail.
 */
public void setStopId(String stopId) {
    this.stopId = stopId;
}

/**
 * StopNbr is required, so it must be non-null before the object is written.
 */
public void setStopNbr(String stopNbr) {
    this.stopNbr = stopNbr;
}

public void setStopPriority(String stopPriority) {
    this.stopPriority = stopPriority;
}

public void setStopSeq(Integer stopSeq) {
    this.stopSeq = stopSeq;
}

public void setStopType(String stopType) {
    this.stopType = stopType;
}

public void setTotalCartons(Integer totalCartons) {
    this.totalCartons = totalCartons;
}

public void setTotalPallets(Integer totalPallets) {
    this.totalPallets = totalPallets;
}

public void setTrailerCode(String trailerCode) {
    this.trailerCode = trailerCode;
}

public void setTripStatus(String tripStatus) {
    this.tripStatus = tripStatus;
}

public void setVehicleInfo(DIVehicle vehicleInfo) {
    this.vehicleInfo = vehicleInfo;
}

public void setVizzonRef(String vizzonRef) {
    this.vizzonRef = vizzonRef;
}

public void setVolume(AppDimensionType volume) {
    this.volume = volume;
}

public void setWeight(AppDimensionType weight) {
    this.weight = weight;
}

public void setWorktypeDef(DIWorkTypeDefinition worktypeDef) {
    this.worktypeDef = worktypeDef;
}

/**
 * Writes the same field as setEmail.
 */
public void seteMail(String eMail) {
    this.eMail = eMail;
}


}
