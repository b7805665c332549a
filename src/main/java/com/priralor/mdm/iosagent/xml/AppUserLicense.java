/*
 * Contract for license status: a status with a message and message id, and an expiration date sent
 * as a string together with a separate date-format string.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppUserLicense {

	public String getDateFormat();

	public String getExpirationDate();

	public String getStatus();

	public String getStatusMessage();

	public String getStatusMsgId();

	public void setDateFormat(String format);

	public void setExpirationDate(String date);

	public void setStatus(String status);

	public void setStatusMessage(String message);

	public void setStatusMsgId(String id);

}
