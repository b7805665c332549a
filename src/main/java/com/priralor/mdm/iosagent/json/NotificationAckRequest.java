/*
 * Carries an acknowledgement for notifications: the ack type, the acknowledgement value and the
 * message ids, all held as plain strings and stored exactly as set, with no checks.
 */
package com.priralor.mdm.iosagent.json;

public class NotificationAckRequest {
	private String ackType;
	private String acknowledgement;
	private String messageIds;

	public String getAckType() {
		return ackType;
	}

	public String getAcknowledgement() {
		return acknowledgement;
	}

	public String getMessageIds() {
		return messageIds;
	}

	public void setAckType(String ackType) {
		this.ackType = ackType;
	}

	public void setAcknowledgement(String acknowledgement) {
		this.acknowledgement = acknowledgement;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}
}
