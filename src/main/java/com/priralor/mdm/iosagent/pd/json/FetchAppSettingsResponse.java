/*
 * Response carrying a list of AppSetting entries, the company code, an appData flag, session
 * validity, and an error code and message. It declares its own error and session fields instead of
 * inheriting them from AbstractPdResponse.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.xml.info.AppSetting;

import java.util.List;

public class FetchAppSettingsResponse {
  /**
   * This is a boxed Boolean, so besides true and false it can be null when never set.
   */
  private Boolean appData;
  /**
   * The field name starts with a capital letter, but its accessors are getAppSettings and
   * setAppSettings. Accessor-based binding therefore sees a property named appSettings, while
   * direct field access sees AppSettings.
   */
  private List<AppSetting> AppSettings;
  private String companyCode;
  private String errorCode;
  private String errorMessage;
  private boolean sessionValid;

  public Boolean getAppData() {
    return this.appData;
  }

  public List<AppSetting> getAppSettings() {
    return this.AppSettings;
  }

  public String getCompanyCode() {
    return this.companyCode;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  public boolean isSessionValid() {
    return this.sessionValid;
  }

  public void setAppData(Boolean appData) {
    this.appData = appData;
  }

  public void setAppSettings(List<AppSetting> appSettings) {
    this.AppSettings = appSettings;
  }

  public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public void setSessionValid(boolean sessionValid) {
    this.sessionValid = sessionValid;
  }
}
