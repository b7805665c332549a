/*
 * Carries the client's locale and push message token in an AppInfo XML element; strict=false makes
 * Simple XML ignore any other child elements.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppInfo", strict = false)
public class AppInfo {

	@Element(name = "Locale", required = false)
	private String locale;

	@Element(name = "PushMsgToken", required = false)
	private String pushMsgToken;

	public String getLocale() {
		return locale;
	}

	public String getPushMsgToken() {
		return pushMsgToken;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setPushMsgToken(String pushMsgToken) {
		this.pushMsgToken = pushMsgToken;
	}

}
