/*
 * Time window passed inside RouteAssignmentListRequest: ScheduleStartDTTM and ScheduleEndDTTM are
 * optional raw strings, so this class checks neither their format nor that start comes before end.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RouteTimeInterval", strict = false)
public class RouteTimeInterval {
	public String getScheduleEndDTTM() {
		return scheduleEndDTTM;
	}

	public String getScheduleStartDTTM() {
		return scheduleStartDTTM;
	}

	public void setScheduleEndDTTM(String scheduleEndDTTM) {
		this.scheduleEndDTTM = scheduleEndDTTM;
	}

	public void setScheduleStartDTTM(String scheduleStartDTTM) {
		this.scheduleStartDTTM = scheduleStartDTTM;
	}

	@Element(name = "ScheduleEndDTTM", required = false)
	private String scheduleEndDTTM;

	@Element(name = "ScheduleStartDTTM", required = false)
	private String scheduleStartDTTM;

}
