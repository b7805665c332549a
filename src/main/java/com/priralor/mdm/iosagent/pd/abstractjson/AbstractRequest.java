/*
 * Plain request base holding a command, company code, request date and date-conversion setting.
 * All four are kept as strings with no parsing or validation, so each getter returns exactly what
 * its setter stored, or null if it was never set.
 */
package com.priralor.mdm.iosagent.pd.abstractjson;

public class AbstractRequest {
  private String command;
  private String companyCode;
  private String dateConversion;
  private String requestDate;

  public String getCommand() {
    return this.command;
  }

  public String getCompanyCode() {
    return this.companyCode;
  }

  public String getDateConversion() {
    return this.dateConversion;
  }

  public String getRequestDate() {
    return this.requestDate;
  }

  public void setCommand(String command) {
    this.command = command;
  }

  public void setCompanyCode(String companyCode) {
    this.companyCode = companyCode;
  }

  public void setDateConversion(String dateConversion) {
    this.dateConversion = dateConversion;
  }

  public void setRequestDate(String requestDate) {
    this.requestDate = requestDate;
  }
}
