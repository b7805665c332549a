/*
 * Gathers a device's details into one object: battery level, carrier and SIM fields, network
 * codes, roaming flags, build, modem and OS versions, and model, name, type and UUID. It also
 * holds IP and Wi-Fi addresses and the phone number. Each member is a field with a matching getter
 * and setter that store and return the value unchanged, with no validation. Numeric and flag
 * fields use boxed types, so a value that was never set stays null rather than falling back to
 * zero or false.
 */
package com.priralor.mdm.iosagent.json;

public class DeviceInfo {


    /**
     * No range is enforced; any Integer, including null or a negative, is stored as given.
     */
    private Integer batteryLevel;
    private String carrierName;
    private String carrierSettingsVersion;
    /**
     * Stored as a raw Integer; nothing here maps the number to a name.
     */
    private Integer cellularTechnology;
    /**
     * The current and SIM codes are Strings, so a code such as "01" keeps its leading zero, which
     * an integer field would drop.
     */
    private String currentMCC;
    private String currentMNC;
    /**
     * dataRoaming and isRoaming are separate fields, and neither setter updates the other, so the
     * two can disagree.
     */
    private Boolean dataRoaming;
    private String deviceBuildVersion;
    private String deviceModel;
    private String deviceName;
    private String deviceOSVersion;
    private String deviceType;
    /**
     * DeviceRegisterInfo also has a deviceUUID String, but nothing here links the two objects.
     */
    private String deviceUUID;
    /**
     * Held as text with no format check, so any address form fits.
     */
    private String ipAddress;
    private Boolean isRoaming;
    private String modemFirmwareVersion;
    private String phoneNumber;
    private String simCarrierNetwork;
    private String simMCC;
    private String simMNC;
    private String subscriberCarrierNetwork;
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

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getIpAddress() {
        return ipAddress;
    }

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

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * The accessor pair keeps the is prefix of the field, as getIsRoaming/setIsRoaming, so
     * property-based mappers name the property isRoaming.
     */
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
