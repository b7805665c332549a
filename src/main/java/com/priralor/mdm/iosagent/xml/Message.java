/*
 * Envelope pairing a required Request with an optional Response, exposed through the AppMessage
 * interfaces.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Message implements AppMessage {

	@Element(name="Request",required=true)
	private MessageRequest request;
	
	@Element(name="Response",required=false)
	private MessageResponse response;
	
	public Message() {
	}

	@Override
	public AppMessageRequest getRequest() {
		return request;
	}

	@Override
	public AppMessageResponse getResponse() {
		return response;
	}

	/**
	 * Both setters cast to the concrete MessageRequest and MessageResponse types, so any other
	 * implementation of those interfaces throws ClassCastException.
	 */
	@Override
	public void setRequest(AppMessageRequest request) {
		this.request = (MessageRequest) request;
	}

	@Override
	public void setResponse(AppMessageResponse response) {
		this.response = (MessageResponse) response;
	}
}
