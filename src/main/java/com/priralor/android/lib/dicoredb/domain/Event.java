/*
 * Maps one row of the Event table through ORMLite annotations, tying an event code and its
 * timestamps to an optional load, location, stop, stop document and activity log through foreign
 * columns. The public column-name constants feed the annotations and can be reused in query
 * builders so names stay consistent. Most accessors read or write fields directly. The
 * execution-status time is held as a GMT string column and converted through DIDateUtility, with a
 * lazily filled Date cache. The incremental-delivery getter turns a missing value into false.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.LocationData;

import java.util.Date;

import unnamed.AppLogger;

@DatabaseTable(tableName = "Event")
public class Event {

	public final static String EVENT_ID = "EventId";
	public final static String EVENT_CODE = "EventCode";
	public final static String EVENT_EXECUTION_STATUS = "ExecutionStatus";
	public final static String EVENT_EXECUTIONS_STATUS_DTTM = "ExecutionsStatusDTTM";
	public final static String EVENT_LOAD_ID = "LoadId";
	public final static String EVENT_LOCATION_ID = "LocationId";
	public final static String EVENT_STOP_ID = "StopId";
	public final static String EVENT_STOP_DOCUMENT_ID = "StopDocumentId";
	public final static String EVENT_FUNCTION = "Function";
	public final static String EVENT_IN_STOP_REGION = "InStopRegion";
	public final static String EVENT_STOP_CONSOLIDATION_GROUP_NUMBER = "StopConslidationGroupNumber";
	public final static String EVENT_DTTM = "EventDTTM";
	public final static String EVENT_JSONDATA = "EventJsonData";
	public final static String EVENT_GUID = "EventGuid";
	public final static String EVENT_SESSION_TOKEN = "SessionToken";
	public final static String EVENT_CUSTOMDATA = "CustomEventData";
	public final static String EVENT_INCREMENTAL_DELIVERY = "IncrementalDelivery";
	public final static String EVENT_STOP_VISSION_REF_ID= "VizzonRef";
	public final static String ACTIVITY_LOG_ID="ActivityLogId";
/**
 * Not annotated, so ORMLite does not store it; it caches the Date parsed from executionStatusDTTM
 * by the getter and starts as null on every new or loaded object.
 */
private Date executionStatusDTTMDateObj;
private static AppLogger logger = new AppLogger(Event.class);



/**
 * Generated by the database on insert; ORMLite writes the new key back into this field after the
 * object is created.
 */
@DatabaseField(generatedId = true, columnName = EVENT_ID)
private Integer eventId;

@DatabaseField(columnName = EVENT_CODE)
private String eventCode;

@DatabaseField(canBeNull = true, columnName = EVENT_EXECUTION_STATUS)
private Integer executionStatus;

/**
 * Kept as text in the database; getExecutionStatusDTTM and setExecutionStatusDTTM convert between
 * this string and a Date.
 */
@DatabaseField(canBeNull = true, columnName = EVENT_EXECUTIONS_STATUS_DTTM)
private String executionStatusDTTM;

/**
 * Foreign column: only the id of the referenced DILoad is stored, and on query ORMLite fills in a
 * DILoad holding just that id unless it is refreshed; the same holds for the other foreign fields
 * below.
 */
@DatabaseField(canBeNull = true, columnName = EVENT_LOAD_ID, foreign = true)
private DILoad loadId;

@DatabaseField(canBeNull = true, columnName = EVENT_LOCATION_ID, foreign = true)
private LocationData locationId;

@DatabaseField(canBeNull = true, columnName = EVENT_STOP_ID, foreign = true)
private Stop stopId;

@DatabaseField(canBeNull = true, columnName = EVENT_STOP_DOCUMENT_ID, foreign = true)
private StopDocument stopDocumentId;

@DatabaseField(canBeNull = true, columnName = EVENT_FUNCTION)
private String functionType;

@DatabaseField(columnName = EVENT_IN_STOP_REGION)
private Boolean inStopRegion;

@DatabaseField(canBeNull = true, columnName = EVENT_STOP_CONSOLIDATION_GROUP_NUMBER)
private String stopConslidationGroupNumber;

/**
 * Stored and returned as a raw string with no date conversion, unlike executionStatusDTTM.
 */
@DatabaseField(columnName = EVENT_DTTM)
private String eventDTTM;

@DatabaseField(canBeNull = true, columnName = EVENT_JSONDATA)
private String eventJsonData;

@DatabaseField(canBeNull = true, columnName = EVENT_GUID)
private String eventGuid;

@DatabaseField(columnName = EVENT_SESSION_TOKEN)
private String sessionToken;

@DatabaseField(canBeNull = true, columnName = EVENT_CUSTOMDATA)
private String customEventData;

@DatabaseField(  columnName = EVENT_INCREMENTAL_DELIVERY)
private Boolean incrementalDelivery;

@DatabaseField(canBeNull = true, columnName = EVENT_STOP_VISSION_REF_ID)
private String VizzonRef;

@DatabaseField(canBeNull = true, columnName = ACTIVITY_LOG_ID , foreign = true)
private ActivityLog activitylogId;




public ActivityLog getActivitylogId() {
	return activitylogId;
}

public String getCustomEventData() {
	return customEventData;
}

public String getEventCode() {
	return eventCode;
}

public String getEventDTTM() {
	return eventDTTM;
}

public String getEventGuid() {
	return eventGuid;
}

public Integer getEventId() {
	return eventId;
}

public String getEventJsonData(){
	return eventJsonData;	
}

public Integer getExecutionStatus() {
	return executionStatus;
}

/**
 * Parses the stored string on the first call and returns the same cached Date afterwards; neither
 * this method nor the setter reassigns the cache once it is filled.
 */
public Date getExecutionStatusDTTM() {
	if(this.executionStatusDTTMDateObj==null){
		this.executionStatusDTTMDateObj= DIDateUtility.convertStringTOGMTDate(executionStatusDTTM);}
	return executionStatusDTTMDateObj;
}


public String getFunctionType() {
	return functionType;
}

public Boolean getInStopRegion() {
	return inStopRegion;
}

/**
 * Never returns null: a null field reads as false, so callers can unbox the result directly.
 */
public Boolean getIncrementalDelivery() {
	return incrementalDelivery!=null?incrementalDelivery:false;
}

public DILoad getLoadId() {
	return loadId;
}

public LocationData getLocationId() {
	return locationId;
}

public String getSessionToken() {
	return sessionToken;
}

public String getStopConslidationGroupNumber() {
	return stopConslidationGroupNumber;
}

public StopDocument getStopDocumentId() {
	return stopDocumentId;
}

public Stop getStopId() {
	return stopId;
}

public String getVizzonRef() {
	return VizzonRef;
}

public void setActivitylogId(ActivityLog activitylogId) {
	this.activitylogId = activitylogId;
}

public void setCustomEventData(String customEventData) {
	this.customEventData = customEventData;
}

public void setEventCode(String eventCode) {
	this.eventCode = eventCode;
}

public void setEventDTTM(String eventDTTM) {
	this.eventDTTM = eventDTTM;
}

public void setEventGuid(String eventGuid) {
	this.eventGuid = eventGuid;
}

public void setEventId(Integer eventId) {
	this.eventId = eventId;
}

public void setEventJsonData(String eventJsonData) {
	this.eventJsonData = eventJsonData;
}

public void setExecutionStatus(Integer executionStatus) {
	this.executionStatus = executionStatus;
}

/**
 * Formats the given Date into the GMT string column, passing the current cache to DIDateUtility as
 * its second argument; the cache field itself is left as it was.
 */
public void setExecutionStatusDTTM(Date lastExecutionStatusDTTM) {
	
	this.executionStatusDTTM=DIDateUtility.convertDateToGMTString(lastExecutionStatusDTTM, this.executionStatusDTTMDateObj);
	
}

public void setFunctionType(String functionType) {
	this.functionType = functionType;
}

public void setInStopRegion(Boolean inStopRegion) {
	this.inStopRegion = inStopRegion;
}

public void setIncrementalDelivery(Boolean incrementalDelivery) {
	this.incrementalDelivery = incrementalDelivery;
}

public void setLoadId(DILoad loadId) {
	this.loadId = loadId;
}

public void setLocationId(LocationData locationId) {
	this.locationId = locationId;
}

public void setSessionToken(String sessionToken) {
	this.sessionToken = sessionToken;
}

public void setStopConslidationGroupNumber(String stopConslidationGroupNumber) {
	this.stopConslidationGroupNumber = stopConslidationGroupNumber;
}

public void setStopDocumentId(StopDocument stopDocumentId) {
	this.stopDocumentId = stopDocumentId;
}

public void setStopId(Stop stopId) {
	this.stopId = stopId;
}

public void setVizzonRef(String vizzonRef) {
	VizzonRef = vizzonRef;
}

}
