/*
 * Holds one recorded event: its code, GUID, date, an optional LocationInfo, route and stop ids,
 * onboard and deboard counts, a fare and a RideTxInfo. Every field is a nullable wrapper or
 * String, and each setter stores the given reference with no check. toString builds a bracketed
 * summary from only the fields that are set. Nested location and ride info are printed through
 * their own toString.
 */
package com.priralor.mdm.iosagent.json;

import unnamed.RideTxInfo;

public class Event {
	
	/**
	 * Wrapper types throughout let an unset value stay null, and toString uses that null to decide
	 * what to leave out.
	 */
	private Integer deboardCount;
	private String eventCode;
	private String eventDate;
	private String eventGUID;
	private Double fare;
	private Integer fromStopId;
	private LocationInfo location;
	private Integer onboardCount;
	private RideTxInfo rideTxInfo;
	private String routeRefId;
	private Integer toStopId;
	private String vizzonRefId;
	
	public Integer getDeboardCount() {
		return deboardCount;
	}
	public String getEventCode() {
		return eventCode;
	}
	public String getEventDate() {
		return eventDate;
	}
	public String getEventGUID() {
		return eventGUID;
	}
	public Double getFare() {
		return fare;
	}
	public Integer getFromStopId() {
		return fromStopId;
	}
	public LocationInfo getLocation() {
		return location;
	}
	public Integer getOnboardCount() {
		return onboardCount;
	}
	public RideTxInfo getRideTxInfo() {
		return rideTxInfo;
	}
	public String getRouteRefId() {
		return routeRefId;
	}
	public Integer getToStopId() {
		return toStopId;
	}
	public String getVizzonRefId() {
		return vizzonRefId;
	}
	public void setDeboardCount(Integer deboardCount) {
		this.deboardCount = deboardCount;
	}
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
	public void setEventGUID(String eventGUID) {
		this.eventGUID = eventGUID;
	}
	public void setFare(Double fare) {
		this.fare = fare;
	}
	public void setFromStopId(Integer fromStopId) {
		this.fromStopId = fromStopId;
	}
	public void setLocation(LocationInfo location) {
		this.location = location;
	}
	public void setOnboardCount(Integer onboardCount) {
		this.onboardCount = onboardCount;
	}
	public void setRideTxInfo(RideTxInfo rideTxInfo) {
		this.rideTxInfo = rideTxInfo;
	}
	public void setRouteRefId(String routeRefId) {
		this.routeRefId = routeRefId;
	}
	public void setToStopId(Integer toStopId) {
		this.toStopId = toStopId;
	}
	public void setVizzonRefId(String vizzonRefId) {
		this.vizzonRefId = vizzonRefId;
	}
	/**
	 * Appends name=value for each non-null field, in an order that differs from the declaration
	 * order: eventCode, eventGUID, eventDate, location, vizzonRefId, routeRefId, onboardCount,
	 * deboardCount, fare, rideTxInfo. For example, eventCode "BOARD" and onboardCount 3 with all
	 * else null give "Event [eventCode=BOARD, onboardCount=3, ]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Event [");
		if (eventCode != null) {
			builder.append("eventCode=").append(eventCode).append(", ");
		}
		if (eventGUID != null) {
			builder.append("eventGUID=").append(eventGUID).append(", ");
		}
		if (eventDate != null) {
			builder.append("eventDate=").append(eventDate).append(", ");
		}
		if (location != null) {
			// LocationInfo.toString renders the location, so its whole field list appears inline
			// within this summary.
			builder.append("location=").append(location).append(", ");
		}
		if (vizzonRefId != null) {
			builder.append("vizzonRefId=").append(vizzonRefId).append(", ");
		}
		if (routeRefId != null) {
			builder.append("routeRefId=").append(routeRefId).append(", ");
		}
		if (onboardCount != null) {
			builder.append("onboardCount=").append(onboardCount).append(", ");
		}
		if (deboardCount != null) {
			builder.append("deBoardCount=").append(deboardCount).append(", ");
		}
		if (fare != null) {
			builder.append("fare=").append(fare);
		}
		if (rideTxInfo != null) {
			builder.append("rideTxInfo=").append(rideTxInfo).append(", ");
		}
		return builder.append("]").toString();
	}	

}
