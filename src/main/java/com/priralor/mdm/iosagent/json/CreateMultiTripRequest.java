/*
 * Carries the input for creating a series of trips in one request: address tags, schedule times
 * and dates, an appointment type and a session token. Each value sits in a plain field behind a
 * getter and setter pair. No method checks or converts a value, so dates and times stay as the
 * caller's strings and any field left unset stays null. The schedule can be given both as a list
 * of dates and as a start date, end date and days string; nothing in this class ties these
 * together or makes one override the other.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class CreateMultiTripRequest {

    private String appointmentType;
    private String doAddressTag;
    /**
     * The login and logout groups each carry their own PU tag, DO tag and schedule time beside the
     * general tags and time. The class keeps every one of these independent, so setting one never
     * fills in another.
     */
    private String loginDOAddressTag;
    private String loginPUAddressTag;
    private String loginScheduleTime;
    private String logoutDOAddressTag;
    private String logoutPUAddressTag;
    private String logoutScheduleTime;
    private String puAddressTag;
    /**
     * Each entry is a date held as a string; the format is not checked here.
     */
    private List<String> scheduleDates;
    private String scheduleDays;
    private String scheduleEndDate;
    private String scheduleStartDate;
    private String scheduleTime;
    private String sessionToken;


    public String getAppointmentType() {
        return appointmentType;
    }

    public String getDoAddressTag() {
        return doAddressTag;
    }

    public String getLoginDOAddressTag() {
        return loginDOAddressTag;
    }

    public String getLoginPUAddressTag() {
        return loginPUAddressTag;
    }

    public String getLoginScheduleTime() {
        return loginScheduleTime;
    }

    public String getLogoutDOAddressTag() {
        return logoutDOAddressTag;
    }

    public String getLogoutPUAddressTag() {
        return logoutPUAddressTag;
    }

    public String getLogoutScheduleTime() {
        return logoutScheduleTime;
    }

    public String getPuAddressTag() {
        return puAddressTag;
    }

    public List<String> getScheduleDates() {
        return scheduleDates;
    }

    public String getScheduleDays() {
        return scheduleDays;
    }

    public String getScheduleEndDate() {
        return scheduleEndDate;
    }

    public String getScheduleStartDate() {
        return scheduleStartDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public void setDoAddressTag(String doAddressTag) {
        this.doAddressTag = doAddressTag;
    }

    public void setLoginDOAddressTag(String loginDOAddressTag) {
        this.loginDOAddressTag = loginDOAddressTag;
    }

    public void setLoginPUAddressTag(String loginPUAddressTag) {
        this.loginPUAddressTag = loginPUAddressTag;
    }

    public void setLoginScheduleTime(String loginScheduleTime) {
        this.loginScheduleTime = loginScheduleTime;
    }

    public void setLogoutDOAddressTag(String logoutDOAddressTag) {
        this.logoutDOAddressTag = logoutDOAddressTag;
    }

    public void setLogoutPUAddressTag(String logoutPUAddressTag) {
        this.logoutPUAddressTag = logoutPUAddressTag;
    }

    public void setLogoutScheduleTime(String logoutScheduleTime) {
        this.logoutScheduleTime = logoutScheduleTime;
    }

    public void setPuAddressTag(String puAddressTag) {
        this.puAddressTag = puAddressTag;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show up
     * in this request; null is accepted and means no dates were given.
     */
    public void setScheduleDates(List<String> scheduleDates) {
        this.scheduleDates = scheduleDates;
    }

    public void setScheduleDays(String scheduleDays) {
        this.scheduleDays = scheduleDays;
    }

    public void setScheduleEndDate(String scheduleEndDate) {
        this.scheduleEndDate = scheduleEndDate;
    }

    public void setScheduleStartDate(String scheduleStartDate) {
        this.scheduleStartDate = scheduleStartDate;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
