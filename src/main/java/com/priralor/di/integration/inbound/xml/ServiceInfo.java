/*
 * Mutable settings for a service: date format, map name, service name, time zone, a list of
 * ServiceDtlInfo detail entries, the setPickupBeforeDropBy integer and a DST flag, each with its
 * own getter and setter.
 */
package com.priralor.di.integration.inbound.xml;

import java.util.List;

public class ServiceInfo {
	private String dateFormat;
	private String mapName;
	private List<ServiceDtlInfo> serviceDtls;
	private String serviceName;
	private String timeZone;
	/**
	 * Starts at 0, and dstEnabled starts at false, so both read as non-null on a new object unless
	 * a setter passes null. The getter keeps the field's set prefix, so its name is
	 * getSetPickupBeforeDropBy.
	 */
	private Integer setPickupBeforeDropBy=0;
	private Boolean dstEnabled=false;
	public String getDateFormat() {
		return dateFormat;
	}
	public Boolean getDstEnabled() {
		return dstEnabled;
	}
	public String getMapName() {
		return mapName;
	}
	public List<ServiceDtlInfo> getServiceDtls() {
		return serviceDtls;
	}
	public String getServiceName() {
		return serviceName;
	}
	public Integer getSetPickupBeforeDropBy() {
		return setPickupBeforeDropBy;
	}
	public String getTimeZone() {
		return timeZone;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public void setDstEnabled(Boolean dstEnabled) {
		this.dstEnabled = dstEnabled;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public void setServiceDtls(List<ServiceDtlInfo> serviceDtls) {
		this.serviceDtls = serviceDtls;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setSetPickupBeforeDropBy(Integer setPickupBeforeDropBy) {
		this.setPickupBeforeDropBy = setPickupBeforeDropBy;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	
}
