/*
 * Holds an app update URL and an expiry timestamp kept as an unparsed string. It can be created
 * empty for the framework or filled at once through the two-argument constructor.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;

/**
 * Unlike its neighbours, this class has no Root annotation, so it declares no strict=false
 * setting.
 */
public class DIAppExpiry {

	@Element(name = "AppUpdateURL", required = true)
	private String appUpdateURL;

	@Element(name = "AppExpiryDTTM", required = true)
	private String appExpiryDTTM;

	public DIAppExpiry() {
		super();
	}

	// Accessor Methods

	public String getAppExpiryDTTM() {
		return appExpiryDTTM;
	}

	public String getAppUpdateURL() {
		return appUpdateURL;
	}

	public void setAppExpiryDTTM(String appExpiryDTTM) {
		this.appExpiryDTTM = appExpiryDTTM;
	}

	public void setAppUpdateURL(String appUpdateURL) {
		this.appUpdateURL = appUpdateURL;
	}

	/**
	 * The URL comes first and the expiry second. Swapping these two String arguments still
	 * compiles.
	 */
	public DIAppExpiry(String appUpdateURL, String appExpiryDTTM) {
		super();
		this.appUpdateURL = appUpdateURL;
		this.appExpiryDTTM = appExpiryDTTM;
	}

}
