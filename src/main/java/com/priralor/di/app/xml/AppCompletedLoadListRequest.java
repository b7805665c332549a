/*
 * Request element CompletedLoadListRequest pairing a required session token with optional load
 * list parameters, the same AppLoadListParams shape the open load request sends.
 * requiresValidSession always returns true, marking the request as needing a valid session.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CompletedLoadListRequest", strict = false)
public class AppCompletedLoadListRequest implements SessionRequest {
    /**
     * Null leaves the LoadListParams element out.
     */
    @Element(name = "LoadListParams", required = false)
    private AppLoadListParams loadListParams;

    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    public AppLoadListParams getLoadListParams() {
        return this.loadListParams;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public void setLoadListParams(AppLoadListParams loadListParams) {
        this.loadListParams = loadListParams;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean requiresValidSession() {
        return true;
    }
}
