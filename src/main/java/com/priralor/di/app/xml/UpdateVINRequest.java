/*
 * Maps an UpdateVINRequest XML message onto a session token, a vehicle id and a VIN through Simple
 * XML annotations. Unknown child elements are ignored, but all three mapped elements are required,
 * so reading input that lacks any of them fails.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UpdateVINRequest", strict = false)
public class UpdateVINRequest implements SessionRequest{
    @Element(name="SessionToken",required = true)
    private String sessionToken;
    @Element(name="VehicleId",required = true)
    private Integer vehicleId;
    @Element(name="VIN",required = true)
    private String vin;

    public UpdateVINRequest() {
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns true unconditionally, marking every UpdateVINRequest as needing a valid session.
     */
    @Override
    public boolean requiresValidSession() {
        return true;
    }
}
