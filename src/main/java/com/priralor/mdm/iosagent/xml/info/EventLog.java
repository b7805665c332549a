package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class EventLog {
	
	/**
	 * Reading fails if EventCode is missing. Other unknown elements are ignored because strict is
	 * off.
	 */
	@Element(name="EventCode", required=true)
	private String eventCode;
	
	/**
	 * Optional, but a Location that is present must carry all of LocationInfo's required elements.
	 */
	@Element(name="Location", required=false)
	private LocationInfo locationInfo;

	/**
	 * @return the eventCode
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * @return the locationInfo
	 */
	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	/**
	 * @param eventCode the eventCode to set
	 */
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	/**
	 * @param locationInfo the locationInfo to set
	 */
	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}
}
