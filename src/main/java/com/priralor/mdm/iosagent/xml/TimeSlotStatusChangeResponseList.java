/*
 * Groups the results of a time-slot status change into up to five optional sublists: acknowledged,
 * applied, completed, rejected and started. Each sublist is a separate child element that Simple
 * XML reads and writes independently of the others, so any mix of them may appear. A sublist
 * missing from the XML leaves its field null, and a null field is left out when writing. Because
 * strict=false, unknown elements are ignored on read.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TimeSlotStatusChangeResponseList", strict=false)
public class TimeSlotStatusChangeResponseList {

	/**
	 * Each field binds to the child element named in its annotation, not to the Java field name.
	 * Renaming a field leaves the XML unchanged, while changing an annotation name changes what is
	 * read and written.
	 */
	@Element (name= "AcknowledgedTimeSlotResponseList", required=false)
	private AcknowledgedTimeSlotResponseList acknowledgedTimeSlotResponseList;
	@Element(name="AppliedTimeSlotResponseList", required=false)
	private AppliedTimeSlotResponseList appliedTimeSlotResponseList;
	@Element(name="CompletedTimeSlotResponseList", required=false)
	private CompletedTimeSlotResponseList completedTimeSlotResponseList;
	/**
	 * The element name begins with Reject, unlike the past-tense names of the other four sublists.
	 */
	@Element(name="RejectTimeSlotResponseList", required=false)
	private RejectTimeSlotResponseList rejectTimeSlotResponseList;
	@Element(name="StartedTimeSlotResponseList", required=false)
	private StartedTimeSlotResponseList startedTimeSlotResponseList;

	/**
	 * Each getter returns the stored reference or null, so callers must null-check every sublist
	 * before use.
	 */
	public AcknowledgedTimeSlotResponseList getAcknowledgedTimeSlotResponseList() {
		return acknowledgedTimeSlotResponseList;
	}
	public AppliedTimeSlotResponseList getAppliedTimeSlotResponseList() {
		return appliedTimeSlotResponseList;
	}
	public CompletedTimeSlotResponseList getCompletedTimeSlotResponseList() {
		return completedTimeSlotResponseList;
	}
	public RejectTimeSlotResponseList getRejectTimeSlotResponseList() {
		return rejectTimeSlotResponseList;
	}
	public StartedTimeSlotResponseList getStartedTimeSlotResponseList() {
		return startedTimeSlotResponseList;
	}
	public void setAcknowledgedTimeSlotResponseList(
			AcknowledgedTimeSlotResponseList acknowledgedTimeSlotResponseList) {
		this.acknowledgedTimeSlotResponseList = acknowledgedTimeSlotResponseList;
	}
	public void setAppliedTimeSlotResponseList(
			AppliedTimeSlotResponseList appliedTimeSlotResponseList) {
		this.appliedTimeSlotResponseList = appliedTimeSlotResponseList;
	}
	public void setCompletedTimeSlotResponseList(
			CompletedTimeSlotResponseList completedTimeSlotResponseList) {
		this.completedTimeSlotResponseList = completedTimeSlotResponseList;
	}
	public void setRejectTimeSlotResponseList(
			RejectTimeSlotResponseList rejectTimeSlotResponseList) {
		this.rejectTimeSlotResponseList = rejectTimeSlotResponseList;
	}
	public void setStartedTimeSlotResponseList(
			StartedTimeSlotResponseList startedTimeSlotResponseList) {
		this.startedTimeSlotResponseList = startedTimeSlotResponseList;
	}
	
	
	
	


}
