/*
 * Binds a "LoadArrivalRequest" XML body carrying a session token and a list of DIArriveDepartLoad
 * entries, and requiresValidSession always answers true. Both elements are required, so reading
 * fails when either is missing, and writing fails when either field is null.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LoadArrivalRequest", strict = false)
public class DILoadArrivalRequest implements SessionRequest {
    @ElementList(name = "Loads", required = true)
    private List<DIArriveDepartLoad> loads;

    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    public List<DIArriveDepartLoad> getLoads() {
        return this.loads;
    }

    @Override
    public String getSessionToken() {
        return this.sessionToken;
    }

    public void setLoads(List<DIArriveDepartLoad> loads) {
        this.loads = loads;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public boolean requiresValidSession() {
        return true;
    }
}
