/*
 * Holds the parts of a notification message: an alert text, a custom text, a numeric message id
 * and a sound name, each with a plain getter and setter.
 */
package com.priralor.mdm.iosagent.json;

public class DIAppNotification {



    private String alertMsg;
    private String customMsg;
    /**
     * Boxed, so a message without an id keeps null here, and unboxing it to an int without a check
     * throws.
     */
    private Integer messageId;
    private String sound;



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
