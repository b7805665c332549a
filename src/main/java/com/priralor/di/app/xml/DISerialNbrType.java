/*
 * Binds a "SerialNumberType" element that describes one kind of serial number: its type and
 * subtype, a display name, a validation pattern and a unique-barcode flag. Every element is
 * optional, so any field may be null.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SerialNumberType", strict = false)
public class DISerialNbrType {

    @Element(name = "DisplayName", required = false)
    private String dispName;

    /**
     * Kept as a raw string; nothing here compiles or checks it as a regular expression, so an
     * invalid pattern only shows up where the pattern is used.
     */
    @Element(name = "RegExForValidation", required = false)
    private String regEx;

    @Element(name = "SubType", required = false)
    private String subType;

    @Element(name = "Type", required = false)
    private String type;

    @Element(name = "UniqueBarcode", required = false)
    private Boolean uniqueBarcode;

    public String getDispName() {
        return this.dispName;
    }

    public String getRegEx() {
        return this.regEx;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getType() {
        return this.type;
    }

    public Boolean getUniqueBarcode() {
        return this.uniqueBarcode;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqueBarcode(Boolean uniqueBarcode) {
        this.uniqueBarcode = uniqueBarcode;
    }
}
