/*
 * Contract for a load message carrying a company code, correlation id, document id and a list of
 * Load entries, each with a getter and a setter.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;

import java.util.List;

public interface DILoad extends DIConstants {

	public String getCompanyCode();

	public String getCorrelationId();

	public String getDocumentId();

	public List<Load> getLoads();

	public void setCompanyCode(String companyCode);

	public void setCorrelationId(String correlationId);

	public void setDocumentId(String documentId);

	public void setLoads(List<Load> listOfLoads);

}
