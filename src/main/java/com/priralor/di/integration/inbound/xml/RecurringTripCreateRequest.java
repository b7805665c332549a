/*
 * Mutable holder for the inputs of a recurring trip creation: the operating user, forward and
 * return template leg ids, a pre-schedule given both as an Integer id and a UUID string, the
 * user's date format, time zone and date-time format, a date, and a list of dates to skip. It has
 * no logic beyond its accessors and a toString that summarises most fields in one bracketed line.
 */
package com.priralor.di.integration.inbound.xml;

import java.util.Date;
import java.util.List;

import unnamed.StringHelpers;

public class RecurringTripCreateRequest {
	private Integer operatedUserId;
	private String forwardTemplateLegId;
	private String returnTemplateLegId;
	/**
	 * Integer here, while RecurringTripUpdateRequest keeps preScheduleId as a String, so moving a
	 * value between the two needs a conversion.
	 */
	private Integer preScheduleId;
	private String correlationId;
	private String userDateFormat;
	private String userTimeZone;
	private String userDTTMFormat;
	/**
	 * Kept as raw text and never parsed here; the user format and time zone strings beside it are
	 * separate fields, and nothing in this class applies them to it.
	 */
	private String date;
	/**
	 * Stored and returned by reference, not copied, and null until set.
	 */
	private List<Date> ignoreDates;
	private String preScheduleUUID;
	public String getCorrelationId() {
		return correlationId;
	}
	public String getDate() {
		return date;
	}
	public String getForwardTemplateLegId() {
		return forwardTemplateLegId;
	}
	public List<Date> getIgnoreDates() {
		return ignoreDates;
	}
	public Integer getOperatedUserId() {
		return operatedUserId;
	}
	
	public Integer getPreScheduleId() {
		return preScheduleId;
	}
	public String getPreScheduleUUID() {
		return preScheduleUUID;
	}
	
	public String getReturnTemplateLegId() {
		return returnTemplateLegId;
	}
	
	public String getUserDTTMFormat() {
		return userDTTMFormat;
	}
	public String getUserDateFormat() {
		return userDateFormat;
	}
	public String getUserTimeZone() {
		return userTimeZone;
	}
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setForwardTemplateLegId(String forwardTemplateLegId) {
		this.forwardTemplateLegId = forwardTemplateLegId;
	}
	public void setIgnoreDates(List<Date> ignoreDates) {
		this.ignoreDates = ignoreDates;
	}
	public void setOperatedUserId(Integer operatedUserId) {
		this.operatedUserId = operatedUserId;
	}
	public void setPreScheduleId(Integer preScheduleId) {
		this.preScheduleId = preScheduleId;
	}
	public void setPreScheduleUUID(String preScheduleUUID) {
		this.preScheduleUUID = preScheduleUUID;
	}
	public void setReturnTemplateLegId(String returnTemplateLegId) {
		this.returnTemplateLegId = returnTemplateLegId;
	}
	public void setUserDTTMFormat(String userDTTMFormat) {
		this.userDTTMFormat = userDTTMFormat;
	}
	public void setUserDateFormat(String userDateFormat) {
		this.userDateFormat = userDateFormat;
	}
	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}
	/**
	 * Only operatedUserId through date are written; ignoreDates and preScheduleUUID never appear
	 * in the output, so they must be read through their getters. The date value and the closing
	 * bracket go through StringHelpers.builderAppendTwo rather than the append chain.
	 */
	@Override
	public String toString() {
		StringBuilder sb = StringHelpers.newBuilderOf( "RecurringTripCreateRequest [operatedUserId=" )
				.append(operatedUserId)
				.append(", forwardTemplateLegId=")
				.append(forwardTemplateLegId)
				.append(", returnTemplateLegId=")
				.append(returnTemplateLegId)
				.append(", preScheduleId=")
				.append(preScheduleId)
				.append(", correlationId=")
				.append(correlationId)
				.append(", userDateFormat=")
				.append(userDateFormat)
				.append(", userTimeZone=")
				.append(userTimeZone)
				.append(", userDTTMFormat=")
				.append(userDTTMFormat)
				.append(", date=");
		return StringHelpers.builderAppendTwo( sb, date, "]" );
	}
	
	
	
}
