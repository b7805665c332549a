/*
 * Wraps one optional DateInterval for a user availability query. When the DateInterval element is
 * missing, getDateInterval returns null, so callers must handle that case.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserAvailabilityRequestParams", strict = false)
public class UserAvailabilityRequestParams {

	@Element(name ="DateInterval", required=false)
	private DateInterval dateInterval;

	public DateInterval getDateInterval() {
		return dateInterval;
	}

	public void setDateInterval(DateInterval dateInterval) {
		this.dateInterval = dateInterval;
	}
	
}
