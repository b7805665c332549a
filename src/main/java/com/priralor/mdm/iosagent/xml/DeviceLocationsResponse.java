/*
 * Returns a list of device locations together with the common fields from BaseResponse.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.DeviceLocationInfo;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DeviceLocationsResponse extends BaseResponse {

	/**
	 * Because the element is required, a reply without DeviceLocations fails to deserialize, and
	 * writing an instance whose list is null fails too.
	 */
	@ElementList(name = "DeviceLocations", required = true)
	private java.util.List<DeviceLocationInfo> deviceLocations;

	public DeviceLocationsResponse() {
		super();
	}

	// Accessor Methods

	public java.util.List<DeviceLocationInfo> getDeviceLocations() {
		return deviceLocations;
	}

	public void setDeviceLocations(java.util.List<DeviceLocationInfo> deviceLocations) {
		this.deviceLocations = deviceLocations;
	}

}
