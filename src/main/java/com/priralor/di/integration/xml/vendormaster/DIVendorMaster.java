/*
 * Contract for a vendor-master document's company code, document ID and list of VendorMaster
 * records; the XML-bound DeliverItVendorMaster implements it.
 */
package com.priralor.di.integration.xml.vendormaster;

import java.util.List;

public interface DIVendorMaster {
    public String getCompanyCode();
    public String getDocumentId();
    public void setCompanyCode(String companyCode);
    public void setDocumentId(String documentId);
	/**
	 * @return the vendorMasters
	 */
	public List<VendorMaster> getVendorMasters();
	/**
	 * @param vendorMasters the vendorMasters to set
	 */
	public void setVendorMasters(List<VendorMaster> vendorMasters);
	
}
