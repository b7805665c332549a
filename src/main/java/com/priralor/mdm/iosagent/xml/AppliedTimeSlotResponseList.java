/*
 * Groups job-schedule time slots by outcome into four lists: applied, accepted, rejected and
 * errored. Simple XML binds each list to its own named element, and strict=false ignores unknown
 * children.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AppliedTimeSlotResponseList", strict = false)
public class AppliedTimeSlotResponseList {

	/**
	 * ElementList without inline, so the entries sit inside an AcceptedTimeSlots wrapper element;
	 * if the wrapper is absent, the field stays null, not an empty list.
	 */
	@ElementList(name = "AcceptedTimeSlots", required = false)
	private List<JobSchedulePojo> acceptedTimeSlots;

	/**
	 * Same wrapping and null-when-absent rule as the accepted list.
	 */
	@ElementList(name = "AppliedTimeSlots", required = false)
	private List<JobSchedulePojo> appliedTimeSlots;

	@ElementList(name = "ErroredTimeSlots", required = false)
	private List<JobSchedulePojo> erroredTimeSlots;

	@ElementList(name = "RejectedTimeSlots", required = false)
	private List<JobSchedulePojo> rejectedTimeSlots;

	/**
	 * May return null when the list was not in the XML, so callers must check before iterating.
	 */
	public List<JobSchedulePojo> getAcceptedTimeSlots() {
		return acceptedTimeSlots;
	}

	public List<JobSchedulePojo> getAppliedTimeSlots() {
		return appliedTimeSlots;
	}

	public List<JobSchedulePojo> getErroredTimeSlots() {
		return erroredTimeSlots;
	}

	public List<JobSchedulePojo> getRejectedTimeSlots() {
		return rejectedTimeSlots;
	}

	/**
	 * Stores the caller's list reference directly; later changes to that list show up here.
	 */
	public void setAcceptedTimeSlots(List<JobSchedulePojo> acceptedTimeSlots) {
		this.acceptedTimeSlots = acceptedTimeSlots;
	}

	public void setAppliedTimeSlots(List<JobSchedulePojo> appliedTimeSlots) {
		this.appliedTimeSlots = appliedTimeSlots;
	}

	public void setErroredTimeSlots(List<JobSchedulePojo> erroredTimeSlots) {
		this.erroredTimeSlots = erroredTimeSlots;
	}

	public void setRejectedTimeSlots(List<JobSchedulePojo> rejectedTimeSlots) {
		this.rejectedTimeSlots = rejectedTimeSlots;
	}

}
