/*
 * Persists one location report together with a description of the device it came from, as a row of
 * the DeviceLocationData table via ORMLite. The location half mirrors LocationData's position,
 * accuracy, region, time, altitude, speed and course columns, without mileage or provider fields.
 * The second half adds the device's name, model, OS version, type name and UUID. Nothing is
 * computed here: callers fill the object through the setters, and ORMLite reads and writes the
 * fields by reflection.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "DeviceLocationData")
public class DeviceLocationData {
	/**
	 * The key is database-generated. ORMLite writes it into this field by reflection when the row
	 * is created, so it is null on a new object and needs no setter.
	 */
	@DatabaseField(generatedId = true, columnName = DEVICE_LOCATION_ID)
	private Integer deviceLocationId;

    /**
     * A primitive boolean, so the column always gets a value, false when never set. The Double
     * columns below, by contrast, stay NULL until their setters are called.
     */
    @DatabaseField(columnName = IN_REGION)
    private boolean inRegion;

    /**
     * Column names come from the constants declared further down. The annotations may use them
     * before their declaration because they are compile-time constants, and changing a constant's
     * value renames the table column.
     */
    @DatabaseField(columnName = LATITUDE)
    private Double latitude;

    @DatabaseField(columnName = LONGITUDE)
    private Double longitude;

    @DatabaseField(columnName = ACCURACY)
    private Double accuracy;

    /**
     * Region centre and radius are stored beside inRegion as separate nullable values. Nothing
     * here checks them against latitude and longitude or keeps the flag consistent with them.
     */
    @DatabaseField(columnName = REGION_LATITUDE)
    private Double regionLatitude;

    @DatabaseField(columnName = REGION_LONGITUDE)
    private Double regionLongitude;

    @DatabaseField(columnName = REGION_RADIUS)
    private Double regionRadius;

    /**
     * Set only by the caller; this class never stamps the time itself, unlike the constructors of
     * LocationData that take a Location.
     */
    @DatabaseField(columnName = REPORTED_DTTM)
    private Date reportedDTTM;
    
    @DatabaseField(columnName = ALTITUDE)
    private Double altitude;
    
    @DatabaseField(columnName = SPEED)
    private Double speed;
    
    @DatabaseField(columnName = COURSE)
    private Double course;
    
    // Device description fields
    @DatabaseField(columnName = DEVICE_NAME)
    private String deviceName;

    @DatabaseField(columnName = DEVICE_MODEL)
    private String deviceModel;

    @DatabaseField(columnName = DEVICE_OS_VERSION)
    private String deviceOSVersion;

    @DatabaseField(columnName = DEVICE_TYPE_NAME)
    private String deviceTypeName;
    
    /**
     * A plain string column with no unique constraint, so many rows can share one device UUID, for
     * example one per report from the same device.
     */
    @DatabaseField(columnName = DEVICE_UUID)
    private String deviceUUID;
    
    // Column names for location fields
    public static final String DEVICE_LOCATION_ID = "deviceLocationId";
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
    
    // Column names for device description fields
    public static final String DEVICE_NAME = "DeviceName";
    public static final String DEVICE_MODEL = "DeviceModel";
    public static final String DEVICE_OS_VERSION = "DeviceOSVersion";
    public static final String DEVICE_TYPE_NAME = "DeviceTypeName";
    public static final String DEVICE_UUID = "DeviceUUID";
    
    /**
     * The explicit no-argument constructor is what ORMLite calls to create instances when reading
     * rows back from the table.
     */
    public DeviceLocationData() {
	}
    
    public Double getAccuracy() {
		return accuracy;
	}
    
    public Double getAltitude() {
		return altitude;
	}
    
    public Double getCourse() {
		return course;
	}
    
    public Integer getDeviceLocationId() {
		return deviceLocationId;
	}
    
    public String getDeviceModel() {
		return deviceModel;
	}
    
    public String getDeviceName() {
		return deviceName;
	}
    
    public String getDeviceOSVersion() {
		return deviceOSVersion;
	}
    
    public String getDeviceTypeName() {
		return deviceTypeName;
	}
    
    public String getDeviceUUID() {
		return deviceUUID;
	}
    
    public Double getLatitude() {
		return latitude;
	}
    
    public Double getLongitude() {
		return longitude;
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
    
    public boolean isInRegion() {
		return inRegion;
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
    
    public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
    
    public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
    
    public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}
    
    public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}
    
    public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
    
    public void setInRegion(boolean inRegion) {
		this.inRegion = inRegion;
	}
    
    public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
    
    public void setLongitude(Double longitude) {
		this.longitude = longitude;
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
}
