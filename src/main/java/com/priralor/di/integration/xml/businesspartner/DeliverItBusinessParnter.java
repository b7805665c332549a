/*
 * Root of a business-partner document that Simple XML maps to a DeliverItBusinessPartner element
 * in the "di" namespace. It implements DIBusinessPartner by holding the partner records, a company
 * code and a document ID. All of its elements are optional, so a read leaves null for any that are
 * missing.
 */
package com.priralor.di.integration.xml.businesspartner;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "DeliverItBusinessPartner")
@Namespace(prefix = "di", reference = "http://www.schemas.example/schemas/deliverit/BusinessPartner")
public class DeliverItBusinessParnter implements DIBusinessPartner {

	/**
	 * The list is not inline, so the records sit inside a wrapper element, and that wrapper is
	 * itself named BusinessPartner; each record also writes as a BusinessPartner element from its
	 * own root name. When the wrapper is absent the field stays null.
	 */
	@ElementList(name = "BusinessPartner", required = false)
	private List<BusinessPartner> businessPartners;

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "DocumentID", required = false)
	private String documentId;

	/**
	 * Maps the root's optional schemaLocation attribute, so documents without it still read; no
	 * accessor exposes the value.
	 */
	@Attribute(name = "schemaLocation", required = false)
	private String schemaLocation;

	@Override
	public List<BusinessPartner> getBusinessPartners() {
		return businessPartners;
	}

	@Override
	public String getCompanyCode() {
		return companyCode;
	}

	@Override
	public String getDocumentId() {
		return documentId;
	}

	@Override
	public void setBusinessPartners(final List<BusinessPartner> businessPartners) {
		this.businessPartners = businessPartners;
	}

	@Override
	public void setCompanyCode(final String companyCode) {
		this.companyCode = companyCode;
	}

	@Override
	public void setDocumentId(final String documentId) {
		this.documentId = documentId;
	}

}
