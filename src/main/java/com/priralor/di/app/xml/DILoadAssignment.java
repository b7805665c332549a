/*
 * Binds a "LoadAssignment" XML element that links a load identifier to an optional driver
 * identifier, modification timestamp and reject code. Only LoadId is required, so reading an
 * element without it fails, while missing optional elements leave their fields null.
 */
package com.priralor.di.app.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoadAssignment", strict = false)
public class DILoadAssignment {
    /**
     * Boxed Integer rather than int, so an absent DriverId stays null instead of reading as 0.
     */
    @Element(name = "DriverId", required = false)
    private Integer driverId;

    @Element(name = "LoadId", required = true)
    private String loadId;

    @Element(name = "ModifiedDTTM", required = false)
    private Date modifiedDTTM;

    @Element(name = "RejectCode", required = false)
    private String rejectCode;

    public Integer getDriverId() {
        return this.driverId;
    }

    public String getLoadId() {
        return this.loadId;
    }

    public Date getModifiedDTTM() {
        return this.modifiedDTTM;
    }

    public String getRejectCode() {
        return this.rejectCode;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setModifiedDTTM(Date modifiedDTTM) {
        this.modifiedDTTM = modifiedDTTM;
    }

    public void setRejectCode(String rejectCode) {
        this.rejectCode = rejectCode;
    }
}
