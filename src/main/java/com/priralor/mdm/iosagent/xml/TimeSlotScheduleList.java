/*
 * Holds the time slot schedules read from one TimeSlotSchedule wrapper element; if the wrapper is
 * absent, the list is null rather than empty.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TimeSlotScheduleList", strict = false)
public class TimeSlotScheduleList {
	@ElementList(name = "TimeSlotSchedule", required = false)
	private List<TimeSlotSchedulePojo> timeSlotSchedule;

	public List<TimeSlotSchedulePojo> getTimeSlotSchedule() {
		return timeSlotSchedule;
	}

	public void setTimeSlotSchedule(List<TimeSlotSchedulePojo> timeSlotSchedule) {
		this.timeSlotSchedule = timeSlotSchedule;
	}

}
