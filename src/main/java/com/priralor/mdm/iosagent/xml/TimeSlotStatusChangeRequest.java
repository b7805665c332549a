/*
 * Maps the TimeSlotStatusChangeRequest XML element to an object through Simple XML, carrying a
 * session token and one TimeSlotStatusChangeParams block. Because strict=false, unknown child
 * elements are skipped on read instead of causing an error.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TimeSlotStatusChangeRequest", strict=false)
public class TimeSlotStatusChangeRequest implements SessionRequest {

	@Element(name="SessionToken", required=false)
	private String sessionToken;
	@Element(name="TimeSlotStatusChangeParams", required=false)
	private TimeSlotStatusChangeParams timeSlotStatusChangeParams;
	
	public String getSessionToken() {
		return sessionToken;
	}
	public TimeSlotStatusChangeParams getTimeSlotStatusChangeParams() {
		return timeSlotStatusChangeParams;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public void setTimeSlotStatusChangeParams(
			TimeSlotStatusChangeParams timeSlotStatusChangeParams) {
		this.timeSlotStatusChangeParams = timeSlotStatusChangeParams;
	}
	/**
	 * Always true, even though SessionToken is optional in the XML. A request without a token
	 * still parses, with the token left null, instead of failing at read time.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}
	
	
	

}
