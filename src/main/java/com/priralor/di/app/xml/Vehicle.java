/*
 * Describes a vehicle as a flat Vehicle XML element: descriptive text fields, insurance and
 * licence-plate data, a nested depot location, a document list and a numeric id. All fifteen
 * mapped elements are optional, and unknown elements in the input are ignored, so any getter can
 * return null. The class holds no logic of its own; each getter returns exactly what its setter or
 * the parser stored.
 */
package com.priralor.di.app.xml;

import com.priralor.di.integration.DepotLocation.DepotLocation;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class serves to represent a vehicle
 */

@Root(name = "Vehicle",strict =  false)
public class Vehicle {

    @Element(name="Color",required = false)
    private String color;
    /**
     * The Document entries sit inside a wrapping Documents element; when that wrapper is absent
     * the list stays null rather than empty.
     */
    @ElementList(name="Documents", required=false)
    private List<Document> documents;
    @Element(name="InsuranceCompany", required=false)
    private String insuranceCompany;
    @Element(name="InsurancePolicy", required=false)
    private String insurancePolicy;
    /**
     * Kept as plain text, like LicensePlateExpiry, so the value is not parsed or checked as a date
     * here.
     */
    @Element(name="InsurancePolicyExp", required=false)
    private String insurancePolicyExp;
    @Element(name="LicensePlate", required=false)
    private String licensePlate;
    @Element(name="LicensePlateExpiry", required=false)
    private String licensePlateExpiry;
    /**
     * The field is named location, but it maps to a nested DepotLocation element that is
     * deserialised as a whole DepotLocation object.
     */
    @Element(name="DepotLocation", required=false)
    private DepotLocation location;
    @Element(name="Make", required=false)
    private String make;
    @Element(name="Model", required=false)
    private String model;
    @Element(name="Name", required=false)
    private String name;
    @Element(name="RegNumber", required=false)
    private String regNumber;
    /**
     * The element name is VehicleID, unlike the VehicleId element of UpdateVINRequest. XML names
     * are case-sensitive, so the two are not interchangeable.
     */
    @Element(name="VehicleID", required=false)
    private Integer vehicleId;
    @Element(name="VIN", required=false)
    private String vin;
    /**
     * Held as a String, so a value such as "2019" is not converted to a number.
     */
    @Element(name="Year", required=false)
    private String year;

    public String getColor() {
        return color;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public String getInsurancePolicy() {
        return insurancePolicy;
    }

    public String getInsurancePolicyExp() {
        return insurancePolicyExp;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getLicensePlateExpiry() {
        return licensePlateExpiry;
    }

    public DepotLocation getLocation() {
        return location;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public String getVin() {
        return vin;
    }

    public String getYear() {
        return year;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public void setInsurancePolicy(String insurancePolicy) {
        this.insurancePolicy = insurancePolicy;
    }

    public void setInsurancePolicyExp(String insurancePolicyExp) {
        this.insurancePolicyExp = insurancePolicyExp;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setLicensePlateExpiry(String licensePlateExpiry) {
        this.licensePlateExpiry = licensePlateExpiry;
    }

    public void setLocation(DepotLocation location) {
        this.location = location;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
