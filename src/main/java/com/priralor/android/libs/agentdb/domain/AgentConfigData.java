/*
 * Holds one row of the AgentConfig table through ORMLite. The row carries GPS polling settings for
 * a normal and an emergency mode, an emergency flag, a circular geofence given by latitude,
 * longitude and radius, and a tracking-mode string. Each field is tied to a column named by one of
 * the public constants, so queries can use the same strings. A copy constructor duplicates a row
 * with or without its key. equals and hashCode compare every setting except the key, so a copy
 * made without the key still equals its source.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "AgentConfig")
public class AgentConfigData {
	/**
	 * These names are shared by the field annotations below and by any query that refers to a
	 * column, so changing one renames that column in a freshly created table.
	 */
	public static final String AGENT_CONFIG_DATA_ID = "AgentConfigDataId";
	public static final String GPS_ENABLED = "GPSEnabled";
	public static final String GPS_NORMAL_POLLING_FREQUENCY = "GPSNormalPollingFrequency";
	public static final String GPS_NORMAL_POLLING_DISTANCE = "GPSNormalPollingDistance";
	public static final String GPS_EMERG_POLLING_FREQUENCY = "GPSEmergPollingFrequency";
	public static final String GPS_EMERG_POLLING_DISTANCE = "GPSEmergPollingDistance";
	public static final String EMERGENCY_MODE = "EmergencyMode";
	public static final String GEOFENCE_ENABLED = "GeofenceEnabled";
	public static final String GEOFENCE_LATITUDE = "GeofenceLatitude";
	public static final String GEOFENCE_LONGITUDE = "GeofenceLongitude";
	public static final String GEOFENCE_RADIUS = "GeofenceRadius";
	public static final String GPS_TRACKING_MODE = "GpsTrackingMode";
	
	/**
	 * The database generates the key: it is null on a new object or on a copy made without the
	 * key, until ORMLite fills it in when the row is created.
	 */
	@DatabaseField(generatedId = true, columnName = AGENT_CONFIG_DATA_ID)
	private Integer agentConfigDataId;
	
	/**
	 * The three flags are primitive booleans, so they start false and can never be null, unlike
	 * the boxed numeric fields that follow.
	 */
	@DatabaseField(columnName = GPS_ENABLED)
	private boolean gpsEnabled;
	
	/**
	 * Boxed numeric settings may be null, meaning no value is stored; equals and hashCode treat
	 * null as its own value rather than as zero.
	 */
	@DatabaseField(columnName = GPS_NORMAL_POLLING_FREQUENCY)
	private Integer gpsNormalPollingFrequency;
	
	@DatabaseField(columnName = GPS_NORMAL_POLLING_DISTANCE)
	private Double gpsNormalPollingDistance;
	
	@DatabaseField(columnName = GPS_EMERG_POLLING_FREQUENCY)
	private Integer gpsEmergPollingFrequency;
	
	@DatabaseField(columnName = GPS_EMERG_POLLING_DISTANCE)
	private Double gpsEmergencyPollingDistance;
	
	@DatabaseField(columnName = EMERGENCY_MODE)
	private boolean emergencyMode;
	
	@DatabaseField(columnName = GEOFENCE_ENABLED)
	private boolean geofenceEnabled;
	
	@DatabaseField(columnName = GEOFENCE_LATITUDE)
	private Double geofenceLatitude;
	
	@DatabaseField(columnName = GEOFENCE_LONGITUDE)
	private Double geofenceLongitude;
	
	@DatabaseField(columnName = GEOFENCE_RADIUS)
	private Double geofenceRadius;

	/**
	 * Tracking mode is free text, and nothing in this class limits it to a set of values.
	 */
	@DatabaseField(columnName = GPS_TRACKING_MODE)
	private String gpsTrackingMode;

	/**
	 * Copies every setting from the given object one field at a time; the source must not be null,
	 * since its fields are read directly.
	 */
	public AgentConfigData (AgentConfigData agentConfigData, boolean copyId) {
		// With copyId false the key stays null, so persisting the copy inserts a new row instead
		// of pointing at the source's row.
		if (copyId) {
			this.agentConfigDataId = agentConfigData.agentConfigDataId;
		}
		this.gpsEnabled = agentConfigData.gpsEnabled;
		this.gpsNormalPollingFrequency = agentConfigData.gpsNormalPollingFrequency;
		this.gpsNormalPollingDistance = agentConfigData.gpsNormalPollingDistance;
		this.gpsEmergPollingFrequency = agentConfigData.gpsEmergPollingFrequency;
		this.gpsEmergencyPollingDistance = agentConfigData.gpsEmergencyPollingDistance;
		this.emergencyMode = agentConfigData.emergencyMode;
		this.geofenceEnabled = agentConfigData.geofenceEnabled;
		this.geofenceLatitude = agentConfigData.geofenceLatitude;
		this.geofenceLongitude = agentConfigData.geofenceLongitude;
		this.geofenceRadius = agentConfigData.geofenceRadius;
		// The null check keeps a missing tracking mode as null instead of throwing on the toString
		// call.
		this.gpsTrackingMode = agentConfigData.gpsTrackingMode == null ? null : agentConfigData.gpsTrackingMode.toString();
	}

	/**
	 * Compares the settings field by field and returns at the first difference, but skips
	 * agentConfigDataId, so two rows with equal settings and different keys are equal; the
	 * getClass check means a subclass instance never equals a plain one.
	 */
	@Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (getClass() != obj.getClass())
		    return false;
	    AgentConfigData other = (AgentConfigData) obj;
	    if (gpsEnabled != other.gpsEnabled)
		    return false;
	    // Boxed doubles are compared with Double.equals, which goes by bit pattern: two NaN values
	    // match, while 0.0 and -0.0 do not.
	    if (gpsNormalPollingDistance == null) {
		    if (other.gpsNormalPollingDistance != null)
			    return false;
	    } else if (!gpsNormalPollingDistance.equals(other.gpsNormalPollingDistance))
		    return false;
	    if (gpsNormalPollingFrequency == null) {
		    if (other.gpsNormalPollingFrequency != null)
			    return false;
	    } else if (!gpsNormalPollingFrequency.equals(other.gpsNormalPollingFrequency))
		    return false;
	    if (gpsEmergPollingFrequency == null) {
		    if (other.gpsEmergPollingFrequency != null)
			    return false;
	    } else if (!gpsEmergPollingFrequency.equals(other.gpsEmergPollingFrequency))
		    return false;
	    if (gpsEmergencyPollingDistance == null) {
		    if (other.gpsEmergencyPollingDistance != null)
			    return false;
	    } else if (!gpsEmergencyPollingDistance.equals(other.gpsEmergencyPollingDistance))
		    return false;
	    if (emergencyMode != other.emergencyMode)
		    return false;
	    if (geofenceEnabled != other.geofenceEnabled)
		    return false;
	    if (geofenceLatitude == null) {
		    if (other.geofenceLatitude != null)
			    return false;
	    } else if (!geofenceLatitude.equals(other.geofenceLatitude))
		    return false;
	    if (geofenceLongitude == null) {
		    if (other.geofenceLongitude != null)
			    return false;
	    } else if (!geofenceLongitude.equals(other.geofenceLongitude))
		    return false;
	    if (geofenceRadius == null) {
		    if (other.geofenceRadius != null)
			    return false;
	    } else if (!geofenceRadius.equals(other.geofenceRadius))
		    return false;
	    if (gpsTrackingMode == null) {
		    if (other.gpsTrackingMode != null)
			    return false;
	    } else if (!gpsTrackingMode.equals(other.gpsTrackingMode))
		    return false;
	    return true;
    }
	
	public Integer getAgentConfigDataId() {
		return agentConfigDataId;
	}

	public Double getGeofenceLatitude() {
		return geofenceLatitude;
	}

	public Double getGeofenceLongitude() {
		return geofenceLongitude;
	}

	public Double getGeofenceRadius() {
		return geofenceRadius;
	}

	public Integer getGpsEmergPollingFrequency() {
		return gpsEmergPollingFrequency;
	}

	public Double getGpsEmergencyPollingDistance() {
		return gpsEmergencyPollingDistance;
	}

	public Double getGpsNormalPollingDistance() {
		return gpsNormalPollingDistance;
	}

	public Integer getGpsNormalPollingFrequency() {
		return gpsNormalPollingFrequency;
	}

	public String getGpsTrackingMode() {
		return gpsTrackingMode;
	}

	/**
	 * Mixes the same eleven fields that equals compares, also leaving out the key, so objects that
	 * are equal get equal hash codes; each step multiplies the running result by 31 and adds the
	 * next field's hash, with null counting as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Booleans contribute 1231 for true and 1237 for false, the values Boolean.hashCode uses;
		// with emergencyMode false the first step gives 31 * 1 + 1237 = 1268.
		result = prime * result + (emergencyMode ? 1231 : 1237);
		result = prime * result + (geofenceEnabled ? 1231 : 1237);
		result = prime * result + (geofenceLatitude == null ? 0 : geofenceLatitude.hashCode());
		result = prime * result + (geofenceLongitude == null ? 0 : geofenceLongitude.hashCode());
		result = prime * result + (geofenceRadius == null ? 0 : geofenceRadius.hashCode());
		result = prime * result + (gpsEmergPollingFrequency == null ? 0 : gpsEmergPollingFrequency.hashCode());
		result = prime * result + (gpsEmergencyPollingDistance == null ? 0 : gpsEmergencyPollingDistance.hashCode());
		result = prime * result + (gpsEnabled ? 1231 : 1237);
		result = prime * result + (gpsNormalPollingDistance == null ? 0 : gpsNormalPollingDistance.hashCode());
		result = prime * result + (gpsNormalPollingFrequency == null ? 0 : gpsNormalPollingFrequency.hashCode());
		result = prime * result + (gpsTrackingMode == null ? 0 : gpsTrackingMode.hashCode());
		return result;
	}

	public boolean isEmergencyMode() {
		return emergencyMode;
	}

	public boolean isGeofenceEnabled() {
		return geofenceEnabled;
	}

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	public void setAgentConfigDataId(Integer agentConfigDataId) {
		this.agentConfigDataId = agentConfigDataId;
	}

	public void setEmergencyMode(boolean emergencyMode) {
		this.emergencyMode = emergencyMode;
	}

	public void setGeofenceEnabled(boolean geofenceEnabled) {
		this.geofenceEnabled = geofenceEnabled;
	}

	public void setGeofenceLatitude(Double geofenceLatitude) {
		this.geofenceLatitude = geofenceLatitude;
	}

	public void setGeofenceLongitude(Double geofenceLongitude) {
		this.geofenceLongitude = geofenceLongitude;
	}

	public void setGeofenceRadius(Double geofenceRadius) {
		this.geofenceRadius = geofenceRadius;
	}

	public void setGpsEmergPollingFrequency(Integer gpsEmergPollingFrequency) {
		this.gpsEmergPollingFrequency = gpsEmergPollingFrequency;
	}

	public void setGpsEmergencyPollingDistance(Double gpsEmergencyPollingDistance) {
		this.gpsEmergencyPollingDistance = gpsEmergencyPollingDistance;
	}

	public void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	public void setGpsNormalPollingDistance(Double gpsNormalPollingDistance) {
		this.gpsNormalPollingDistance = gpsNormalPollingDistance;
	}

	public void setGpsNormalPollingFrequency(Integer gpsNormalPollingFrequency) {
		this.gpsNormalPollingFrequency = gpsNormalPollingFrequency;
	}

	public void setGpsTrackingMode(String gpsTrackingMode) {
		this.gpsTrackingMode = gpsTrackingMode;
	}

	/**
	 * Lists every field, key included, in declaration order; the tracking mode and the closing
	 * bracket are passed to StringHelpers separately rather than appended in the chain.
	 */
	@Override
	public String toString() {
		return StringHelpers.builderAppendTwo(StringHelpers.newBuilderOf("AgentConfigData [agentConfigDataId=")
				.append(agentConfigDataId)
				.append(", gpsEnabled=").append(gpsEnabled)
				.append(", gpsNormalPollingFrequency=").append(gpsNormalPollingFrequency)
				.append(", gpsNormalPollingDistance=").append(gpsNormalPollingDistance)
				.append(", gpsEmergPollingFrequency=").append(gpsEmergPollingFrequency)
				.append(", gpsEmergencyPollingDistance=").append(gpsEmergencyPollingDistance)
				.append(", emergencyMode=").append(emergencyMode)
				.append(", geofenceEnabled=").append(geofenceEnabled)
				.append(", geofenceLatitude=").append(geofenceLatitude)
				.append(", geofenceLongitude=").append(geofenceLongitude)
				.append(", geofenceRadius=").append(geofenceRadius)
				.append(", gpsTrackingMode="), 
				gpsTrackingMode, "]");
	}

	/**
	 * ORMLite builds objects from query rows through this no-argument constructor and then sets
	 * the annotated fields, so it has to stay even though it does nothing.
	 */
	public AgentConfigData() {
		
	}
	
}
