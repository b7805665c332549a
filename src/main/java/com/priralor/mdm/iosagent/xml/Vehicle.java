/*
 * Holds one vehicle's mileage, plate, name and id as read from or written to a Vehicle XML
 * element, and every one of them is optional.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to represent vehicle.
 */
@Root(name = "Vehicle", strict = false)
public class Vehicle {
	/**
	 * A primitive double, so when the element is absent the field stays 0.0 and a missing reading
	 * cannot be told apart from a real zero.
	 */
	@Element(name = "LastKnownMileage", required = false)
	private double lastKnownMileage;

	@Element(name = "LicensePlate", required = false)
	private String licensePlate;

	@Element(name = "Name", required = false)
	private String name;

	/**
	 * Integer rather than int, so an absent VehicleId leaves null and callers must check it before
	 * unboxing.
	 */
	@Element(name = "VehicleId", required = false)
	private Integer vehicleId;

	public double getLastKnownMileage() {
		return lastKnownMileage;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getName() {
		return name;
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	public void setLastKnownMileage(double lastKnownMileage) {
		this.lastKnownMileage = lastKnownMileage;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

}
