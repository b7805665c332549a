/*
 * Maps one stop of a load to and from XML through the Simple XML framework, which reads and writes
 * the annotated fields directly, so the getters and setters are only for Java callers. Every
 * element is optional, so any part of a stop can be absent and the field then stays null. Nested
 * lists carry comments, custom attributes, documents, extended entities, accessorials and
 * StopDetail lines. Simple calls validate after it has read the stop; that method merges collected
 * errors into a shared exception in the context map and fills blank ship-to address fields with
 * placeholders when both coordinates are present.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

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
 * Elements are bound with the "di" prefix and this namespace reference, so an input document with
 * a different namespace does not match these mappings.
 */
@Namespace(prefix = "di", reference = "http://www.nuvizzards.com/schemas/deliverit/Loads")
@Root(name="Stop")
public class Stop implements DIConstants {
	/**
	 * Each element is marked required=false, so a missing element leaves its field null on read.
	 * The framework leaves null fields out on write, so a round trip does not add empty elements.
	 */
	@Element(name = "AccountNumber", required = false)
	private String accountNumber;

	@Element(name = "AltStopSeq", required = false)
	private String altStopSeq;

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
	 * An absent Comments wrapper leaves this field null rather than an empty list, so callers must
	 * check for null before iterating.
	 */
	@ElementList(name = "Comments", required = false)
	private List<CommentType> comments;

	@Element(name = "CompletionStatus", required = false)
	private String completionStatus;

	@ElementList(name = "CustomAttributes", required = false)
	private List<CustomAttribute> customAttributes;

	/**
	 * Numeric and flag fields use wrapper types so that a missing element (null) can be told apart
	 * from an explicit 0 or false.
	 */
	@Element(name = "DeliveryAttempt", required = false)
	private Integer deliveryAttempt;

	@ElementList(name = "Documents", required = false)
	private List<DIDocument> documents;

	@Element(name = "Email", required = false)
	private String eMail;

	/**
	 * Transient: the framework neither reads nor writes this field. It holds only what
	 * setEarliestStartDt stores, and no code here links it to earliestStartDttm.
	 */
	@Transient
	private String earliestStartDt;

	/**
	 * Simple converts the element text to a Date with its own Date transform, so the input must
	 * use a format that transform accepts.
	 */
	@Element(name = "EarliestStartDTTM", required = false)
	private Date earliestStartDttm;

	@Transient
	private String earliestStartTm;

	@Element(name = "EstimatedDuration", required = false)
	private Integer estimatedDuration;

	@ElementList(name = "ExtendedEntities", required = false)
	private List<Entity> extendedEntities;

	@Element(name = "FaxNumber", required = false)
	private String faxNumber;

	/**
	 * The field name is spelled as it stands; the XML element it binds to is FreightTerms, and its
	 * accessors keep the same spelling.
	 */
	@Element(name = "FreightTerms", required = false)
	private String frieghtTerms;

	@Element(name = "ImageRequired", required = false)
	private Boolean imageRequired;

	@Element(name = "LaneNumber", required = false)
	private String laneNumber;

	/**
	 * Transient like earliestStartDt, so it does not appear in the XML and is independent of
	 * latestStartDttm.
	 */
	@Transient
	private String latestStartDt;

	@Element(name = "LatestStartDTTM", required = false)
	private Date latestStartDttm;

	@Transient
	private String latestStartTm;

	/**
	 * When both latitude and longitude are non-null, validate fills missing ship-to address fields
	 * with "UNKNOWN".
	 */
	@Element(name = "Latitude", required = false)
	private Double latitude;

	@Element(name = "Longitude", required = false)
	private Double longitude;

	@Element(name = "MarkAsReceived", required = false)
	private Boolean markAsReceived;

	@Element(name = "PhoneNumber", required = false)
	private String phoneNumber;

	@Element(name = "ProNumber", required = false)
	private String proNumber;

	@Element(name = "ReceivedDTTM", required = false)
	private Date receivedDTTM;

	@Element(name = "Reference1", required = false)
	private String reference1;

	@Element(name = "Reference2", required = false)
	private String reference2;

	@Element(name = "ScheduleAttribute", required = false)
	private String scheduleAttribute;

	@Element(name = "SealNbr", required = false)
	private String sealNbr;

	@Element(name = "ServiceCategory", required = false)
	private String serviceCategory;

	/**
	 * After a read, this field can hold "UNKNOWN" put there by validate rather than text from the
	 * document.
	 */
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

	@Element(name = "ShipToName", required = false)
	private String shipToName;

	@Element(name = "ShipToState", required = false)
	private String shipToState;

	@Element(name = "ShipToZip", required = false)
	private String shipToZip;

	@Element(name = "ShipmentNbr", required = false)
	private String shipmentNbr;

	@Element(name = "SignatureRequired", required = false)
	private Boolean signatureRequired;

	@Element(name = "SMSNumber", required = false)
	private String smsNumber;

	/**
	 * Items are the Accessorial type from the stop.xml package, not a type from this package.
	 */
	@ElementList(name = "StopAccessorials", required = false)
	private List<com.priralor.di.integration.stop.xml.Accessorial> stopAccessorials;

	/**
	 * Each StopDetail is read while this Stop is read. Its own validate therefore runs before this
	 * Stop's and receives the same context map, so errors from details and the stop collect in one
	 * exception.
	 */
	@ElementList(name = "StopDetails", required = false)
	private List<StopDetail> stopDetails;

	@Element(name = "StopNbr", required = false)
	private String stopNbr;

	@Element(name = "StopPriority", required = false)
	private String stopPriority;

	/**
	 * StopSeq is read as an Integer, while AltStopSeq is kept as a String, so only StopSeq must be
	 * numeric text in the XML.
	 */
	@Element(name = "StopSeq", required = false)
	private Integer stopSeq;

	@Element(name = "StopType", required = false)
	private String stopType;

	@Element(name = "TotalCartons", required = false)
	private Integer totalCartons;

	@Element(name = "TotalPallets", required = false)
	private Integer totalPallets;

	/**
	 * Volume and Weight are nested DimensionType elements, not plain numbers, so they are null
	 * when absent.
	 */
	@Element(name = "Volume", required = false)
	private DimensionType volume;

	@Element(name = "Weight", required = false)
	private DimensionType weight;

	@Element(name = "WorkType", required = false)
	private String workType;

	/**
	 * The getters return the stored fields unchanged and do no defaulting. The only values not
	 * taken straight from the XML are the "UNKNOWN" placeholders that validate writes.
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	public String getAltStopSeq() {
		return altStopSeq;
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

	/**
	 * Returns the stored list reference itself, so changes a caller makes to it change this Stop.
	 */
	public List<CommentType> getComments() {
		return comments;
	}

	public String getCompletionStatus() {
		return completionStatus;
	}

	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}

	public Integer getDeliveryAttempt() {
		return deliveryAttempt;
	}

	public List<DIDocument> getDocuments() {
		return documents;
	}

	/**
	 * Returns only what setEarliestStartDt stored; this value is never filled from the XML.
	 */
	public String getEarliestStartDt() {
		return earliestStartDt;
	}

	public Date getEarliestStartDttm() {
		return earliestStartDttm;
	}

	public String getEarliestStartTm() {
		return earliestStartTm;
	}

	/**
	 * Reads the eMail field, which is bound to the Email element.
	 */
	public String getEmail() {
		return this.eMail;
	}

	public Integer getEstimatedDuration() {
		return estimatedDuration;
	}

	public List<Entity> getExtendedEntities() {
		return extendedEntities;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	/**
	 * Accessor spelled to match the frieghtTerms field; its value comes from the FreightTerms
	 * element.
	 */
	public String getFrieghtTerms() {
		return frieghtTerms;
	}

	public Boolean getImageRequired() {
		return imageRequired;
	}

	public String getLaneNumber() {
		return laneNumber;
	}

	/**
	 * Like getEarliestStartDt, this returns only what setLatestStartDt stored.
	 */
	public String getLatestStartDt() {
		return latestStartDt;
	}

	public Date getLatestStartDttm() {
		return latestStartDttm;
	}

	public String getLatestStartTm() {
		return latestStartTm;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Boolean getMarkAsReceived() {
		return markAsReceived;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getProNumber() {
		return proNumber;
	}

	public Date getReceivedDTTM() {
		return receivedDTTM;
	}

	public String getReference1() {
		return reference1;
	}

	public String getReference2() {
		return reference2;
	}

	public String getScheduleAttribute() {
		return scheduleAttribute;
	}

	public String getSealNbr() {
		return sealNbr;
	}

	public String getServiceCategory() {
		return serviceCategory;
	}

	/**
	 * Can return "UNKNOWN" after a read that had coordinates but no usable address line.
	 */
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

	public Boolean getSignatureRequired() {
		return signatureRequired;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	/**
	 * Returns the live list of accessorials, or null when StopAccessorials was absent.
	 */
	public List<com.priralor.di.integration.stop.xml.Accessorial> getStopAccessorials() {
		return stopAccessorials;
	}

	/**
	 * Returns the live list of detail lines, or null when StopDetails was absent.
	 */
	public List<StopDetail> getStopDetails() {
		return stopDetails;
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

	public DimensionType getVolume() {
		return volume;
	}

	public DimensionType getWeight() {
		return weight;
	}

	public String getWorkType() {
		return workType;
	}

	/**
	 * The setters store values without checks. The placeholder rule in validate runs only when the
	 * framework reads a stop, so setting a ship-to field to null or blank later leaves it that
	 * way.
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAltStopSeq(String altStopSeq) {
		this.altStopSeq = altStopSeq;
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

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * in this Stop.
	 */
	public void setComments(List<CommentType> comments) {
		this.comments = comments;
	}

	public void setCompletionStatus(String completionStatus) {
		this.completionStatus = completionStatus;
	}

	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setDeliveryAttempt(Integer deliveryAttempt) {
		this.deliveryAttempt = deliveryAttempt;
	}

	public void setDocuments(List<DIDocument> documents) {
		this.documents = documents;
	}

	/**
	 * Changes only the transient string; earliestStartDttm and the XML output are unaffected.
	 */
	public void setEarliestStartDt(String earliestStartDt) {
		this.earliestStartDt = earliestStartDt;
	}

	public void setEarliestStartDttm(Date earliestStartDttm) {
		this.earliestStartDttm = earliestStartDttm;
	}

	public void setEarliestStartTm(String earliestStartTm) {
		this.earliestStartTm = earliestStartTm;
	}

	public void setEmail(String eMail) {
		this.eMail = eMail;
	}

	public void setEstimatedDuration(Integer estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public void setExtendedEntities(List<Entity> extendedEntities) {
		this.extendedEntities = extendedEntities;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public void setFrieghtTerms(String frieghtTerms) {
		this.frieghtTerms = frieghtTerms;
	}

	public void setImageRequired(Boolean imageRequired) {
		this.imageRequired = imageRequired;
	}

	public void setLaneNumber(String laneNumber) {
		this.laneNumber = laneNumber;
	}

	public void setLatestStartDt(String latestStartDt) {
		this.latestStartDt = latestStartDt;
	}

	public void setLatestStartDttm(Date latestStartDttm) {
		this.latestStartDttm = latestStartDttm;
	}

	public void setLatestStartTm(String latestStartTm) {
		this.latestStartTm = latestStartTm;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMarkAsReceived(Boolean markAsReceived) {
		this.markAsReceived = markAsReceived;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setProNumber(String proNumber) {
		this.proNumber = proNumber;
	}

	/**
	 * Sets the value written as ReceivedDTTM; no code here relates it to markAsReceived.
	 */
	public void setReceivedDTTM(Date receivedDTTM) {
		this.receivedDTTM = receivedDTTM;
	}

	public void setReference1(String reference1) {
		this.reference1 = reference1;
	}

	public void setReference2(String reference2) {
		this.reference2 = reference2;
	}

	public void setScheduleAttribute(String scheduleAttribute) {
		this.scheduleAttribute = scheduleAttribute;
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

	public void setSignatureRequired(Boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
	}

	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	public void setStopAccessorials(List<com.priralor.di.integration.stop.xml.Accessorial> stopAccessorials) {
		this.stopAccessorials = stopAccessorials;
	}

	/**
	 * Stores the given list as is; validate runs only on read, so detail lines set here are not
	 * validated.
	 */
	public void setStopDetails(List<StopDetail> stopDetails) {
		this.stopDetails = stopDetails;
	}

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

	public void setVolume(DimensionType volume) {
		this.volume = volume;
	}

	public void setWeight(DimensionType weight) {
		this.weight = weight;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * Simple calls this after filling the fields and passes its session map as context. The same
	 * map is used for every object in one read, which lets the errors of all objects build up in
	 * one place.
	 */
	@Validate
	public void validate(Map context) {
		// Collected errors are merged into the exception kept in the context under "ERROR_KEY"
		List<ErrorType> errors = new ArrayList<ErrorType>();
		// When errors exist, the exception already in the context is reused, so every object
		// validated in the same read adds to one DIValidationException instead of replacing it.
		if (errors.size() > 0) {
			DIValidationException diValidationException = null;
			if (context.containsKey("ERROR_KEY")) {
				diValidationException = (DIValidationException) context.get("ERROR_KEY");
			} else {
				diValidationException = new DIValidationException();
			}
			diValidationException.combineErrors(errors);
			// This put is needed when the exception was just created, so that later validate calls
			// in the same read find it; when the exception was reused, it writes back the same
			// object.
			context.put("ERROR_KEY", diValidationException);
		}
		// A stop located by coordinates gets placeholder address fields
		if (latitude != null && longitude != null) {
			// Both coordinates must be present; a stop with only latitude is left unchanged. A
			// field counts as blank when it is null or trims to "". For example, a stop with
			// coordinates and shipToCity "  " ends with shipToCity "UNKNOWN", while shipToAddr2,
			// state and name are never touched.
			if (shipToAddr1 == null || shipToAddr1.trim().equals("")) {
				shipToAddr1 = "UNKNOWN";
			}
			if (shipToCity == null || shipToCity.trim().equals("")) {
				shipToCity = "UNKNOWN";
			}
			if (shipToZip == null || shipToZip.trim().equals("")) {
				shipToZip = "UNKNOWN";
			}
			// Country is the last of the four fields filled; each of the four is checked on its
			// own, so any that already have text keep it.
			if (shipToCountry == null || shipToCountry.trim().equals("")) {
				shipToCountry = "UNKNOWN";
			}
		}
	}
}
