/*
 * Maps one activity record to and from an ActivityLog XML element through Simple XML annotations
 * on the fields, so the serializer reads and writes the fields directly rather than through the
 * accessors. Only ActivityCode, ActivityLogGenId and ActivityType are required; the start and end
 * timestamps, duration, address parts, embedded EventLog and both lists are optional. Because
 * strict is false, unknown elements in the input are skipped instead of failing the read.
 * ActivityLogSyncResponse carries a list of these objects.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;
import com.priralor.mdm.iosagent.xml.info.EventLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ActivityLog", strict = false)
public class ActivityLog {
    /**
     * Required: Simple XML rejects input that lacks this element and refuses to write the object
     * while the field is null; the same holds for ActivityLogGenId and ActivityType.
     */
    @Element(name = "ActivityCode", required = true)
    private String activityCode;

    /**
     * Dates go through Simple XML's built-in Date conversion; an unset start or end time leaves
     * its element out.
     */
    @Element(name = "ActivityEndDTTM", required = false)
    private Date activityEndDTTM;

    @Element(name = "ActivityLogGenId", required = true)
    private String activityLogGenId;

    @Element(name = "ActivityStartDTTM", required = false)
    private Date activityStartDTTM;

    @Element(name = "ActivityType", required = true)
    private String activityType;

    @Element(name = "AddressLine1", required = false)
    private String addressLine1;

    @Element(name = "AddressLine2", required = false)
    private String addressLine2;

    /**
     * Written as a Comments wrapper with one Comment element per entry, the name coming from
     * AppCommentType's root; it starts as an empty list so a newly built object returns a list
     * rather than null.
     */
    @ElementList(name = "Comments", required = false)
    private List<AppCommentType> appCommentTypes = new ArrayList<AppCommentType>();

    @Element(name = "City", required = false)
    private String city;

    @Element(name = "Country", required = false)
    private String country;

    /**
     * Wrapped in CustomAttributes and, like the comments list, starts empty rather than null.
     */
    @ElementList(name = "CustomAttributes", required = false)
    private List<CustomAttribute> customAttributes = new ArrayList<CustomAttribute>();

    /**
     * Boxed so a missing duration is null and the optional element is skipped on write.
     */
    @Element(name = "Duration", required = false)
    private Integer duration;

    @Element(name = "EventLog", required = false)
    private EventLog eventLog;

    @Element(name = "State", required = false)
    private String state;

    @Element(name = "Zip", required = false)
    private String zip;

    private void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public Date getActivityEndDTTM() {
        return this.activityEndDTTM;
    }

    public String getActivityLogGenId() {
        return this.activityLogGenId;
    }

    public Date getActivityStartDTTM() {
        return this.activityStartDTTM;
    }

    public String getActivityType() {
        return this.activityType;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    /**
     * Returns the held list itself, so callers adding entries change what this object serializes.
     */
    public List<AppCommentType> getAppCommentTypes() {
        return this.appCommentTypes;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return this.customAttributes;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public EventLog getEventLog() {
        return this.eventLog;
    }

    public String getState() {
        return this.state;
    }

    public String getZip() {
        return this.zip;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityEndDTTM(Date activityEndDTTM) {
        this.activityEndDTTM = activityEndDTTM;
    }

    public void setActivityLogGenId(String activityLogGenId) {
        this.activityLogGenId = activityLogGenId;
    }

    public void setActivityStartDTTM(Date activityStartDTTM) {
        this.activityStartDTTM = activityStartDTTM;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * Replaces the list reference; a null list leaves the Comments element out on write.
     */
    public void setAppCommentTypes(List<AppCommentType> appCommentTypes) {
        this.appCommentTypes = appCommentTypes;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEventLog(EventLog eventLog) {
        this.eventLog = eventLog;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
