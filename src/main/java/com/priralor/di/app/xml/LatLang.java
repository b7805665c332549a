/*
 * Maps a LatLang XML element: a reported position with optional address, event code and event
 * name, and a report time. Every element is optional, so any field may be null after a read.
 */
package com.priralor.di.app.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LatLang", strict = false)
public class LatLang {

    @Element(name = "Address", required = false)
    private String address;

    @Element(name = "EventCode", required = false)
    private String eventCode;

    @Element(name = "EventName", required = false)
    private String eventName;

    /**
     * Boxed Double, so an absent coordinate reads as null rather than 0.0. Non-numeric text fails
     * the read, and no latitude or longitude range is checked.
     */
    @Element(name = "Latitude", required = false)
    private Double latitude;

    @Element(name = "Longitude", required = false)
    private Double longitude;

    /**
     * Parsed by the framework's date transform; text in another format fails the read.
     */
    @Element(name = "ReportedDTTM", required = false)
    private Date reportedDTTM;

	public String getAddress() {
		return address;
	}

	public String getEventCode() {
		return eventCode;
	}

	public String getEventName() {
		return eventName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Date getReportedDTTM() {
		return reportedDTTM;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setReportedDTTM(Date reportedDTTM) {
		this.reportedDTTM = reportedDTTM;
	}
    
    
}
