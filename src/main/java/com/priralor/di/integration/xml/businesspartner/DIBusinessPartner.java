/*
 * Contract for a business-partner document: a list of partner records plus a company code and a
 * document ID, each with a getter and a setter.
 */
package com.priralor.di.integration.xml.businesspartner;

import java.util.List;

public interface DIBusinessPartner {

	public List<BusinessPartner> getBusinessPartners();

	public String getCompanyCode();

	public String getDocumentId();

	void setBusinessPartners(List<BusinessPartner> businessPartners);

	void setCompanyCode(String companyCode);

	void setDocumentId(String DocumentId);

}
