/*
 * Interface for a customer batch document: a company code, a document identifier and its list of
 * Customer entries.
 */
package com.priralor.di.integration.xml.customer;

import java.util.List;

public interface DICustomer {
    String getCompanyCode();
    List<Customer> getCustomers();
    String getDocumentId();
    void setCompanyCode(String companyCode);
    void setCustomers(List<Customer> customers);
    void setDocumentId(String documentId);
}
