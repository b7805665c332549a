/*
 * Route request with an optional AppRouteParams element and a required session token;
 * requiresValidSession always returns true. The class has no Root annotation, unlike the other
 * requests here, so its root element name falls to Simple XML's default.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;

public class AppRouteRequest implements SessionRequest {
    /**
     * Written as AppRouteParams whatever the Java field is called.
     */
    @Element(name = "AppRouteParams", required = false)
    private AppRouteParams offeredRouteParams;
    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    public AppRouteParams getOfferedRouteParams() {
        return this.offeredRouteParams;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public void setOfferedRouteParams(AppRouteParams offeredRouteParams) {
        this.offeredRouteParams = offeredRouteParams;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean requiresValidSession() {
        return true;
    }
}
