/*
 * Adds an optional id and name for a time slot to what DateTimeInterval maps, under a TimeSlotPojo
 * root.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeSlotPojo", strict = false)
public class TimeSlotPojo extends DateTimeInterval {

	/**
	 * The capitalised fields map to TimeSlotID and TimeSlotName; the setters assign them without
	 * this because the parameter names differ in case.
	 */
	@Element(name = "TimeSlotID", required = false)
	private Integer TimeSlotID;

	@Element(name = "TimeSlotName", required = false)
	private String TimeSlotName;

	public Integer getTimeSlotID() {
		return TimeSlotID;
	}

	public String getTimeSlotName() {
		return TimeSlotName;
	}

	public void setTimeSlotID(Integer timeSlotID) {
		TimeSlotID = timeSlotID;
	}

	public void setTimeSlotName(String timeSlotName) {
		TimeSlotName = timeSlotName;
	}

}
