/*
 * Root of a customer batch exchanged as XML in the di Customer namespace, implementing DICustomer.
 * Every element and the schemaLocation attribute are optional, so an empty root element reads into
 * an object whose fields are all null.
 */
package com.priralor.di.integration.xml.customer;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Customer")
@Root(name = "DeliverItCustomer")
public class DeliverItCustomer implements DICustomer {
    @Element(name = "CompanyCode", required = false)
    private String companyCode;

    /**
     * Written as a Customers wrapper element holding one Customer element per list entry; when the
     * wrapper is missing, the field stays null rather than becoming an empty list.
     */
    @ElementList(name = "Customers", required = false)
    private List<Customer> customers;

    @Element(name = "DocumentID", required = false)
    private String documentId;

    /**
     * Read from the root element's schemaLocation attribute and reachable only through this
     * class's own getter and setter, not through DICustomer.
     */
    @Attribute(name = "schemaLocation", required = false)
    private String schemaLocation;

    @Override
    public String getCompanyCode() {
        return companyCode;
    }

    @Override
    public List<Customer> getCustomers() {
        return customers;
    }

    @Override
    public String getDocumentId() {
        return documentId;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    @Override
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    @Override
    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    @Override
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }
}
