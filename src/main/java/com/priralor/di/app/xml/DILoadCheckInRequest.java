/*
 * Binds a "LoadCheckinRequest" XML body for checking in a single load. The numeric load
 * identifier, user name and session token are required, while tractor and trailer numbers are
 * optional and stay null when absent. Unknown elements are ignored because the root is non-strict,
 * and requiresValidSession always answers true.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name spells "Checkin" with a lower-case i, unlike the class name and the
 * "LoadCheckInResponse" root. Simple XML matches element names case-sensitively, so incoming XML
 * must use this exact spelling.
 */
@Root(name = "LoadCheckinRequest", strict = false)
public class DILoadCheckInRequest implements SessionRequest {
    @Element(name = "LoadId", required = true)
    private Integer loadId;

    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    @Element(name = "TractorNbr", required = false)
    private String tractorNbr;

    @Element(name = "TrailerNbr", required = false)
    private String trailerNbr;

    @Element(name = "Username", required = true)
    private String username;

    public Integer getLoadId() {
        return this.loadId;
    }

    @Override
    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getTractorNbr() {
        return this.tractorNbr;
    }

    public String getTrailerNbr() {
        return this.trailerNbr;
    }

    public String getUsername() {
        return this.username;
    }

    public void setLoadId(Integer loadId) {
        this.loadId = loadId;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTractorNbr(String tractorNbr) {
        this.tractorNbr = tractorNbr;
    }

    public void setTrailerNbr(String trailerNbr) {
        this.trailerNbr = trailerNbr;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean requiresValidSession() {
        return true;
    }
}
