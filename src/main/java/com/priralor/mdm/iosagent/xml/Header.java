/*
 * Describes the calling app and device. Bundle id, bundle version, device id, device OS and device
 * type are required, while app name, model, two sync dates, a mock response id and a
 * transactional-request flag are optional. The class only maps XML elements to fields, and none of
 * its accessors check values.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown header elements are skipped instead of failing the read.
 */
@Root(strict = false)
public class Header {

	@Element(name = "AppName", required = false)
	private String appName;

	/**
	 * The five required elements (BundleId, BundleVersion, DeviceId, DeviceOS and DeviceType) must
	 * appear when reading. They must also be non-null when writing, or the framework raises an
	 * error.
	 */
	@Element(name = "BundleId", required = true)
	private String bundleId;

	@Element(name = "BundleVersion", required = true)
	private String bundleVersion;

	@Element(name = "DeviceId", required = true)
	private String deviceId;

	@Element(name = "DeviceModel", required = false)
	private String deviceModel;

	@Element(name = "DeviceOS", required = true)
	private String deviceOS;

	@Element(name = "DeviceType", required = true)
	private String deviceType;

	/**
	 * Both sync dates are plain strings that are never parsed here. A missing element leaves the
	 * field null.
	 */
	@Element(name = "LastSyncDate", required = false)
	private String lastSyncDate;

	@Element(name = "LastTransSyncDate", required = false)
	private String lastTransSyncDate;

	/**
	 * mockResponseId and supportTransRequest are boxed types and are null when their elements are
	 * absent, so unboxing either one directly throws NullPointerException.
	 */
	@Element(name = "MockResponseId", required = false)
	private Integer mockResponseId;

	@Element(name = "SupportTransRequest", required = false)
	private Boolean supportTransRequest;

	public Header() {
		super();
	}

	// Accessor Methods

	public String getAppName() {
		return appName;
	}

	public String getBundleId() {
		return bundleId;
	}

	public String getBundleVersion() {
		return bundleVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceOS() {
		return deviceOS;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public String getLastTransSyncDate() {
		return lastTransSyncDate;
	}

	public Integer getMockResponseId() {
		return mockResponseId;
	}

	public Boolean getSupportTransRequest() {
		return supportTransRequest;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setBundleVersion(String bundleVersion) {
		this.bundleVersion = bundleVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public void setLastTransSyncDate(String lastTransSyncDate) {
		this.lastTransSyncDate = lastTransSyncDate;
	}

	public void setMockResponseId(Integer mockResponseId) {
		this.mockResponseId = mockResponseId;
	}

	public void setSupportTransRequest(Boolean supportTransRequest) {
		this.supportTransRequest = supportTransRequest;
	}

}
