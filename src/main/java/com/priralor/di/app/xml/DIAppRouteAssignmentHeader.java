package com.priralor.di.app.xml;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps the RouteHeader element with Simple XML. Because strict is false, child elements with no
 * matching field are skipped instead of failing the read. A tag the sender adds is therefore
 * dropped silently until a field for it exists here.
 */
@Root(name="RouteHeader", strict=false)
public class DIAppRouteAssignmentHeader {

	/**
	 * Boolean wrapper, so an absent Arrived element leaves null rather than false. Callers that
	 * unbox it must check for null first. Departed behaves the same way.
	 */
	@Element(name="Arrived", required=false)
	private Boolean arrived;
	/**
	 * One of five required elements, with AssignedByCompanyName, LoadId, LoadNbr and Status.
	 * Reading a RouteHeader that lacks any of them throws. Writing this object while one of them
	 * is null also throws, so all five must be set before serializing.
	 */
	@Element(name="AssignedByCompanyCode", required=true)
	private String assignedByCompanyCode;
	@Element(name="AssignedByCompanyName", required=true)
	private String assignedByCompanyName;
	@Element(name="AssignmentType", required=false)
	private String assignmentType;
	/**
	 * Not inline, so entries are read from inside a Comments wrapper element. When the wrapper is
	 * missing the field stays null rather than becoming an empty list.
	 */
	@ElementList(name="Comments", required=false)
	private List<AppCommentType> comments;
	@Element(name="CompanyCode", required=false)
	private String companyCode;
	/**
	 * Dates go through Simple's own Date transform, so the element text has to match the format
	 * that transform reads. Text in another format makes the whole read fail instead of leaving
	 * the field null.
	 */
	@Element(name="CreatedDTTM", required=false)
	private Date createdDTTM;
	@Element(name="Departed", required=false)
	private Boolean departed;
	/**
	 * Most times come in pairs, a plain field and a Local one. Each is read from its own element.
	 * This class never derives one from the other, nor applies LocalTZ to either.
	 */
	@Element(name="EarliestStartDTTM", required=false)
	private Date earliestStartDttm;
	@Element(name="EarliestStartLocalDTTM", required=false)
	private Date earliestStartLocalDttm;
	@Element(name="LatestStartDTTM", required=false)
	private Date latestStartDttm;
	@Element(name="LatestStartLocalDTTM", required=false)
	private Date latestStartLocalDttm;
	@Element(name="LeaveDepotLocalDTTM", required=false)
	private Date leaveDepotLocalDTTM;
	@Element(name="LeaveDepotTime", required=false)
	private Date leaveDepotTime;
	/**
	 * LoadId and LoadNbr are separate required strings; nothing here checks that they agree.
	 */
	@Element(name="LoadId", required=true)
	private String loadId;
	@Element(name="LoadNbr", required=true)
	private String loadNbr;
	/**
	 * Kept as the raw string sent; nothing in this class parses it as a time zone.
	 */
	@Element(name="LocalTZ", required=false)
	private String localTZ;
	@Element(name="Origin", required=false)
	private String origin;
	@Element(name="OriginAddr1", required=false)
	private String originAddr1;
	@Element(name="OriginAddr2", required=false)
	private String originAddr2;
	@Element(name="OriginCity", required=false)
	private String originCity;
	@Element(name="OriginCountry", required=false)
	private String originCountry;
	/**
	 * Double wrappers, so a missing coordinate reads as null, not 0.0; a stored 0.0 came from the
	 * XML.
	 */
	@Element(name="OriginLatitude", required=false)
	private Double originLatitude;
	@Element(name="OriginLongitude", required=false)
	private Double originLongitude;
	@Element(name="OriginName", required=false)
	private String originName;
	@Element(name="OriginPhoneNumber", required=false)
	private String originPhoneNumber;
	@Element(name="OriginState", required=false)
	private String originState;
	@Element(name="OriginZip", required=false)
	private String originZip;
	@Element(name="PickUpMode", required=false)
	private String pickUpMode;
	@Element(name="Reference", required=false)
	private String reference;
	@Element(name="Reference2", required=false)
	private String reference2;
	@Element(name="ReturnToDepotLocalDTTM", required=false)
	private Date returnToDepotLocalDTTM;
	@Element(name="ReturnToDepotTime", required=false)
	private Date returnToDepotTime;
	/**
	 * A String, unlike the Boolean Arrived and Departed, so its text is kept as sent without any
	 * true or false parsing.
	 */
	@Element(name="ReturnsToDepot", required=false)
	private String returnsToDepot;
	@Element(name="RouteEndLocalDTTM", required=false)
	private Date routeEndLocalDTTM;
	@Element(name="RouteEndTime", required=false)
	private Date routeEndTime;
	/**
	 * Status is held as free text; no set of allowed values is checked during the read.
	 */
	@Element(name="Status", required=true)
	private String status;
	/**
	 * Read as a nested VehicleInfo element, mapped by the Vehicle class's own annotations. When
	 * absent the field is null.
	 */
	@Element(name="VehicleInfo", required=false)
	private Vehicle vehicleInfo;

	
	/**
	 * @return the arrived
	 */

	public Boolean getArrived() {
		return this.arrived;
	}

	/**
	 * @return the assignedByCompanyCode
	 */

	public String getAssignedByCompanyCode() {
		return this.assignedByCompanyCode;
	}

	/**
	 * @return the assignedByCompanyName
	 */

	public String getAssignedByCompanyName() {
		return this.assignedByCompanyName;
	}

	/**
	 * @return the assignmentType
	 */
	
	public String getAssignmentType() {
		return this.assignmentType;
	}

	/**
	 * @return the comments
	 */

	public List<AppCommentType> getComments() {
		// Returns the stored list itself, not a copy, so changes made by the caller show up in
		// what this object later writes.
		return this.comments;
	}

	/**
	 * @return the companyCode
	 */
	
	public String getCompanyCode() {
		return this.companyCode;
	}

	/**
	 * @return the createdDTTM
	 */
	
	public Date getCreatedDTTM() {
		return this.createdDTTM;
	}

	/**
	 * @return the departed
	 */

	public Boolean getDeparted() {
		return this.departed;
	}

	/**
	 * @return the earliestStartDttm
	 */

	public Date getEarliestStartDttm() {
		return this.earliestStartDttm;
	}

	/**
	 * @return the earliestStartLocalDttm
	 */

	public Date getEarliestStartLocalDttm() {
		return this.earliestStartLocalDttm;
	}

	/**
	 * @return the latestStartDttm
	 */

	public Date getLatestStartDttm() {
		return this.latestStartDttm;
	}

	/**
	 * @return the latestStartLocalDttm
	 */

	public Date getLatestStartLocalDttm() {
		return this.latestStartLocalDttm;
	}

	/**
	 * @return the leaveDepotLocalDTTM
	 */

	public Date getLeaveDepotLocalDTTM() {
		return this.leaveDepotLocalDTTM;
	}

	/**
	 * @return the leaveDepotTime
	 */

	public Date getLeaveDepotTime() {
		return this.leaveDepotTime;
	}

	/**
	 * @return the loadId
	 */

	public String getLoadId() {
		return this.loadId;
	}

	/**
	 * @return the loadNbr
	 */

	public String getLoadNbr() {
		return this.loadNbr;
	}

	/**
	 * @return the localTZ
	 */

	public String getLocalTZ() {
		return this.localTZ;
	}

	/**
	 * @return the origin
	 */

	public String getOrigin() {
		return this.origin;
	}

	/**
	 * @return the originAddr1
	 */

	public String getOriginAddr1() {
		return this.originAddr1;
	}

	/**
	 * @return the originAddr2
	 */

	public String getOriginAddr2() {
		return this.originAddr2;
	}

	/**
	 * @return the originCity
	 */

	public String getOriginCity() {
		return this.originCity;
	}

	/**
	 * @return the originCountry
	 */

	public String getOriginCountry() {
		return this.originCountry;
	}

	/**
	 * @return the originLatitude
	 */

	public Double getOriginLatitude() {
		return this.originLatitude;
	}

	/**
	 * @return the originLongitude
	 */

	public Double getOriginLongitude() {
		return this.originLongitude;
	}

	/**
	 * @return the originName
	 */

	public String getOriginName() {
		return this.originName;
	}

	/**
	 * @return the originPhoneNumber
	 */

	public String getOriginPhoneNumber() {
		return this.originPhoneNumber;
	}

	/**
	 * @return the originState
	 */

	public String getOriginState() {
		return this.originState;
	}

	/**
	 * @return the originZip
	 */

	public String getOriginZip() {
		return this.originZip;
	}

	/**
	 * @return the pickUpMode
	 */

	public String getPickUpMode() {
		return this.pickUpMode;
	}

	/**
	 * @return the reference
	 */

	public String getReference() {
		return this.reference;
	}

	/**
	 * @return the reference2
	 */

	public String getReference2() {
		return this.reference2;
	}

	/**
	 * @return the returnToDepotLocalDTTM
	 */

	public Date getReturnToDepotLocalDTTM() {
		return this.returnToDepotLocalDTTM;
	}

	/**
	 * @return the returnToDepotTime
	 */

	public Date getReturnToDepotTime() {
		return this.returnToDepotTime;
	}

	/**
	 * @return the returnsToDepot
	 */

	public String getReturnsToDepot() {
		return this.returnsToDepot;
	}

	/**
	 * @return the routeEndLocalDTTM
	 */

	public Date getRouteEndLocalDTTM() {
		return this.routeEndLocalDTTM;
	}

	/**
	 * @return the routeEndTime
	 */

	public Date getRouteEndTime() {
		return this.routeEndTime;
	}

	/**
	 * @return the status
	 */

	public String getStatus() {
		return this.status;
	}

	/**
	 * @return the vehicleInfo
	 */

	public Vehicle getVehicleInfo() {
		return this.vehicleInfo;
	}

	/**
	 * @param arrived the arrived to set
	 */
	public void setArrived(Boolean arrived) {
		this.arrived = arrived;
	}

	/**
	 * @param assignedByCompanyCode the assignedByCompanyCode to set
	 */
	public void setAssignedByCompanyCode(String assignedByCompanyCode) {
		this.assignedByCompanyCode = assignedByCompanyCode;
	}

	/**
	 * @param assignedByCompanyName the assignedByCompanyName to set
	 */
	public void setAssignedByCompanyName(String assignedByCompanyName) {
		this.assignedByCompanyName = assignedByCompanyName;
	}

	/**
	 * @param assignmentType the assignmentType to set
	 */
	public void setAssignmentType(String assignmentType) {
		this.assignmentType = assignmentType;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(List<AppCommentType> comments) {
		// Keeps the caller's list reference; later changes to that list change this object too.
		this.comments = comments;
	}

	/**
	 * @param companyCode the companyCode to set
	 */
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	/**
	 * @param createdDTTM the createdDTTM to set
	 */
	public void setCreatedDTTM(Date createdDTTM) {
		this.createdDTTM = createdDTTM;
	}

	/**
	 * @param departed the departed to set
	 */
	public void setDeparted(Boolean departed) {
		this.departed = departed;
	}

	/**
	 * @param earliestStartDttm the earliestStartDttm to set
	 */
	public void setEarliestStartDttm(Date earliestStartDttm) {
		this.earliestStartDttm = earliestStartDttm;
	}

	/**
	 * @param earliestStartLocalDttm the earliestStartLocalDttm to set
	 */
	public void setEarliestStartLocalDttm(Date earliestStartLocalDttm) {
		this.earliestStartLocalDttm = earliestStartLocalDttm;
	}

	/**
	 * @param latestStartDttm the latestStartDttm to set
	 */
	public void setLatestStartDttm(Date latestStartDttm) {
		this.latestStartDttm = latestStartDttm;
	}

	/**
	 * @param latestStartLocalDttm the latestStartLocalDttm to set
	 */
	public void setLatestStartLocalDttm(Date latestStartLocalDttm) {
		this.latestStartLocalDttm = latestStartLocalDttm;
	}

	/**
	 * @param leaveDepotLocalDTTM the leaveDepotLocalDTTM to set
	 */
	public void setLeaveDepotLocalDTTM(Date leaveDepotLocalDTTM) {
		this.leaveDepotLocalDTTM = leaveDepotLocalDTTM;
	}

	/**
	 * @param leaveDepotTime the leaveDepotTime to set
	 */
	public void setLeaveDepotTime(Date leaveDepotTime) {
		this.leaveDepotTime = leaveDepotTime;
	}

	/**
	 * @param loadId the loadId to set
	 */
	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	/**
	 * @param loadNbr the loadNbr to set
	 */
	public void setLoadNbr(String loadNbr) {
		this.loadNbr = loadNbr;
	}

	/**
	 * @param localTZ the localTZ to set
	 */
	public void setLocalTZ(String localTZ) {
		this.localTZ = localTZ;
	}

	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * @param originAddr1 the originAddr1 to set
	 */
	public void setOriginAddr1(String originAddr1) {
		this.originAddr1 = originAddr1;
	}

	/**
	 * @param originAddr2 the originAddr2 to set
	 */
	public void setOriginAddr2(String originAddr2) {
		this.originAddr2 = originAddr2;
	}

	/**
	 * @param originCity the originCity to set
	 */
	public void setOriginCity(String originCity) {
		this.originCity = originCity;
	}

	/**
	 * @param originCountry the originCountry to set
	 */
	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}

	/**
	 * @param originLatitude the originLatitude to set
	 */
	public void setOriginLatitude(Double originLatitude) {
		this.originLatitude = originLatitude;
	}

	/**
	 * @param originLongitude the originLongitude to set
	 */
	public void setOriginLongitude(Double originLongitude) {
		this.originLongitude = originLongitude;
	}

	/**
	 * @param originName the originName to set
	 */
	public void setOriginName(String originName) {
		this.originName = originName;
	}

	/**
	 * @param originPhoneNumber the originPhoneNumber to set
	 */
	public void setOriginPhoneNumber(String originPhoneNumber) {
		this.originPhoneNumber = originPhoneNumber;
	}

	/**
	 * @param originState the originState to set
	 */
	public void setOriginState(String originState) {
		this.originState = originState;
	}

	/**
	 * @param originZip the originZip to set
	 */
	public void setOriginZip(String originZip) {
		this.originZip = originZip;
	}

	/**
	 * @param pickUpMode the pickUpMode to set
	 */
	public void setPickUpMode(String pickUpMode) {
		this.pickUpMode = pickUpMode;
	}

	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * @param reference2 the reference2 to set
	 */
	public void setReference2(String reference2) {
		this.reference2 = reference2;
	}

	/**
	 * @param returnToDepotLocalDTTM the returnToDepotLocalDTTM to set
	 */
	public void setReturnToDepotLocalDTTM(Date returnToDepotLocalDTTM) {
		this.returnToDepotLocalDTTM = returnToDepotLocalDTTM;
	}

	/**
	 * @param returnToDepotTime the returnToDepotTime to set
	 */
	public void setReturnToDepotTime(Date returnToDepotTime) {
		this.returnToDepotTime = returnToDepotTime;
	}

	/**
	 * @param returnsToDepot the returnsToDepot to set
	 */
	public void setReturnsToDepot(String returnsToDepot) {
		this.returnsToDepot = returnsToDepot;
	}

	/**
	 * @param routeEndLocalDTTM the routeEndLocalDTTM to set
	 */
	public void setRouteEndLocalDTTM(Date routeEndLocalDTTM) {
		this.routeEndLocalDTTM = routeEndLocalDTTM;
	}

	/**
	 * @param routeEndTime the routeEndTime to set
	 */
	public void setRouteEndTime(Date routeEndTime) {
		this.routeEndTime = routeEndTime;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param vehicleInfo the vehicleInfo to set
	 */
	public void setVehicleInfo(Vehicle vehicleInfo) {
		this.vehicleInfo = vehicleInfo;
	}

}
