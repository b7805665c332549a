/*
 * Maps one JobSchedule XML element to a flat set of optional fields: schedule id, acknowledgement
 * cut-off, comment, reason and error codes, and a time slot's name with its start and end. With
 * strict=false, child elements not mapped here are skipped when reading rather than causing an
 * error. Absent elements leave their fields null.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="JobSchedule",strict=false)
public class JobSchedulePojo {

	/**
	 * Boxed Integer, so a missing AcknowledgementTimeCutOff reads as null rather than 0; callers
	 * must check for null before unboxing.
	 */
	@Element(name="AcknowledgementTimeCutOff",required=false)
	private Integer acknowledgementTimeCutOff;
	
	@Element(name="Comment",required=false)
	private String comment;
	
	@Element(name="JobScheduleId",required=false)
	private Integer jobScheduleId;
	
	@Element(name="ReasonCode",required=false)
	private String reasonCode;
	
	/**
	 * Start and end times stay as the raw strings from the XML; no date parsing or format check
	 * happens in this class.
	 */
	@Element(name="TimeSlotEndDTTM",required=false)
	private String TimeSlotEndDTTM;
	
	@Element(name="TimeSlotErrorCode",required=false)
	private String timeSlotErrorCode;
	
	@Element(name="TimeSlotName",required=false)
	private String timeSlotName;
	
	@Element(name="TimeSlotStartDTTM",required=false)
	private String timeSlotStartDTTM;
	

	public Integer getAcknowledgementTimeCutOff() {
		return acknowledgementTimeCutOff;
	}

	public String getComment() {
		return comment;
	}

	public Integer getJobScheduleId() {
		return jobScheduleId;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public String getTimeSlotEndDTTM() {
		return TimeSlotEndDTTM;
	}

	public String getTimeSlotErrorCode() {
		return timeSlotErrorCode;
	}

	public String getTimeSlotName() {
		return timeSlotName;
	}

	public String getTimeSlotStartDTTM() {
		return timeSlotStartDTTM;
	}

	public void setAcknowledgementTimeCutOff(Integer acknowledgementTimeCutOff) {
		this.acknowledgementTimeCutOff = acknowledgementTimeCutOff;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setJobScheduleId(Integer jobScheduleId) {
		this.jobScheduleId = jobScheduleId;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public void setTimeSlotEndDTTM(String timeSlotEndDTTM) {
		TimeSlotEndDTTM = timeSlotEndDTTM;
	}

	public void setTimeSlotErrorCode(String timeSlotErrorCode) {
		this.timeSlotErrorCode = timeSlotErrorCode;
	}

	public void setTimeSlotName(String timeSlotName) {
		this.timeSlotName = timeSlotName;
	}

	public void setTimeSlotStartDTTM(String timeSlotStartDTTM) {
		this.timeSlotStartDTTM = timeSlotStartDTTM;
	}
}
