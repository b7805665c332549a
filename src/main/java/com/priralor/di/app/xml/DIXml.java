/*
 * Wraps a Header and a DIMessage as the DIXml root document. It exposes them through the AppXml
 * interface, so shared code can handle the document without knowing the concrete message type.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppMessage;
import com.priralor.mdm.iosagent.xml.AppXml;
import com.priralor.mdm.iosagent.xml.Header;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DIXml", strict = false)
public class DIXml implements AppXml {

	@Element(name = "Header", required = false)
	private Header header;
	
	@Element(name = "Message", required = true)
	private DIMessage message;
	
	@Override
	public Header getHeader() {
		return header;
	}

	@Override
	public AppMessage getMessage() {
		return message;
	}

	@Override
	public void setHeader(Header header) {
		this.header = header;
	}

	public void setMessage(DIMessage message) {
		this.message = message;
	}

	/**
	 * Casts to DIMessage, so passing any other AppMessage implementation throws
	 * ClassCastException; a null passes the cast.
	 */
	@Override
	public void setMessage(AppMessage message) {
		this.message = (DIMessage) message;
	}
	
	
}
