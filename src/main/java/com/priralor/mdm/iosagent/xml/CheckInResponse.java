/*
 * Carries the server's reply to a check-in: an AppData flag, an AppUpdate string with an
 * UpdateURL, and a list of notifications, added to the fields inherited from BaseResponse. Every
 * element is optional, so any of these can be null after a read.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CheckInResponse extends BaseResponse {

    @Element(name = "AppData", required = false)
    private Boolean appData;

    @Element(name = "AppUpdate", required = false)
    private String appUpdate;

    /**
     * The field is typed as the concrete ArrayList, so setNotifications callers must pass an
     * ArrayList. Each entry is read as a DIAppNotification.
     */
    @ElementList(name = "Notifications", required = false)
    private ArrayList<DIAppNotification> notifications;

    @Element(name = "UpdateURL", required = false)
    private String updateURL;

    public CheckInResponse() {
        super();
    }

    /**
     * Returns null when AppData was missing, so unboxing it directly throws NullPointerException.
     */
    public Boolean getAppData() {
        return appData;
    }

    public String getAppUpdate() {
        return appUpdate;
    }

    public ArrayList<DIAppNotification> getNotifications() {
        return notifications;
    }

    public String getUpdateURL() {
        return updateURL;
    }

    public void setAppData(Boolean appData) {
        this.appData = appData;
    }

    public void setAppUpdate(String appUpdate) {
        this.appUpdate = appUpdate;
    }

    public void setNotifications(ArrayList<DIAppNotification> notifications) {
        this.notifications = notifications;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

}
