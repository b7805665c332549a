/*
 * Maps one Stop XML element to a plain bean through Simple XML annotations on its fields. The
 * framework reads and writes those fields directly, while the getters and setters serve
 * application code. Every element is optional, so a stop read from partial XML leaves absent
 * fields null, and null fields are left out when written. The root is non-strict, so extra child
 * elements in incoming XML are skipped instead of failing the read.
 */
package com.priralor.di.app.xml.eta;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Stop", strict = false)
public class ETAStop {

	/*
        <StopId>{STRING}</StopId>
		<FromETADTTM>{DATETIMETZ}</FromETADTTM>
		<ToETADTTM>{DATETIMETZ}</ToETADTTM>
		<FromLocalETADTTM>{DATETIMENOTZ}</FromLocalETADTTM>
		<ToLocalETADTTM>{DATETIMENOTZ}</ToLocalETADTTM>
		<Latitude>{DECIMAL}</Latitude>
		<Longitude>{DECIMAL}</Longitude>
    */

	@Element(name = "StopId", required = false)
	private String stopId;

	/**
	 * From and To are separate optional Dates, so either end of the window can be absent on its
	 * own.
	 */
	@Element(name = "FromETADTTM", required = false)
	private Date fromETADTTM;

	@Element(name = "ToETADTTM", required = false)
	private Date toETADTTM;

	@Element(name = "FromLocalETADTTM", required = false)
	private Date fromLocalETADTTM;

	@Element(name = "ToLocalETADTTM", required = false)
	private Date toLocalETADTTM;

	/**
	 * Latitude and longitude are boxed Doubles, so a missing element stays null rather than
	 * reading as 0.0.
	 */
	@Element(name = "Latitude", required = false)
	private Double latitude;

	@Element(name = "Longitude", required = false)
	private Double longitude;

	public Date getFromETADTTM() {
		return fromETADTTM;
	}

	public Date getFromLocalETADTTM() {
		return fromLocalETADTTM;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getStopId() {
		return stopId;
	}

	public Date getToETADTTM() {
		return toETADTTM;
	}

	public Date getToLocalETADTTM() {
		return toLocalETADTTM;
	}

	public void setFromETADTTM(Date fromETADTTM) {
		this.fromETADTTM = fromETADTTM;
	}

	public void setFromLocalETADTTM(Date fromLocalETADTTM) {
		this.fromLocalETADTTM = fromLocalETADTTM;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public void setToETADTTM(Date toETADTTM) {
		this.toETADTTM = toETADTTM;
	}

	public void setToLocalETADTTM(Date toLocalETADTTM) {
		this.toLocalETADTTM = toLocalETADTTM;
	}
}
