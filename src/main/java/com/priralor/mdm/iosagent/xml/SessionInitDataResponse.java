/*
 * Session start data sent on top of BaseResponse: account and security flags, an app update
 * string, terms of use, agent settings, app state, a settings list, user details and vehicle
 * details. Every element is optional, so each getter may return null and callers must check before
 * use. Unlike the other classes here, it carries no @Root annotation of its own.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.AgentConfig;
import com.priralor.mdm.iosagent.xml.info.AppSetting;
import com.priralor.mdm.iosagent.xml.info.AppStateData;
import com.priralor.mdm.iosagent.xml.info.UserInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SessionInitDataResponse extends BaseResponse {

	/**
	 * The VehicleInfo element is stored in a field named vehicle, but its accessors are
	 * getVehicleInfo and setVehicleInfo.
	 */
	@Element(name = "VehicleInfo", required = false)
	private Vehicle vehicle;

	@Element(name = "AccountLocked", required = false)
	private Boolean accountLocked;

	@Element(name = "AppUpdate", required = false)
	private String appUpdate;

	/**
	 * This element name starts in lower case, unlike its siblings, and must match the XML exactly.
	 */
	@Element(name = "hasSecurityQuestion", required = false)
	private Boolean hasSecurityQuestion;

	@Element(name = "TermsOfUse", required = false)
	private AppTermsOfUse termsOfUse;

	@Element(name = "AgentConfig", required = false)
	private AgentConfig agentConfig;

	@Element(name = "AppStateData", required = false)
	private AppStateData appStateData;

	/**
	 * AppSettings is read from a wrapper element of that name holding one entry per setting; the
	 * capitalised field is reached through getAppSettings and setAppSettings.
	 */
	@ElementList(name = "AppSettings", required = false)
	private List<AppSetting> AppSettings;


	@Element(name = "UserInfo", required = false)
	private UserInfo userInfo;

	/**
	 * AppData is mapped as a Boolean flag, not as a nested object.
	 */
	@Element(name = "AppData", required = false)
	private Boolean appData;

	public Boolean getAccountLocked() {
		return accountLocked;
	}
	public AgentConfig getAgentConfig() {
		return agentConfig;
	}

	public Boolean getAppData() {
		return appData;
	}

	public List<AppSetting> getAppSettings() {
		return AppSettings;
	}

	public AppStateData getAppStateData() {
		return appStateData;
	}

	public String getAppUpdate() {
		return appUpdate;
	}

	public Boolean getHasSecurityQuestion() {
		return hasSecurityQuestion;
	}

	public AppTermsOfUse getTermsOfUse() {
		return termsOfUse;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
	public Vehicle getVehicleInfo() {
		return vehicle;
	}

	public void setAccountLocked(Boolean accountLocked) {
		this.accountLocked = accountLocked;
	}

	public void setAgentConfig(AgentConfig agentConfig) {
		this.agentConfig = agentConfig;
	}

	public void setAppData(Boolean appData) {
		this.appData = appData;
	}

	public void setAppSettings(List<AppSetting> appSettings) {
		AppSettings = appSettings;
	}

	public void setAppStateData(AppStateData appStateData) {
		this.appStateData = appStateData;
	}

	public void setAppUpdate(String appUpdate) {
		this.appUpdate = appUpdate;
	}

	public void setHasSecurityQuestion(Boolean hasSecurityQuestion) {
		this.hasSecurityQuestion = hasSecurityQuestion;
	}

	public void setTermsOfUse(AppTermsOfUse termsOfUse) {
		this.termsOfUse = termsOfUse;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setVehicleInfo(Vehicle vehicleInfo) {
		this.vehicle = vehicleInfo;
	}

}
