/*
 * Maps a DeliverItVehicle XML root element in the di namespace to the DIVehicle contract. Simple
 * XML reads and writes these annotated fields directly, and the getters and setters only expose
 * them without any checks.
 */
package com.priralor.di.integration.vehicle;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name="DeliverItVehicle")
@Namespace(prefix="di", reference="http://www.provider.example/schemas/deliverit/Vehicle")
public class DeliverItVehicle implements DIVehicle {
	/**
	 * An optional attribute that is outside the DIVehicle contract, so it is reachable only
	 * through this class.
	 */
	@Attribute(name="schemaLocation", required=false)
	private String schemaLocation;
	@Element(name="CompanyCode", required=false)
	private String companyCode;
	@Element(name="DocumentID", required=false)
	private String documentId;
	/**
	 * Optional, so when the Vehicles element is absent the field keeps its null default and
	 * getVehicles returns null rather than an empty list.
	 */
	@ElementList(name="Vehicles", required=false)
	private List<Vehicle> vehicles;

	public String getCompanyCode() {
		return companyCode;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public List<Vehicle> getVehicles() {
		return vehicles;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	public void setVehicles(List<Vehicle> vehicles) {
		this.vehicles = vehicles;
	}		
	
}
