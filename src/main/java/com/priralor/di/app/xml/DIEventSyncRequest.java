/*
 * Maps the EventSync request root: an optional SessionToken and a required, wrapped list of
 * EventGroups, each with its own events and token. As a SessionRequest, it exposes the token
 * through the interface accessors.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EventSync", strict = false)
public class DIEventSyncRequest implements SessionRequest{
    @Element(name = "SessionToken", required = false)
    private String sessionToken;
    @ElementList(name = "EventGroups", required = true)
    private List<DIEventGroup> eventGroups;

    public List<DIEventGroup> getEventGroups() {
        return eventGroups;
    }
    
    @Override
    public String getSessionToken() {
        return sessionToken;
    }
    
    public void setEventGroups(List<DIEventGroup> eventGroups) {
        this.eventGroups = eventGroups;
    }
    
    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    
    /**
     * Fixed at false whatever the token holds, so this request always reports that it needs no
     * valid session.
     */
    @Override
    public boolean requiresValidSession() {
        return false;
    }
}
