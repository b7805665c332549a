/*
 * Describes a trip offered for feedback: its id, a timestamp string, an appointment type, the
 * driver's details as a DriverInfo, and whether a tip was received. The date-time stays a String,
 * so nothing here parses it or checks its format.
 */
package com.priralor.mdm.iosagent.json;

public class FeedbackTrip{
	
	private String appointmentType;
	private DriverInfo driverInfo;
	/**
	 * The Boolean wrapper allows three states: true, false, or null when unset.
	 */
	private Boolean isTipReceived;
	private String tripDttm;
	private String tripId;
		
	public String getAppointmentType() {
		return appointmentType;
	}
	public DriverInfo getDriverInfo() {
		return driverInfo;
	}
	public Boolean getIsTipReceived() {
		return isTipReceived;
	}
	public String getTripDttm() {
		return tripDttm;
	}
	public String getTripId() {
		return tripId;
	}
	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}
	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}
	public void setIsTipReceived(Boolean isTipReceived) {
		this.isTipReceived = isTipReceived;
	}
	public void setTripDttm(String tripDttm) {
		this.tripDttm = tripDttm;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
}
