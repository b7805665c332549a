/*
 * Contract for a stop upload document: a company code, a document id and the list of stops;
 * DeliverItStop is the XML-mapped implementation.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;

import java.util.List;

public interface DIStop extends DIConstants {

	String getCompanyCode();

	String getDocumentId();

	List<Stop> getStops();

	void setCompanyCode(String companyCode);

	void setDocumentId(String documentId);

	void setStops(List<Stop> stops);

}
