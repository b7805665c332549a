package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppDocSignatory;
import com.priralor.mdm.iosagent.xml.AppSyncDocument;

import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Maps the StopDocument element with Simple XML, ignoring unknown child elements. DocumentExtType
 * and DocumentType are required: reading without them fails, and writing with either null throws.
 */
@Root(name="StopDocument", strict=false)
public class DIAppStopDocument implements AppSyncDocument {
	@ElementList(name="DocSignatories", required=false)
	private List<AppDocSignatory> docSignatories;
	@Element(name="DocumentCategory", required=false)
	private String documentCategory;
	/**
	 * No annotation, so Simple never reads or writes it; it is filled only by commit or
	 * setDocumentData.
	 */
	private byte[] documentData;
	/**
	 * The Base64 text that travels in the XML, as CDATA. Setting it later does not refresh
	 * documentData.
	 */
	@Element(name="DocumentData", required=false, data=true)
	private String documentDataStr;
	@Element(name="DocumentDescription", required=false)
	private String documentDescription;
	@Element(name="DocumentDispositionType", required=false)
	private String documentDispositionType;
	@Element(name="DocumentExtType", required=true)
	private String documentExtType;
	@Element(name="DocumentName", required=false, data=true)
	private String documentName;
	@Element(name="DocumentNbr", required=false)
	private String documentNbr;
	@Element(name="DocumentType", required=true)
	private String documentType;
	@Element(name="DocumentURL", required=false)
	private String documentURL;
	@Element(name="Reference", required=false)
	private String reference;
	@Element(name="SignedBy", required=false, data=true)
	private String signedBy;
	@Element(name="StopDetailGuid", required=false)
	private String stopDetailGuid;
	@Element(name="StopDetailId", required=false)
	private String stopDetailId;

	
	/**
	 * Simple calls this once the element has been fully read, so documentDataStr already holds the
	 * parsed text.
	 */
	@Commit
	public void commit() {
		// Null or empty text leaves documentData as it was (null after a fresh read) rather than
		// an empty array. Example: "SGk=" decodes to the two bytes of "Hi".
		if(documentDataStr!=null && !documentDataStr.equals(""))
			documentData=Base64.decodeBase64(documentDataStr);
	}
	
	/**
	 * @return the docSignatories
	 */

	public List<AppDocSignatory> getDocSignatories() {
		return this.docSignatories;
	}

	/**
	 * @return the documentCategory
	 */

	public String getDocumentCategory() {
		return this.documentCategory;
	}

	/**
	 * @return the data
	 */

	public byte[] getDocumentData() {
		// Returns the stored array itself, so a caller that changes it changes this object's data.
		return this.documentData;
	}

	/**
	 * @return the documentDataStr
	 */

	public String getDocumentDataStr() {
		return this.documentDataStr;
	}

	/**
	 * @return the documentDescription
	 */

	public String getDocumentDescription() {
		return this.documentDescription;
	}

	/**
	 * @return the documentDispositionType
	 */

	public String getDocumentDispositionType() {
		return this.documentDispositionType;
	}

	/**
	 * @return the documentExtType
	 */

	public String getDocumentExtType() {
		return this.documentExtType;
	}

	/**
	 * @return the documentName
	 */

	public String getDocumentName() {
		return this.documentName;
	}

	/**
	 * @return the documentNbr
	 */

	public String getDocumentNbr() {
		return this.documentNbr;
	}

	/**
	 * @return the documentType
	 */

	public String getDocumentType() {
		return this.documentType;
	}

	/**
	 * @return the documentURL
	 */

	public String getDocumentURL() {
		return this.documentURL;
	}

	/**
	 * @return the reference
	 */

	public String getReference() {
		return this.reference;
	}

	/**
	 * @return the signedBy
	 */

	public String getSignedBy() {
		return this.signedBy;
	}

	/**
	 * @return the stopDetailGuid
	 */

	public String getStopDetailGuid() {
		return this.stopDetailGuid;
	}

	/**
	 * @return the stopDetailId
	 */
	
	public String getStopDetailId() {
		return this.stopDetailId;
	}

	/**
	 * @param docSignatories the docSignatories to set
	 */

	public void setDocSignatories(List<AppDocSignatory> docSignatories) {
		this.docSignatories = docSignatories;
	}

	/**
	 * @param documentCategory the documentCategory to set
	 */

	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	/**
	 * @param documentData the documentData to set
	 */
	
	public void setDocumentData(byte[] documentData) {
		// Bytes set here are not encoded into documentDataStr, so they are not part of what this
		// object writes.
		this.documentData = documentData;
	}

	/**
	 * @param documentDataStr the documentDataStr to set
	 */
	
	public void setDocumentDataStr(String documentDataStr) {
		// Does not decode; documentData changes only when commit runs after a read.
		this.documentDataStr = documentDataStr;
	}
	
	/**
	 * @param documentDescription the documentDescription to set
	 */
	
	public void setDocumentDescription(String documentDescription) {
		this.documentDescription = documentDescription;
	}

	/**
	 * @param documentDispositionType the documentDispositionType to set
	 */
	
	public void setDocumentDispositionType(String documentDispositionType) {
		this.documentDispositionType = documentDispositionType;
	}

	/**
	 * @param documentExtType the documentExtType to set
	 */
	
	public void setDocumentExtType(String documentExtType) {
		this.documentExtType = documentExtType;
	}

	/**
	 * @param documentName the documentName to set
	 */
	
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * @param documentNbr the documentNbr to set
	 */
	
	public void setDocumentNbr(String documentNbr) {
		this.documentNbr = documentNbr;
	}

	/**
	 * @param documentType the documentType to set
	 */
	
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * @param documentURL the documentURL to set
	 */
	
	public void setDocumentURL(String documentURL) {
		this.documentURL = documentURL;
	}

	/**
	 * @param reference the reference to set
	 */
	
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * @param signedBy the signedBy to set
	 */
	
	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}

	/**
	 * @param stopDetailGuid the stopDetailGuid to set
	 */
	
	public void setStopDetailGuid(String stopDetailGuid) {
		this.stopDetailGuid = stopDetailGuid;
	}

	/**
	 * @param stopDetailId the stopDetailId to set
	 */
	
	public void setStopDetailId(String stopDetailId) {
		this.stopDetailId = stopDetailId;
	}

}
