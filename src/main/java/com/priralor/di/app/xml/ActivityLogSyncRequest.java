/*
 * Request element ActivityLogSyncRequest carrying a session token and a username, both required,
 * so Simple XML rejects a read or write where either is missing. As a SessionRequest it reports
 * through requiresValidSession, which always returns true, that the session must be valid.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ActivityLogSyncRequest", strict = false)
public class ActivityLogSyncRequest implements SessionRequest {
    @Element(name = "SessionToken", required = true)
    private String sessionToken;
    @Element(name = "Username", required = true)
    private String username;

    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getUsername() {
        return this.username;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean requiresValidSession() {
        return true;
    }
}
