/*
 * Session-bound request for syncing user messages: a mode, a result size, the id of the last
 * message already synced, and an optional UserMessageUpdate block. Session token, mode and result
 * size must be present on read. The last-synced id and the update may be absent and then stay
 * null.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="UserMessageSyncRequest", strict=false)
public class UserMessageSyncRequest implements SessionRequest {
	@Element(name="SessionToken",required=true)
	private String sessionToken;
	
	@Element(name="Mode",required=true)
	private String mode;
	
	/**
	 * Optional, so a request may omit it and the field reads as null; null-check it before
	 * unboxing.
	 */
	@Element(name="LastSyncedUserMessageId",required=false)
	private Integer lastSyncedUserMessageId;
	
	/**
	 * Boxed Integer even though it is required on read, so an instance built in code holds null
	 * until setResultSize is called.
	 */
	@Element(name="ResultSize",required=true)
	private Integer resultSize;
	
	@Element(name="UserMessageUpdate",required=false)
	private UserMessageUpdate userMessageUpdate;
	
	public Integer getLastSyncedUserMessageId() {
		return lastSyncedUserMessageId;
	}

	public String getMode() {
		return mode;
	}

	public Integer getResultSize() {
		return resultSize;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public UserMessageUpdate getUserMessageUpdate() {
		return userMessageUpdate;
	}

	public void setLastSyncedUserMessageId(Integer lastSyncedUserMessageId) {
		this.lastSyncedUserMessageId = lastSyncedUserMessageId;
	}


	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setResultSize(Integer resultSize) {
		this.resultSize = resultSize;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserMessageUpdate(UserMessageUpdate userMessageUpdate) {
		this.userMessageUpdate = userMessageUpdate;
	}

	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
