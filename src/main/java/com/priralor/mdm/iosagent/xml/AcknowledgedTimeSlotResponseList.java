/*
 * Maps an AcknowledgedTimeSlotResponseList XML element onto two lists through Simple XML
 * annotations; strict = false ignores unknown elements on read.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AcknowledgedTimeSlotResponseList", strict = false)
public class AcknowledgedTimeSlotResponseList {
	
	/**
	 * Each id is an entry named JobScheduleId inside an AcknowledgedTimeSlots element. Because
	 * required = false, a missing element leaves the field null, so a getter can return null
	 * instead of an empty list.
	 */
	@ElementList(entry = "JobScheduleId", name = "AcknowledgedTimeSlots", required = false)
	private List<Integer> acknowledgedTimeSlots;	
	
	@ElementList(name = "ErroredTimeSlots", required = false)
	private List<JobSchedulePojo> erroredTimeSlots;

	/**
	 * @return the acknowledgedTimeSlots
	 */
	public List<Integer> getAcknowledgedTimeSlots() {
		return acknowledgedTimeSlots;
	}

	/**
	 * @return the erroredTimeSlots
	 */
	public List<JobSchedulePojo> getErroredTimeSlots() {
		return erroredTimeSlots;
	}

	/**
	 * @param acknowledgedTimeSlots the acknowledgedTimeSlots to set
	 */
	public void setAcknowledgedTimeSlots(List<Integer> acknowledgedTimeSlots) {
		// The setter stores the caller's list reference as given.
		this.acknowledgedTimeSlots = acknowledgedTimeSlots;
	}

	/**
	 * @param erroredTimeSlots the erroredTimeSlots to set
	 */
	public void setErroredTimeSlots(List<JobSchedulePojo> erroredTimeSlots) {
		this.erroredTimeSlots = erroredTimeSlots;
	}
	
}
