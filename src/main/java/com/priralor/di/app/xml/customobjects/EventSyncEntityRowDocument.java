/*
 * Maps a Document XML element within an entity row and exposes it through the AppDocument
 * interface. Six elements are required: extension type, name, type, FileGUID, Function and
 * Reference. Reading fails if any is missing, and writing fails if any is null. Description,
 * disposition type, category, linkability and annotations are optional and stay null when absent.
 * Unknown elements are ignored. Function is the only property outside the AppDocument contract, so
 * code that holds only an AppDocument reference cannot reach it.
 */
package com.priralor.di.app.xml.customobjects;

import com.priralor.mdm.iosagent.xml.AppDocAnnotation;
import com.priralor.mdm.iosagent.xml.AppDocument;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Document", strict = false)
public class EventSyncEntityRowDocument implements AppDocument {
    /**
     * Declared with a wildcard element type to match the AppDocument signature, so the setter
     * accepts a list of any AppDocAnnotation subtype.
     */
    @ElementList(name = "Annotations", required = false)
    private List<? extends AppDocAnnotation> annotations;
    @Element(name = "Description", required = false)
    private String description;
    /**
     * The field is named dispositionType, but it maps to the DocumentDispositionType element.
     */
    @Element(name = "DocumentDispositionType", required = false)
    private String dispositionType;
    @Element(name = "DocumentCategory", required = false)
    private String documentCategory;
    @Element(name = "DocumentExtType", required = true)
    private String documentExtType;
    @Element(name = "DocumentName", required = true)
    private String documentName;
    @Element(name = "DocumentType", required = true)
    private String documentType;
    @Element(name = "FileGUID", required = true)
    private String fileGUID;
    @Element(name = "Function", required = true)
    private String function;
    /**
     * A Boolean rather than a boolean, so an absent Linkable element gives null, which callers can
     * tell apart from an explicit false.
     */
    @Element(name = "Linkable", required = false)
    private Boolean linkable;
    @Element(name = "Reference", required = true)
    private String reference;

    @Override
    public List<? extends AppDocAnnotation> getAnnotations() {
        return annotations;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDispositionType() {
        return dispositionType;
    }

    @Override
    public String getDocumentCategory() {
        return documentCategory;
    }

    @Override
    public String getDocumentExtType() {
        return documentExtType;
    }

    @Override
    public String getDocumentName() {
        return documentName;
    }

    @Override
    public String getDocumentType() {
        return documentType;
    }

    @Override
    public String getFileGUID() {
        return fileGUID;
    }

    /**
     * Not part of AppDocument; this getter and its setter can only be called through the concrete
     * class.
     */
    public String getFunction() {
        return function;
    }

    @Override
    public Boolean getLinkable() {
        return linkable;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setAnnotations(List<? extends AppDocAnnotation> annotations) {
        this.annotations = annotations;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setDispositionType(String dispositionType) {
        this.dispositionType = dispositionType;
    }

    @Override
    public void setDocumentCategory(String documentCategory) {
        this.documentCategory = documentCategory;
    }

    @Override
    public void setDocumentExtType(String documentExtType) {
        this.documentExtType = documentExtType;
    }

    @Override
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    @Override
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    @Override
    public void setFileGUID(String fileGUID) {
        this.fileGUID = fileGUID;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    @Override
    public void setLinkable(Boolean linkable) {
        this.linkable = linkable;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

}
