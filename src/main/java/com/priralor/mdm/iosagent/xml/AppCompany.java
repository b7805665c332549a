/*
 * Extends AppAddress, so every implementation also exposes the address accessors besides name and
 * id.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppCompany extends AppAddress {
    public String getCompanyName();

    public void setCompanyName(String companyName);

    public Integer getCompanyId();

    public void setCompanyId(Integer companyId);
}
