/*
 * Contract for objects whose LocationInfo can be read and replaced.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.LocationInfo;

public interface LocationNode {

	LocationInfo getLocation();
	
	void setLocation(LocationInfo location);
}
