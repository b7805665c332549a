/*
 * Reply to a message sync, carrying the BaseResponse status plus an optional MsgHeaders element.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="UserMessageSyncResponse", strict=false)
public class UserMessageSyncResponse extends BaseResponse{
	@Element(name="MsgHeaders", required=false)
	private MsgHeaders msgHeaders;
	
	public UserMessageSyncResponse(){
		
	}

	public MsgHeaders getMsgHeaders() {
		return msgHeaders;
	}

	public void setMsgHeaders(MsgHeaders msgHeaders) {
		this.msgHeaders = msgHeaders;
	}
	
	/**
	 * Copies only the session and error status. msgHeaders stays null, so it is left out of the
	 * written XML.
	 */
	public UserMessageSyncResponse(BaseResponse baseResponse){
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}
}
