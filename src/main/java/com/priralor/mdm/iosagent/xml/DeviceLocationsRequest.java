package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

/**
 * Request to locate devices; it carries no payload of its own.
 */
@Root(name = "LocateDevicesRequest", strict = false)
public class DeviceLocationsRequest {
}
