package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.info.AppSetting;
import com.priralor.mdm.iosagent.xml.info.Entity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root is lenient, so unmapped elements inside a load are ignored. Every list is optional and
 * reads as null when absent.
 */
@Root(name = "Load", strict = false)
public class DIAppLoad {

	/**
	 * These two fields start with an upper-case letter. The AppView field shares its type's name,
	 * which affects how that name resolves below.
	 */
	@ElementList(name = "AppSettings", required = false)
	private List<AppSetting> AppSettings;

	@Element(name = "AppView", required = false)
	private AppView AppView;

	@Element(name = "ConfigSetting", required = false)
	private DIConfigurationSettings configSetting;

	/**
	 * Delay codes and exception reasons share one type, but they are read from separate lists.
	 */
	@ElementList(name = "DelayReasonCodes", required = false)
	private List<AppExceptionReasonType> delayReasonCodes;

	@ElementList(name = "ExceptionReasons", required = false)
	private List<AppExceptionReasonType> exceptions;

	@ElementList(name = "ExtendedEntities", required = false)
	private List<Entity> extendedEntities;

	/**
	 * This is the only required element. A load without LoadHeader fails to read, and a null
	 * header fails to write.
	 */
	@Element(name = "LoadHeader", required = true)
	private DIAppLoadHeader loadHeader;

	/**
	 * The field is rejectionCodes, but the element is DriverRejectionCodes.
	 */
	@ElementList(name = "DriverRejectionCodes", required = false)
	private List<RejectionCode> rejectionCodes;

	/**
	 * The element name is the lower-case sequenceNo, unlike the capitalised names around it. The
	 * XML must match that case.
	 */
	@Element(name = "sequenceNo", required = false)
	private Integer sequenceNo;

	@ElementList(name = "Stops", required = false)
	private List<DIAppStop> stops;

	@Element(name = "VehicleInfo", required = false)
	private Vehicle vehicleInfo;

	public DIAppLoad() {
	}

	/**
	 * @return the AppSettings
	 */
	public List<AppSetting> getAppSettings() {
		return AppSettings;
	}

	/**
	 * @return the appView
	 */
	public AppView getAppView() {
		return AppView;
	}

	/**
	 * @return the configSetting
	 */

	public DIConfigurationSettings getConfigSetting() {
		return configSetting;
	}

	/**
	 * @return the delayReasonCodes
	 */

	public List<AppExceptionReasonType> getDelayReasonCodes() {
		return delayReasonCodes;
	}

	/**
	 * @return the exceptions
	 */

	public List<AppExceptionReasonType> getExceptions() {
		return exceptions;
	}

	/**
	 * @return the extendedEntities
	 */

	public List<Entity> getExtendedEntities() {
		return extendedEntities;
	}

	/**
	 * @return the loadHeader
	 */

	public DIAppLoadHeader getLoadHeader() {
		return loadHeader;
	}

	/**
	 * @return the rejectionCodes
	 */

	public List<RejectionCode> getRejectionCodes() {
		return rejectionCodes;
	}

	/**
	 * @return the sequenceNo
	 */

	public Integer getSequenceNo() {
		return sequenceNo;
	}

	/**
	 * @return the stops
	 */

	public List<DIAppStop> getStops() {
		return stops;
	}

	/**
	 * @return the vehicleInfo
	 */

	public Vehicle getVehicleInfo() {
		return vehicleInfo;
	}

	/**
	 * @param appSettings
	 *            the AppSettings to set
	 */
	public void setAppSettings(List<AppSetting> appSettings) {
		AppSettings = appSettings;
	}

	/**
	 * @param appView
	 *            the appView to set
	 */
	public void setAppView(AppView appView) {
		// Without "this.", AppView here resolves to the field, not the class, because a variable
		// name takes precedence over a type name in an expression.
		AppView = appView;
	}

	/**
	 * @param configSetting
	 *            the configSetting to set
	 */

	public void setConfigSetting(DIConfigurationSettings configSetting) {
		this.configSetting = configSetting;
	}

	/**
	 * @param delayReasonCodes
	 *            the delayReasonCodes to set
	 */

	public void setDelayReasonCodes(List<AppExceptionReasonType> delayReasonCodes) {
		this.delayReasonCodes = delayReasonCodes;
	}

	/**
	 * @param exceptions
	 *            the exceptions to set
	 */

	public void setExceptions(List<AppExceptionReasonType> exceptions) {
		this.exceptions = exceptions;
	}

	/**
	 * @param extendedEntities
	 *            the extendedEntities to set
	 */

	public void setExtendedEntities(List<Entity> extendedEntities) {
		this.extendedEntities = extendedEntities;
	}

	/**
	 * @param loadHeader
	 *            the loadHeader to set
	 */

	public void setLoadHeader(DIAppLoadHeader loadHeader) {
		this.loadHeader = loadHeader;
	}

	/**
	 * @param rejectionCodes
	 *            the rejectionCodes to set
	 */

	public void setRejectionCodes(List<RejectionCode> rejectionCodes) {
		this.rejectionCodes = rejectionCodes;
	}

	/**
	 * @param sequenceNo
	 *            the sequenceNo to set
	 */

	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	/**
	 * @param stops
	 *            the stops to set
	 */

	public void setStops(List<DIAppStop> stops) {
		this.stops = stops;
	}

	/**
	 * @param vehicleInfo
	 *            the vehicleInfo to set
	 */

	public void setVehicleInfo(Vehicle vehicleInfo) {
		this.vehicleInfo = vehicleInfo;
	}

}
