/*
 * Declares the accessors a check-in request must provide: a session token, four Boolean device
 * flags and a list of LocationInfo entries.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.LocationInfo;

import java.util.List;

public interface AppCheckInRequest {

    String getSessionToken();

    void setSessionToken(String sessionToken);

    /**
     * The flags are boxed Booleans, so null is possible alongside true and false.
     */
    Boolean getLocationServicesEnabled();

    void setLocationServicesEnabled(Boolean locationServicesEnabled);

    Boolean getPushNotificationsEnabled();

    void setPushNotificationsEnabled(Boolean pushNotificationsEnabled);

    Boolean getUserRestrictedLocationService();

    void setUserRestrictedLocationService(Boolean userRestrictedLocationService);

    Boolean getGeoFencingAvailable();

    void setGeoFencingAvailable(Boolean geoFencingAvailable);

    List<LocationInfo> getLocations();

    void setLocations(List<LocationInfo> locations);

}
