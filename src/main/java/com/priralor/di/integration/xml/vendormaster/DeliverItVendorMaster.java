package com.priralor.di.integration.xml.vendormaster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Every member is optional. A document missing an element leaves that field null rather than
 * failing the read.
 */
@Namespace(reference = "http://www.company.example/schemas/deliverit/VendorMaster", prefix = "di" )
@Root(name = "DeliverItVendorMaster")
public class DeliverItVendorMaster implements DIVendorMaster {

	@Element(name="CompanyCode",required=false)
	private String companyCode;
	@Element(name="DocumentID",required=false)
	private String documentId;
	/**
	 * The schemaLocation attribute is kept only on this class and is not part of DIVendorMaster.
	 */
	@Attribute(name="schemaLocation",required=false)
	private String schemaLocation;
	/**
	 * This is null, not empty, when the VendorMasters element is absent. Callers must check before
	 * iterating.
	 */
	@ElementList(name="VendorMasters",required=false)
	private List<VendorMaster> VendorMasters;
	/**
	 * @return the companyCode
	 */
	@Override
    public String getCompanyCode() {
		return companyCode;
	}
	/**
	 * @return the documentId
	 */
	@Override
    public String getDocumentId() {
		return documentId;
	}
	/**
	 * @return the schemaLocation
	 */
	public String getSchemaLocation() {
		return schemaLocation;
	}
	/**
	 * @param companyCode the companyCode to set
	 */
	@Override
    public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	/**
	 * @param documentId the documentId to set
	 */
	@Override
    public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	/**
	 * @param schemaLocation the schemaLocation to set
	 */
	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}
	/**
	 * @return the vendorMasters
	 */
	@Override
    public List<VendorMaster> getVendorMasters() {
		// Returns the list itself, so changes the caller makes to it change this object.
		return VendorMasters;
	}
	/**
	 * @param vendorMaster the vendorMasters to set
	 */
	@Override
    public void setVendorMasters(List<VendorMaster> vendorMaster) {
		this.VendorMasters = vendorMaster;
	}
}
