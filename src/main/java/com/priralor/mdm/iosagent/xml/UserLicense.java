/*
 * License details implementing AppUserLicense: a required status plus an optional expiration date,
 * date-format string, status message id and status message, all kept as plain strings. It binds to
 * a License element, the same name UserAppRegistrationResponse uses for its license field.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "License", strict = false)
public class UserLicense implements AppUserLicense{

	/**
	 * No-argument constructor that Simple XML uses when reading; it then fills the annotated
	 * fields by reflection.
	 */
	public UserLicense() {
	}
	
	@Element(name = "Status", required = true)
	private String status;
	
	/**
	 * Expiration date and date format are both raw strings; nothing here parses or checks them, so
	 * interpreting them is left to the caller.
	 */
	@Element(name = "ExpirationDate", required = false)
	private String expirationDate;
	
	@Element(name = "DateFormat", required = false)
	private String dateFormat;
	
	@Element(name = "StatusMsgId", required = false)
	private String statusMsgId;
	
	@Element(name = "StatusMessage", required = false)
	private String statusMessage;
	

	@Override
	public String getDateFormat() {
		return dateFormat;
	}

	@Override
	public String getExpirationDate() {
		return expirationDate;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public String getStatusMsgId() {
		return statusMsgId;
	}

	@Override
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * Sets only status, the one required element; the other fields stay null until their setters
	 * are called.
	 */
	public UserLicense(String status) {
		this.status = status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Override
	public void setStatusMsgId(String statusMsgId) {
		this.statusMsgId = statusMsgId;
	}



}
