/*
 * Maps a row of the APNSMessage table to an object through ORMLite annotations, with the column
 * names kept as public constants so other code can use them in queries. The received time is
 * stored as a string column but exposed as a Date. The getter parses the string on first read and
 * caches the result, and the setter turns a Date back into the stored string through
 * DIDateUtility.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;

import java.util.Date;

@DatabaseTable(tableName = "APNSMessage")
public class APNSMessage {

	@DatabaseField(columnName = APNSMESSAGE_CUSTOM)
	private String	custom;
	@DatabaseField(columnName = APNSMESSAGE_TEXT)
	private String	message;
	/**
	 * MessageId is the primary key, and it is supplied by the caller rather than generated, so it
	 * must be set before the row is created.
	 */
	@DatabaseField(columnName = APNSMESSAGE_ID, id = true)
	private Integer	messageId;
	@DatabaseField(columnName = APNSMESSAGE_RECEIVED_DTTM)
	private String receivedDTTM;
	/**
	 * Not a column: it holds the parsed form of receivedDTTM, which getReceivedDTTM fills only
	 * while it is null. It is volatile so other threads see the cached value.
	 */
	private volatile Date receivedDTTMDateObj;
	@DatabaseField(columnName = APNSMESSAGE_STATUS)
	private Integer	status;
	@DatabaseField(columnName = APNSMESSAGE_USER_ID)
	private Integer userId;
	
	public static final String APNSMESSAGE_CUSTOM = "Custom";
	public static final String APNSMESSAGE_ID = "MessageId";
	public static final String APNSMESSAGE_STATUS = "Status";
	public static final String APNSMESSAGE_RECEIVED_DTTM = "ReceivedDTTM";
	public static final String APNSMESSAGE_TEXT = "Message";
	public static final String APNSMESSAGE_USER_ID = "UserId";
	
	public APNSMessage() {
		
	}

	public String getCustom() {
		return custom;
	}

	public String getMessage() {
		return message;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public Date getReceivedDTTM() {
		if(receivedDTTMDateObj == null){
			receivedDTTMDateObj = DIDateUtility.convertStringTOGMTDate(receivedDTTM);
		}
		return receivedDTTMDateObj;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public void setReceivedDTTM(Date receivedDTTM) {
		this.receivedDTTM = DIDateUtility.convertDateToGMTString(receivedDTTM, receivedDTTMDateObj);
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
}
