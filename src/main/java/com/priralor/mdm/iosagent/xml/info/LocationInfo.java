package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Named Location, the same name EventLog gives this field. Strict is off, so unknown elements are
 * skipped while reading.
 */
@Root(name="Location", strict=false)
public class LocationInfo {
	
	/**
	 * The six position values and ReportedTime are required, so a location missing any of them
	 * fails to read. The Region fields, VehicleId, Mileage and InRegion may be absent and then
	 * stay null.
	 */
	@Element(name="Latitude", required=true)
	private Double latitude;
	
	@Element(name="Longitude", required=true)
	private Double longitude;
	
	@Element(name="Accuracy", required=true)
	private Double accuracy;
	
	@Element(name="Altitude", required=true)
	private Double altitude;
	
	@Element(name="Speed", required=true)
	private Double speed;
	
	@Element(name="Course", required=true)
	private Double course;
	
	/**
	 * Boxed types keep an absent optional value as null, so it can be told apart from a real zero
	 * or false.
	 */
	@Element(name="RegionLatitude", required=false)
	private Double regionLatitude;
	
	@Element(name="RegionLongitude", required=false)
	private Double regionLongitude;
	
	@Element(name="RegionRadius", required=false)
	private Double regionRadius;
	
	@Element(name="VehicleId", required=false)
	private Integer vehicleId;
	
	@Element(name="Mileage", required=false)
	private Double mileage;
	
	@Element(name="InRegion", required=false)
	private Boolean inRegion;
	
	/**
	 * Kept as the raw text from the XML. No date parsing happens here, so the format is whatever
	 * the sender wrote.
	 */
	@Element(name="ReportedTime", required=true)
	private String reportedTime;

	/**
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @return the accuracy
	 */
	public Double getAccuracy() {
		return accuracy;
	}

	/**
	 * @return the altitude
	 */
	public Double getAltitude() {
		return altitude;
	}

	/**
	 * @return the speed
	 */
	public Double getSpeed() {
		return speed;
	}

	/**
	 * @return the course
	 */
	public Double getCourse() {
		return course;
	}

	/**
	 * @return the regionLatitude
	 */
	public Double getRegionLatitude() {
		return regionLatitude;
	}

	/**
	 * @return the regionLongitude
	 */
	public Double getRegionLongitude() {
		return regionLongitude;
	}

	/**
	 * @return the regionRadius
	 */
	public Double getRegionRadius() {
		return regionRadius;
	}

	/**
	 * @return the vehicleId
	 */
	public Integer getVehicleId() {
		return vehicleId;
	}

	/**
	 * @return the mileage
	 */
	public Double getMileage() {
		return mileage;
	}

	/**
	 * @return the inRegion
	 */
	public Boolean getInRegion() {
		return inRegion;
	}

	/**
	 * @return the reportedTime
	 */
	public String getReportedTime() {
		return reportedTime;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param accuracy the accuracy to set
	 */
	public void setAccuracy(Double accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * @param altitude the altitude to set
	 */
	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	/**
	 * @param speed the speed to set
	 */
	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	/**
	 * @param course the course to set
	 */
	public void setCourse(Double course) {
		this.course = course;
	}

	/**
	 * @param regionLatitude the regionLatitude to set
	 */
	public void setRegionLatitude(Double regionLatitude) {
		this.regionLatitude = regionLatitude;
	}

	/**
	 * @param regionLongitude the regionLongitude to set
	 */
	public void setRegionLongitude(Double regionLongitude) {
		this.regionLongitude = regionLongitude;
	}

	/**
	 * @param regionRadius the regionRadius to set
	 */
	public void setRegionRadius(Double regionRadius) {
		this.regionRadius = regionRadius;
	}

	/**
	 * @param vehicleId the vehicleId to set
	 */
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * @param mileage the mileage to set
	 */
	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}

	/**
	 * @param inRegion the inRegion to set
	 */
	public void setInRegion(Boolean inRegion) {
		this.inRegion = inRegion;
	}

	/**
	 * @param reportedTime the reportedTime to set
	 */
	public void setReportedTime(String reportedTime) {
		this.reportedTime = reportedTime;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists every field except vehicleId and mileage. Null fields print as "null" because
		// StringBuilder.append(Object) writes them that way.
		return new StringBuilder(
				"LocationInfo [latitude=").append(latitude).append(", longitude=").append(longitude)
				.append(", accuracy=").append(accuracy).append(", altitude=").append(altitude)
				.append(", speed=").append(speed).append(", course=").append(course)
				.append(", regionLatitude=").append(regionLatitude).append(", regionLongitude=").append(regionLongitude)
				.append(", regionRadius=").append(regionRadius).append(", inRegion=").append(inRegion)
				.append(", reportedTime=")
				.append(reportedTime)
				.append("]")
				.toString();
	}	
}
