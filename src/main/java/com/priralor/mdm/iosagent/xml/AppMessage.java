package com.priralor.mdm.iosagent.xml;

/**
 * 
 * This interface contains information for the message body <br/>
 * Request message portion contains the request payload <br/>
 * Response message portion contains the response payload
 * 
 */
public interface AppMessage {

	/**
	 * The request and response parts are set independently through the setters below.
	 */
	public AppMessageRequest getRequest();

	public AppMessageResponse getResponse();

	public void setRequest(AppMessageRequest request);

	public void setResponse(AppMessageResponse response);

}
