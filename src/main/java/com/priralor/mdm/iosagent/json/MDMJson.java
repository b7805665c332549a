/*
 * Pairs a Header with a Message as a two-part envelope; both references are stored as given and
 * may be null.
 */
package com.priralor.mdm.iosagent.json;

public class MDMJson {
	
	private Header header;
	private Message message;
	
	public Header getHeader() {
		return header;
	}

	public Message getMessage() {
		return message;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

}
