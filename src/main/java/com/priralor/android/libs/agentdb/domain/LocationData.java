/*
 * Stores one location fix as a row of the Locations table through ORMLite. The constructors that
 * take an Android Location copy its position, accuracy, altitude, speed and bearing into the
 * nullable Double fields and stamp the current time; one also takes a mileage string. Region
 * fields, provider name and the provider-enabled flags are left for the caller to set. The
 * no-argument constructor lets ORMLite build instances when loading rows.
 */
package com.priralor.android.libs.agentdb.domain;

import android.location.Location;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Locations")
public class LocationData {
	/**
	 * Database-generated key: null on a new object and filled by ORMLite after create.
	 * setLocationId can overwrite it, which changes which row later updates or deletes address.
	 */
	@DatabaseField(generatedId = true, columnName = LOCATION_ID)
	private Integer locationId;

    @DatabaseField(columnName = IN_REGION)
    private boolean inRegion;

    @DatabaseField(columnName = LATITUDE)
    private Double latitude;

    @DatabaseField(columnName = LONGITUDE)
    private Double longitude;

    @DatabaseField(columnName = ACCURACY)
    private Double accuracy;

    @DatabaseField(columnName = REGION_LATITUDE)
    private Double regionLatitude;

    @DatabaseField(columnName = REGION_LONGITUDE)
    private Double regionLongitude;

    @DatabaseField(columnName = REGION_RADIUS)
    private Double regionRadius;

    @DatabaseField(columnName = REPORTED_DTTM)
    private Date reportedDTTM;
    
    @DatabaseField(columnName = ALTITUDE)
    private Double altitude;
    
    @DatabaseField(columnName = SPEED)
    private Double speed;
    
    @DatabaseField(columnName = COURSE)
    private Double course;
    
    /**
     * Mileage is kept as text, not a number, and is set only by the two-argument constructor or
     * setMileage.
     */
    @DatabaseField(columnName = MILEAGE)
    private String mileage;
    
    @DatabaseField(columnName = PROVIDER)
    private String provider;
    
    /**
     * These two flags are primitives that default to false, so an object whose flags were never
     * set is stored as both providers disabled.
     */
    @DatabaseField(columnName = NETWORK_PROVIDER_ENABLED)
    private boolean networkProviderEnabled;
    
    @DatabaseField(columnName = GPS_PROVIDER_ENABLED)
    private boolean gpsProviderEnabled;
    
    // Column names
    public static final String LOCATION_ID = "LocationId";
    public static final String IN_REGION = "InRegion";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";
    public static final String ACCURACY = "Accuracy";
    public static final String REGION_LATITUDE = "RegionLatitude";
    public static final String REGION_LONGITUDE = "RegionLongitude";
    public static final String REGION_RADIUS = "RegionRadius";
    public static final String REPORTED_DTTM = "ReportedDTTM";
    public static final String ALTITUDE = "Altitude";
    public static final String SPEED = "Speed";
    public static final String COURSE = "Course";
    public static final String MILEAGE = "Mileage";
    public static final String PROVIDER = "Provider";
    public static final String NETWORK_PROVIDER_ENABLED = "NetworkProviderEnabled";
    public static final String GPS_PROVIDER_ENABLED = "GPSProviderEnabled";
    
    /**
     * Default Constructor
     * 
     */
    public LocationData() {}
    
    public Double getAccuracy() {
		return accuracy;
	}
    
    public Double getAltitude() {
		return altitude;
	}
    
    public Double getCourse() {
		return course;
	}
    
    public Double getLatitude() {
		return latitude;
	}
    
    public Integer getLocationId() {
		return locationId;
	}
    
    public Double getLongitude() {
		return longitude;
	}
    
    public String getMileage() {
		return mileage;
	}
    
    public String getProvider() {
		return provider;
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
    
    public Date getReportedDTTM() {
		return reportedDTTM;
	}
    
    public Double getSpeed() {
		return speed;
	}
    
    public boolean isGpsProviderEnabled() {
		return gpsProviderEnabled;
	}
    
    public boolean isInRegion() {
		return inRegion;
	}
    
    public boolean isNetworkProviderEnabled() {
		return networkProviderEnabled;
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
    
    public void setGpsProviderEnabled(boolean gpsProviderEnabled) {
		this.gpsProviderEnabled = gpsProviderEnabled;
	}
    
    public void setInRegion(boolean inRegion) {
		this.inRegion = inRegion;
	}
    
    public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
    
    public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}
    
    public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
    
    public void setMileage(String mileage) {
		this.mileage = mileage;
	}
    
    public void setNetworkProviderEnabled(boolean networkProviderEnabled) {
		this.networkProviderEnabled = networkProviderEnabled;
	}
    
    public void setProvider(String provider) {
		this.provider = provider;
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
    
    public void setReportedDTTM(Date reportedDTTM) {
		this.reportedDTTM = reportedDTTM;
	}
    
    public void setSpeed(Double speed) {
		this.speed = speed;
	}
    
    /**
     * Location gives latitude, longitude and altitude as doubles, which autobox, while accuracy,
     * speed and bearing are floats widened by Double.valueOf; for example, an accuracy of 12.5f is
     * stored as 12.5. No hasAltitude, hasSpeed or hasBearing checks are made, so whatever the
     * getters return is stored. reportedDTTM is the moment this object is built, not the fix time
     * held in the Location. A null location throws NullPointerException on the first line.
     */
    public LocationData(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		accuracy = Double.valueOf(location.getAccuracy());
		altitude = location.getAltitude();
	    speed = Double.valueOf(location.getSpeed());
	    course = Double.valueOf(location.getBearing());
	    reportedDTTM = new Date();
	}

	/**
	 * Does the same copying as the one-argument constructor plus the mileage string, stored as
	 * given, including null. The two bodies are separate, so a change to one must be repeated in
	 * the other.
	 */
	public LocationData(Location location, String mileage) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		accuracy = Double.valueOf(location.getAccuracy());
		altitude = location.getAltitude();
	    speed = Double.valueOf(location.getSpeed());
	    course = Double.valueOf(location.getBearing());
	    this.mileage = mileage;
	    reportedDTTM = new Date();
	}
}
