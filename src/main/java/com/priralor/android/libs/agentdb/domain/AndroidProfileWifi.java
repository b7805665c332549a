/*
 * Maps one row of the AndroidProfileWifi table through ORMLite, holding one Wi-Fi network's SSID,
 * security value, password and auto-join and hidden flags for an AndroidProfile. ORMLite reads and
 * writes the fields by reflection, and the public constants give queries the same column names.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AndroidProfileWifi")
public class AndroidProfileWifi {
	/**
	 * id = true, not generatedId, so the caller must set this key before create. ORMLite assigns
	 * none, and creating a second row with the same value fails on the key.
	 */
	@DatabaseField(id = true, columnName = ANDROID_PROFILE_WIFI_ID)
	private Integer androidProfileWifiId;
	
	/**
	 * Only the referenced profile's id is stored. Without foreignAutoRefresh, a loaded
	 * AndroidProfile has just its id filled in. The column name is a literal here, so it must stay
	 * equal to ANDROID_PROFILE_ID for queries built from that constant to match.
	 */
	@DatabaseField(canBeNull = false, columnName = "AndroidProfileId", foreign = true)
	private AndroidProfile androidProfileId;
	
	@DatabaseField(columnName = "SSID")
	private String ssid;
	
	@DatabaseField(columnName = "Security")
	private Integer security;
	
	@DatabaseField(columnName = "Password")
	private String password;
	
	@DatabaseField(columnName = "AutoJoin")
	private boolean autoJoin;

	@DatabaseField(columnName = "Hidden")
	private boolean hidden;
	
	public static final String ANDROID_PROFILE_WIFI_ID = "AndroidProfileWifiId";
	public static final String ANDROID_PROFILE_ID = "AndroidProfileId";
	public static final String SSID = "SSID";
	public static final String SECURITY = "Security";
	public static final String PASSWORD = "Password";
	public static final String AUTO_JOIN = "AutoJoin";
	public static final String HIDDEN = "Hidden";
	
	
	public AndroidProfile getAndroidProfileId() {
		return androidProfileId;
	}
	
	public Integer getAndroidProfileWifiId() {
		return androidProfileWifiId;
	}
	
	public String getPassword() {
		return password;
	}
	
	public Integer getSecurity() {
		return security;
	}
	
	public String getSsid() {
		return ssid;
	}
	
	public boolean isAutoJoin() {
		return autoJoin;
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public void setAndroidProfileId(AndroidProfile androidProfileId) {
		this.androidProfileId = androidProfileId;
	}
	
	public void setAndroidProfileWifiId(Integer androidProfileWifiId) {
		this.androidProfileWifiId = androidProfileWifiId;
	}
	
	public void setAutoJoin(boolean autoJoin) {
		this.autoJoin = autoJoin;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setSecurity(Integer security) {
		this.security = security;
	}
	
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
