/*
 * Root of a service master batch exchanged as XML in the di ServiceMaster namespace, implementing
 * DIServiceMaster. All three elements and the schemaLocation attribute are optional, so absent
 * parts read as null.
 */
package com.priralor.di.integration.xml.servicemaster;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/ServiceMaster")
@Root(name = "DeliverItServiceMaster")
public class DeliverItServiceMaster implements DIServiceMaster {
    @Element(name = "CompanyCode", required = false)
    private String companyCode;

    @Element(name = "DocumentID", required = false)
    private String documentId;

    /**
     * Taken from the root element's schemaLocation attribute; reachable only through this class's
     * own accessors, not through DIServiceMaster.
     */
    @Attribute(name = "schemaLocation", required = false)
    private String schemaLocation;

    /**
     * Written as a ServiceMasters wrapper element with one ServiceMaster element per entry; a
     * missing wrapper leaves the field null, not an empty list.
     */
    @ElementList(name = "ServiceMasters", required = false)
    private List<ServiceMaster> serviceMasters;

    @Override
    public String getCompanyCode() {
        return companyCode;
    }

    @Override
    public String getDocumentId() {
        return documentId;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    @Override
    public List<ServiceMaster> getServiceMasters() {
        return serviceMasters;
    }

    @Override
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    @Override
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }

    @Override
    public void setServiceMasters(List<ServiceMaster> serviceMasters) {
        this.serviceMasters = serviceMasters;
    }
}
