/*
 * Request element AcceptLoadRequest sending DILoadAssignment entries under LoadAssignments
 * together with a session token. Neither annotation sets required, and Simple XML treats that as
 * required, so both must be present on read and non-null on write; an empty list still passes.
 * requiresValidSession always returns true.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AcceptLoadRequest", strict = false)
public class AppLoadAcceptRequest implements SessionRequest {
    @ElementList(name = "LoadAssignments")
    private List<DILoadAssignment> loadAssignments;

    @Element(name = "SessionToken")
    private String sessionToken;

    public List<DILoadAssignment> getLoadAssignments() {
        return this.loadAssignments;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public void setLoadAssignments(List<DILoadAssignment> assignments) {
        this.loadAssignments = assignments;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean requiresValidSession() {
        return true;
    }
}
