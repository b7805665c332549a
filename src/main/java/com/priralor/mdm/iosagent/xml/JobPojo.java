/*
 * Holds one job entry as read from or written to XML by the Simple XML framework: skill, skill
 * type, pay, status, facility and a list of schedule entries. Every mapped field is optional, so a
 * missing element leaves its field null and the getter returns that null. Instances are the
 * entries of the five lists in JobTimeSlotList. toString builds a one-line description of the
 * entry.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

import unnamed.StringHelpers;

public class JobPojo {

	@Element(name = "Facility", required = false)
	private TimeSlotFacility facility;
	@Element(name = "JobSkillDesc", required = false)
	private String jobSkillDesc;
	/**
	 * Boxed Integer, so an absent JobSkillId stays null rather than becoming 0; check for null
	 * before unboxing.
	 */
	@Element(name = "JobSkillId", required = false)
	private Integer jobSkillId;
	@Element(name = "JobSkillName", required = false)
	private String jobSkillName;
	/**
	 * Pay is kept as the raw text of the element, with no numeric parsing; its unit is carried
	 * separately in jobSkillPayUOM.
	 */
	@Element(name = "JobSkillPay", required = false)
	private String jobSkillPay;
	@Element(name = "JobSkillPayUOM", required = false)
	private String jobSkillPayUOM;
	@Element(name = "SkillTypeDesc", required = false)
	private String skillTypeDesc;
	@Element(name = "SkillTypeId", required = false)
	private Integer skillTypeId;
	@Element(name = "SkillTypeName", required = false)
	private String skillTypeName;
	@Element(name = "Status", required = false)
	private String status;

	/**
	 * Read as a wrapped list: a TimeSlotScheduleList element whose children become
	 * TimeSlotSchedulePojo1 entries. When the element is absent, the field stays null rather than
	 * holding an empty list.
	 */
	@ElementList(name = "TimeSlotScheduleList", required = false)
	private List<TimeSlotSchedulePojo1> timeSlotScheduleList;

	/**
	 * No-argument constructor lets the framework create the object before it fills the fields by
	 * reflection.
	 */
	public JobPojo() {
	}

	public TimeSlotFacility getFacility() {
		return facility;
	}

	public String getJobSkillDesc() {
		return jobSkillDesc;
	}

	public Integer getJobSkillId() {
		return jobSkillId;
	}

	public String getJobSkillName() {
		return jobSkillName;
	}

	public String getJobSkillPay() {
		return jobSkillPay;
	}

	public String getJobSkillPayUOM() {
		return jobSkillPayUOM;
	}

	public String getSkillTypeDesc() {
		return skillTypeDesc;
	}

	public Integer getSkillTypeId() {
		return skillTypeId;
	}

	public String getSkillTypeName() {
		return skillTypeName;
	}

	public String getStatus() {
		return status;
	}

	public List<TimeSlotSchedulePojo1> getTimeSlotScheduleList() {
		return timeSlotScheduleList;
	}

	public void setFacility(TimeSlotFacility facility) {
		this.facility = facility;
	}

	public void setJobSkillDesc(String jobSkillDesc) {
		this.jobSkillDesc = jobSkillDesc;
	}

	public void setJobSkillId(Integer jobSkillId) {
		this.jobSkillId = jobSkillId;
	}

	public void setJobSkillName(String jobSkillName) {
		this.jobSkillName = jobSkillName;
	}

	public void setJobSkillPay(String jobSkillPay) {
		this.jobSkillPay = jobSkillPay;
	}

	public void setJobSkillPayUOM(String jobSkillPayUOM) {
		this.jobSkillPayUOM = jobSkillPayUOM;
	}

	public void setSkillTypeDesc(String skillTypeDesc) {
		this.skillTypeDesc = skillTypeDesc;
	}

	public void setSkillTypeId(Integer skillTypeId) {
		this.skillTypeId = skillTypeId;
	}

	public void setSkillTypeName(String skillTypeName) {
		this.skillTypeName = skillTypeName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimeSlotScheduleList(List<TimeSlotSchedulePojo1> timeSlotScheduleList) {
		this.timeSlotScheduleList = timeSlotScheduleList;
	}

	/**
	 * Fields are written in a fixed order that differs from the declaration order, starting with
	 * jobSkillId, and status is not part of the text.
	 */
	@Override
	public String toString() {
		return StringHelpers.newBuilderOf("JobPojo [jobSkillId=").append(jobSkillId)
				.append(", jobSkillName=").append(jobSkillName)
				.append(", jobSkillDesc=").append(jobSkillDesc)
				.append(", jobSkillPay=").append(jobSkillPay)
				.append(", jobSkillPayUOM=").append(jobSkillPayUOM)
				.append(", skillTypeId=").append(skillTypeId)
				.append(", skillTypeName=").append(skillTypeName)
				.append(", skillTypeDesc=").append(skillTypeDesc)
				.append(", facility=").append(facility)
				.append(", timeSlotScheduleList=").append(timeSlotScheduleList)
				.append("]")
				.toString();
	}
}
