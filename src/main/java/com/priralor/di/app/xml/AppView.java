/*
 * Wraps a single optional AppViewId integer in a strict AppView XML element; an absent id leaves
 * the field null.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppView")
public class AppView {

	@Element(name = "AppViewId", required = false)
	private Integer appViewId;

	public AppView() {

	}

	public Integer getAppViewId() {
		return appViewId;
	}

	public void setAppViewId(Integer appViewId) {
		this.appViewId = appViewId;
	}

}
