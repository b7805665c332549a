/*
 * Request that names a vehicle by string within a session. Both the session token and the Vehicle
 * element are required, so parsing fails if either is absent.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChangeVehicleRequest", strict = false)
public class DIChangeVehicleRequest implements SessionRequest
{
    @Element(name = "SessionToken", required = true)
    private String sessionToken;
    
    @Element(name = "Vehicle", required = true)
	private String vehicle;

    @Override
    public String getSessionToken()
    {
        return sessionToken;
    }
	
	public String getVehicle() {
		return vehicle;
	}
	
    @Override
    public void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

    /**
     * Returns true for every instance, marking this request as one that needs a valid session.
     */
    @Override
    public boolean requiresValidSession()
    {
        return true;
    }
}
