/*
 * Reports job schedule slots in two groups: completed ones as bare integer ids and errored ones as
 * full JobSchedulePojo entries. It does not extend BaseResponse, so it carries none of the common
 * response fields.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CompletedTimeSlotResponseList", strict = false)
public class CompletedTimeSlotResponseList {

	/**
	 * The entry name makes each integer its own JobScheduleId element inside CompletedTimeSlots.
	 * For example, ids 4 and 9 become two JobScheduleId children.
	 */
	@ElementList(entry = "JobScheduleId", name = "CompletedTimeSlots", required = false)
	private java.util.List<Integer> completedTimeSlots;

	@ElementList(name = "ErroredTimeSlots", required = false)
	private java.util.List<JobSchedulePojo> erroredTimeSlots;

	public CompletedTimeSlotResponseList() {
		super();
	}

	// Accessor Methods

	public java.util.List<Integer> getCompletedTimeSlots() {
		return completedTimeSlots;
	}

	public java.util.List<JobSchedulePojo> getErroredTimeSlots() {
		return erroredTimeSlots;
	}

	public void setCompletedTimeSlots(java.util.List<Integer> completedTimeSlots) {
		this.completedTimeSlots = completedTimeSlots;
	}

	public void setErroredTimeSlots(java.util.List<JobSchedulePojo> erroredTimeSlots) {
		this.erroredTimeSlots = erroredTimeSlots;
	}

}
