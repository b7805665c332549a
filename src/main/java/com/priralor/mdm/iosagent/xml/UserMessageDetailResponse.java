/*
 * Reply carrying one user message's details in an optional UserMessage element, on top of the
 * BaseResponse status fields.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserMessageDetailResponse", strict = false)
public class UserMessageDetailResponse extends BaseResponse {
	
	@Element(name="UserMessage", required=false)
	private UserMessageInfo userMessageInfo;

	public UserMessageDetailResponse() {

	}

	public UserMessageInfo getUserMessageInfo() {
		return userMessageInfo;
	}

	public void setUserMessageInfo(UserMessageInfo userMessageInfo) {
		this.userMessageInfo = userMessageInfo;
	}
	
	/**
	 * Copies only the session and error status. userMessageInfo stays null, so the UserMessage
	 * element is omitted when the reply is written.
	 */
	public UserMessageDetailResponse(BaseResponse baseResponse){
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}
	
	
}
