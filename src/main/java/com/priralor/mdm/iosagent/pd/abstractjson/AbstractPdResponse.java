/*
 * Base response holding the shared outcome fields that subclasses inherit and extend with their
 * own payload. These are session validity, a single error code and message, an accumulated list of
 * ErrorResponse entries, a force-password-change flag and app expiry details.
 */
package com.priralor.mdm.iosagent.pd.abstractjson;

import com.priralor.mdm.iosagent.json.DIAppExpiry;

import java.util.ArrayList;
import java.util.List;

public class AbstractPdResponse {
  private DIAppExpiry appExpiry;
  private String errorCode;
  private String errorMessage;
  private List<ErrorResponse> errors;
  /**
   * Boxed, so it stays null until set, unlike sessionValid, which defaults to false.
   */
  private Boolean forcePwdChg;
  private boolean sessionValid;

  public DIAppExpiry getAppExpiry() {
    return this.appExpiry;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  public List<ErrorResponse> getErrors() {
    return this.errors;
  }

  public Boolean getForcePwdChg() {
    return this.forcePwdChg;
  }

  public boolean getSessionValid() {
    return this.sessionValid;
  }

  public void setAppExpiry(DIAppExpiry appExpiry) {
    this.appExpiry = appExpiry;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  /**
   * Despite its name, this method does not replace the list; it appends one ErrorResponse built
   * from the two arguments. The list is created on the first call, so getErrors returns null until
   * then, and two calls leave two entries.
   */
  public void setErrors(String errorCode, String errorMessage) {
    if (this.errors == null) {
      this.errors = new ArrayList<>();
    }

    this.errors.add(new ErrorResponse(errorCode, errorMessage));
  }

  public void setForcePwdChg(Boolean forcePwdChg) {
    this.forcePwdChg = forcePwdChg;
  }

  public void setSessionValid(boolean sessionValid) {
    this.sessionValid = sessionValid;
  }
}
