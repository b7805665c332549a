/*
 * Plain mutable holder for one vehicle's data, used as the element type of a vehicle document's
 * list. It has only the default constructor, no validation and no derived values. Every field
 * starts null, each setter stores its argument as given, and each getter returns it unchanged.
 * Most values are strings, including year, flags and status; ids are Integer, inspection,
 * maintenance and expiry points are java.util.Date, and capacities are DimensionType values paired
 * with separate unit strings.
 */
package com.priralor.di.integration.vehicle;

import com.priralor.di.integration.xml.DimensionType;

import java.util.Date;

public class Vehicle {
	/**
	 * Nothing here checks that the key is set or unique, and two Vehicle objects with the same key
	 * are not equal because equals and hashCode are not overridden.
	 */
	private String vehicleKey;
	/**
	 * Kept per vehicle, separately from the document's own company code, and nothing keeps the two
	 * in agreement.
	 */
	private String companyCode;
	private String vehicleType;
	private String vehicleMake;
	private String model;
	/**
	 * Stored as a string, so values are not checked as years and compare as text; for example,
	 * "999" sorts after "2015".
	 */
	private String yearMade;
	
	/**
	 * Reads lastKnownDriverId, which is declared further down with the other fields, and returns
	 * null until setLastKnownDriverId is called.
	 */
	public Integer getLastKnownDriverId() {
		return lastKnownDriverId;
	}
	public String getVehicleKey() {
		return vehicleKey;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public String getVehicleMake() {
		return vehicleMake;
	}
	public String getModel() {
		return model;
	}
	public String getYearMade() {
		return yearMade;
	}
	public void setVehicleKey(String vehicleKey) {
		this.vehicleKey = vehicleKey;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setVehicleMake(String vehicleMake) {
		this.vehicleMake = vehicleMake;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setYearMade(String yearMade) {
		this.yearMade = yearMade;
	}	
	
	/**
	 * Unit for capacity, stored apart from the DimensionType value, so the two can disagree and
	 * nothing reconciles them.
	 */
	private String capacityUom;
	private String credStatus;
	private String productTypesExceptions;
	private String vin;
	private String licensePlate;
	private String licensePlateState;
	private String ownerType;
	/**
	 * Uses Integer rather than int, so an unset owner reads as null, and unboxing it into an int
	 * throws NullPointerException.
	 */
	private Integer ownerId;
	private String color;
	private String status;
	private String vehicleRegNumber;
	/**
	 * Held as text rather than a boolean, so any string is accepted, including null or empty.
	 */
	private String cdlRequired;
	private String country;
	private String insuranceCompany;
	private String insuranceCompanyNbr;
	private String insurancePolicy;
	/**
	 * Pairs with volumeCapacity in the same way capacityUom pairs with capacity.
	 */
	private String volumeCapacityUom;
	private String assignmentType;
	/**
	 * Kept as a plain string, with no URL parsing or format check here.
	 */
	private String webhookURL;
	private String function;
	private String companyName;
	private String name;
	/**
	 * Backing field for the getter placed near the top of the class.
	 */
	private Integer lastKnownDriverId;
	/**
	 * These Date fields are mutable and held by reference, so their getters return this same
	 * object and changing a returned Date changes the vehicle's value.
	 */
	private Date lastInspect;
	private Date lastMaint;
	private Date inspectExp;
	private Date insurancePolicyExp;
	private Date licensePlateExp;
	/**
	 * Each DimensionType here has its own unit string field: capacityUom, volumeCapacityUom or
	 * weightCapacityUom.
	 */
	private DimensionType capacity;
	private DimensionType volumeCapacity;
	private DimensionType weightCapacity;
	private String weightCapacityUom;
	
	
	public String getCapacityUom() {
		return capacityUom;
	}
	public String getCredStatus() {
		return credStatus;
	}
	public String getProductTypesExceptions() {
		return productTypesExceptions;
	}
	public String getVin() {
		return vin;
	}
	public String getLicensePlate() {
		return licensePlate;
	}
	public String getLicensePlateState() {
		return licensePlateState;
	}
	public Integer getOwnerId() {
		return ownerId;
	}
	public String getOwnerType() {
		return ownerType;
	}
	public String getColor() {
		return color;
	}
	public String getStatus() {
		return status;
	}
	public String getVehicleRegNumber() {
		return vehicleRegNumber;
	}
	public String getCdlRequired() {
		return cdlRequired;
	}
	public String getCountry() {
		return country;
	}
	public String getInsuranceCompany() {
		return insuranceCompany;
	}
	public String getInsuranceCompanyNbr() {
		return insuranceCompanyNbr;
	}
	public String getInsurancePolicy() {
		return insurancePolicy;
	}
	public String getVolumeCapacityUom() {
		return volumeCapacityUom;
	}
	public String getAssignmentType() {
		return assignmentType;
	}
	public String getWebhookURL() {
		return webhookURL;
	}
	public String getFunction() {
		return function;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getName() {
		return name;
	}
	public Date getLastInspect() {
		return lastInspect;
	}
	public Date getLastMaint() {
		return lastMaint;
	}
	public Date getInspectExp() {
		return inspectExp;
	}
	public Date getInsurancePolicyExp() {
		return insurancePolicyExp;
	}
	public Date getLicensePlateExp() {
		return licensePlateExp;
	}
	public DimensionType getCapacity() {
		return capacity;
	}
	public DimensionType getVolumeCapacity() {
		return volumeCapacity;
	}
	public DimensionType getWeightCapacity() {
		return weightCapacity;
	}
	public String getWeightCapacityUom() {
		return weightCapacityUom;
	}
	public void setCapacityUom(String capacityUom) {
		this.capacityUom = capacityUom;
	}
	public void setCredStatus(String credStatus) {
		this.credStatus = credStatus;
	}
	public void setProductTypesExceptions(String productTypesExceptions) {
		this.productTypesExceptions = productTypesExceptions;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	public void setLicensePlateState(String licensePlateState) {
		this.licensePlateState = licensePlateState;
	}
	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
	}
	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setVehicleRegNumber(String vehicleRegNumber) {
		this.vehicleRegNumber = vehicleRegNumber;
	}
	public void setCdlRequired(String cdlRequired) {
		this.cdlRequired = cdlRequired;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setInsuranceCompany(String insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}
	public void setInsuranceCompanyNbr(String insuranceCompanyNbr) {
		this.insuranceCompanyNbr = insuranceCompanyNbr;
	}
	public void setInsurancePolicy(String insurancePolicy) {
		this.insurancePolicy = insurancePolicy;
	}
	public void setVolumeCapacityUom(String volumeCapacityUom) {
		this.volumeCapacityUom = volumeCapacityUom;
	}
	public void setAssignmentType(String assignmentType) {
		this.assignmentType = assignmentType;
	}
	public void setWebhookURL(String webhookURL) {
		this.webhookURL = webhookURL;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLastKnownDriverId(Integer lastKnownDriverId) {
		this.lastKnownDriverId = lastKnownDriverId;
	}
	/**
	 * Keeps the caller's Date object itself, so later changes the caller makes to it show up here.
	 */
	public void setLastInspect(Date lastInspect) {
		this.lastInspect = lastInspect;
	}
	public void setLastMaint(Date lastMaint) {
		this.lastMaint = lastMaint;
	}
	public void setInspectExp(Date inspectExp) {
		this.inspectExp = inspectExp;
	}
	public void setInsurancePolicyExp(Date insurancePolicyExp) {
		this.insurancePolicyExp = insurancePolicyExp;
	}
	public void setLicensePlateExp(Date licensePlateExp) {
		this.licensePlateExp = licensePlateExp;
	}
	/**
	 * Stores the DimensionType reference as passed, and passing null clears the capacity.
	 */
	public void setCapacity(DimensionType capacity) {
		this.capacity = capacity;
	}
	public void setVolumeCapacity(DimensionType volumeCapacity) {
		this.volumeCapacity = volumeCapacity;
	}
	public void setWeightCapacity(DimensionType weightCapacity) {
		this.weightCapacity = weightCapacity;
	}
	/**
	 * Sets the unit for weightCapacity independently of the weightCapacity value.
	 */
	public void setWeightCapacityUom(String weightCapacityUom) {
		this.weightCapacityUom = weightCapacityUom;
	}
	
	
}
