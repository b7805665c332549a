/*
 * Receives the registration reply, which Gson fills through the SerializedName annotations from
 * JSON keys that start with a capital, such as TrackingId. It carries a tracking socket URL, a
 * tracking id, a short distance value and short and long interval values.
 */
package com.priralor.mdm.iosagent.json;

import com.google.gson.annotations.SerializedName;

public class DeviceRegisterResponse {
    /**
     * Gson matches on the annotation value, not the Java name. Renaming a field keeps the JSON
     * mapping, but changing an annotation string breaks it. A key missing from the JSON leaves its
     * field null.
     */
    @SerializedName("GpsTrackingSocketUrl")
    private String gpsTrackingSocketUrl;
    @SerializedName("PublishDistanceShort")
    private Integer publishDistanceShort;
    /**
     * The interval and distance values arrive as bare integers; no unit or range is applied here.
     */
    @SerializedName("PublishIntervalLong")
    private Integer publishIntervalLong;
    @SerializedName("PublishIntervalShort")
    private Integer publishIntervalShort;
    @SerializedName("TrackingId")
    private String trackingId;


    public String getGpsTrackingSocketUrl() {
        return gpsTrackingSocketUrl;
    }

    public Integer getPublishDistanceShort() {
        return publishDistanceShort;
    }

    public Integer getPublishIntervalLong() {
        return publishIntervalLong;
    }

    public Integer getPublishIntervalShort() {
        return publishIntervalShort;
    }

    public String getTrackingId() {
        return trackingId;
    }


    public void setGpsTrackingSocketUrl(String gpsTrackingSocketUrl) {
        this.gpsTrackingSocketUrl = gpsTrackingSocketUrl;
    }

    public void setPublishDistanceShort(Integer publishDistanceShort) {
        this.publishDistanceShort = publishDistanceShort;
    }

    public void setPublishIntervalLong(Integer publishIntervalLong) {
        this.publishIntervalLong = publishIntervalLong;
    }

    public void setPublishIntervalShort(Integer publishIntervalShort) {
        this.publishIntervalShort = publishIntervalShort;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
}
