/*
 * Maps a Job XML element describing one job: its facility, description, skill id, pay rate and
 * unit, and a wrapped list of TimeSlotSchedulePojo entries. Every element is optional, and unknown
 * elements are ignored when reading.
 */
package com.priralor.mdm.iosagent.xml;

import java.math.BigDecimal;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Job", strict=false)
public class JobTimeSlot {

	@Element(name="Facility", required=false)
	private TimeSlotFacility facilty;
	
	@Element(name="JobDesc", required=false)
	private String jobDesc;
	
	/**
	 * The skill id is kept as a String here, unlike the Integer JobSkillId in JobPojo, so
	 * non-numeric text is read without a conversion error.
	 */
	@Element(name="JobSkillId", required=false)
	private String jobSkillId;
	
	/**
	 * PayRate is read as a BigDecimal, so the element text must be a decimal number for reading to
	 * succeed, and the value keeps its exact digits.
	 */
	@Element(name="PayRate", required=false)
	private BigDecimal payRate;
	
	@Element(name="PayUOM", required=false)
	private String payUOM;
	
	@ElementList(name = "TimeSlotScheduleList", required = false)
	private List<TimeSlotSchedulePojo> timeSlotScheduleList;

	public TimeSlotFacility getFacilty() {
		return facilty;
	}

	public String getJobDesc() {
		return jobDesc;
	}

	public String getJobSkillId() {
		return jobSkillId;
	}

	public BigDecimal getPayRate() {
		return payRate;
	}
	
	public String getPayUOM() {
		return payUOM;
	}

	public List<TimeSlotSchedulePojo> getTimeSlotScheduleList() {
		return timeSlotScheduleList;
	}

	public void setFacilty(TimeSlotFacility facilty) {
		this.facilty = facilty;
	}

	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}

	public void setJobSkillId(String jobSkillId) {
		this.jobSkillId = jobSkillId;
	}

	public void setPayRate(BigDecimal payRate) {
		this.payRate = payRate;
	}

	public void setPayUOM(String payUOM) {
		this.payUOM = payUOM;
	}

	public void setTimeSlotScheduleList(List<TimeSlotSchedulePojo> timeSlotScheduleList) {
		this.timeSlotScheduleList = timeSlotScheduleList;
	}
}
