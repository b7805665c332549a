package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.CustomAttribute;
import com.priralor.di.integration.xml.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;
import org.simpleframework.xml.core.Validate;

/**
 * Maps the "Stop" element in the Stops namespace with prefix "di". Every element is optional, so
 * an element missing from the XML leaves its field null. Numbers and flags use wrapper types, so a
 * missing value stays distinct from 0 or false.
 */
@Root(name = "Stop")
@Namespace(reference = "http://www.nuvizzards.com/schemas/deliverit/Stops", prefix = "di")
public class Stop implements DIConstants {

	/**
	 * Each XML name is fixed by its annotation rather than taken from the field name. A field can
	 * be renamed without changing the XML, but editing a name attribute changes what is read and
	 * written.
	 */
	@Element(required = false, name = "AccountNumber")
	private String accountNumber;
	@Element(required = false, name = "AltStopSeq")
	private String altStopSeq;
	@Element(required = false, name = "BillToAddr1")
	private String billToAddr1;
	@Element(required = false, name = "BillToAddr2")
	private String billToAddr2;
	@Element(required = false, name = "BillToCity")
	private String billToCity;
	@Element(required = false, name = "BillToCountry")
	private String billToCountry;
	@Element(required = false, name = "BillToName")
	private String billToName;
	@Element(required = false, name = "BillToState")
	private String billToState;
	@Element(required = false, name = "BillToZip")
	private String billToZip;
	@Element(required = false, name = "BOL")
	private String bol;
	/**
	 * When the list element is absent, the field stays null rather than becoming an empty list, so
	 * callers must check for null before iterating.
	 */
	@ElementList(required = false, name = "Comments")
	private List<CommentType> comments;
	@Element(required = false, name = "CompletionStatus")
	private String completionStatus;
	@ElementList(required = false, name = "CustomAttributes")
	private List<CustomAttribute> customAttributes;
	@ElementList(required = false, name = "CustomerVisibility")
	private List<CustomerVisibility> customerVisibility;
	@Element(required = false, name = "DeliveryAttempt")
	private Integer deliveryAttempt;
	@ElementList(required = false, name = "Documents")
	private List<DIDocument> documents;
	/**
	 * The field is eMail, but the accessors are getEmail and setEmail and the XML element is
	 * "Email". Keep all three in step when renaming.
	 */
	@Element(required = false, name = "Email")
	private String eMail;
	/**
	 * Transient fields are never read from or written to XML. They hold values only through their
	 * setters, while EarliestStartDTTM and LatestStartDTTM carry the serialized start times as
	 * Date.
	 */
	@Transient
	private String earliestStartDt;
	@Element(required = false, name = "EarliestStartDTTM")
	private Date earliestStartDttm;
	@Transient
	private String earliestStartTm;
	@Element(required = false, name = "EstimatedDuration")
	private Integer estimatedDuration;
	@Element(required = false, name = "FaxNumber")
	private String faxNumber;
	/**
	 * The XML element is "FreightTerms", but the field and its accessors use the spelling
	 * frieghtTerms. Callers must use the accessor names as spelled.
	 */
	@Element(required = false, name = "FreightTerms")
	private String frieghtTerms;
	@Element(required = false, name = "Function")
	private String function;
	@Element(required = false, name="ImageRequired")
	private Boolean imageRequired;
	@Element(required = false, name = "LaneNumber")
	private String laneNumber;
	@Transient
	private String latestStartDt;
	@Element(required = false, name = "LatestStartDTTM")
	private Date latestStartDttm;
	@Transient
	private String latestStartTm;
	/**
	 * Latitude and Longitude together drive the address defaulting in validate. Defaulting happens
	 * only when both are non-null, and one coordinate alone triggers nothing.
	 */
	@Element(required = false, name = "Latitude")
	private Double latitude;
	@Element(required = false, name = "Longitude")
	private Double longitude;
	@Element(required = false, name="MarkAsReceived")
	private Boolean markAsReceived;
	@Element(required = false, name = "PhoneNumber")
	private String phoneNumber;
	@Element(required = false, name = "ProNumber")
	private String proNumber;
	@Element(required = false, name="ReceivedDTTM")
	private Date receivedDTTM;
	@Element(required = false, name = "Reference1")
	private String reference1;
	@Element(required = false, name = "Reference2")
	private String reference2;
	@Element(required = false, name = "RouteCreationTemplateName")
	private String routeCreationTemplateName;
	@Element(required = false, name = "ScheduleAttribute")
	private String scheduleAttribute;
	@Element(required = false, name = "SealNbr")
	private String sealNbr;
	@Element(required = false, name = "ServiceCategory")
	private String serviceCategory;
	/**
	 * ShipToAddr1, ShipToCity, ShipToZip and ShipToCountry can be replaced by "UNKNOWN" in
	 * validate after reading. What the caller sees may differ from the incoming XML.
	 */
	@Element(required = false, name = "ShipToAddr1")
	private String shipToAddr1;
	@Element(required = false, name = "ShipToAddr2")
	private String shipToAddr2;
	@Element(required = false, name = "ShipToCity")
	private String shipToCity;
	@Element(required = false, name = "ShipToContactName")
	private String shipToContactName;
	@Element(required = false, name = "ShipToCountry")
	private String shipToCountry;
	@Element(required = false, name = "ShipToLandmark")
	private String shipToLandmark;
	@Element(required = false, name = "ShipToName")
	private String shipToName;
	@Element(required = false, name = "ShipToState")
	private String shipToState;
	@Element(required = false, name = "ShipToZip")
	private String shipToZip;
	@Element(required = false, name = "ShipmentNbr")
	private String shipmentNbr;
	@Element(required = false, name = "SignatureRequired")
	private Boolean signatureRequired;
	@Element(required = false, name = "SMSNumber")
	private String smsNumber;
	@ElementList(required = false, name = "StopAccessorials")
	private List<Accessorial> stopAccessorials;
	/**
	 * A single nested element, unlike the list-valued fields. It is null when StopAssignment is
	 * absent.
	 */
	@Element(required = false, name = "StopAssignment")
	private StopAssignment stopAssignment;
	@ElementList(required = false, name = "StopDetails")
	private List<StopDetail> stopDetails;
	@Element(required = false, name = "StopNbr")
	private String stopNbr;
	@Element(required = false, name = "StopPriority")
	private String stopPriority;
	@Element(required = false, name = "StopSeq")
	private Integer stopSeq;
	@Element(required = false, name = "StopType")
	private String stopType;
	@Element(required = false, name = "TotalCartons")
	private Integer totalCartons;
	@Element(required = false, name = "TotalPallets")
	private Integer totalPallets;
	@Element(required = false, name = "UseForRouteCreationTemplate")
	private String useForRouteCreationTemplate;
	@Element(required = false, name = "Volume")
	private DimensionType volume;
	@Element(required = false, name = "Weight")
	private DimensionType weight;
	@Element(required = false, name = "WorkType")
	private String workType;
	
	/**
	 * Simple XML creates the object through this no-argument constructor and then fills the
	 * annotated fields directly, so the setters are not called during deserialization.
	 */
	public Stop() {
		super();
	}

	/**
	 * @return the accountNumber
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * @return the altStopSeq
	 */
	public String getAltStopSeq() {
		return altStopSeq;
	}

	/**
	 * @return the billToAddr1
	 */
	public String getBillToAddr1() {
		return billToAddr1;
	}

	/**
	 * @return the billToAddr2
	 */
	public String getBillToAddr2() {
		return billToAddr2;
	}

	/**
	 * @return the billToCity
	 */
	public String getBillToCity() {
		return billToCity;
	}

	/**
	 * @return the billToCountry
	 */
	public String getBillToCountry() {
		return billToCountry;
	}

	/**
	 * @return the billToName
	 */
	public String getBillToName() {
		return billToName;
	}

	/**
	 * @return the billToState
	 */
	public String getBillToState() {
		return billToState;
	}

	/**
	 * @return the billToZip
	 */
	public String getBillToZip() {
		return billToZip;
	}

	/**
	 * @return the bol
	 */
	public String getBol() {
		return bol;
	}

	/**
	 * @return the comments
	 */
	public List<CommentType> getComments() {
		// Returns the stored list itself, so changes made through it alter this stop. The same
		// holds for the other list getters.
		return comments;
	}

	/**
	 * @return the completionStatus
	 */
	public String getCompletionStatus() {
		return completionStatus;
	}

	/**
	 * @return the customAttributes
	 */
	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}

	/**
	 * @return the customerVisibility
	 */
	public List<CustomerVisibility> getCustomerVisibility() {
		return customerVisibility;
	}

	/**
	 * @return the deliveryAttempt
	 */
	public Integer getDeliveryAttempt() {
		return deliveryAttempt;
	}

	/**
	 * @return the documents
	 */
	public List<DIDocument> getDocuments() {
		return documents;
	}

	/**
	 * @return the earliestStartDt
	 */
	public String getEarliestStartDt() {
		return earliestStartDt;
	}

	/**
	 * @return the earliestStartDttm
	 */
	public Date getEarliestStartDttm() {
		return earliestStartDttm;
	}

	/**
	 * @return the earliestStartTm
	 */
	public String getEarliestStartTm() {
		return earliestStartTm;
	}

	/**
	 * @return the eMail
	 */
	public String getEmail() {
		return eMail;
	}

	/**
	 * @return the estimatedDuration
	 */
	public Integer getEstimatedDuration() {
		return estimatedDuration;
	}

	/**
	 * @return the faxNumber
	 */
	public String getFaxNumber() {
		return faxNumber;
	}

	/**
	 * @return the frieghtTerms
	 */
	public String getFrieghtTerms() {
		return frieghtTerms;
	}

	/**
	 * @return the function
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * @return the imageRequired
	 */
	public Boolean getImageRequired() {
		return imageRequired;
	}

	/**
	 * @return the laneNumber
	 */
	public String getLaneNumber() {
		return laneNumber;
	}

	/**
	 * @return the latestStartDt
	 */
	public String getLatestStartDt() {
		return latestStartDt;
	}

	/**
	 * @return the latestStartDttm
	 */
	public Date getLatestStartDttm() {
		return latestStartDttm;
	}

	/**
	 * @return the latestStartTm
	 */
	public String getLatestStartTm() {
		return latestStartTm;
	}

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @return the markAsReceived
	 */
	public Boolean getMarkAsReceived() {
		return markAsReceived;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @return the proNumber
	 */
	public String getProNumber() {
		return proNumber;
	}

	/**
	 * @return the receivedDTTM
	 */
	public Date getReceivedDTTM() {
		return receivedDTTM;
	}

	/**
	 * @return the reference1
	 */
	public String getReference1() {
		return reference1;
	}

	/**
	 * @return the reference2
	 */
	public String getReference2() {
		return reference2;
	}

	/**
	 * @return the routeCreationTemplateName
	 */
	public String getRouteCreationTemplateName() {
		return routeCreationTemplateName;
	}

	/**
	 * @return the scheduleAttribute
	 */
	public String getScheduleAttribute() {
		return scheduleAttribute;
	}

	/**
	 * @return the sealNbr
	 */
	public String getSealNbr() {
		return sealNbr;
	}

	/**
	 * @return the serviceCategory
	 */
	public String getServiceCategory() {
		return serviceCategory;
	}

	/**
	 * @return the shipToAddr1
	 */
	public String getShipToAddr1() {
		return shipToAddr1;
	}

	/**
	 * @return the shipToAddr2
	 */
	public String getShipToAddr2() {
		return shipToAddr2;
	}

	/**
	 * @return the shipToCity
	 */
	public String getShipToCity() {
		return shipToCity;
	}

	/**
	 * @return the shipToContactName
	 */
	public String getShipToContactName() {
		return shipToContactName;
	}

	/**
	 * @return the shipToCountry
	 */
	public String getShipToCountry() {
		return shipToCountry;
	}

	/**
	 * @return the shipToLandmark
	 */
	public String getShipToLandmark() {
		return shipToLandmark;
	}

	/**
	 * @return the shipToName
	 */
	public String getShipToName() {
		return shipToName;
	}

	/**
	 * @return the shipToState
	 */
	public String getShipToState() {
		return shipToState;
	}

	/**
	 * @return the shipToZip
	 */
	public String getShipToZip() {
		return shipToZip;
	}

	/**
	 * @return the shipmentNbr
	 */
	public String getShipmentNbr() {
		return shipmentNbr;
	}

	/**
	 * @return the signatureRequired
	 */
	public Boolean getSignatureRequired() {
		return signatureRequired;
	}

	/**
	 * @return the smsNumber
	 */
	public String getSmsNumber() {
		return smsNumber;
	}

	/**
	 * @return the stopAccessorials
	 */
	public List<Accessorial> getStopAccessorials() {
		return stopAccessorials;
	}

	/**
	 * @return the stopAssignment
	 */
	public StopAssignment getStopAssignment() {
		return stopAssignment;
	}

	/**
	 * @return the stopDetails
	 */
	public List<StopDetail> getStopDetails() {
		return stopDetails;
	}

	/**
	 * @return the stopNbr
	 */
	public String getStopNbr() {
		return stopNbr;
	}

	/**
	 * @return the stopPriority
	 */
	public String getStopPriority() {
		return stopPriority;
	}

	/**
	 * @return the stopSeq
	 */
	public Integer getStopSeq() {
		return stopSeq;
	}

	/**
	 * @return the stopType
	 */
	public String getStopType() {
		return stopType;
	}

	/**
	 * @return the totalCartons
	 */
	public Integer getTotalCartons() {
		return totalCartons;
	}

	/**
	 * @return the totalPallets
	 */
	public Integer getTotalPallets() {
		return totalPallets;
	}

	/**
	 * @return the useForRouteCreationTemplate
	 */
	public String getUseForRouteCreationTemplate() {
		return useForRouteCreationTemplate;
	}

	/**
	 * @return the volume
	 */
	public DimensionType getVolume() {
		return volume;
	}

	/**
	 * @return the weight
	 */
	public DimensionType getWeight() {
		return weight;
	}

	/**
	 * @return the workType
	 */
	public String getWorkType() {
		return workType;
	}

	/**
	 * @param accountNumber the accountNumber to set
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * @param altStopSeq the altStopSeq to set
	 */
	public void setAltStopSeq(String altStopSeq) {
		this.altStopSeq = altStopSeq;
	}

	/**
	 * @param billToAddr1 the billToAddr1 to set
	 */
	public void setBillToAddr1(String billToAddr1) {
		this.billToAddr1 = billToAddr1;
	}

	/**
	 * @param billToAddr2 the billToAddr2 to set
	 */
	public void setBillToAddr2(String billToAddr2) {
		this.billToAddr2 = billToAddr2;
	}

	/**
	 * @param billToCity the billToCity to set
	 */
	public void setBillToCity(String billToCity) {
		this.billToCity = billToCity;
	}

	/**
	 * @param billToCountry the billToCountry to set
	 */
	public void setBillToCountry(String billToCountry) {
		this.billToCountry = billToCountry;
	}

	/**
	 * @param billToName the billToName to set
	 */
	public void setBillToName(String billToName) {
		this.billToName = billToName;
	}

	/**
	 * @param billToState the billToState to set
	 */
	public void setBillToState(String billToState) {
		this.billToState = billToState;
	}

	/**
	 * @param billToZip the billToZip to set
	 */
	public void setBillToZip(String billToZip) {
		this.billToZip = billToZip;
	}

	/**
	 * @param bol the bol to set
	 */
	public void setBol(String bol) {
		this.bol = bol;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(List<CommentType> comments) {
		// Keeps the caller's list reference. Later changes to that list show up in this stop and
		// in anything written from it.
		this.comments = comments;
	}

	/**
	 * @param completionStatus the completionStatus to set
	 */
	public void setCompletionStatus(String completionStatus) {
		this.completionStatus = completionStatus;
	}

	/**
	 * @param customAttributes the customAttributes to set
	 */
	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	/**
	 * @param customerVisibility the customerVisibility to set
	 */
	public void setCustomerVisibility(List<CustomerVisibility> customerVisibility) {
		this.customerVisibility = customerVisibility;
	}

	/**
	 * @param deliveryAttempt the deliveryAttempt to set
	 */
	public void setDeliveryAttempt(Integer deliveryAttempt) {
		this.deliveryAttempt = deliveryAttempt;
	}

	/**
	 * @param documents the documents to set
	 */
	public void setDocuments(List<DIDocument> documents) {
		this.documents = documents;
	}

	/**
	 * @param earliestStartDt the earliestStartDt to set
	 */
	public void setEarliestStartDt(String earliestStartDt) {
		this.earliestStartDt = earliestStartDt;
	}

	/**
	 * @param earliestStartDttm the earliestStartDttm to set
	 */
	public void setEarliestStartDttm(Date earliestStartDttm) {
		this.earliestStartDttm = earliestStartDttm;
	}

	/**
	 * @param earliestStartTm the earliestStartTm to set
	 */
	public void setEarliestStartTm(String earliestStartTm) {
		this.earliestStartTm = earliestStartTm;
	}

	/**
	 * @param eMail the eMail to set
	 */
	public void setEmail(String eMail) {
		this.eMail = eMail;
	}

	/**
	 * @param estimatedDuration the estimatedDuration to set
	 */
	public void setEstimatedDuration(Integer estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	/**
	 * @param faxNumber the faxNumber to set
	 */
	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	/**
	 * @param frieghtTerms the frieghtTerms to set
	 */
	public void setFrieghtTerms(String frieghtTerms) {
		this.frieghtTerms = frieghtTerms;
	}

	/**
	 * @param function the function to set
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * @param imageRequired the imageRequired to set
	 */
	public void setImageRequired(Boolean imageRequired) {
		this.imageRequired = imageRequired;
	}

	/**
	 * @param laneNumber the laneNumber to set
	 */
	public void setLaneNumber(String laneNumber) {
		this.laneNumber = laneNumber;
	}

	/**
	 * @param latestStartDt the latestStartDt to set
	 */
	public void setLatestStartDt(String latestStartDt) {
		this.latestStartDt = latestStartDt;
	}

	/**
	 * @param latestStartDttm the latestStartDttm to set
	 */
	public void setLatestStartDttm(Date latestStartDttm) {
		this.latestStartDttm = latestStartDttm;
	}

	/**
	 * @param latestStartTm the latestStartTm to set
	 */
	public void setLatestStartTm(String latestStartTm) {
		this.latestStartTm = latestStartTm;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param markAsReceived the markAsReceived to set
	 */
	public void setMarkAsReceived(Boolean markAsReceived) {
		this.markAsReceived = markAsReceived;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @param proNumber the proNumber to set
	 */
	public void setProNumber(String proNumber) {
		this.proNumber = proNumber;
	}

	/**
	 * @param receivedDTTM the receivedDTTM to set
	 */
	public void setReceivedDTTM(Date receivedDTTM) {
		this.receivedDTTM = receivedDTTM;
	}

	/**
	 * @param reference1 the reference1 to set
	 */
	public void setReference1(String reference1) {
		this.reference1 = reference1;
	}

	/**
	 * @param reference2 the reference2 to set
	 */
	public void setReference2(String reference2) {
		this.reference2 = reference2;
	}

	/**
	 * @param routeCreationTemplateName the routeCreationTemplateName to set
	 */
	public void setRouteCreationTemplateName(String routeCreationTemplateName) {
		this.routeCreationTemplateName = routeCreationTemplateName;
	}

	/**
	 * @param scheduleAttribute the scheduleAttribute to set
	 */
	public void setScheduleAttribute(String scheduleAttribute) {
		this.scheduleAttribute = scheduleAttribute;
	}

	/**
	 * @param sealNbr the sealNbr to set
	 */
	public void setSealNbr(String sealNbr) {
		this.sealNbr = sealNbr;
	}

	/**
	 * @param serviceCategory the serviceCategory to set
	 */
	public void setServiceCategory(String serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	/**
	 * @param shipToAddr1 the shipToAddr1 to set
	 */
	public void setShipToAddr1(String shipToAddr1) {
		this.shipToAddr1 = shipToAddr1;
	}

	/**
	 * @param shipToAddr2 the shipToAddr2 to set
	 */
	public void setShipToAddr2(String shipToAddr2) {
		this.shipToAddr2 = shipToAddr2;
	}

	/**
	 * @param shipToCity the shipToCity to set
	 */
	public void setShipToCity(String shipToCity) {
		this.shipToCity = shipToCity;
	}

	/**
	 * @param shipToContactName the shipToContactName to set
	 */
	public void setShipToContactName(String shipToContactName) {
		this.shipToContactName = shipToContactName;
	}

	/**
	 * @param shipToCountry the shipToCountry to set
	 */
	public void setShipToCountry(String shipToCountry) {
		this.shipToCountry = shipToCountry;
	}

	/**
	 * @param shipToLandmark the shipToLandmark to set
	 */
	public void setShipToLandmark(String shipToLandmark) {
		this.shipToLandmark = shipToLandmark;
	}

	/**
	 * @param shipToName the shipToName to set
	 */
	public void setShipToName(String shipToName) {
		this.shipToName = shipToName;
	}

	/**
	 * @param shipToState the shipToState to set
	 */
	public void setShipToState(String shipToState) {
		this.shipToState = shipToState;
	}

	/**
	 * @param shipToZip the shipToZip to set
	 */
	public void setShipToZip(String shipToZip) {
		this.shipToZip = shipToZip;
	}

	/**
	 * @param shipmentNbr the shipmentNbr to set
	 */
	public void setShipmentNbr(String shipmentNbr) {
		this.shipmentNbr = shipmentNbr;
	}

	/**
	 * @param signatureRequired the signatureRequired to set
	 */
	public void setSignatureRequired(Boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
	}

	/**
	 * @param smsNumber the smsNumber to set
	 */
	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	/**
	 * @param stopAccessorials the stopAccessorials to set
	 */
	public void setStopAccessorials(List<Accessorial> stopAccessorials) {
		this.stopAccessorials = stopAccessorials;
	}

	/**
	 * @param stopAssignment the stopAssignment to set
	 */
	public void setStopAssignment(StopAssignment stopAssignment) {
		this.stopAssignment = stopAssignment;
	}

	/**
	 * @param stopDetails the stopDetails to set
	 */
	public void setStopDetails(List<StopDetail> stopDetails) {
		this.stopDetails = stopDetails;
	}

	/**
	 * @param stopNbr the stopNbr to set
	 */
	public void setStopNbr(String stopNbr) {
		this.stopNbr = stopNbr;
	}

	/**
	 * @param stopPriority the stopPriority to set
	 */
	public void setStopPriority(String stopPriority) {
		this.stopPriority = stopPriority;
	}

	/**
	 * @param stopSeq the stopSeq to set
	 */
	public void setStopSeq(Integer stopSeq) {
		this.stopSeq = stopSeq;
	}

	/**
	 * @param stopType the stopType to set
	 */
	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	/**
	 * @param totalCartons the totalCartons to set
	 */
	public void setTotalCartons(Integer totalCartons) {
		this.totalCartons = totalCartons;
	}

	/**
	 * @param totalPallets the totalPallets to set
	 */
	public void setTotalPallets(Integer totalPallets) {
		this.totalPallets = totalPallets;
	}

	/**
	 * @param useForRouteCreationTemplate the useForRouteCreationTemplate to set
	 */
	public void setUseForRouteCreationTemplate(String useForRouteCreationTemplate) {
		this.useForRouteCreationTemplate = useForRouteCreationTemplate;
	}

	/**
	 * @param volume the volume to set
	 */
	public void setVolume(DimensionType volume) {
		this.volume = volume;
	}

	/**
	 * @param weight the weight to set
	 */
	public void setWeight(DimensionType weight) {
		this.weight = weight;
	}

	/**
	 * @param workType the workType to set
	 */
	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * Called by Simple XML after deserialization. Collected errors are
	 * merged into the DIValidationException stored in the context under
	 * "ERROR_KEY"; when coordinates are present, missing ship-to address
	 * parts are defaulted to "UNKNOWN".
	 */
	@Validate
	@SuppressWarnings("unchecked")
	public void validate(Map context) {
		List<ErrorType> uneditableErrors = new ArrayList<ErrorType>();

		// Errors are merged only when at least one was collected. With none, the context is left
		// untouched, and any exception already stored there is not created or replaced.
		if (uneditableErrors.size() > 0) {
			DIValidationException validationException;
			// The context map is shared across one read. Reusing the stored exception lets this
			// stop's errors join those recorded by earlier elements instead of replacing them.
			if (context.containsKey("ERROR_KEY")) {
				/**
				 * Reuse the exception already stored in the context.
				 */
				validationException = (DIValidationException)context.get("ERROR_KEY");
			} else {
				// A new exception is created only when no earlier element stored one under
				// "ERROR_KEY".
				validationException = new DIValidationException();
			}
			/**
			 * Add the errors to the exception and put it back into the context.
			 */
			validationException.combineErrors(uneditableErrors);
			// The put is required for a newly created exception. For a reused one, it stores the
			// same object again.
			context.put("ERROR_KEY",validationException);
		}

		/**
		 * A stop located by coordinates still needs placeholder address fields.
		 */
		if (this.latitude != null &&
			this.longitude != null) {
			// Blank and whitespace-only values count as missing, so "  " becomes "UNKNOWN".
			// Non-blank values are kept exactly as received, without trimming. ShipToAddr2,
			// ShipToState and ShipToName are never defaulted.
			if (this.shipToAddr1 == null || this.shipToAddr1.trim().equals("")) {
				this.shipToAddr1 = "UNKNOWN";
			}
			if (this.shipToCity == null || this.shipToCity.trim().equals("")) {
				this.shipToCity = "UNKNOWN";
			}
			if (this.shipToZip == null || this.shipToZip.trim().equals("")) {
				this.shipToZip = "UNKNOWN";
			}
			if (this.shipToCountry == null || this.shipToCountry.trim().equals("")) {
				this.shipToCountry = "UNKNOWN";
			}
			
		}
	}

}//END OF CLASS: Stop
