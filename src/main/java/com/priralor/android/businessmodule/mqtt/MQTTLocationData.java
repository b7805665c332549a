/*
 * Gson model of one location sample with short JSON keys: uuid, alt, lat, lng, spd, tm and brg.
 * Latitude and longitude are boxed doubles, altitude, speed and bearing are strings, and the time
 * is a primitive long.
 */
package com.priralor.android.businessmodule.mqtt;

import com.google.gson.annotations.SerializedName;

public class MQTTLocationData {

    @SerializedName("uuid")
    private String deviceUUID;
    @SerializedName("alt")
    private String alt;
    /**
     * lat and lng are boxed, so a sample without them holds null rather than 0.0.
     */
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;
    @SerializedName("spd")
    private String speed;
    /**
     * time is a primitive, so a missing tm key leaves it at 0 instead of null.
     */
    @SerializedName("tm")
    private long time;
    @SerializedName("brg")
    private String bearing;

    public String getAlt() {
        return alt;
    }

    public String getBearing() {
        return bearing;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
