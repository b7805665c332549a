/*
 * Records, as one ORMLite row, that an AndroidProfile was applied. The row holds which profile,
 * its UUID string, when it was applied, the profile's update time at that point and a remove flag.
 * Keys are database-generated, and the public constants let queries use the same column names.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "AppliedAndroidProfile")
public class AppliedAndroidProfile {
	/**
	 * generatedId, so leave it null on create; ORMLite writes the database-assigned key into this
	 * field afterwards.
	 */
	@DatabaseField(columnName = APPLIED_PROFILE_ID, generatedId = true)
	private Integer appliedProfileId;
	
	/**
	 * foreignAutoRefresh makes every query also load the referenced AndroidProfile, so its fields
	 * are usable without a separate refresh, though only its id is stored in this column.
	 */
	@DatabaseField(canBeNull = false, columnName = ANDROID_PROFILE_ID, foreign = true, foreignAutoRefresh = true)
	private AndroidProfile androidProfileId;
	
	/**
	 * This column and the two Date columns after it are NOT NULL, so all three must be set before
	 * create or the insert fails; remove may be left unset and is stored as false.
	 */
	@DatabaseField(canBeNull = false, columnName = PROFILE_UUID)
	private String profileUUID;
	
	@DatabaseField(canBeNull = false, columnName = APPLIED_DTTM)
	private Date appliedDTTM;

	@DatabaseField(canBeNull = false, columnName = PROFILE_UPDATED_DTTM)
	private Date profileUpdatedDTTM;
	
	@DatabaseField(columnName = REMOVE)
	private boolean remove;
	
	public static final String APPLIED_PROFILE_ID = "AppliedProfileId";
	public static final String ANDROID_PROFILE_ID = "AndroidProfileId";
	public static final String PROFILE_UUID = "ProfileUUID";
	public static final String APPLIED_DTTM = "AppliedDTTM";
	public static final String PROFILE_UPDATED_DTTM = "ProfileUpdatedDTTM";
	public static final String REMOVE = "Remove";
	
	
	public AndroidProfile getAndroidProfileId() {
		return androidProfileId;
	}
	public Date getAppliedDTTM() {
		return appliedDTTM;
	}
	public Integer getAppliedProfileId() {
		return appliedProfileId;
	}
	public String getProfileUUID() {
		return profileUUID;
	}
	public Date getProfileUpdatedDTTM() {
		return profileUpdatedDTTM;
	}
	public boolean isRemove() {
		return remove;
	}
	public void setAndroidProfileId(AndroidProfile androidProfileId) {
		this.androidProfileId = androidProfileId;
	}
	public void setAppliedDTTM(Date appliedDTTM) {
		this.appliedDTTM = appliedDTTM;
	}
	public void setAppliedProfileId(Integer appliedProfileId) {
		this.appliedProfileId = appliedProfileId;
	}
	public void setProfileUUID(String profileUUID) {
		this.profileUUID = profileUUID;
	}
	public void setProfileUpdatedDTTM(Date profileUpdatedDTTM) {
		this.profileUpdatedDTTM = profileUpdatedDTTM;
	}
	public void setRemove(boolean remove) {
		this.remove = remove;
	}
}
