/*
 * Describes one document attached to a custom object as Gson reads it: a description, disposition
 * and extension types, a display name, a type, a URL, a file GUID, a function and a reference, all
 * as plain strings. Several Java names differ from their JSON keys, with documentName read from
 * name, documentUrl from docURL and functionType from function, so match server payloads by the
 * annotation strings. No value is parsed or checked; each stays whatever text arrives, and missing
 * keys stay null.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppCustomObjectDocument {
    @SerializedName("description")
    private String description;

    @SerializedName("documentDispositionType")
    private String documentDispositionType;

    @SerializedName("documentExtType")
    private String documentExtType;

    @SerializedName("name")
    private String documentName;

    @SerializedName("documentType")
    private String documentType;

    /**
     * The key is matched exactly as docURL, so a payload spelling it docUrl would leave this field
     * null.
     */
    @SerializedName("docURL")
    private String documentUrl;

    /**
     * Kept as text, not parsed into a UUID, so any string the server sends is accepted.
     */
    @SerializedName("fileGUID")
    private String fileGUID;

    @SerializedName("function")
    private String functionType;

    @SerializedName("reference")
    private String reference;


    public String getDescription() {
        return description;
    }

    public String getDocumentDispositionType() {
        return documentDispositionType;
    }

    public String getDocumentExtType() {
        return documentExtType;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getFileGUID() {
        return fileGUID;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getReference() {
        return reference;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentDispositionType(String documentDispositionType) {
        this.documentDispositionType = documentDispositionType;
    }

    public void setDocumentExtType(String documentExtType) {
        this.documentExtType = documentExtType;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setFileGUID(String fileGUID) {
        this.fileGUID = fileGUID;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
