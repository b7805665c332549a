/*
 * Base for inspection XML records, holding the fields shared by every Insp element, with
 * subclasses adding their own. Simple includes annotated superclass fields when it reads or writes
 * a subclass, so these elements appear in each subclass's XML. Only InspGUID and InspectionCode
 * are required. The rest stay null when absent and are omitted on write. The non-strict root lets
 * unknown child elements pass.
 */
package com.priralor.di.app.xml.hos;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Insp", strict = false)
public abstract class AbstractInsp {

    /*
		<InspGUID>{GUID}</InspGUID>
		<InspectionCode>{INSPECTIONCODE}</InspectionCode>
		<InspInterval>{INT::0..1}</InspInterval>
		<InspDTTM>{DATETIME}</InspDTTM>
		<Carrier>{STRING}</Carrier>
		<Address1>{STRING::0..1}</Address1>
		<Address2>{STRING::0..1}</Address2>
		<City>{STRING::0..1}</City>
		<State>{STRING::0..1}</State>
		<PostalCode>{STRING::0..1}</PostalCode>
		<Remarks>{STRING::0..1}</Remarks>
		<Satisfactory>{BOOL::false}</Satisfactory>

    */

	@Element(name = "InspGUID", required = true)
	private String inspGUID;

	@Element(name = "InspectionCode", required = true)
	private String inspectionCode;

	/**
	 * The interval is held as text, so its content is not checked as a number when read.
	 */
	@Element(name = "InspInterval", required = false)
	private String inspInterval;

	@Element(name = "InspDTTM", required = false)
	private Date inspDTTM;

	/**
	 * The free-text fields are written as CDATA sections because of data = true. Characters such
	 * as ampersands and angle brackets in carrier, address or remarks text therefore appear raw
	 * inside the section instead of being escaped.
	 */
	@Element(data = true, name = "Carrier", required = false)
	private String carrier;

	@Element(data = true, name = "Address1", required = false)
	private String address1;

	@Element(data = true, name = "Address2", required = false)
	private String address2;

	@Element(data = true, name = "City", required = false)
	private String city;

	@Element(data = true, name = "State", required = false)
	private String state;

	@Element(data = true, name = "PostalCode", required = false)
	private String postalCode;

	@Element(data= true, name = "Remarks", required = false)
	private String remarks;

	/**
	 * The boxed Boolean keeps three states: true, false, or null when the element is absent.
	 * Unlike AbstractTrip.getSignOff, the getter here does not turn null into false.
	 */
	@Element(name = "Satisfactory", required = false)
	private Boolean satisfactory;

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getCity() {
		return city;
	}

	public Date getInspDTTM() {
		return inspDTTM;
	}

	public String getInspGUID() {
		return inspGUID;
	}

	public String getInspInterval() {
		return inspInterval;
	}

	public String getInspectionCode() {
		return inspectionCode;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getRemarks() {
		return remarks;
	}

	public Boolean getSatisfactory() {
		return satisfactory;
	}

	public String getState() {
		return state;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setInspDTTM(Date inspDTTM) {
		this.inspDTTM = inspDTTM;
	}

	public void setInspGUID(String inspGUID) {
		this.inspGUID = inspGUID;
	}

	public void setInspInterval(String inspInterval) {
		this.inspInterval = inspInterval;
	}

	public void setInspectionCode(String inspectionCode) {
		this.inspectionCode = inspectionCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSatisfactory(Boolean satisfactory) {
		this.satisfactory = satisfactory;
	}

	public void setState(String state) {
		this.state = state;
	}
}
