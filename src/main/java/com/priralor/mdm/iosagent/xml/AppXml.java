package com.priralor.mdm.iosagent.xml;

/**
 * An app XML message, made of a header and a message body.
 */
public interface AppXml {

	/**
	 * Standard header of the message.
	 */
	public Header getHeader();

	/**
	 * The body contains the message specific to this service.
	 */
	public AppMessage getMessage();

	/**
	 * Header and message are set independently; nothing here requires both.
	 */
	public void setHeader(Header header);

	public void setMessage(AppMessage message);

}
