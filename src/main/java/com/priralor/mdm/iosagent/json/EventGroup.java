/*
 * Groups a list of Event objects under a session token; toString prints the token first and then
 * the list, leaving out either one when it is null.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class EventGroup {

	private List<Event> events;	
	private String sessionToken;
	
	public List<Event> getEvents() {
		return events;
	}
	
	public String getSessionToken() {
		return sessionToken;
	}
	
	public void setEvents(List<Event> events) {
		this.events = events;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventGroup [");
		if (sessionToken != null) {
			builder.append("sessionToken=").append(sessionToken).append(", ");
		}
		// The List prints each Event through Event.toString, giving a bracketed, comma-separated
		// run of event summaries.
		if (events != null) {
			builder.append("events=").append(events);
		}
		return builder.append("]").toString();
	}
	
}
