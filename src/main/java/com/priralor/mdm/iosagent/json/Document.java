/*
 * Describes one document: its name, type, extension type, category and disposition type, a data
 * string, a file GUID, a reference string, and the type and id of an object it refers to. All
 * members are fields with pass-through getters and setters and no checks.
 */
package com.priralor.mdm.iosagent.json;

public class Document {

    private String dispositionType;
    private String documentCategory;

    /**
     * The content is carried as a single String; nothing here encodes, decodes or limits its size,
     * so large content makes a large object.
     */
    private String documentData;
    private String documentExtType;
    private String documentName;
    private String documentType;

    private String fileGUID;
    /**
     * The id is a boxed Integer that stays null until set. Nothing here requires refObjectType to
     * be set when the id is, or the other way round.
     */
    private Integer refObjectID;
    private String refObjectType;

    private String reference;


    public String getDispositionType() {
        return dispositionType;
    }
    public String getDocumentCategory() {
        return documentCategory;
    }

    public String getDocumentData() {
        return documentData;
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

    public String getFileGUID() {
        return fileGUID;
    }
    public Integer getRefObjectID() {
        return refObjectID;
    }
    public String getRefObjectType() {
        return refObjectType;
    }
    public String getReference() {
        return reference;
    }

    public void setDispositionType(String dispositionType) {
        this.dispositionType = dispositionType;
    }
    public void setDocumentCategory(String documentCategory) {
        this.documentCategory = documentCategory;
    }
    public void setDocumentData(String documentData) {
        this.documentData = documentData;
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

    public void setFileGUID(String fileGUID) {
        this.fileGUID = fileGUID;
    }

    public void setRefObjectID(Integer refObjectID) {
        this.refObjectID = refObjectID;
    }

    public void setRefObjectType(String refObjectType) {
        this.refObjectType = refObjectType;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
