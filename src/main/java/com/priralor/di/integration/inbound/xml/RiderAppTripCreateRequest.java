/*
 * Mutable holder for a rider's trip creation request: a rider id and, separately for a login leg
 * and a logout leg, pickup and drop-off address tags, a list of schedule dates and a single
 * schedule time. Each leg has many dates but only one time string. All values are plain strings or
 * string lists, with no parsing or checks in this class.
 */
package com.priralor.di.integration.inbound.xml;

import java.util.List;

/**
 * There is no toString override, so printing an instance gives only the class name and hash code
 * inherited from Object.
 */
public class RiderAppTripCreateRequest {

    private String loginPUAddressTag;
    private String logoutDOAddressTag;
    /**
     * Both date lists are stored and returned by reference, so changes to the list passed to
     * setLoginScheduleDates or setLogoutScheduleDates show through here; both are null until set.
     */
    private List<String> loginScheduleDates;
    private String loginScheduleTime;
    private String logoutPUAddressTag;
    private List<String> logoutScheduleDates;
    private String logoutScheduleTime;
    private String riderId;
    private String loginDOAddressTag;

    public String getLoginDOAddressTag() {
        return loginDOAddressTag;
    }

    public String getLoginPUAddressTag() {
        return loginPUAddressTag;
    }

    public List<String> getLoginScheduleDates() {
        return loginScheduleDates;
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

    public List<String> getLogoutScheduleDates() {
        return logoutScheduleDates;
    }

    public String getLogoutScheduleTime() {
        return logoutScheduleTime;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setLoginDOAddressTag(String loginDOAddressTag) {
        this.loginDOAddressTag = loginDOAddressTag;
    }

    public void setLoginPUAddressTag(String loginPUAddressTag) {
        this.loginPUAddressTag = loginPUAddressTag;
    }

    public void setLoginScheduleDates(List<String> loginScheduleDates) {
        this.loginScheduleDates = loginScheduleDates;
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

    public void setLogoutScheduleDates(List<String> logoutScheduleDates) {
        this.logoutScheduleDates = logoutScheduleDates;
    }

    public void setLogoutScheduleTime(String logoutScheduleTime) {
        this.logoutScheduleTime = logoutScheduleTime;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    
}
