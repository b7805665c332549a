/*
 * Measurement value with unit attributes: the number is the element's text, while UOM,
 * VolumeUOMCode and WeightUOMCode are attributes that are each left out when null. The root
 * annotation gives no name, so when this type is nested as a field, the element name comes from
 * that field's annotation.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class AppDimensionType {
    @Attribute(name = "UOM", required = false)
    private String uom;
    /**
     * Boxed so the value can be null, in which case no text is written.
     */
    @Text(required = false)
    private Double value;
    @Attribute(name = "VolumeUOMCode", required = false)
    private String volumeUOMCode;
    @Attribute(name = "WeightUOMCode", required = false)
    private String weightUOMCode;

    public String getUom() {
        return this.uom;
    }

    public Double getValue() {
        return this.value;
    }

    public String getVolumeUOMCode() {
        return this.volumeUOMCode;
    }

    public String getWeightUOMCode() {
        return this.weightUOMCode;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setVolumeUOMCode(String volumeUOMCode) {
        this.volumeUOMCode = volumeUOMCode;
    }

    public void setWeightUOMCode(String weightUOMCode) {
        this.weightUOMCode = weightUOMCode;
    }
}
