/*
 * Binds a "LoadAssignmentRequest" XML body that names a load, the user and the session token. All
 * three elements are required, so reading fails if any of them is absent, and requiresValidSession
 * always returns true.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoadAssignmentRequest", strict = false)
public class DILoadAssignmentRequest implements SessionRequest {
    /**
     * Typed as Integer here, whereas DILoadAssignment and DILoad carry LoadId as a String, so a
     * non-numeric LoadId makes reading this request fail.
     */
    @Element(name = "LoadId", required = true)
    private Integer loadId;

    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    @Element(name = "Username", required = true)
    private String username;

    public Integer getLoadId() {
        return loadId;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    public String getUsername() {
        return username;
    }

    public void setLoadId(Integer loadId) {
        this.loadId = loadId;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean requiresValidSession() {
        return true;
    }
}
