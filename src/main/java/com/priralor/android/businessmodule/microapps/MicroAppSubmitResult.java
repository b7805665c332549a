/*
 * Wraps a SubmitResult under the JSON key submitResult; Gson leaves the field null when the
 * response lacks that key.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppSubmitResult {
    @SerializedName("submitResult")
    private SubmitResult submitResult;

    public SubmitResult getSubmitResult() {
        return submitResult;
    }

    public void setSubmitResult(SubmitResult submitResult) {
        this.submitResult = submitResult;
    }
}
