/*
 * Holds one stop detail line as a flat set of strings for JSON exchange. The constructor copies a
 * StopDetail record field by field and turns non-text values into text, and Gson reads and writes
 * each field under the key in its SerializedName annotation. The id falls back to the GUID when
 * the record has no id. The two timestamp fields stay null until their setters are called, and
 * toString prints every field on one line.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;
import com.priralor.android.lib.dicoredb.domain.StopDetail;

/**
 * Every field is a String, so quantities, measures and sequence numbers keep the text that
 * String.valueOf produced, and callers must parse them back before doing arithmetic.
 */
public class MicroAppStopDetail {
    /**
     * Text of the confirmed quantity; if StopDetail returns a boxed null here, String.valueOf
     * stores the four-letter text null rather than a Java null, so Gson writes it as a string.
     */
    @SerializedName("confirmedQty")
    private String confirmedQty;

    /**
     * Holds the record's id, or its GUID when the id is null, so it can end up equal to
     * stopDetailGuid.
     */
    @SerializedName("stopDetailId")
    private String stopDetailId;

    @SerializedName("stopDetailGuid")
    private String stopDetailGuid;

    @SerializedName("stopDetailSeq")
    private String stopDetailSeq;

    @SerializedName("product")
    private String product;

    @SerializedName("productIdentifier")
    private String productIdentifier;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("quantityUOM")
    private String quantityUOM;

    @SerializedName("weight")
    private String weight;

    @SerializedName("weightUom")
    private String weightUom;

    @SerializedName("volume")
    private String volume;

    @SerializedName("volumeUom")
    private String volumeUom;

    @SerializedName("exceptionReasonCode")
    private String exceptionReasonCode;

    @SerializedName("exceptionComments")
    private String exceptionComments;

    /**
     * The constructor sets neither timestamp, and with Gson's default settings a null field is
     * left out of the JSON, so these keys only appear after setCreatedDttm or setUpdatedDttm.
     */
    @SerializedName("createdDttm")
    private String createdDttm;

    @SerializedName("updatedDttm")
    private String updatedDttm;

    /**
     * Requires a non-null item, since every line calls a getter on it. Text values are copied as
     * they come, while numeric ones pass through String.valueOf, so a quantity of 12 is stored as
     * the text 12.
     */
    public MicroAppStopDetail(StopDetail item) {
        setConfirmedQty(String.valueOf(item.getConfirmedQty()));
        // The id wins when present: with id A1 and GUID g the field is A1, with a null id it
        // becomes g, and if both are null it stays null.
        if (item.getStopDetailId() != null) {
            setStopDetailId(item.getStopDetailId());
        }
        else {
            setStopDetailId(item.getStopDetailGuid());
        }
        setVolume(String.valueOf(item.getVolume()));
        setExceptionComments(item.getExceptionComments());
        setExceptionReasonCode(item.getExceptionReasonCode());
        setProduct(item.getProduct());
        setProductIdentifier(item.getProductIdentifier());
        setQuantity(String.valueOf(item.getQuantity()));
        setQuantityUOM(item.getQuantityUOM());
        setWeight(String.valueOf(item.getWeight()));
        setWeightUom(item.getWeightUOM());
        setVolume(String.valueOf(item.getVolume()));
        setVolumeUom(item.getVolumeUOM());
        // The sequence also goes through String.valueOf, so the JSON carries text such as 3 rather
        // than a number.
        setStopDetailSeq(String.valueOf(item.getStopDetailSeq()));
        // The GUID is copied in every case, even when the branch above already used it as the id.
        setStopDetailGuid(item.getStopDetailGuid());
    }

    public String getConfirmedQty() {
        return confirmedQty;
    }

    public String getCreatedDttm() {
        return createdDttm;
    }

    public String getExceptionComments() {
        return exceptionComments;
    }

    public String getExceptionReasonCode() {
        return exceptionReasonCode;
    }

    public String getProduct() {
        return product;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getQuantityUOM() {
        return quantityUOM;
    }

    public String getStopDetailGuid() {
        return stopDetailGuid;
    }

    public String getStopDetailId() {
        return stopDetailId;
    }

    public String getStopDetailSeq() {
        return stopDetailSeq;
    }

    public String getUpdatedDttm() {
        return updatedDttm;
    }

    public String getVolume() {
        return volume;
    }

    public String getVolumeUom() {
        return volumeUom;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightUom() {
        return weightUom;
    }

    public void setConfirmedQty(String confirmedQty) {
        this.confirmedQty = confirmedQty;
    }

    public void setCreatedDttm(String createdDttm) {
        this.createdDttm = createdDttm;
    }

    public void setExceptionComments(String exceptionComments) {
        this.exceptionComments = exceptionComments;
    }

    public void setExceptionReasonCode(String exceptionReasonCode) {
        this.exceptionReasonCode = exceptionReasonCode;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setQuantityUOM(String quantityUOM) {
        this.quantityUOM = quantityUOM;
    }

    public void setStopDetailGuid(String stopDetailGuid) {
        this.stopDetailGuid = stopDetailGuid;
    }

    public void setStopDetailId(String stopDetailId) {
        this.stopDetailId = stopDetailId;
    }

    public void setStopDetailSeq(String stopDetailSeq) {
        this.stopDetailSeq = stopDetailSeq;
    }

    public void setUpdatedDttm(String updatedDttm) {
        this.updatedDttm = updatedDttm;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setVolumeUom(String volumeUom) {
        this.volumeUom = volumeUom;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightUom(String weightUom) {
        this.weightUom = weightUom;
    }

    @Override
    public String toString() {
        // Quotes each value and joins them with commas; a null field prints as 'null' because
        // StringBuilder appends the text null for a null string.
        final StringBuilder sb = new StringBuilder("MicroAppStopDetail{");
        sb.append("stopDetailId='").append(stopDetailId).append('\'');
        sb.append(", stopDetailGuid='").append(stopDetailGuid).append('\'');
        sb.append(", stopDetailSeq='").append(stopDetailSeq).append('\'');
        sb.append(", product='").append(product).append('\'');
        sb.append(", productIdentifier='").append(productIdentifier).append('\'');
        sb.append(", quantity='").append(quantity).append('\'');
        sb.append(", confirmedQty='").append(confirmedQty).append('\'');
        sb.append(", quantityUOM='").append(quantityUOM).append('\'');
        sb.append(", weight='").append(weight).append('\'');
        sb.append(", weightUom='").append(weightUom).append('\'');
        sb.append(", volume='").append(volume).append('\'');
        sb.append(", volumeUom='").append(volumeUom).append('\'');
        sb.append(", exceptionReasonCode='").append(exceptionReasonCode).append('\'');
        sb.append(", exceptionComments='").append(exceptionComments).append('\'');
        sb.append(", createdDttm='").append(createdDttm).append('\'');
        sb.append(", updatedDttm='").append(updatedDttm).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
