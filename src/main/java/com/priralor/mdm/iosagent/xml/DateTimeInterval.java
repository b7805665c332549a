/*
 * Extends a start and end pair with an Action string and a UserScheduleId, all optional. The times
 * stay as raw strings; nothing here parses them or checks that start comes before end.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DateTimeInterval", strict = false)
public class DateTimeInterval {

	@Element(name = "Action", required = false)
	private String action;

	@Element(name = "EndDTTM", required = false)
	private String endDTTM;

	@Element(name = "StartDTTM", required = false)
	private String startDTTM;

	/**
	 * This is a boxed Integer and is null when UserScheduleId is absent. Errors carries a field
	 * with the same name and type.
	 */
	@Element(name = "UserScheduleId", required = false)
	private Integer userScheduleId;

	public DateTimeInterval() {
		super();
	}

	public String getAction() {
		return action;
	}

	public String getEndDTTM() {
		return endDTTM;
	}

	public String getStartDTTM() {
		return startDTTM;
	}

	public Integer getUserScheduleId() {
		return userScheduleId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setEndDTTM(String endDTTM) {
		this.endDTTM = endDTTM;
	}

	public void setStartDTTM(String startDTTM) {
		this.startDTTM = startDTTM;
	}

	public void setUserScheduleId(Integer userScheduleId) {
		this.userScheduleId = userScheduleId;
	}

}
