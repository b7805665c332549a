/*
 * Maps a JobLocation XML element holding optional coordinates, locale details and a request
 * preference string; unknown child elements are ignored when reading.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.di.app.xml.LatLang;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "JobLocation", strict = false)
public class Location {

	/**
	 * The LatLang type is imported from the com.priralor.di.app.xml package rather than this one.
	 */
	@Element(name = "LatLang", required = false)
	private LatLang latLang;

	@Element(name = "Locale", required = false)
	private LocaleInfo locale;

	@Element(name = "RequestPref", required = false)
	private String requestPref;

	public LatLang getLatLang() {
		return latLang;
	}

	public LocaleInfo getLocale() {
		return locale;
	}

	public String getRequestPref() {
		return requestPref;
	}

	public void setLatLang(LatLang latLang) {
		this.latLang = latLang;
	}

	public void setLocale(LocaleInfo locale) {
		this.locale = locale;
	}

	public void setRequestPref(String requestPref) {
		this.requestPref = requestPref;
	}
}
