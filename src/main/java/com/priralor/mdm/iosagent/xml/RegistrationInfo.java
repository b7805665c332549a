/*
 * Wraps a single optional RegistrationUrl element, set through the constructor or setter; when the
 * element is missing from the XML the field is null.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RegistrationInfo", strict = false)
public class RegistrationInfo {
	@Element(name = "RegistrationUrl", required = false)
	private String registrationUrl;

	public RegistrationInfo(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

}
