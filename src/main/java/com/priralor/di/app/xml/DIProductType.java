/*
 * Wraps an optional "Settings" list of DISetting entries under a "ProductType" element; the list
 * is null when the wrapper is absent.
 */
package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ProductType", strict = false)
public class DIProductType {

    @ElementList(name = "Settings", required = false)
    private List<DISetting> settings;

    public List<DISetting> getSettings() {
        return this.settings;
    }

    public void setSettings(List<DISetting> settings) {
        this.settings = settings;
    }
}
