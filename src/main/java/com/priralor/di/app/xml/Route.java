/*
 * Simple XML mapping of one Route element, used as the entry type of the RouteList in
 * RouteListResponse and RouteActionResponse. Id, Status, SchStartTime and SchEndTime are required,
 * so a route element missing any of them fails to deserialize. IsRoute, Name and the coordinates
 * may be absent and then stay null.
 */
package com.priralor.di.app.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Route", strict = false)
public class Route {

	public String getId() {
		return id;
	}

	/**
	 * Boxed Boolean: null means the IsRoute element was not sent, which differs from an explicit
	 * false.
	 */
	public Boolean getIsRoute() {
		return isRoute;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public Date getSchEndTime() {
		return schEndTime;
	}

	public Date getSchStartTime() {
		return schStartTime;
	}

	public String getStatus() {
		return status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRoute(Boolean isRoute) {
		this.isRoute = isRoute;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchEndTime(Date schEndTime) {
		this.schEndTime = schEndTime;
	}

	public void setSchStartTime(Date schStartTime) {
		this.schStartTime = schStartTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Element(name = "Id", required = true)
	private String id;

	@Element(name = "IsRoute", required = false)
	private Boolean isRoute;

	@Element(name = "Latitude", required = false)
	private Double latitude;
	
	@Element(name = "Longitude", required = false)
	private Double longitude;

	@Element(name = "Name", required = false)
	private String name;
	
	/**
	 * Unlike the DTTM strings elsewhere in this package, the schedule times are java.util.Date, so
	 * the XML text must be in a form Simple's Date conversion accepts.
	 */
	@Element(name = "SchEndTime", required = true)
	private Date schEndTime;

	@Element(name = "SchStartTime", required = true)
	private Date schStartTime;
	
	@Element(name = "Status", required = true)
	private String status;
}
