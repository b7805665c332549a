/*
 * Full record of one user message: ids, type, sync status, creation and expiration times, a short
 * alert text, the full body and an optional list of actions. Most elements are required, so
 * reading throws if any of them is missing. Only the APNS message id and the action list may be
 * absent, and those then stay null. AlertMsg and FullMessage are written as CDATA.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UserMessage", strict = false)
public class UserMessageInfo {

	@Element(name = "UserMessageId", required = true)
	private Integer userMessageId;
	
	@Element(name = "APNSMessageId", required = false)
	private Integer apnsMessageId;

	@Element(name = "UserMessageType", required = true)
	private String userMessageType;

	@Element(name = "SyncStatus", required = true)
	private String syncStatus;	
	
	/**
	 * Both timestamps are required Dates, converted to and from text by Simple XML's date
	 * handling.
	 */
	@Element(name = "CreatedDTTM", required = true)
	private Date createdDTTM;

	@Element(name = "ExpirationDTTM", required = true)
	private Date expirationDTTM;	
	
	@Element(name = "AlertMsg", required = true, data = true)
	private String alertMsg;
	
	/**
	 * Written as an Actions wrapper element with one child per UserMessageAction, and the wrapper
	 * is left out when the list is null. If the XML has no Actions element, the field stays null
	 * rather than becoming an empty list, so check for null before iterating.
	 */
	@ElementList(name = "Actions", required = false)
	private List<UserMessageAction> actions;

	@Element(name = "FullMessage", required = true, data = true)
	private String fullMessage;
	
	public List<UserMessageAction> getActions() {
		return actions;
	}

	public String getAlertMsg() {
		return alertMsg;
	}

	public Integer getApnsMessageId() {
		return apnsMessageId;
	}

	public Date getCreatedDTTM() {
		return createdDTTM;
	}

	public Date getExpirationDTTM() {
		return expirationDTTM;
	}

	public String getFullMessage() {
		return fullMessage;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public Integer getUserMessageId() {
		return userMessageId;
	}

	public String getUserMessageType() {
		return userMessageType;
	}

	public void setActions(List<UserMessageAction> actions) {
		this.actions = actions;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	public void setApnsMessageId(Integer apnsMessageId) {
		this.apnsMessageId = apnsMessageId;
	}

	public void setCreatedDTTM(Date createdDTTM) {
		this.createdDTTM = createdDTTM;
	}

	public void setExpirationDTTM(Date expirationDTTM) {
		this.expirationDTTM = expirationDTTM;
	}

	public void setFullMessage(String fullMessage) {
		this.fullMessage = fullMessage;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	public void setUserMessageId(Integer userMessageId) {
		this.userMessageId = userMessageId;
	}

	public void setUserMessageType(String userMessageType) {
		this.userMessageType = userMessageType;
	}

}
