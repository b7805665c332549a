/*
 * Extends BaseResponse with the values returned when a session starts: lock and security-question
 * flags, agent configuration, app data and update fields, user information and a list of app
 * settings, all exposed by plain accessors.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class SessionInitDataResponse extends BaseResponse {

	/**
	 * The Boolean fields here are wrappers, so each may be null when unset; test for null before
	 * unboxing one in a condition.
	 */
	private Boolean accountLocked;
	private AgentConfig agentConfig;
	private Boolean appData;
	private String appUpdate;
	private Boolean hasSecurityQuestion;
	private UserInfo userInfo;
	/**
	 * Capitalised unlike the other fields; setAppSettings assigns it without this. because its
	 * parameter's name differs only in case.
	 */
	private List<AppSetting> AppSettings;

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

	public String getAppUpdate() {
		return appUpdate;
	}

	public Boolean getHasSecurityQuestion() {
		return hasSecurityQuestion;
	}

	public UserInfo getUserInfo() {
		return userInfo;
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

	public void setAppUpdate(String appUpdate) {
		this.appUpdate = appUpdate;
	}

	public void setHasSecurityQuestion(Boolean hasSecurityQuestion) {
		this.hasSecurityQuestion = hasSecurityQuestion;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
