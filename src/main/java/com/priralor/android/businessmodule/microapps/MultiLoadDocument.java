/*
 * Gson wrapper holding one MicroAppCustomObjectDocument read from the JSON key Document, with a
 * capital D.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MultiLoadDocument {
    @SerializedName("Document")
    private MicroAppCustomObjectDocument document;

    public MicroAppCustomObjectDocument getDocument() {
        return document;
    }

    public void setDocument(MicroAppCustomObjectDocument document) {
        this.document = document;
    }
}
