/*
 * Groups time slot ids by the status they move into, with separate Integer lists for acknowledged,
 * applied, completed, rejected and started slots. Each list maps to its own wrapper element and
 * stays null when that element is missing, so callers must treat null as no slots for that status.
 * No entry name is set, so the element name for each id comes from the framework default.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TimeSlotStatusChangeParams", strict = false)
public class TimeSlotStatusChangeParams {

	/**
	 * The same id can appear in several lists; this class checks for neither overlap nor
	 * duplicates.
	 */
	@ElementList(name="AcknowledgedTimeSlotList", required=false)
	private List<Integer> acknowledgedTimeSlotList;

	@ElementList(name="AppliedTimeSlotList", required=false)
	private List<Integer> appliedTimeSlotList;

	@ElementList(name="CompletedTimeSlotList", required=false)
	private List<Integer> completedTimeSlotList;

	@ElementList(name="RejectedTimeSlotList", required=false)
	private List<Integer> rejectedTimeSlotList;

	@ElementList(name="StartedTimeSlotList", required=false)
	private List<Integer> startedTimeSlotList;

	public List<Integer> getAcknowledgedTimeSlotList() {
		return acknowledgedTimeSlotList;
	}

	public List<Integer> getAppliedTimeSlotList() {
		return appliedTimeSlotList;
	}

	public List<Integer> getCompletedTimeSlotList() {
		return completedTimeSlotList;
	}

	public List<Integer> getRejectedTimeSlotList() {
		return rejectedTimeSlotList;
	}

	public List<Integer> getStartedTimeSlotList() {
		return startedTimeSlotList;
	}

	public void setAcknowledgedTimeSlotList(List<Integer> acknowledgedTimeSlotList) {
		this.acknowledgedTimeSlotList = acknowledgedTimeSlotList;
	}

	public void setAppliedTimeSlotList(List<Integer> appliedTimeSlotList) {
		this.appliedTimeSlotList = appliedTimeSlotList;
	}

	public void setCompletedTimeSlotList(List<Integer> completedTimeSlotList) {
		this.completedTimeSlotList = completedTimeSlotList;
	}

	public void setRejectedTimeSlotList(List<Integer> rejectedTimeSlotList) {
		this.rejectedTimeSlotList = rejectedTimeSlotList;
	}

	public void setStartedTimeSlotList(List<Integer> startedTimeSlotList) {
		this.startedTimeSlotList = startedTimeSlotList;
	}

}
