/*
 * Holds a position fix and related readings: coordinates, accuracy, altitude, course, speed,
 * mileage, a reported time string and a vehicle id. It also holds a circular region, given by
 * centre coordinates and a radius, and an inRegion flag. All values are nullable wrappers stored
 * as given; nothing here works out inRegion from the coordinates or checks ranges. toString prints
 * a fixed run of fields and shows null for unset ones.
 */
package com.priralor.mdm.iosagent.json;

public class LocationInfo {
	
	private Double accuracy;
	private Double altitude;
	private Double course;
	private Boolean inRegion;
	private Double latitude;
	private Double longitude;
	private Double mileage;
	private Double regionLatitude;
	private Double regionLongitude;
	private Double regionRadius;
	/**
	 * Kept as a String, so its format is whatever the sender supplied; nothing here parses it.
	 */
	private String reportedTime;
	private Double speed;
	private Integer vehicleId;
	
	public Double getAccuracy() {
		return accuracy;
	}
	public Double getAltitude() {
		return altitude;
	}
	public Double getCourse() {
		return course;
	}
	public Boolean getInRegion() {
		return inRegion;
	}
	public Double getLatitude() {
		return latitude;
	}
	public Double getLongitude() {
		return longitude;
	}
	public Double getMileage() {
		return mileage;
	}
	public Double getRegionLatitude() {
		return regionLatitude;
	}
	public Double getRegionLongitude() {
		return regionLongitude;
	}
	public Double getRegionRadius() {
		return regionRadius;
	}
	public String getReportedTime() {
		return reportedTime;
	}
	public Double getSpeed() {
		return speed;
	}
	public Integer getVehicleId() {
		return vehicleId;
	}
	public void setAccuracy(Double accuracy) {
		this.accuracy = accuracy;
	}
	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}
	public void setCourse(Double course) {
		this.course = course;
	}
	public void setInRegion(Boolean inRegion) {
		this.inRegion = inRegion;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}
	public void setRegionLatitude(Double regionLatitude) {
		this.regionLatitude = regionLatitude;
	}
	public void setRegionLongitude(Double regionLongitude) {
		this.regionLongitude = regionLongitude;
	}
	public void setRegionRadius(Double regionRadius) {
		this.regionRadius = regionRadius;
	}
	public void setReportedTime(String reportedTime) {
		this.reportedTime = reportedTime;
	}
	public void setSpeed(Double speed) {
		this.speed = speed;
	}
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LocationInfo [latitude=").append(latitude).append(", longitude=").append(longitude).append(", accuracy=").append(accuracy);
		builder.append(", altitude=").append(altitude).append(", speed=").append(speed).append(", course=").append(course).append(", regionLatitude=");
		builder.append(regionLatitude).append(", regionLongitude=").append(regionLongitude).append(", regionRadius=").append(regionRadius);
		builder.append(", inRegion=").append(inRegion).append(", reportedTime=").append(reportedTime).append("]");
		return builder.toString();
	}
	
	
}
