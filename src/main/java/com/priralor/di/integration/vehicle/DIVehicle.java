/*
 * Declares read and write access to a vehicle document's company code, document id and list of
 * Vehicle records.
 */
package com.priralor.di.integration.vehicle;

import java.util.List;

public interface DIVehicle {
	
	String getCompanyCode();

	String getDocumentId();

	List<Vehicle> getVehicles();

	void setCompanyCode(String companyCode);

	void setDocumentId(String documentId);

	void setVehicles(List<Vehicle> vehicles);	

}
