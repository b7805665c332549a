/*
 * Holds one duty status with its timestamp and time zone, all optional. The serializer can build
 * it empty, or code can fill it in one call through the three-argument constructor.
 */
package com.priralor.mdm.iosagent.xml.info;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DutyStatus {

	@Element(name = "Status", required = false)
	private String status;

	/**
	 * The Date holds an instant only; the zone travels in the separate TimeZone element.
	 */
	@Element(name = "StatusDTTM", required = false)
	private Date statusDTTM;

	@Element(name = "TimeZone", required = false)
	private String timeZone;

	/**
	 * Needed because the three-argument constructor exists, so Java adds no default constructor,
	 * and the XML reader needs a no-argument constructor to create instances.
	 */
	public DutyStatus() {

	}

	public String getStatus() {
		return status;
	}

	public Date getStatusDTTM() {
		return statusDTTM;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDTTM(Date statusDTTM) {
		this.statusDTTM = statusDTTM;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Assigns the fields directly and stores the given Date object itself rather than a copy.
	 */
	public DutyStatus(String status, Date statusDTTM, String timeZone) {
		super();
		this.status = status;
		this.statusDTTM = statusDTTM;
		this.timeZone = timeZone;
	}

}
