/*
 * Maps a row of the ActivityLog table through ORMLite, with a database-generated integer id and a
 * separate string id, activityLogGenId. Two timestamps are stored as strings and read back as
 * Dates, which are parsed on first access and cached in non-persisted fields, with DIDateUtility
 * doing both conversions. Equality and hashing use only the two ids and the user id. Two objects
 * therefore count as the same log when those three match, even if their codes, times or status
 * differ.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;

import java.util.Date;

@DatabaseTable(tableName = "ActivityLog")
public class ActivityLog {

	public static final String ACTIVITY_LOG_GEN_ID = "ActivityLogGenId";
	public static final String ACTIVITY_LOG_ID = "ActivityLogId";
	public static final String USER_ID = "UserId";
	public static final String ACTIVITY_START_DTTM = "ActivityStartDTTM";
	public static final String ACTIVITY_CODE = "ActivityCode";
	public static final String ACTIVITY_TYPE = "ActivityType";
	public static final String CREATED_DTTM = "CreatedDTTM";
	public static final String STATUS = "Status";

	@DatabaseField(columnName = ACTIVITY_CODE)
	private String activityCode;

	@DatabaseField(columnName = ACTIVITY_LOG_GEN_ID)
	private String activityLogGenId;

	/**
	 * With generatedId, the database assigns this value on insert and ORMLite writes it back into
	 * the object, so it stays null until the row is created.
	 */
	@DatabaseField(columnName = ACTIVITY_LOG_ID, generatedId = true)
	private Integer activityLogId;

	@DatabaseField(columnName = ACTIVITY_START_DTTM)
	private String activityStartDTTM;
	/**
	 * Parsed cache of activityStartDTTM, not a column. getActivityStartDTTM fills it only while it
	 * is null.
	 */
	private volatile Date activityStartDTTMDateObj;
	@DatabaseField(columnName = ACTIVITY_TYPE)
	private String activityType;

	@DatabaseField(columnName = CREATED_DTTM)
	private String createdDTTM;
	private volatile Date createdDTTMDateObj;

	@DatabaseField(canBeNull = true, columnName = STATUS)
	private String status;

	@DatabaseField(columnName = USER_ID)
	private Integer userId;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ActivityLog other = (ActivityLog) obj;
		// Each of the three fields is compared with null treated as a value of its own: null
		// equals only null. A log not yet inserted, whose id is null, therefore never equals a
		// saved one.
		if (activityLogGenId == null) {
			if (other.activityLogGenId != null)
				return false;
		} else if (!activityLogGenId.equals(other.activityLogGenId))
			return false;
		if (activityLogId == null) {
			if (other.activityLogId != null)
				return false;
		} else if (!activityLogId.equals(other.activityLogId))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityLogGenId() {
		return activityLogGenId;
	}

	public Integer getActivityLogId() {
		return activityLogId;
	}

	public Date getActivityStartDTTM() {
		if(activityStartDTTMDateObj == null){
			activityStartDTTMDateObj = DIDateUtility.convertStringTOGMTDate(activityStartDTTM);
		}
		return activityStartDTTMDateObj;
	}

	/**
	 * Returns the stored string unchanged, without parsing, for callers that need the raw column
	 * value.
	 */
	public String getActivityStartDTTMInString() {
		return activityStartDTTM;
	}

	public String getActivityType() {
		return activityType;
	}

	public Date getCreatedDTTM() {
		if(createdDTTMDateObj == null){
			createdDTTMDateObj = DIDateUtility.convertStringTOGMTDate(createdDTTM);
		}
		return createdDTTMDateObj;
	}

	public String getStatus() {
		return status;
	}

	public Integer getUserId() {
		return userId;
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so equal logs always hash alike. Because
		// activityLogId changes from null to a number on insert, the hash changes then too, and a
		// log put in a hash-based collection before insert is not found there afterwards.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((activityLogGenId == null) ? 0 : activityLogGenId.hashCode());
		result = prime * result + ((activityLogId == null) ? 0 : activityLogId.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityLogGenId(String activityLogGenId) {
		this.activityLogGenId = activityLogGenId;
	}

	public void setActivityLogId(Integer activityLogId) {
		this.activityLogId = activityLogId;
	}

	public void setActivityStartDTTM(Date activityStartDTTM) {
		this.activityStartDTTM = DIDateUtility.convertDateToGMTString(activityStartDTTM, activityStartDTTMDateObj);
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setCreatedDTTM(Date createdDTTM) {
		this.createdDTTM = DIDateUtility.convertDateToGMTString(createdDTTM, createdDTTMDateObj);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
