/*
 * Pairs a DeviceInfo with a LocationInfo, written as the required Device and Location child
 * elements, so reading XML that lacks either part fails.
 */
package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to represent device and location information.
 */
@Root(name = "DeviceLocationInfo", strict = false)
public class DeviceLocationInfo {

	/**
	 * The field annotation gives this element the name Device, which is used here instead of the
	 * DeviceInfo class's own root name.
	 */
	@Element(name = "Device", required = true)
	private DeviceInfo deviceInfo;

	@Element(name = "Location", required = true)
	private LocationInfo locationInfo;

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

}
