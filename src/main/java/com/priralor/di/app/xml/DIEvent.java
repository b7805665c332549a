/*
 * Maps one Event element of an XML sync document to and from Java objects through Simple XML
 * annotations. Every element is optional except EventCode and EventTime. Most members are plain
 * accessors over the mapped fields. The event time is the exception: it is kept twice, as the
 * EventTime text in eventTimeString and as a transient Date in eventTime. Simple XML fills
 * annotated fields directly, so after a read only the string is set, and getEventTime parses it on
 * its first call and caches the Date. In the other direction, setEventTime writes both halves at
 * once, and getEventTimeString formats a Date that has no string yet.
 */
package com.priralor.di.app.xml;

import com.priralor.di.app.xml.customobjects.EventSyncExtendedEntity;
import com.priralor.di.app.xml.hos.EventSyncInsp;
import com.priralor.di.app.xml.hos.EventSyncTrip;
import com.priralor.mdm.iosagent.xml.AppComment;
import com.priralor.mdm.iosagent.xml.AppSyncDocument;
import com.priralor.mdm.iosagent.xml.LocationNode;
import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;
import com.priralor.mdm.iosagent.xml.info.CustomAttribute;
import com.priralor.mdm.iosagent.xml.info.LocationInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import unnamed.StringHelpers;

/**
 * strict = false lets a read skip input elements that no field here maps, instead of failing.
 */
@Root(name = "Event", strict = false)
public class DIEvent implements LocationNode {
	/**
	 * Runs before any field is filled, so SYNC_DATE_FORMAT is already set when any event-time
	 * accessor runs.
	 */
	public DIEvent() {
		super();
		// The pattern is a four-digit year, month and day joined by hyphens, then a literal T,
		// then 24-hour hour, minute and second also joined by hyphens, then a literal Z. Because
		// the Z is quoted, it is matched as a plain character and not read as a zone, so parsing
		// and formatting use the JVM's default time zone.
		SYNC_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'";
	}

    @Element(name = "ActivityCode", required = false)
    private String activityCode;
    /**
     * Simple XML's own Date handling converts this field and activityStartDTTM; SYNC_DATE_FORMAT
     * governs only EventTime.
     */
    @Element(name = "ActivityCreatedDTTM", required = false)
    private Date activityCreatedDTTM;
    @Element(name = "ActivityLogGenId", required = false)
    private String activityLogGenId;
    @Element(name = "ActivityStartDTTM", required = false)
    private Date activityStartDTTM;
    @Element(name = "AddressLine1", required = false)
    private String addressLine1;
    @Element(name = "AddressLine2", required = false)
    private String addressLine2;
    /**
     * Entries are read as AppCommentType, the class the annotation names, although the field
     * declares only AppComment as the element type.
     */
    @ElementList(name = "Comments", required = false, type = AppCommentType.class)
    private List<? extends AppComment> appCommentTypes;
    @Element(name = "AppManagementResponse", required = false)
    private AppManagementResponse appManagementResponse;
    @Element(name = "AppUserDocumentUpdate", required = false)
    private AppUserDocumentUpdate appUserDocumentUpdate;
    @Element(name = "City", required = false)
    private String city;
    @Element(name = "Country", required = false)
    private String country;
    @ElementList(name = "CustomAttributes", required = false)
    private List<CustomAttribute> customAttributes;
    /**
     * data = true, here and on the other JSON and comment text fields, writes the value as a CDATA
     * section, so embedded JSON or markup is not escaped.
     */
    @Element(name = "CustomEventData", required = false, data = true)
    private String customEventData;
    @Element(name = "CustomJsonData", required = false, data = true)
    private String customJsonData;
    @Element(name = "DelayReasonCode", required = false)
    private String delayReasonCode;
    @Element(name = "DelayReasonComment", required = false, data = true)
    private String delayReasonComment;
    @Element(name = "DeliveryFormJsonData", required = false, data = true)
    private String deliveryFormJsonData;
    /**
     * Boolean rather than boolean, so an absent element stays null and differs from false. The
     * same holds for InStopRegion and IncrementalUpdate, and Integer plays the same role for TOUId
     * and VehicleId.
     */
    @Element(name = "DepartAware", required = false)
    private Boolean departAware;
    /**
     * Like every ElementList here, the list is not inline: its entries nest under a wrapping
     * Documents element, and a missing wrapper leaves the field null rather than an empty list.
     */
    @ElementList(name = "Documents", required = false)
    private List<Document> documents;
    /**
     * Required: reading an Event without EventCode fails, and so does writing one whose eventCode
     * is null.
     */
    @Element(name = "EventCode", required = true)
    private String eventCode;
    @Element(name = "EventGuid", required = false)
    private String eventGuid;
    @Element(name = "EventJsonData", required = false, data = true)
    private String eventJsonData;
    /**
     * Transient keeps the Date out of the XML. It is only a cache, either parsed from
     * eventTimeString or written alongside it.
     */
    @Transient
    private Date eventTime;
    /**
     * The only carrier of the event time in XML, as text in the SYNC_DATE_FORMAT pattern. It is
     * required in the same way as EventCode.
     */
    @Element(name = "EventTime", required = true)
    private String eventTimeString;
    @ElementList(name = "ExtendedEntities", required = false)
    private List<EventSyncExtendedEntity> extendedEntities;
    @Element(name = "InStopRegion", required = false)
    private Boolean inStopRegion;
    @Element(name = "IncrementalUpdate", required = false)
    private Boolean incrementalUpdate;
    @Element(name = "Insp", required = false)
    private EventSyncInsp insp;
    @Element(name = "LoadId", required = false)
    private String loadId;
    @Element(name = "Location", required = false)
    private LocationInfo location;
    @Element(name = "PostFormJsonData", required = false, data = true)
    private String postFormJsonData;
    @Element(name = "PreFormJsonData", required = false, data = true)
    private String preFormJsonData;
    @Element(name = "RouteId", required = false)
    private String routeId;
    @Element(name = "SealNumber", required = false)
    private String sealNumber;
    @Element(name = "State", required = false)
    private String state;
    @Element(name = "StopConslidationGroupNumber", required = false)
    private String stopConslidationGroupNumber;
    @ElementList(name = "StopDetails", required = false)
    private List<DIAppStopDetail> stopDetails;
    /**
     * Read as DIAppStopDocument, the concrete class named here, and exposed through the
     * AppSyncDocument type.
     */
    @Element(name = "StopDocument", required = false, type = DIAppStopDocument.class)
    private AppSyncDocument stopDocument;
    @ElementList(name = "StopExceptions", required = false)
    private List<DIStopException> stopExceptions;
    @Element(name = "StopGuid", required = false)
    private String stopGuid;
    @Element(name = "StopId", required = false)
    private String stopId;
    @Element(name = "StopNotification", required = false)
    private DIAppStopNotification stopNotification;
    @ElementList(name = "Stops", required = false)
    private List<DIStopEvent> stops;
    @Element(name = "TOUId", required = false)
    private Integer touId;
    @Element(name = "TractorNbr", required = false)
    private String tractorNbr;
    @Element(name = "TrailerNbr", required = false)
    private String trailerNbr;
    @Element(name = "Trip", required = false)
    private EventSyncTrip trip;
    @Element(name = "VehicleId", required = false)
    private Integer vehicleId;
    @Element(name = "VizzonRef", required = false)
    private String vizzonRef;
    @Element(name = "Zip", required = false)
    private String zip;
    /**
     * Has no Simple XML annotation, so it is neither read from nor written to XML. The constructor
     * fixes it for each instance.
     */
    private final String SYNC_DATE_FORMAT;

    public String getActivityCode() {
        return activityCode;
    }

    public Date getActivityCreatedDTTM() {
        return activityCreatedDTTM;
    }

    public String getActivityLogGenId() {
        return activityLogGenId;
    }

    public Date getActivityStartDTTM() {
        return activityStartDTTM;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public List<? extends AppComment> getAppCommentTypes() {
        return appCommentTypes;
    }

    public AppManagementResponse getAppManagementResponse() {
        return appManagementResponse;
    }

    public AppUserDocumentUpdate getAppUserDocumentUpdate() {
        return appUserDocumentUpdate;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this event. The same
     * holds for every list getter and setter in this class.
     */
    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    public String getCustomEventData() {
        return customEventData;
    }

    public String getCustomJsonData() {
        return customJsonData;
    }

    public String getDelayReasonCode() {
        return delayReasonCode;
    }

    public String getDelayReasonComment() {
        return delayReasonComment;
    }

    public String getDeliveryFormJsonData() {
        return deliveryFormJsonData;
    }

    public Boolean getDepartAware() {
        return departAware;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventGuid() {
        return eventGuid;
    }

    public String getEventJsonData() {
        return eventJsonData;
    }

    /**
     * A cached Date always wins, even over a string that differs. Otherwise a non-empty string is
     * parsed and the result cached, so after a Simple XML read the first call does the parsing. A
     * null or empty string gives null, and parse is never handed an empty value.
     */
    public Date getEventTime() {
        if (eventTime != null)
            return eventTime;

        if (eventTimeString != null && !eventTimeString.isEmpty()) {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable state
            // while it works.
            DateFormat formatter = new SimpleDateFormat(SYNC_DATE_FORMAT);

            try {
                eventTime = formatter.parse(eventTimeString);
            } catch (ParseException e) {
                // A bad string leaves eventTime null, so null is returned, and every later call
                // parses again and prints the failure again.
                e.printStackTrace();
            }
        }

        return eventTime;
    }

    /**
     * A non-empty string always wins. Otherwise a set eventTime is formatted and the text kept in
     * eventTimeString, so a later write carries it. With neither half set, the stored null or
     * empty string comes back unchanged.
     */
    public String getEventTimeString() {
        if (eventTimeString != null && !eventTimeString.isEmpty())
            return eventTimeString;

        if (eventTime != null) {
            DateFormat format = new SimpleDateFormat(SYNC_DATE_FORMAT);
            eventTimeString = format.format(eventTime);
        }

        return eventTimeString;
    }

    public List<EventSyncExtendedEntity> getExtendedEntities() {
        return extendedEntities;
    }

    public Boolean getInStopRegion() {
        return inStopRegion;
    }

    public Boolean getIncrementalUpdate() {
        return incrementalUpdate;
    }

    public EventSyncInsp getInsp() {
        return insp;
    }

    public String getLoadId() {
        return loadId;
    }

    /**
     * Implements LocationNode; this accessor and setLocation read and write the Location element.
     */
    @Override
    public LocationInfo getLocation() {
        return location;
    }

    public String getPostFormJsonData() {
        return postFormJsonData;
    }

    public String getPreFormJsonData() {
        return preFormJsonData;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getSealNumber() {
        return sealNumber;
    }

    public String getState() {
        return state;
    }

    public String getStopConslidationGroupNumber() {
        return stopConslidationGroupNumber;
    }

    public List<DIAppStopDetail> getStopDetails() {
        return stopDetails;
    }

    public AppSyncDocument getStopDocument() {
        return stopDocument;
    }

    public List<DIStopException> getStopExceptions() {
        return stopExceptions;
    }

    public String getStopGuid() {
        return stopGuid;
    }

    public String getStopId() {
        return stopId;
    }

    public DIAppStopNotification getStopNotification() {
        return stopNotification;
    }

    public List<DIStopEvent> getStops() {
        return stops;
    }

    public Integer getTouId() {
        return touId;
    }

    public String getTractorNbr() {
        return tractorNbr;
    }

    public String getTrailerNbr() {
        return trailerNbr;
    }

    public EventSyncTrip getTrip() {
        return trip;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public String getVizzonRef() {
        return vizzonRef;
    }

    public String getZip() {
        return zip;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityCreatedDTTM(Date activityCreatedDTTM) {
        this.activityCreatedDTTM = activityCreatedDTTM;
    }

    public void setActivityLogGenId(String activityLogGenId) {
        this.activityLogGenId = activityLogGenId;
    }

    public void setActivityStartDTTM(Date activityStartDTTM) {
        this.activityStartDTTM = activityStartDTTM;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAppCommentTypes(List<? extends AppComment> appCommentTypes) {
        this.appCommentTypes = appCommentTypes;
    }

    public void setAppManagementResponse(AppManagementResponse appManagementResponse) {
        this.appManagementResponse = appManagementResponse;
    }

    public void setAppUserDocumentUpdate(AppUserDocumentUpdate appUserDocumentUpdate) {
        this.appUserDocumentUpdate = appUserDocumentUpdate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setCustomEventData(String customEventData) {
        this.customEventData = customEventData;
    }

    public void setCustomJsonData(String customJsonData) {
        this.customJsonData = customJsonData;
    }

    public void setDelayReasonCode(String delayReasonCode) {
        this.delayReasonCode = delayReasonCode;
    }

    public void setDelayReasonComment(String delayReasonComment) {
        this.delayReasonComment = delayReasonComment;
    }

    public void setDeliveryFormJsonData(String deliveryFormJsonData) {
        this.deliveryFormJsonData = deliveryFormJsonData;
    }

    public void setDepartAware(Boolean departAware) {
        this.departAware = departAware;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventGuid(String eventGuid) {
        this.eventGuid = eventGuid;
    }

    public void setEventJsonData(String eventJsonData) {
        this.eventJsonData = eventJsonData;
    }

    /**
     * A non-null Date is formatted with Locale.ENGLISH and overwrites eventTimeString, which keeps
     * both halves in step. A null Date clears only eventTime and keeps the old string, so a later
     * getEventTime parses that string back into a Date.
     */
    public void setEventTime(Date eventTime) {
        if (eventTime != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(SYNC_DATE_FORMAT, Locale.ENGLISH);
            eventTimeString = formatter.format(eventTime);
        }

        this.eventTime = eventTime;
    }

    /**
     * A parseable string also refreshes eventTime. If parsing fails, the failure is printed,
     * eventTime is cleared and the new string is still stored. A null or empty
     * string is stored without touching eventTime.
     */
    public void setEventTimeString(String eventTimeString) {
        if (eventTimeString != null && !eventTimeString.isEmpty()) {
            DateFormat formatter = new SimpleDateFormat(SYNC_DATE_FORMAT);

            try {
                this.eventTime = formatter.parse(eventTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
                this.eventTime = null;
            }
        }

        // Stored last and in every case. A null or empty value leaves any earlier eventTime in
        // place, so the next getEventTimeString formats that Date back into this field.
        this.eventTimeString = eventTimeString;
    }

    public void setExtendedEntities(List<EventSyncExtendedEntity> extendedEntities) {
        this.extendedEntities = extendedEntities;
    }

    public void setInStopRegion(Boolean inStopRegion) {
        this.inStopRegion = inStopRegion;
    }

    public void setIncrementalUpdate(Boolean incrementalUpdate) {
        this.incrementalUpdate = incrementalUpdate;
    }

    public void setInsp(EventSyncInsp insp) {
        this.insp = insp;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    @Override
    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setPostFormJsonData(String postFormJsonData) {
        this.postFormJsonData = postFormJsonData;
    }

    public void setPreFormJsonData(String preFormJsonData) {
        this.preFormJsonData = preFormJsonData;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSealNumber(String sealNumber) {
        this.sealNumber = sealNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStopConslidationGroupNumber(String stopConslidationGroupNumber) {
        this.stopConslidationGroupNumber = stopConslidationGroupNumber;
    }

    public void setStopDetails(List<DIAppStopDetail> stopDetails) {
        this.stopDetails = stopDetails;
    }

    public void setStopDocument(AppSyncDocument stopDocument) {
        this.stopDocument = stopDocument;
    }

    public void setStopExceptions(List<DIStopException> stopExceptions) {
        this.stopExceptions = stopExceptions;
    }

    public void setStopGuid(String stopGuid) {
        this.stopGuid = stopGuid;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setStopNotification(DIAppStopNotification stopNotification) {
        this.stopNotification = stopNotification;
    }

    public void setStops(List<DIStopEvent> stops) {
        this.stops = stops;
    }

    public void setTouId(Integer touId) {
        this.touId = touId;
    }

    public void setTractorNbr(String tractorNbr) {
        this.tractorNbr = tractorNbr;
    }

    public void setTrailerNbr(String trailerNbr) {
        this.trailerNbr = trailerNbr;
    }

    public void setTrip(EventSyncTrip trip) {
        this.trip = trip;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVizzonRef(String vizzonRef) {
        this.vizzonRef = vizzonRef;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Reads eventTimeString and eventTime straight from the fields rather than through the
     * getters. It therefore never parses or formats, and it shows null for whichever half has not
     * been derived yet. Lists and nested objects appear through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderOf("DIEvent [eventCode=");
        builder.append(eventCode);
        builder.append(", loadId=");
        builder.append(loadId);
        builder.append(", stopId=");
        builder.append(stopId);
        builder.append(", vehicleId=");
        builder.append(vehicleId);
        builder.append(", tractorNbr=");
        builder.append(tractorNbr);
        builder.append(", trailerNbr=");
        builder.append(trailerNbr);
        builder.append(", vizzonRef=");
        builder.append(vizzonRef);
        builder.append(", routeId=");
        builder.append(routeId);
        builder.append(", stops=");
        builder.append(stops);
        builder.append(", sealNumber=");
        builder.append(sealNumber);
        builder.append(", delayReasonCode=");
        builder.append(delayReasonCode);
        builder.append(", delayReasonComment=");
        builder.append(delayReasonComment);
        builder.append(", inStopRegion=");
        builder.append(inStopRegion);
        builder.append(", extendedEntities=");
        builder.append(extendedEntities);
        builder.append(", eventTimeString=");
        builder.append(eventTimeString);
        builder.append(", eventTime=");
        builder.append(eventTime);
        builder.append(", location=");
        builder.append(location);
        builder.append(", stopExceptions=");
        builder.append(stopExceptions);
        builder.append(", stopDetails=");
        builder.append(stopDetails);
        builder.append(", stopDocument=");
        builder.append(stopDocument);
        builder.append(", stopNotification=");
        builder.append(stopNotification);

        builder.append(", appCommentTypes=");
        builder.append(appCommentTypes);
        builder.append(", customAttributes=");
        builder.append(customAttributes);
        builder.append(", activityCode=");
        builder.append(activityCode);
        builder.append(", activityLogGenId=");
        builder.append(activityLogGenId);
        builder.append(", activityStartDTTM=");
        builder.append(activityStartDTTM);
        builder.append(", activityCreatedDTTM=");
        builder.append(activityCreatedDTTM);
        builder.append(", addressLine1=");
        builder.append(addressLine1);
        builder.append(", addressLine2=");
        builder.append(addressLine2);
        builder.append(", city=");
        builder.append(city);
        builder.append(", state=");
        builder.append(state);
        builder.append(", country=");
        builder.append(country);
        builder.append(", zip=");
        builder.append(zip);
        builder.append(", customJsonData=");
        builder.append(customJsonData);
        builder.append(", preFormJsonData=");
        builder.append(preFormJsonData);
        builder.append(", deliveryFormJsonData=");
        builder.append(deliveryFormJsonData);
        builder.append(", postFormJsonData=");
        builder.append(postFormJsonData);
        builder.append(", customEventData=");
        builder.append(customEventData);
        builder.append(", appManagementResponse=");
        builder.append(appManagementResponse);
        builder.append(", insp=");
        builder.append(insp);
        builder.append(", hosDriverSetting=");
        builder.append(", hosDriverHomeSelection=");
        builder.append(", trip=");
        builder.append(trip);
        builder.append(", stopGuid=");
        builder.append(stopGuid);
        builder.append(", eventGuid=");
        builder.append(eventGuid);
        builder.append(", eventJsonData=");
        builder.append(eventJsonData);
        builder.append(", touId=");
        builder.append(touId);
        builder.append(", appUserDocumentUpdate=");
        builder.append(appUserDocumentUpdate);
        builder.append(", incrementalUpdate=");
        builder.append(incrementalUpdate);
        builder.append(", documents=");
        builder.append(documents);
        builder.append(", stopConslidationGroupNumber=");
        StringHelpers.appendFour(builder, stopConslidationGroupNumber, ", SYNC_DATE_FORMAT=", SYNC_DATE_FORMAT, ", departAware=");
        builder.append(departAware);
        builder.append("]");
        return builder.toString();
    }
}
