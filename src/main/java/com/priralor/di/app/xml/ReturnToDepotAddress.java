/*
 * Simple XML holder for one origin location: a name, two address lines, city, state, zip, country
 * and a latitude/longitude pair, plus a separate free-text Origin. Every element is optional and
 * strict=false is set, so a partial or extended ReturnToDepotAddress element still reads, and any
 * missing parts stay null. The getters and setters only pass values through; nothing checks
 * coordinates or text formats.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="ReturnToDepotAddress", strict = false)
public class ReturnToDepotAddress {
	
/**
 * Origin stands apart from the structured address parts below; the class never derives it from
 * them or them from it.
 */
@Element(name="Origin", required=false)
	private String origin;

	public String getOrigin() {
	return origin;
}



public String getOriginAddr1() {
	return originAddr1;
}



public String getOriginAddr2() {
	return originAddr2;
}



public String getOriginCity() {
	return originCity;
}



public String getOriginCountry() {
	return originCountry;
}



public Double getOriginLatitude() {
	return originLatitude;
}



public Double getOriginLongitude() {
	return originLongitude;
}



public String getOriginName() {
	return originName;
}



public String getOriginState() {
	return originState;
}



public String getOriginZip() {
	return originZip;
}



public void setOrigin(String origin) {
	this.origin = origin;
}



public void setOriginAddr1(String originAddr1) {
	this.originAddr1 = originAddr1;
}



public void setOriginAddr2(String originAddr2) {
	this.originAddr2 = originAddr2;
}



public void setOriginCity(String originCity) {
	this.originCity = originCity;
}



public void setOriginCountry(String originCountry) {
	this.originCountry = originCountry;
}



public void setOriginLatitude(Double originLatitude) {
	this.originLatitude = originLatitude;
}



public void setOriginLongitude(Double originLongitude) {
	this.originLongitude = originLongitude;
}



public void setOriginName(String originName) {
	this.originName = originName;
}



public void setOriginState(String originState) {
	this.originState = originState;
}



public void setOriginZip(String originZip) {
	this.originZip = originZip;
}



	/**
	 * These fields sit after the accessors; Simple reads the annotations on the fields, so their
	 * position in the class does not matter.
	 */
	@Element(name="OriginAddr1", required=false)
	private String originAddr1;

	@Element(name="OriginAddr2", required=false)
	private String originAddr2;
	
	@Element(name="OriginCity", required=false)
	private String originCity;
	
	@Element(name="OriginCountry", required=false)
	private String originCountry;

	/**
	 * Boxed Double rather than double, so an absent coordinate stays null instead of reading as
	 * 0.0, which is itself a valid coordinate.
	 */
	@Element(name="OriginLatitude", required=false)
	private Double originLatitude;
	
	@Element(name="OriginLongitude", required=false)
	private Double originLongitude;

	@Element(name="OriginName", required=false)
	private String originName;
	
	@Element(name="OriginState", required=false)
	private String originState;
	
	@Element(name="OriginZip", required=false)
	private String originZip;

	



}
