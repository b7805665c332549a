/*
 * Groups jobs into five lists by state: accepted, acknowledged, applied, published and started.
 * Each list is a wrapper element with one child per job, and the entry name tells which child
 * elements are read as JobPojo. Any wrapper may be missing, in which case its getter returns null.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "JobTimeSlotList", strict = false)
public class JobTimeSlotList {

	/**
	 * Reads the AcceptedTimeSlotList wrapper and expects children named AcceptedJob; children
	 * under other names do not land in this list.
	 */
	@ElementList(entry="AcceptedJob", name="AcceptedTimeSlotList",required=false)
	private List<JobPojo> acceptedTimeSlotList;
	
	/**
	 * The incoming child element name must match the entry name exactly as written here,
	 * AcknowlwdgedJob, for acknowledged jobs to be read into this list.
	 */
	@ElementList(entry="AcknowlwdgedJob", name="AcknowledgedTimeSlotList",required=false)
	private List<JobPojo> acknowledgedTimeSlotList;
	
	@ElementList(entry="AppliedJob", name="AppliedTimeSlotList",required=false)
	private List<JobPojo> appliedTimeSlotList;
	
	@ElementList(entry="PublishedJob", name="PublishedTimeSlotList",required=false)
	private List<JobPojo> publishedTimeSlotList;
	
	@ElementList(entry="StartedJob", name="StartedTimeSlotList",required=false)
	private List<JobPojo> startedTimeSlotList;

	public List<JobPojo> getAcceptedTimeSlotList() {
		return acceptedTimeSlotList;
	}

	public List<JobPojo> getAcknowledgedTimeSlotList() {
		return acknowledgedTimeSlotList;
	}

	public List<JobPojo> getAppliedTimeSlotList() {
		return appliedTimeSlotList;
	}

	public List<JobPojo> getPublishedTimeSlotList() {
		return publishedTimeSlotList;
	}

	public List<JobPojo> getStartedTimeSlotList() {
		return startedTimeSlotList;
	}

	public void setAcceptedTimeSlotList(List<JobPojo> acceptedTimeSlotList) {
		this.acceptedTimeSlotList = acceptedTimeSlotList;
	}

	public void setAcknowledgedTimeSlotList(List<JobPojo> acknowledgedTimeSlotList) {
		this.acknowledgedTimeSlotList = acknowledgedTimeSlotList;
	}

	public void setAppliedTimeSlotList(List<JobPojo> appliedTimeSlotList) {
		this.appliedTimeSlotList = appliedTimeSlotList;
	}

	public void setPublishedTimeSlotList(List<JobPojo> publishedTimeSlotList) {
		this.publishedTimeSlotList = publishedTimeSlotList;
	}

	public void setStartedTimeSlotList(List<JobPojo> startedTimeSlotList) {
		this.startedTimeSlotList = startedTimeSlotList;
	}
}
