/*
 * Session-bound request carrying a start date-time, an end date-time and a weekly recurrence
 * count. All four elements must be present when the UserAvailabilityRecurrenceRequest element is
 * read, or parsing throws.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserAvailabilityRecurrenceRequest", strict = false)
public class UserAvailabilityRecurrenceRequest implements SessionRequest {
	
	@Element(name="SessionToken", required=true)
	private String sessionToken;
	/**
	 * Both Date fields are converted to and from text by Simple XML's own date handling.
	 */
	@Element(name="StartDTTM", required=true)
	private Date startDTTM;
	@Element(name="EndDTTM", required=true)
	private Date endDTTM;
	/**
	 * Stored as a primitive int, so it is never null. getWeekRecurCnt autoboxes it to Integer, and
	 * an instance built in code without calling the setter holds 0.
	 */
	@Element(name="WeekRecurrenceCount", required=true)
	private int weekRecurCnt;
	
	public Date getEndDTTM() {
		return endDTTM;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public Date getStartDTTM() {
		return startDTTM;
	}

	public Integer getWeekRecurCnt() {
		return weekRecurCnt;
	}

	public void setEndDTTM(Date endDTTM) {
		this.endDTTM = endDTTM;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setStartDTTM(Date startDTTM) {
		this.startDTTM = startDTTM;
	}

	public void setWeekRecurCnt(int weekRecurCnt) {
		this.weekRecurCnt = weekRecurCnt;
	}

	@Override
	public boolean requiresValidSession() {
		return true;
	}

	

}
