/*
 * Session-bound request for the details of a single user message, identified by its id. Both the
 * session token and the message id must be present when the XML is read.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="UserMessageDetailRequest", strict=false)
public class UserMessageDetailRequest implements SessionRequest {
	
	@Element(name="SessionToken", required=true)
	private String sessionToken;
	
	/**
	 * Boxed Integer, so an instance built in code without calling the setter holds null rather
	 * than 0.
	 */
	@Element(name="UserMessageId", required=true)
	private Integer userMessageId;

	public String getSessionToken() {
		return sessionToken;
	}

	public Integer getUserMessageId() {
		return userMessageId;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserMessageId(Integer userMessageId) {
		this.userMessageId = userMessageId;
	}

	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
