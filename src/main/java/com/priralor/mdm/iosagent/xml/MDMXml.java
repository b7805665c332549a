/*
 * Top-level XML document holding a required Header and a required Message; reading fails if either
 * element is missing.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class MDMXml implements AppXml {

	@Element(name="Header",required=true)
	private Header header;
	
	@Element(name="Message",required=true)
	private Message message;
	
	public MDMXml() {
	}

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

	/**
	 * Casts to Message, so passing any other AppMessage implementation throws ClassCastException.
	 */
	@Override
	public void setMessage(AppMessage message) {
		this.message = (Message) message;
	}
}
