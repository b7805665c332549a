/*
 * Top-level request that wraps a list of EventGroup objects with a session token, so events nest
 * as request, then groups, then events. Each EventGroup also carries its own sessionToken.
 * toString prints the groups before the token and skips either one when it is null.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class EventSyncRequest {

	private List<EventGroup> eventGroups;	
	private String sessionToken;
	
	public List<EventGroup> getEventGroups() {
		return eventGroups;
	}
	
	public String getSessionToken() {
		return sessionToken;
	}
	
	public void setEventGroups(List<EventGroup> eventGroups) {
		this.eventGroups = eventGroups;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventSyncRequest [");
		if (eventGroups != null) {
			builder.append("eventGroups=").append(eventGroups).append(", ");
		}
		if (sessionToken != null) {
			builder.append("sessionToken=").append(sessionToken);
		}
		return builder.append("]").toString();
	}	
}
