/*
 * Contract for a document exchanged during sync. It covers naming, typing and disposition, content
 * as raw bytes or a string, a URL, stop-detail identifiers and signatories. Implementations may
 * leave some members unbacked; AppMgmtCmdSyncDocument returns null for the content, number,
 * reference and signer getters and ignores their setters.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

public interface AppSyncDocument {

	public List<AppDocSignatory> getDocSignatories();

	/**
	 * Has no matching setter in this interface, so the category can be set only through a concrete
	 * type.
	 */
	public String getDocumentCategory();

	/**
	 * Content as bytes; getDocumentDataStr offers the same idea as a string, and the interface
	 * does not say which one an implementation fills.
	 */
	public byte[] getDocumentData();

	public String getDocumentDataStr();

	public String getDocumentDescription();

	public String getDocumentDispositionType();

	public String getDocumentExtType();

	public String getDocumentName();

	public String getDocumentNbr();

	public String getDocumentType();

	public String getDocumentURL();

	public String getReference();

	/**
	 * A single signer string, kept alongside the structured getDocSignatories list.
	 */
	public String getSignedBy();

	public String getStopDetailGuid();

	public String getStopDetailId();

	public void setDocumentData(byte[] doc);

	public void setDocumentDataStr(String docStr);

	public void setDocSignatories(List<AppDocSignatory> docSignatories);

	public void setDocumentDescription(String docDesc);

	public void setDocumentDispositionType(String dispType);

	public void setDocumentExtType(String docExtType);

	public void setDocumentName(String docName);

	public void setDocumentNbr(String docNbr);

	public void setDocumentType(String docType);

	public void setDocumentURL(String docURL);

	public void setReference(String ref);

	public void setSignedBy(String signatoryString);

	/**
	 * Stop-detail identifiers are strings, both the GUID and the id.
	 */
	public void setStopDetailGuid(String string);

	public void setStopDetailId(String string);

}
