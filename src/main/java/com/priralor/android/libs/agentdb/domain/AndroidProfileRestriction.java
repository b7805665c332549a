/*
 * Maps one row of the AndroidProfileRestriction table through ORMLite, holding DisableCamera and
 * StorageEncryption flags for an AndroidProfile under a key the caller assigns.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AndroidProfileRestriction")
public class AndroidProfileRestriction {
	public static final String ANDROID_PROFILE_ID = "AndroidProfileId";
	public static final String ANDROID_PROFILE_RESTRICTION_ID = "AndroidProfileRestrictionId";
	public static final String DISABLE_CAMERA = "DisableCamera";
	public static final String STORAGE_ENCRYPTION = "StorageEncryption";
	
	/**
	 * Unlike the passcode table, the profile link may be null here, so a restriction row can exist
	 * without a profile; when set, only the profile's key is stored in the AndroidProfileId
	 * column.
	 */
	@DatabaseField(canBeNull = true, columnName = ANDROID_PROFILE_ID, foreign = true)
	private AndroidProfile androidProfileId;
	
	@DatabaseField(id = true, columnName = ANDROID_PROFILE_RESTRICTION_ID)
	private Integer androidProfileRestrictionId;
	
	/**
	 * Both flags are boxed and may be null, which is stored as an empty column and is distinct
	 * from false.
	 */
	@DatabaseField(columnName = DISABLE_CAMERA)
	private Boolean disableCamera;
	
	@DatabaseField(columnName = STORAGE_ENCRYPTION)
	private Boolean storageEncryption;

	public AndroidProfile getAndroidProfileId() {
		return androidProfileId;
	}

	public Integer getAndroidProfileRestrictionId() {
		return androidProfileRestrictionId;
	}

	public Boolean getDisableCamera() {
		return disableCamera;
	}

	public Boolean getStorageEncryption() {
		return storageEncryption;
	}

	public void setAndroidProfileId(AndroidProfile androidProfileId) {
		this.androidProfileId = androidProfileId;
	}

	public void setAndroidProfileRestrictionId(Integer androidProfileRestrictionId) {
		this.androidProfileRestrictionId = androidProfileRestrictionId;
	}

	public void setDisableCamera(Boolean disableCamera) {
		this.disableCamera = disableCamera;
	}

	public void setStorageEncryption(Boolean storageEncryption) {
		this.storageEncryption = storageEncryption;
	}
	
	
}
