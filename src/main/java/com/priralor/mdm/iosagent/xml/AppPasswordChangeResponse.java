/*
 * Contract for the outcome of a password change: a status string plus an error code and message.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppPasswordChangeResponse {

	public String getErrorCode();

	public String getErrorMessage();

	public String getPasswordChangeStatus();

	public void setErrorCode(String code);

	public void setErrorMessage(String message);

	public void setPasswordChangeStatus(String status);

}
