/*
 * Mutable settings bean for a device agent. It holds emergency-mode and GPS switches, a circular
 * geofence given by latitude, longitude and radius, and separate poll frequency and distance
 * values for normal and emergency tracking. With strict set to false, Simple XML ignores content
 * that matches no field when reading it. Every field is a boxed type, so any setting that was not
 * supplied stays null, and callers must check for null before unboxing.
 */
package com.priralor.mdm.iosagent.json;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class AgentConfig {

	private Boolean emergencyMode;
	private Boolean geoFence;
	/**
	 * Geofence centre, meaningful only together with the radius; the class never checks these
	 * values against the geoFence switch.
	 */
	private Double geoFenceLat;
	private Double geoFenceLongitude;

	private Double geoFenceRadius;
	private Boolean gps;
	/**
	 * Emergency polling values, kept apart from the normal-mode pair below; nothing in this class
	 * chooses between the two pairs.
	 */
	private Double gpsEmergPollDistance;
	private Integer gpsEmergencyPollFreq;
	private Double gpsNormalPollDistance;
	private Integer gpsNormalPollFreq;
	/**
	 * Free-form string with no enforced set of allowed modes.
	 */
	private String gpsTrackingMode;

	public Boolean getEmergencyMode() {
		return emergencyMode;
	}

	public Boolean getGeoFence() {
		return geoFence;
	}

	public Double getGeoFenceLat() {
		return geoFenceLat;
	}

	public Double getGeoFenceLongitude() {
		return geoFenceLongitude;
	}

	public Double getGeoFenceRadius() {
		return geoFenceRadius;
	}

	public Boolean getGps() {
		return gps;
	}

	public Double getGpsEmergPollDistance() {
		return gpsEmergPollDistance;
	}

	public Integer getGpsEmergencyPollFreq() {
		return gpsEmergencyPollFreq;
	}

	public Double getGpsNormalPollDistance() {
		return gpsNormalPollDistance;
	}

	public Integer getGpsNormalPollFreq() {
		return gpsNormalPollFreq;
	}

	public String getGpsTrackingMode() {
		return gpsTrackingMode;
	}

	public void setEmergencyMode(Boolean emergencyMode) {
		this.emergencyMode = emergencyMode;
	}

	public void setGeoFence(Boolean geoFence) {
		this.geoFence = geoFence;
	}

	public void setGeoFenceLat(Double geoFenceLat) {
		this.geoFenceLat = geoFenceLat;
	}

	public void setGeoFenceLongitude(Double geoFenceLongitude) {
		this.geoFenceLongitude = geoFenceLongitude;
	}

	public void setGeoFenceRadius(Double geoFenceRadius) {
		this.geoFenceRadius = geoFenceRadius;
	}

	public void setGps(Boolean gps) {
		this.gps = gps;
	}

	public void setGpsEmergPollDistance(Double gpsEmergPollDistance) {
		this.gpsEmergPollDistance = gpsEmergPollDistance;
	}

	public void setGpsEmergencyPollFreq(Integer gpsEmergencyPollFreq) {
		this.gpsEmergencyPollFreq = gpsEmergencyPollFreq;
	}

	public void setGpsNormalPollDistance(Double gpsNormalPollDistance) {
		this.gpsNormalPollDistance = gpsNormalPollDistance;
	}

	public void setGpsNormalPollFreq(Integer gpsNormalPollFreq) {
		this.gpsNormalPollFreq = gpsNormalPollFreq;
	}

	public void setGpsTrackingMode(String gpsTrackingMode) {
		this.gpsTrackingMode = gpsTrackingMode;
	}

}
