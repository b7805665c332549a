/*
 * Maps a row of the ActivityCode table through ORMLite annotations, with every column held as a
 * String and each column name kept as a public constant beside the fields. No field is marked as
 * an id. Instead, the company code, activity type and activity code together form a unique
 * combination, so a row is told apart by those three values. Apart from the table mapping, the
 * class is a plain bean of getters and setters.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ActivityCode")
public class ActivityCode {

	@DatabaseField(columnName = ACTIVITY_CAPTURE_AT_START)
	private String activityCaptureAtStart;
	/**
	 * uniqueCombo on this field, activityType and companyCode makes ORMLite declare one unique
	 * constraint over all three columns. Two rows may share any two of these values but not all
	 * three.
	 */
	@DatabaseField(columnName = ACTIVITY_CODE, uniqueCombo = true)
	private String activityCode;
	@DatabaseField(columnName = ACTIVITY_GROUP)
	private String activityGroup;
	@DatabaseField(columnName = ACTIVITY_TYPE, uniqueCombo = true)
	private String activityType;
	@DatabaseField(columnName = COMPANY_CODE, uniqueCombo = true)
	private String companyCode;
	@DatabaseField(columnName = DESCRIPTION)
	private String description;
	/**
	 * Stored in the Status column, not one named Enabled, as ENABLED is defined below. Queries
	 * that filter on this value must use ActivityCode.ENABLED as the column name.
	 */
	@DatabaseField(columnName = ENABLED)
	private String enabled;
	@DatabaseField(columnName = SYSTEM_CREATED)
	private String systemCreated;
	@DatabaseField(columnName = TRIGGERED_BY_EVENT_CODE)
	private String triggeredByEventCode;

	public static final String COMPANY_CODE = "CompanyCode";
	public static final String ACTIVITY_CAPTURE_AT_START = "ActivityCaptureAtStart";
	public static final String ACTIVITY_TYPE = "ActivityType";
	public static final String ACTIVITY_CODE = "ActivityCode";
	public static final String ENABLED = "Status";
	public static final String ACTIVITY_GROUP = "ActivityGroup";
	public static final String DESCRIPTION = "Description";
	public static final String SYSTEM_CREATED = "SystemCreated";
	public static final String TRIGGERED_BY_EVENT_CODE = "TriggeredByEvent";
	
	/**
	 * No-argument constructor that ORMLite uses to build instances when it reads rows.
	 */
	public ActivityCode() {
	}

	public String getActivityCaptureAtStart() {
		return activityCaptureAtStart;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityGroup() {
		return activityGroup;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getDescription() {
		return description;
	}
	
	public String getEnabled() {
		return enabled;
	}

	public String getSystemCreated() {
		return systemCreated;
	}

	public String getTriggeredByEventCode() {
		return triggeredByEventCode;
	}

	public void setActivityCaptureAtStart(String activityCaptureAtStart) {
		this.activityCaptureAtStart = activityCaptureAtStart;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityGroup(String activityGroup) {
		this.activityGroup = activityGroup;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setSystemCreated(String systemCreated) {
		this.systemCreated = systemCreated;
	}

	public void setTriggeredByEventCode(String triggeredByEventCode) {
		this.triggeredByEventCode = triggeredByEventCode;
	}
	
}
