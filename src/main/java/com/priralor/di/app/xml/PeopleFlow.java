/*
 * Simple XML mapping of a PeopleFlow element holding an optional LOS value, its LOSDesc text and a
 * nested Rider element; strict=false lets unknown child elements pass without failing the read.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="PeopleFlow", strict=false)
public class PeopleFlow {
	@Element(name="LOS", required=false)
	private String LOS;
	
	public String getLOS() {
		return LOS;
	}

	public String getLOSDesc() {
		return LOSDesc;
	}

	public RiderInformation getRiderInfo() {
		return riderInfo;
	}

	public void setLOS(String lOS) {
		LOS = lOS;
	}

	public void setLOSDesc(String lOSDesc) {
		LOSDesc = lOSDesc;
	}

	public void setRiderInfo(RiderInformation riderInfo) {
		this.riderInfo = riderInfo;
	}

	/**
	 * Every field here is optional, so a missing element leaves the field null.
	 */
	@Element(name="LOSDesc", required=false)
	private String LOSDesc;
	
	@Element(name="Rider", required=false)
	private RiderInformation riderInfo;


	
}
