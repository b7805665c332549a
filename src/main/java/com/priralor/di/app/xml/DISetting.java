/*
 * Binds a "Setting" element with a code, a display name, a delivery type and three integer values
 * (AllowQty, ScanReqd and UniqueItemId), all optional and null when absent. Lists of it appear
 * under "Settings" in DIProductType and DIReturnType. toString renders every field as one labelled
 * text.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import unnamed.StringHelpers;

@Root(name = "Setting", strict = false)
public class DISetting {

    @Element(name = "AllowQty", required = false)
    private Integer allowQty;

    @Element(name = "Code", required = false)
    private String code;

    @Element(name = "DeliveryType", required = false)
    private String deliveryType;

    @Element(name = "DisplayName", required = false)
    private String displayName;

    /**
     * Held as an Integer rather than a Boolean, so the XML carries a number here, and no range is
     * enforced.
     */
    @Element(name = "ScanReqd", required = false)
    private Integer scanReqd;

    @Element(name = "UniqueItemId", required = false)
    private Integer uniqueItemId;

    public Integer getAllowQty() {
        return this.allowQty;
    }

    public String getCode() {
        return this.code;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public Integer getScanReqd() {
        return this.scanReqd;
    }

    public Integer getUniqueItemId() {
        return this.uniqueItemId;
    }

    public void setAllowQty(Integer allowQty) {
        this.allowQty = allowQty;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setScanReqd(Integer scanReqd) {
        this.scanReqd = scanReqd;
    }

    public void setUniqueItemId(Integer uniqueItemId) {
        this.uniqueItemId = uniqueItemId;
    }

    @Override
    public String toString() {
        // The chain appends code, displayName, allowQty, scanReqd and uniqueItemId in that order,
        // each after its label. deliveryType and the closing bracket are then passed separately to
        // StringHelpers.builderAppendTwo, whose result is returned.
        return StringHelpers.builderAppendTwo(
            StringHelpers.newBuilderOf("DISetting [code=").append(this.code)
                         .append(", displayName=").append(this.displayName).append(", allowQty=").append(this.allowQty)
                         .append(", scanReqd=").append(this.scanReqd).append(", uniqueItemId=").append(this.uniqueItemId)
                         .append(", deliveryType="), this.deliveryType, "]");
    }
}
