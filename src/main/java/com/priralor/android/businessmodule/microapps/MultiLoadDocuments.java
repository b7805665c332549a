/*
 * Gson model for a JSON object whose Documents array, capital D, is parsed into MultiLoadDocument
 * wrappers, each holding one document.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiLoadDocuments {
    @SerializedName("Documents")
    private List<MultiLoadDocument> multiloadDocumentList;

    public List<MultiLoadDocument> getMultiloadDocumentList() {
        return multiloadDocumentList;
    }

    public void setMultiloadDocumentList(List<MultiLoadDocument> multiloadDocumentList) {
        this.multiloadDocumentList = multiloadDocumentList;
    }
}
