/*
 * Describes one notification inside a check-in response: alert text, a custom message, a numeric
 * id and a sound name. The Root name is Notification, and every element is optional.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Notification", strict = false)
public class DIAppNotification {

	@Element(name = "AlertMsg", required = false)
	private String alertMsg;

	@Element(name = "CustomMsg", required = false)
	private String customMsg;

	/**
	 * messageId is a boxed Integer and stays null when MessageId is missing. Comparing or unboxing
	 * it therefore needs a null check first, and equality must use equals rather than ==.
	 */
	@Element(name = "MessageId", required = false)
	private Integer messageId;

	@Element(name = "Sound", required = false)
	private String sound;

	public DIAppNotification() {
		super();
	}

	// Accessor Methods

	public String getAlertMsg() {
		return alertMsg;
	}

	public String getCustomMsg() {
		return customMsg;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public String getSound() {
		return sound;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	public void setCustomMsg(String customMsg) {
		this.customMsg = customMsg;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

}
