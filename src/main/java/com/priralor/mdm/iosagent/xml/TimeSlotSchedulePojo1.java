/*
 * A job time slot with company, pay rate and unit, start, end and response cut-off times, an
 * acknowledgement window, a remaining count, and slot and job schedule ids. Every element is
 * optional, and all date-times stay unparsed strings that callers must parse themselves. It shares
 * the TimeSlotSchedule root name with TimeSlotSchedulePojo.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeSlotSchedule", strict = false)
public class TimeSlotSchedulePojo1 {

	@Element(name = "CompanyName", required = false)
	private String companyName;

	/**
	 * EndDTTM and StartDttm differ in case, and each element name must match the XML exactly.
	 */
	@Element(name = "EndDTTM", required = false)
	private String endDTTM;

	@Element(name = "JobScheduleId", required = false)
	private Integer jobScheduleId;

	/**
	 * PayRate and PayUOM are kept as text, so the rate is not parsed as a number on read.
	 */
	@Element(name = "PayRate", required = false)
	private String payRate;

	@Element(name = "PayUOM", required = false)
	private String payUOM;

	/**
	 * Remaining and TimeSlotAcknowledgeWindow are boxed Integers that are null when absent;
	 * unboxing them without a check throws NullPointerException.
	 */
	@Element(name = "Remaining", required = false)
	private Integer remaining;

	@Element(name = "ResponseCutOffDTTM", required = false)
	private String responseCutOffDTTM;

	@Element(name = "StartDttm", required = false)
	private String startDttm;

	@Element(name = "TimeSlotAcknowledgeWindow", required = false)
	private Integer timeSlotAcknowledgeWindow;

	@Element(name = "TimeSlotId", required = false)
	private Integer timeSlotId;

	@Element(name = "TimeSlotName", required = false)
	private String timeSlotName;

	public String getCompanyName() {
		return companyName;
	}

	public String getEndDTTM() {
		return endDTTM;
	}

	public Integer getJobScheduleId() {
		return jobScheduleId;
	}

	public String getPayRate() {
		return payRate;
	}

	public String getPayUOM() {
		return payUOM;
	}

	public Integer getRemaining() {
		return remaining;
	}

	public String getResponseCutOffDTTM() {
		return responseCutOffDTTM;
	}


	public String getStartDttm() {
		return startDttm;
	}

	public Integer getTimeSlotAcknowledgeWindow() {
		return timeSlotAcknowledgeWindow;
	}

	public Integer getTimeSlotId() {
		return timeSlotId;
	}

	public String getTimeSlotName() {
		return timeSlotName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setEndDTTM(String endDTTM) {
		this.endDTTM = endDTTM;
	}

	public void setJobScheduleId(Integer jobScheduleId) {
		this.jobScheduleId = jobScheduleId;
	}

	public void setPayRate(String payRate) {
		this.payRate = payRate;
	}

	public void setPayUOM(String payUOM) {
		this.payUOM = payUOM;
	}

	public void setRemaining(Integer remaining) {
		this.remaining = remaining;
	}

	public void setResponseCutOffDTTM(String responseCutOffDTTM) {
		this.responseCutOffDTTM = responseCutOffDTTM;
	}

	public void setStartDttm(String startDttm) {
		this.startDttm = startDttm;
	}

	public void setTimeSlotAcknowledgeWindow(Integer timeSlotAcknowledgeWindow) {
		this.timeSlotAcknowledgeWindow = timeSlotAcknowledgeWindow;
	}

	public void setTimeSlotId(Integer timeSlotId) {
		this.timeSlotId = timeSlotId;
	}

	public void setTimeSlotName(String timeSlotName) {
		this.timeSlotName = timeSlotName;
	}

	@Override
	public String toString() {
		// Builds a one-line summary of all eleven fields, starting with jobScheduleId rather than
		// in declaration order; null fields print as null, e.g. "TimeSlotSchedulePojo1
		// [jobScheduleId=5, companyName=null, ...".
		return "TimeSlotSchedulePojo1 [jobScheduleId=" + jobScheduleId + ", companyName=" + companyName
				+ ", timeSlotId=" + timeSlotId + ", timeSlotName=" + timeSlotName + ", startDttm=" + startDttm
				+ ", endDTTM=" + endDTTM + ", responseCutOffDTTM=" + responseCutOffDTTM
				+ ", timeSlotAcknowledgeWindow=" + timeSlotAcknowledgeWindow + ", payRate=" + payRate + ", payUOM="
				+ payUOM + ", remaining=" + remaining + "]";
	}

}
