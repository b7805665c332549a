/*
 * Maps one service master entry of the di ServiceMaster namespace to and from XML through Simple's
 * annotations, with plain accessors. Every element is optional, so an entry may carry any subset
 * of description, function, category, code, status and vendor account. Missing elements read as
 * null, and a null field is left out when written.
 */
package com.priralor.di.integration.xml.servicemaster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/ServiceMaster")
@Root(name = "ServiceMaster")
public class ServiceMaster {

    /**
     * All six fields are plain strings, and no format or length is checked here, so any text in an
     * element is kept as is.
     */
    @Element(name = "Description", required = false)
    private String description;
    @Element(name = "Function", required = false)
    private String function;
    @Element(name = "ServiceCategory", required = false)
    private String serviceCategory;
    /**
     * ServiceCode is optional like the rest, so a caller that needs it as a key must check it for
     * null.
     */
    @Element(name = "ServiceCode", required = false)
    private String serviceCode;
    @Element(name = "Status", required = false)
    private String status;
    @Element(name = "VendorAccountNumber", required = false)
    private String vendorAccountNumber;


    public String getDescription() {
        return description;
    }

    public String getFunction() {
        return function;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getStatus() {
        return status;
    }

    public String getVendorAccountNumber() {
        return vendorAccountNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVendorAccountNumber(String vendorAccountNumber) {
        this.vendorAccountNumber = vendorAccountNumber;
    }
}
