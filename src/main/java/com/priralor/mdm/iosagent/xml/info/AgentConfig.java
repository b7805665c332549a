/*
 * Carries the agent settings for emergency mode, geo-fencing and GPS polling as child elements of
 * one XML element, and ignores unknown elements on read. The emergency, geo-fence and GPS flags
 * and the four polling values must be present, while the geo-fence latitude, longitude, radius and
 * tracking mode may be missing.
 */
package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AgentConfig {
	@Element(name = "EmergencyMode", required = true)
	private Boolean emergencyMode;

	@Element(name = "GeoFence", required = true)
	private Boolean geoFence;

	/**
	 * Optional even when GeoFence is true, because nothing here links the coordinates to that
	 * flag, so a reader must handle a null latitude, longitude or radius.
	 */
	@Element(name = "GeoFenceLatitude", required = false)
	private Double geoFenceLat;

	@Element(name = "GeoFenceLongitude", required = false)
	private Double geoFenceLongitude;

	@Element(name = "GeoFenceRadius", required = false)
	private Double geoFenceRadius;
	
	@Element(name = "GPS", required = true)
	private Boolean gps;
	
	/**
	 * The emergency and normal polling settings each come as a pair: a Double distance and an
	 * Integer frequency, and all four are required on read.
	 */
	@Element(name = "GPSPollEmergDistance", required = true)
	private Double gpsEmergPollDistance;
	
	@Element(name = "GPSPollEmergFreq", required = true)
	private Integer gpsEmergencyPollFreq;

	@Element(name = "GPSPollNormalDistance", required = true)
	private Double gpsNormalPollDistance;

	@Element(name = "GPSPollNormalFreq", required = true)
	private Integer gpsNormalPollFreq;
	
	/**
	 * Free text; no set of allowed values is checked here, and it is null when the element is
	 * missing.
	 */
	@Element(name = "GPSTrackingMode", required = false)
	private String gpsTrackingMode;

	/**
	 * Non-null after a successful read because the element is required, but an object built in
	 * code and never set returns null, and unboxing that to boolean throws NullPointerException.
	 */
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
