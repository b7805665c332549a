/*
 * Maps an AppDocument XML element that carries an app-management command's document by URL,
 * without inline content. It fills the AppSyncDocument contract: the fields it stores are bound by
 * Simple XML, and the members it has no field for return null or discard their argument. It also
 * has a LogUrl element reachable only through this concrete class.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The XML element is named AppDocument rather than after the class; strict=false ignores unknown
 * children.
 */
@Root(name = "AppDocument", strict = false)
public class AppMgmtCmdSyncDocument implements AppSyncDocument {

	@ElementList(name = "DocSignatories", required = false)
	private List<AppDocSignatory> docSignatories;

	@Element(name = "DocumentCategory", required = false)
	private String documentCategory;

	@Element(name = "DocumentDescription", required = false)
	private String documentDescription;

	@Element(name = "DocumentDispositionType", required = false)
	private String documentDispositionType;

	@Element(name = "DocumentExtType", required = false)
	private String documentExtType;

	/**
	 * The only required element: reading XML without DocumentName fails, and Simple XML also
	 * refuses to write the object while documentName is null.
	 */
	@Element(name = "DocumentName", required = true)
	private String documentName;

	@Element(name = "DocumentType", required = false)
	private String documentType;

	@Element(name = "DocumentURL", required = false)
	private String documentURL;

	/**
	 * LogUrl is not part of AppSyncDocument, so it is reachable only through this concrete type.
	 */
	@Element(name = "LogUrl", required = false)
	private String logUrl;

	@Element(name = "StopDetailGuid", required = false)
	private String stopDetailGuid;

	@Element(name = "StopDetailId", required = false)
	private String stopDetailId;

	/**
	 * No content field exists here, so the document body is never carried inline; a caller must
	 * use getDocumentURL.
	 */
	@Override
	public byte[] getDocumentData() {
		return null;
	}

	/**
	 * Returns null for the same reason as getDocumentData.
	 */
	@Override
	public String getDocumentDataStr() {
		return null;
	}

	@Override
	public List<AppDocSignatory> getDocSignatories() {
		return docSignatories;
	}

	/**
	 * Deprecated, yet still backed by the DocumentCategory element and returned as read.
	 */
	@Override
	@Deprecated
	public String getDocumentCategory() {
		return documentCategory;
	}

	@Override
	public String getDocumentDescription() {
		return documentDescription;
	}

	@Override
	public String getDocumentDispositionType() {
		return documentDispositionType;
	}

	@Override
	public String getDocumentExtType() {
		return documentExtType;
	}

	@Override
	public String getDocumentName() {
		return documentName;
	}

	/**
	 * No document-number field exists, so this always returns null.
	 */
	@Override
	public String getDocumentNbr() {
		return null;
	}

	@Override
	public String getDocumentType() {
		return documentType;
	}

	@Override
	public String getDocumentURL() {
		return documentURL;
	}

	public String getLogUrl() {
		return logUrl;
	}

	/**
	 * Deprecated and always null; the reference is never stored.
	 */
	@Override
	@Deprecated
	public String getReference() {
		return null;
	}

	/**
	 * Always null; signer details are held in the DocSignatories list instead.
	 */
	@Override
	public String getSignedBy() {
		return null;
	}

	@Override
	public String getStopDetailGuid() {
		return stopDetailGuid;
	}

	@Override
	public String getStopDetailId() {
		return stopDetailId;
	}

	/**
	 * Discards the bytes; getDocumentData still returns null afterwards.
	 */
	@Override
	public void setDocumentData(byte[] doc) {
	}

	/**
	 * Discards the string; getDocumentDataStr still returns null.
	 */
	@Override
	public void setDocumentDataStr(String docStr) {
	}

	@Override
	public void setDocSignatories(List<AppDocSignatory> docSignatories) {
		this.docSignatories = docSignatories;
	}

	@Deprecated
	public void setDocumentCategory(String docCat) {
		this.documentCategory = docCat;
	}

	@Override
	public void setDocumentDescription(String docDesc) {
		this.documentDescription = docDesc;
	}

	@Override
	public void setDocumentDispositionType(String dispType) {
		this.documentDispositionType = dispType;
	}

	@Override
	public void setDocumentExtType(String docExtType) {
		this.documentExtType = docExtType;
	}

	@Override
	public void setDocumentName(String docName) {
		this.documentName = docName;
	}

	/**
	 * Discards the value; getDocumentNbr keeps returning null.
	 */
	@Override
	public void setDocumentNbr(String docNbr) {
	}

	@Override
	public void setDocumentType(String docType) {
		this.documentType = docType;
	}

	@Override
	public void setDocumentURL(String docURL) {
		this.documentURL = docURL;
	}

	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}

	/**
	 * Discards the value; getReference keeps returning null.
	 */
	@Override
	public void setReference(String ref) {
	}

	/**
	 * Discards the value; getSignedBy keeps returning null.
	 */
	@Override
	public void setSignedBy(String signatoryString) {
	}

	@Override
	public void setStopDetailGuid(String stopDetailGuid) {
		this.stopDetailGuid = stopDetailGuid;
	}

	@Override
	public void setStopDetailId(String stopDetailId) {
		this.stopDetailId = stopDetailId;
	}

}
