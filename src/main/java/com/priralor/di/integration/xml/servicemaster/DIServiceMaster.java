/*
 * Interface for a service master batch document: a company code, a document identifier and its
 * list of ServiceMaster entries.
 */
package com.priralor.di.integration.xml.servicemaster;

import java.util.List;

public interface DIServiceMaster {
    String getCompanyCode();
    String getDocumentId();
    List<ServiceMaster> getServiceMasters();
    void setCompanyCode(String companyCode);
    void setDocumentId(String documentId);
    void setServiceMasters(List<ServiceMaster> serviceMasters);
}
