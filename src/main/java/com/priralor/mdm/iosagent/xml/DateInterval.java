/*
 * Bounds a date range with a start and an end, both kept as raw strings. JobListParams uses it as
 * its DateInterval filter, and no format or ordering check is done here.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DateInterval", strict = false)
public class DateInterval {

	@Element(name = "EndDTTM", required = false)
	private String endDTTM;

	@Element(name = "StartDTTM", required = false)
	private String startDTTM;

	public DateInterval() {
		super();
	}

	public String getEndDTTM() {
		return endDTTM;
	}

	public String getStartDTTM() {
		return startDTTM;
	}

	public void setEndDTTM(String endDTTM) {
		this.endDTTM = endDTTM;
	}

	public void setStartDTTM(String startDTTM) {
		this.startDTTM = startDTTM;
	}

}
