/*
 * Maps a TimeInterval XML element holding a schedule start and end as raw strings, with no date
 * parsing; the root is non-strict, so unknown child elements are skipped when reading.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeInterval", strict = false)
public class AppTimeInterval {

	/**
	 * Either element may be absent, which leaves its field null.
	 */
	@Element(name = "ScheduleEndDTTM", required = false)
	private String scheduleEndDTTM;
	
	@Element(name = "ScheduleStartDTTM", required = false)
	private String scheduleStartDTTM;

	public AppTimeInterval() {
	}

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
	
}
