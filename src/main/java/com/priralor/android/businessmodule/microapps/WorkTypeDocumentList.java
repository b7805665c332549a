/*
 * Gson wrapper that parses the JSON key documents into an ArrayList of WorkTypeDocument, exposing
 * the concrete list type to callers.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkTypeDocumentList {
    @SerializedName("documents")
    private ArrayList<WorkTypeDocument> documentList;

    public ArrayList<WorkTypeDocument> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(ArrayList<WorkTypeDocument> documentList) {
        this.documentList = documentList;
    }
}
