/*
 * Maps a Vehicle XML element to a plain bean through Simple XML annotations, carrying identity,
 * registration, description and licence plate details. Every element is optional and the root is
 * non-strict. A Vehicle with any subset of these children, or with extra unknown ones, still
 * reads, and absent ones leave their fields null.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Vehicle", strict=false)
public class DIVehicle {

	
	/**
	 * Integer rather than int, so a missing VehicleId reads as null; text that is not a whole
	 * number makes the read fail.
	 */
	@Element(name = "VehicleId", required = false)
    private Integer vehicleId;

	@Element(name = "VehicleGUID", required = false)
    private String vehicleGUID;
	 
	@Element(name = "VehicleRegistrationNumber", required = false)
     private String vehicleRegistrationNumber;
	
    @Element(name = "Make", required = false)
    private String make;
    
    @Element(name = "Model", required = false)
    private String model;
    
    /**
     * Year is kept as text, so no numeric range or format is checked on read.
     */
    @Element(name = "Year", required = false)
    private String year;
    
    @Element(name = "Color", required = false)
    private String color;
    
    @Element(name = "VehicleName", required = false)
    private String vehicleName;

    /**
     * The two licence plate fields sit beside VehicleRegistrationNumber; the class keeps them
     * apart and never copies one into another.
     */
    @Element(name = "LicencePlate", required = false)
    private String licencePlate;
    
    @Element(name = "LicencePlateState", required = false)
    private String licencePlateState;

	public String getColor() {
		return color;
	}

	public String getLicencePlate() {
		return licencePlate;
	}

	public String getLicencePlateState() {
		return licencePlateState;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getVehicleGUID() {
		return vehicleGUID;
	}

	/**
	 * May return null when the element was absent from the input.
	 */
	public Integer getVehicleId() {
		return vehicleId;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public String getVehicleRegistrationNumber() {
		return vehicleRegistrationNumber;
	}

	public String getYear() {
		return year;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setLicencePlate(String licencePlate) {
		this.licencePlate = licencePlate;
	}

	public void setLicencePlateState(String licencePlateState) {
		this.licencePlateState = licencePlateState;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setVehicleGUID(String vehicleGUID) {
		this.vehicleGUID = vehicleGUID;
	}

	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
		this.vehicleRegistrationNumber = vehicleRegistrationNumber;
	}

	public void setYear(String year) {
		this.year = year;
	}
	
}
