/*
 * Latitude and longitude are boxed Doubles, so either may be null.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppAddressCoordinate {
    Double getLatitude();
    void setLatitude(Double latitude);
    Double getLongitude();
    void setLongitude(Double longitude);
}
