/*
 * Describes one stop with an address, status, type, id and two time strings, stopDttm and
 * stopActualDttm; Trip holds a list of these.
 */
package com.priralor.mdm.iosagent.json;

public class Stop {

	private PickUpDropAddress address;
	private String status;
	/**
	 * Kept as a string beside stopDttm; nothing here parses either value or relates one to the
	 * other, so either may be null independently.
	 */
	private String stopActualDttm;
	private String stopDttm;
	private String stopId;
	private String stopType;

	public PickUpDropAddress getAddress() {
		return address;
	}

	public String getStatus() {
		return status;
	}

	public String getStopActualDttm() {
		return stopActualDttm;
	}

	public String getStopDttm() {
		return stopDttm;
	}

	public String getStopId() {
		return stopId;
	}

	public String getStopType() {
		return stopType;
	}

	public void setAddress(PickUpDropAddress address) {
		this.address = address;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStopActualDttm(String stopActualDttm) {
		this.stopActualDttm = stopActualDttm;
	}

	public void setStopDttm(String stopDttm) {
		this.stopDttm = stopDttm;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

}
