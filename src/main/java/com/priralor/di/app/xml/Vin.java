/*
 * Maps a VIN XML element onto three optional text values: a referenced object id, its type and a
 * number. The root uses Simple XML's default strict mode, so an unknown child element makes
 * reading fail. Two field names differ from their elements: objectId comes from RefObjectID and
 * vehicleregNumber from Number.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "VIN")
public class Vin {
    @Element(name = "RefObjectID", required = false)
    private String objectId;
    @Element(name = "RefObjectType", required = false)
    private String refObjectType;
    @Element(name = "Number", required = false)
    private String vehicleregNumber;

    public String getObjectId() {
        return objectId;
    }

    public String getRefObjectType() {
        return refObjectType;
    }

    public String getVehicleregNumber() {
        return vehicleregNumber;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setRefObjectType(String refObjectType) {
        this.refObjectType = refObjectType;
    }

    public void setVehicleregNumber(String vehicleregNumber) {
        this.vehicleregNumber = vehicleregNumber;
    }
}
