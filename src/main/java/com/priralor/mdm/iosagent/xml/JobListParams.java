/*
 * Gathers search filters for a job list: company and skill-type lists, a date interval, a status,
 * a location with a radius, pay, paging values and a user-availability value. Every element is
 * optional, so any subset can be sent, and unset filters stay null. DateInterval, Location and
 * PayInfo are mapped as nested child elements.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "JobListParams", strict = false)
public class JobListParams {

	/**
	 * companyList and skillTypeList are string lists wrapped in CompanyList and SkillTypeList
	 * elements. A missing wrapper element leaves the list null, not empty.
	 */
	@ElementList(name = "CompanyList", required = false)
	private java.util.List<String> companyList;

	@Element(name = "DateInterval", required = false)
	private DateInterval dateInterval;

	@Element(name = "JobScheduleStatus", required = false)
	private String jobScheduleStatus;

	@Element(name = "Location", required = false)
	private Location location;

	@Element(name = "Pay", required = false)
	private PayInfo pay;

	/**
	 * radius, resultPage and resultSize look numeric but are held as String, so nothing here
	 * checks their range or format. For example, ResultPage "2" and ResultSize "20" reach callers
	 * as text.
	 */
	@Element(name = "Radius", required = false)
	private String radius;

	@Element(name = "ResultPage", required = false)
	private String resultPage;

	@Element(name = "ResultSize", required = false)
	private String resultSize;

	@ElementList(name = "SkillTypeList", required = false)
	private java.util.List<String> skillTypeList;

	/**
	 * userAvailable is also a String rather than a Boolean, so it can hold any text.
	 */
	@Element(name = "UserAvailable", required = false)
	private String userAvailable;

	public JobListParams() {
		super();
	}

	public java.util.List<String> getCompanyList() {
		return companyList;
	}

	public DateInterval getDateInterval() {
		return dateInterval;
	}

	public String getJobScheduleStatus() {
		return jobScheduleStatus;
	}

	public Location getLocation() {
		return location;
	}

	public PayInfo getPay() {
		return pay;
	}

	public String getRadius() {
		return radius;
	}

	public String getResultPage() {
		return resultPage;
	}

	public String getResultSize() {
		return resultSize;
	}

	public java.util.List<String> getSkillTypeList() {
		return skillTypeList;
	}

	public String getUserAvailable() {
		return userAvailable;
	}

	public void setCompanyList(java.util.List<String> companyList) {
		this.companyList = companyList;
	}

	public void setDateInterval(DateInterval dateInterval) {
		this.dateInterval = dateInterval;
	}

	public void setJobScheduleStatus(String jobScheduleStatus) {
		this.jobScheduleStatus = jobScheduleStatus;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setPay(PayInfo pay) {
		this.pay = pay;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public void setResultPage(String resultPage) {
		this.resultPage = resultPage;
	}

	public void setResultSize(String resultSize) {
		this.resultSize = resultSize;
	}

	public void setSkillTypeList(java.util.List<String> skillTypeList) {
		this.skillTypeList = skillTypeList;
	}

	public void setUserAvailable(String userAvailable) {
		this.userAvailable = userAvailable;
	}

}
