/*
 * Root of an address-book document that the Simple XML framework maps to a DeliverItAddressBook
 * element in the "di" namespace. It holds the entries together with a company code and a document
 * ID, and it exposes them through the DIAddressBook contract. All of its elements are optional, so
 * a read yields null for any of them that are missing.
 */
package com.priralor.di.integration.xml.addressbook;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "DeliverItAddressBook")
@Namespace(prefix = "di", reference = "http://www.schemas.example/schemas/deliverit/AddressBook")
public class DeliverItAddressBook implements DIAddressBook {

	/**
	 * The list is not inline, so the AddressBook entries sit inside an AddressBooks wrapper
	 * element; without that wrapper the field stays null.
	 */
	@ElementList(name = "AddressBooks", required = false)
	private List<AddressBook> addressBooks;

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "DocumentID", required = false)
	private String documentId;

	/**
	 * Maps the root's schemaLocation attribute. Because it is optional, documents without it still
	 * read, and no accessor exposes the value.
	 */
	@Attribute(name = "schemaLocation", required = false)
	private String schemaLocation;

	@Override
	public List<AddressBook> getAddressBooks() {
		return addressBooks;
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
	public void setAddressBooks(final List<AddressBook> addressBooks) {
		this.addressBooks = addressBooks;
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
