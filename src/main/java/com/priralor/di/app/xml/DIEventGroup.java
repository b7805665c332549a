/*
 * Maps one EventGroup element: a wrapped Events list of DIEvent entries plus a SessionToken. Both
 * are required, so a read fails if either is missing, while unknown elements are skipped.
 */
package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EventGroup", strict = false)
public class DIEventGroup {
    @ElementList(name = "Events", required = true)
    private List<DIEvent> events;
    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    public List<DIEvent> getEvents() {
        return events;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setEvents(List<DIEvent> events) {
        this.events = events;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
