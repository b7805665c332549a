/*
 * Maps one row of the AndroidProfile table through ORMLite: a profile key, company and user ids,
 * name, identifier, UUID, organization, a payload-types number and creation and update times, each
 * reached through a plain getter and setter with no logic of its own.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The class defines no equals or hashCode, so two instances loaded for the same row count as
 * different objects in comparisons and collections.
 */
@DatabaseTable(tableName = "AndroidProfile")
public class AndroidProfile {
	
	public static final String ANDROID_PROFILE_ID = "AndroidProfileId";
	public static final String COMPANY_ID = "CompanyId";
	public static final String CREATED_DTTM = "CreatedDTTM";
	public static final String ORGANIZATION = "Organization";
	public static final String PAYLOAD_TYPES = "PayloadTypes";
	public static final String PROFILE_IDENTIFIER = "ProfileIdentifier";
	public static final String PROFILE_NAME = "ProfileName";
	public static final String PROFILE_UUID = "ProfileUUID";
	public static final String UPDATED_DTTM = "UpdatedDTTM";
	public static final String USER_ID = "UserId";
	
	/**
	 * The key is not generated: with id = true the caller must set androidProfileId before the row
	 * is created, and ORMLite uses it to find the row on update, refresh or delete.
	 */
	@DatabaseField(id = true, columnName = ANDROID_PROFILE_ID)
	private Integer androidProfileId;
	
	/**
	 * Fields marked canBeNull = false become NOT NULL columns when ORMLite creates the table, so
	 * saving a profile with companyId, payloadTypes, profileIdentifier or profileUUID unset fails
	 * in the database, not here; the setters accept null.
	 */
	@DatabaseField(canBeNull = false, columnName = COMPANY_ID)
	private Integer companyId;
	
	/**
	 * Both timestamps may be null, and this class never fills them in; whoever saves the profile
	 * sets their values.
	 */
	@DatabaseField(columnName = CREATED_DTTM)
	private Date createdDTTM;

	@DatabaseField(columnName = ORGANIZATION)
	private String organization;
	
	@DatabaseField(canBeNull = false, columnName = PAYLOAD_TYPES)
	private Integer payloadTypes;
	
	@DatabaseField(canBeNull = false, columnName = PROFILE_IDENTIFIER)
	private String profileIdentifier;
	
	@DatabaseField(columnName = PROFILE_NAME)
	private String profileName;
	
	@DatabaseField(canBeNull = false, columnName = PROFILE_UUID)
	private String profileUUID;
	
	@DatabaseField(columnName = UPDATED_DTTM)
	private Date updatedDTTM;
	
	@DatabaseField(columnName = USER_ID)
	private Integer userId;

	public Integer getAndroidProfileId() {
		return androidProfileId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public Date getCreatedDTTM() {
		return createdDTTM;
	}

	public String getOrganization() {
		return organization;
	}

	public Integer getPayloadTypes() {
		return payloadTypes;
	}

	public String getProfileIdentifier() {
		return profileIdentifier;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getProfileUUID() {
		return profileUUID;
	}

	public Date getUpdatedDTTM() {
		return updatedDTTM;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAndroidProfileId(Integer androidProfileId) {
		this.androidProfileId = androidProfileId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setCreatedDTTM(Date createdDTTM) {
		this.createdDTTM = createdDTTM;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setPayloadTypes(Integer payloadTypes) {
		this.payloadTypes = payloadTypes;
	}

	public void setProfileIdentifier(String profileIdentifier) {
		this.profileIdentifier = profileIdentifier;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setProfileUUID(String profileUUID) {
		this.profileUUID = profileUUID;
	}

	public void setUpdatedDTTM(Date updatedDTTM) {
		this.updatedDTTM = updatedDTTM;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
}
