/*
 * Snapshot of a device's hardware, OS, network, SIM and battery details in one DeviceInfo element,
 * which DeviceLocationInfo pairs with a location. Only DeviceType and DeviceId are required; every
 * other element may be missing and then reads back as null. The numeric and flag fields use
 * wrapper types, so an absent value stays visible as null rather than becoming zero or false.
 */
package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to represent device information.
 */
@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {
	/**
	 * An Integer with no range check here; null when the device did not report it.
	 */
	@Element(name = "BatteryLevel", required = false)
	private Integer batteryLevel;

	@Element(name = "CarrierName", required = false)
	private String carrierName;

	@Element(name = "CarrierSettingsVersion", required = false)
	private String carrierSettingsVersion;

	/**
	 * Stored as an Integer code, not as text, and this class does not interpret it.
	 */
	@Element(name = "CellularTechnology", required = false)
	private Integer cellularTechnology;

	/**
	 * The Current pair and the SIM pair are separate elements, so both sets of values are carried
	 * even when they are equal.
	 */
	@Element(name = "CurrentMCC", required = false)
	private String currentMCC;

	@Element(name = "CurrentMNC", required = false)
	private String currentMNC;

	//true if roaming is on for cellular data
	@Element(name = "DataRoaming", required = false)
	private Boolean dataRoaming;

	@Element(name = "DeviceBuildVersion", required = false)
	private String deviceBuildVersion;

	@Element(name = "DeviceModel", required = false)
	private String deviceModel;

	@Element(name = "DeviceName", required = false)
	private String deviceName;

	@Element(name = "DeviceOSVersion", required = false)
	private String deviceOSVersion;

	/**
	 * Required, so XML without a DeviceType element fails to read.
	 */
	@Element(name = "DeviceType", required = true)
	private String deviceType;

	/**
	 * The XML element is DeviceId while the field and its accessors say deviceUUID; changing the
	 * name attribute changes the XML this class reads and writes.
	 */
	@Element(name = "DeviceId", required = true)
	private String deviceUUID;

	/**
	 * Kept as a plain string; no address format is checked.
	 */
	@Element(name = "IPAddress", required = false)
	private String ipAddress;

	/**
	 * A second roaming flag, separate from DataRoaming; each is read from its own element, and
	 * either may be null.
	 */
	@Element(name = "IsRoaming", required = false)
	private Boolean isRoaming;

	@Element(name = "ModemFirmwareVersion", required = false)
	private String modemFirmwareVersion;

	@Element(name = "PhoneNumber", required = false)
	private String phoneNumber;

	@Element(name = "SIMCarrierNetwork", required = false)
	private String simCarrierNetwork;

	@Element(name = "SIMMCC", required = false)
	private String simMCC;

	@Element(name = "SIMMNC", required = false)
	private String simMNC;

	@Element(name = "SubscriberCarrierNetwork", required = false)
	private String subscriberCarrierNetwork;

	/**
	 * A plain string as sent; no format is checked.
	 */
	@Element(name = "WIFIMAC", required = false)
	private String wifiMAC;

	public Integer getBatteryLevel() {
		return batteryLevel;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public String getCarrierSettingsVersion() {
		return carrierSettingsVersion;
	}

	public Integer getCellularTechnology() {
		return cellularTechnology;
	}

	public String getCurrentMCC() {
		return currentMCC;
	}

	public String getCurrentMNC() {
		return currentMNC;
	}

	public Boolean getDataRoaming() {
		return dataRoaming;
	}

	public String getDeviceBuildVersion() {
		return deviceBuildVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}

	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * Returns the value carried by the DeviceId element.
	 */
	public String getDeviceUUID() {
		return deviceUUID;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Named getIsRoaming to match the isRoaming field; the Boolean it returns may be null.
	 */
	public Boolean getIsRoaming() {
		return isRoaming;
	}

	public String getModemFirmwareVersion() {
		return modemFirmwareVersion;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSimCarrierNetwork() {
		return simCarrierNetwork;
	}

	public String getSimMCC() {
		return simMCC;
	}

	public String getSimMNC() {
		return simMNC;
	}

	public String getSubscriberCarrierNetwork() {
		return subscriberCarrierNetwork;
	}

	public String getWifiMAC() {
		return wifiMAC;
	}

	public void setBatteryLevel(Integer batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public void setCarrierSettingsVersion(String carrierSettingsVersion) {
		this.carrierSettingsVersion = carrierSettingsVersion;
	}

	public void setCellularTechnology(Integer cellularTechnology) {
		this.cellularTechnology = cellularTechnology;
	}

	public void setCurrentMCC(String currentMCC) {
		this.currentMCC = currentMCC;
	}

	public void setCurrentMNC(String currentMNC) {
		this.currentMNC = currentMNC;
	}

	public void setDataRoaming(Boolean dataRoaming) {
		this.dataRoaming = dataRoaming;
	}

	public void setDeviceBuildVersion(String deviceBuildVersion) {
		this.deviceBuildVersion = deviceBuildVersion;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Sets the value that is written as the DeviceId element.
	 */
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setIsRoaming(Boolean isRoaming) {
		this.isRoaming = isRoaming;
	}

	public void setModemFirmwareVersion(String modemFirmwareVersion) {
		this.modemFirmwareVersion = modemFirmwareVersion;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSimCarrierNetwork(String simCarrierNetwork) {
		this.simCarrierNetwork = simCarrierNetwork;
	}

	public void setSimMCC(String simMCC) {
		this.simMCC = simMCC;
	}

	public void setSimMNC(String simMNC) {
		this.simMNC = simMNC;
	}

	public void setSubscriberCarrierNetwork(String subscriberCarrierNetwork) {
		this.subscriberCarrierNetwork = subscriberCarrierNetwork;
	}

	public void setWifiMAC(String wifiMAC) {
		this.wifiMAC = wifiMAC;
	}
}
