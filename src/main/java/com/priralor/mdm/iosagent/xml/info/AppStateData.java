/*
 * Records a single required value, the last activity-log generation id, held as a string in an
 * AppStateData element.
 */
package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppStateData", strict = false)
public class AppStateData {

	/**
	 * Required, so reading an AppStateData element without it fails instead of yielding null.
	 */
	@Element(name = "LastActivityLogGenId", required = true)
	private String lastActivityLogGenId;

	public String getLastActivityLogGenId() {
		return lastActivityLogGenId;
	}

	public void setLastActivityLogGenId(String lastActivityLogGenId) {
		this.lastActivityLogGenId = lastActivityLogGenId;
	}

}
