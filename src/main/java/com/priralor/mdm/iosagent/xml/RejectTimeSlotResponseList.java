/*
 * Result of rejecting time slots: the ids that were rejected and the entries that errored, each
 * list null when its element is missing.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="RejectTimeSlotResponseList", strict = false)
public class RejectTimeSlotResponseList {
	
	@ElementList(name="ErroredTimeSlots", required=false)
	private List<JobSchedulePojo> erroredTimeSlots;
	
	/**
	 * Each rejected id is an Integer in its own JobScheduleId element inside a RejectedTimeSlots
	 * wrapper, so ids 7 and 9 give two JobScheduleId children.
	 */
	@ElementList(entry="JobScheduleId", name="RejectedTimeSlots", required = false)
	private List<Integer> rejectedTimeSlots;

	public List<JobSchedulePojo> getErroredTimeSlots() {
		return erroredTimeSlots;
	}

	public List<Integer> getRejectedTimeSlots() {
		return rejectedTimeSlots;
	}

	public void setErroredTimeSlots(List<JobSchedulePojo> erroredTimeSlots) {
		this.erroredTimeSlots = erroredTimeSlots;
	}

	public void setRejectedTimeSlots(List<Integer> rejectedTimeSlots) {
		this.rejectedTimeSlots = rejectedTimeSlots;
	}

}
