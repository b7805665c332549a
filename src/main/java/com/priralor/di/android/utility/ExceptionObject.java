/*
 * Mutable holder for three quantity values and a reason text, read and written only through plain
 * getter and setter pairs; the class assigns no defaults, so every field is null until its setter
 * runs.
 */
package com.priralor.di.android.utility;

public class ExceptionObject {

    private Integer confirmQty;
    private Integer noOfQty;
    private String reasonText;
    private Integer totalQty;

    public Integer getConfirmQty() {
        return confirmQty;
    }

    public Integer getNoOfQty() {
        return noOfQty;
    }

    public String getReasonText() {
        return reasonText;
    }

    public Integer getTotalQty() {
        return totalQty;
    }

    public void setConfirmQty(Integer confirmQty) {
        this.confirmQty = confirmQty;
    }

    public void setNoOfQty(Integer noOfQty) {
        this.noOfQty = noOfQty;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public void setTotalQty(Integer totalQty) {
        this.totalQty = totalQty;
    }
}
