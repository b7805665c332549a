/*
 * Binds a "ReturnType" element holding an optional company code and an optional "Settings" list of
 * DISetting entries, the same setting type that DIProductType uses. Missing elements leave their
 * fields null.
 */
package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReturnType", strict = false)
public class DIReturnType {

    @Element(name = "CompanyCode", required = false)
    private String companyCode;

    @ElementList(name = "Settings", required = false)
    private List<DISetting> settings;

    public String getCompanyCode() {
        return this.companyCode;
    }

    public List<DISetting> getSettings() {
        return this.settings;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setSettings(List<DISetting> settings) {
        this.settings = settings;
    }
}
