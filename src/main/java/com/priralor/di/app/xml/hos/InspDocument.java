/*
 * Describes a document listed under an inspected asset: its type, reference, file GUID and name,
 * all as optional elements.
 */
package com.priralor.di.app.xml.hos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unlike the other records here, the root omits strict = false, so Simple's default strict mode
 * applies. An unknown child element therefore makes reading this class fail.
 */
@Root(name = "InspDocument")
public class InspDocument {

    /*
        <DocumentType>{DOCUMENTTYPE}</DocumentType>
        <DocumentRef>{STRING}</DocumentRef>
    	<FileGUID>{GUID}</FileGUID>
    	<Name>{STRING}</Name>

    */

	@Element(name = "DocumentType", required = false)
	private String documentType;

	@Element(name = "DocumentRef", required = false)
	private String documentRef;

	@Element(name = "FileGUID", required = false)
	private String fileGUID;

	/**
	 * Name alone is written as CDATA, so characters in file names are not escaped.
	 */
	@Element(name = "Name", required = false, data = true)
	private String name;

	public String getDocumentRef() {
		return documentRef;
	}


	public String getDocumentType() {
		return documentType;
	}


	public String getFileGUID() {
		return fileGUID;
	}


	public String getName() {
		return name;
	}


	public void setDocumentRef(String documentRef) {
		this.documentRef = documentRef;
	}


	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}


	public void setFileGUID(String fileGUID) {
		this.fileGUID = fileGUID;
	}


	public void setName(String name) {
		this.name = name;
	}
}
