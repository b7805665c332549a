/*
 * Holds one reported driver position: optional latitude, longitude and bearing, plus load and stop
 * status strings. Every field is nullable, so a DriverLocation element with only some children
 * still parses.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DriverLocation", strict = false)
public class DIDriverLocation
{
	/**
	 * Bearing is a Float while the coordinates are Doubles. Each boxed value is null when its
	 * element is absent.
	 */
	@Element(name = "Bearing", required = false)
	private Float bearing;

	@Element(name = "Latitude", required = false)
	private Double latitude;
	/**
	 * The load and stop statuses are kept as raw strings, with no check against any set of codes.
	 */
	@Element(name = "LoadStatus", required = false)
	private String loadStatus;

	@Element(name = "Longitude", required = false)
	private Double longitude;
	@Element(name = "StopStatus", required = false)
	private String stopStatus;

	public Float getBearing()
	{
		return bearing;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public String getLoadStatus()
	{
		return loadStatus;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public String getStopStatus()
	{
		return stopStatus;
	}

	public void setBearing(Float bearing)
	{
		this.bearing = bearing;
	}

	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}

	public void setLoadStatus(String loadStatus)
	{
		this.loadStatus = loadStatus;
	}

	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}

	public void setStopStatus(String stopStatus)
	{
		this.stopStatus = stopStatus;
	}

}
