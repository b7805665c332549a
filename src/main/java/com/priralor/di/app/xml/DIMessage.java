/*
 * Pairs an optional request with an optional response under a "Message" element, implementing the
 * AppMessage interface over the concrete DIMessageRequest and DIMessageResponse types.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppMessage;
import com.priralor.mdm.iosagent.xml.AppMessageRequest;
import com.priralor.mdm.iosagent.xml.AppMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Message", strict = false)
public class DIMessage implements AppMessage {
    @Element(name = "Request", required = false)
    private DIMessageRequest request;

    @Element(name = "Response", required = false)
    private DIMessageResponse response;

    @Override
    public AppMessageRequest getRequest() {
        return this.request;
    }

    @Override
    public AppMessageResponse getResponse() {
        return this.response;
    }

    /**
     * Because of the downcast, only a DIMessageRequest or null can be stored; any other
     * AppMessageRequest implementation throws ClassCastException here, and setResponse behaves the
     * same way for responses.
     */
    @Override
    public void setRequest(AppMessageRequest request) {
        this.request = (DIMessageRequest) request;
    }

    @Override
    public void setResponse(AppMessageResponse response) {
        this.response = (DIMessageResponse) response;
    }
}
