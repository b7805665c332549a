/*
 * Binds a "MultiLoadCheckinRequest" XML body that checks in several loads at once; each DILoad
 * entry in the required "Loads" list carries its own identifiers and tractor and trailer numbers.
 * Username and session token are also required. The vehicle identifier and the DepartAware and
 * LoadStart flags are optional and stay null when absent. requiresValidSession always returns
 * true.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MultiLoadCheckinRequest", strict = false)
public class DIMultiLoadCheckInRequest implements SessionRequest {

    /**
     * Boolean wrappers give these flags three states: true, false, or null when the element was
     * not sent.
     */
    @Element(name = "DepartAware", required = false)
    private Boolean departAware;

    /**
     * Named in the singular although it holds the whole list; each entry is a "Load" element, the
     * name taken from DILoad's root.
     */
    @ElementList(name = "Loads", required = true)
    private List<DILoad> load;

    @Element(name = "LoadStart", required = false)
    private Boolean loadStart;

    @Element(name = "SessionToken", required = true)
    private String sessionToken;

    @Element(name = "Username", required = true)
    private String username;

    @Element(name = "VehicleId", required = false)
    private Integer vehicleId;

    public Boolean getDepartAware() {
        return this.departAware;
    }

    public List<DILoad> getLoad() {
        return this.load;
    }

    public Boolean getLoadStart() {
        return this.loadStart;
    }

    @Override
    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getUsername() {
        return this.username;
    }

    public Integer getVehicleId() {
        return this.vehicleId;
    }

    public void setDepartAware(Boolean departAware) {
        this.departAware = departAware;
    }

    public void setLoad(List<DILoad> load) {
        this.load = load;
    }

    public void setLoadStart(Boolean loadStart) {
        this.loadStart = loadStart;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public boolean requiresValidSession() {
        return true;
    }
}
