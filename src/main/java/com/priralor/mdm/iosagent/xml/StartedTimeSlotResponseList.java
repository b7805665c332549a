/*
 * Result of starting time slots: the ids that were started and the entries that errored, each list
 * null when its element is missing.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "StartedTimeSlotResponseList", strict = false)
public class StartedTimeSlotResponseList {
	
	@ElementList(name = "ErroredTimeSlots", required=false)
	private List<JobSchedulePojo> erroredTimeSlots;
	
	/**
	 * Each started id is an Integer in its own JobScheduleId element inside a StartedTimeSlots
	 * wrapper, so ids 3 and 4 produce two such children.
	 */
	@ElementList(entry = "JobScheduleId", name = "StartedTimeSlots", required=false)
	private List<Integer> startedTimeSlots;

	public List<JobSchedulePojo> getErroredTimeSlots() {
		return erroredTimeSlots;
	}

	public List<Integer> getStartedTimeSlots() {
		return startedTimeSlots;
	}

	public void setErroredTimeSlots(List<JobSchedulePojo> erroredTimeSlots) {
		this.erroredTimeSlots = erroredTimeSlots;
	}

	public void setStartedTimeSlots(List<Integer> startedTimeSlots) {
		this.startedTimeSlots = startedTimeSlots;
	}

}
