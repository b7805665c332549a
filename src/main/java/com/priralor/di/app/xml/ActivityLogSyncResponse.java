/*
 * Response that wraps ActivityLog entries in an ActivityLogs list under an ActivityLogs root, plus
 * a required SessionValid flag. It does not extend BaseResponse, so session validity is a field of
 * its own.
 */
package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ActivityLogs", strict = false)
public class ActivityLogSyncResponse {
    /**
     * Optional and never initialized, so on a newly built object the getter returns null, not an
     * empty list.
     */
    @ElementList(name = "ActivityLogs", required = false)
    private List<ActivityLog> activityLogs;
    @Element(name = "SessionValid", required = true)
    private Boolean sessionValid;

    public List<ActivityLog> getActivityLogs() {
        return this.activityLogs;
    }

    public Boolean getSessionValid() {
        return this.sessionValid;
    }

    public void setActivityLogs(List<ActivityLog> activityLogs) {
        this.activityLogs = activityLogs;
    }

    public void setSessionValid(Boolean sessionValid) {
        this.sessionValid = sessionValid;
    }
}
