/*
 * Maps a Document XML element describing a file: its names, categories, type, URL, reference to an
 * owning object, and its content. The content travels in the XML as the string documentDataStr. A
 * separate byte array field holds binary data that the XML mapping does not touch. The root
 * annotation is strict by default, so unlike most sibling types an unknown child element makes the
 * read fail.
 */
package com.priralor.di.app.xml;

import com.priralor.di.integration.DIConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Document")
public class Document implements DIConstants {

    @Element(name = "Description", required = false)
    private String description;

    @Element(name = "DispositionType", required = false)
    private String dispositionType;
    
    @Element(name = "DocumentCategory", required = false)
    private String documentCategory;

    /**
     * data=true writes this string inside a CDATA section, so characters such as angle brackets
     * need no escaping.
     */
    @Element(data=true, name = "DocumentData", required = false)
    private String documentDataStr;
    
    /**
     * Carries no annotation, so Simple XML neither reads nor writes it; setDocumentData and
     * setDocumentDataStr are independent and neither updates the other.
     */
    private byte[] documentData;

    @Element(name = "DocumentExtType", required = false)
    private String documentExtType;

    /**
     * Starts as "02" for every new instance. A read with no DocumentType element leaves that value
     * in place, while an explicit element replaces it.
     */
    @Element(name = "DocumentType", required = false)
    private String documentType = "02";
    
    @Element(name = "DocumentURL", required = false)
    private String documentURL;

    /**
     * FileGUID is the only required element, so a Document without it fails to read or write.
     */
    @Element(name = "FileGUID", required = true)
    private String fileGUID;

    @Element(name = "DocumentName", required = false)
    private String name;

    @Element(name = "RefObjectID", required = false)
    private Integer refObjectID;

    @Element(name = "RefObjectType", required = false)
    private String refObjectType;
    
    @Element(name = "Reference", required = false)
    private String reference;

	public String getDescription() {
		return description;
	}

	public String getDispositionType() {
		return dispositionType;
	}

	public String getDocumentCategory() {
		return documentCategory;
	}

	public byte[] getDocumentData() {
		return documentData;
	}

	public String getDocumentDataStr() {
		return documentDataStr;
	}

	public String getDocumentExtType() {
		return documentExtType;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getDocumentURL() {
		return documentURL;
	}

	public String getFileGUID() {
		return fileGUID;
	}

	public String getName() {
		return name;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDispositionType(String dispositionType) {
		this.dispositionType = dispositionType;
	}

	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	public void setDocumentData(byte[] documentData) {
		this.documentData = documentData;
	}

	public void setDocumentDataStr(String documentDataStr) {
		this.documentDataStr = documentDataStr;
	}

	public void setDocumentExtType(String documentExtType) {
		this.documentExtType = documentExtType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public void setDocumentURL(String documentURL) {
		this.documentURL = documentURL;
	}

	public void setFileGUID(String fileGUID) {
		this.fileGUID = fileGUID;
	}

	public void setName(String name) {
		this.name = name;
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
