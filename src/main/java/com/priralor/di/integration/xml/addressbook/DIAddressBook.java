/*
 * Contract for an address-book document: a list of entries plus a company code and a document ID,
 * each with a getter and a setter.
 */
package com.priralor.di.integration.xml.addressbook;

import java.util.List;

public interface DIAddressBook {

	public List<AddressBook> getAddressBooks();

	public String getCompanyCode();

	public String getDocumentId();

	public void setAddressBooks(List<AddressBook> addressBooks);

	void setCompanyCode(String companyCode);

	void setDocumentId(String DocumentId);
}
