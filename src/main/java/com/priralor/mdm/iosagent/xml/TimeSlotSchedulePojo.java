/*
 * One scheduled time slot with a date, start and end times, a job schedule id, a remaining count
 * as text and a slot name, all optional. It shares the TimeSlotSchedule root name with
 * TimeSlotSchedulePojo1, which keeps its times as strings instead.
 */
package com.priralor.mdm.iosagent.xml;

import java.sql.Time;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeSlotSchedule", strict = false)
public class TimeSlotSchedulePojo {

	/**
	 * Date and the two Time fields are typed values rather than strings, so their text has to be
	 * converted on read, unlike the string times in TimeSlotSchedulePojo1.
	 */
	@Element(name = "Date", required = false)
	private Date date;

	@Element(name = "FromTime", required = false)
	private Time fromTime;

	@Element(name = "JobScheduleId", required = false)
	private Integer jobScheduleId;

	/**
	 * Remaining is a String here but an Integer in TimeSlotSchedulePojo1, so values cannot be
	 * passed between the two classes without conversion.
	 */
	@Element(name = "Remaining", required = false)
	private String remaining;

	@Element(name = "TimeSlotName", required = false)
	private String timeSlotName;

	@Element(name = "ToTime", required = false)
	private Time toTime;

	public Date getDate() {
		return date;
	}

	public Time getFromTime() {
		return fromTime;
	}

	public Integer getJobScheduleId() {
		return jobScheduleId;
	}

	public String getRemaining() {
		return remaining;
	}

	public String getTimeSlotName() {
		return timeSlotName;
	}

	public Time getToTime() {
		return toTime;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setFromTime(Time fromTime) {
		this.fromTime = fromTime;
	}

	public void setJobScheduleId(Integer jobScheduleId) {
		this.jobScheduleId = jobScheduleId;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public void setTimeSlotName(String timeSlotName) {
		this.timeSlotName = timeSlotName;
	}

	public void setToTime(Time toTime) {
		this.toTime = toTime;
	}

}
