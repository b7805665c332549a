/*
 * Contract for the outcome of a password reset: a status string plus an error code and message.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppPasswordResetResponse {

	public String getErrorCode();

	public String getErrorMessage();

	public String getPasswordResetStatus();

	public void setErrorCode(String code);

	public void setErrorMessage(String message);

	public void setPasswordResetStatus(String status);

}
