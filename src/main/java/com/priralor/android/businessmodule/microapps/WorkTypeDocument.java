package com.priralor.android.businessmodule.microapps;

/**
 * A document that a work-type form submits: its name and the local path of its file.
 */
public class WorkTypeDocument {
    private String documentName;
    private String documentPath;

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentPath() {
        return documentPath;
    }
}
