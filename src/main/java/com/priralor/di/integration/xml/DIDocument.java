/*
 * Binds a Document element sent by a client, holding descriptive fields, signatories, a URL and
 * the document content as Base64 text. After Simple reads it, validate fills in a blank document
 * type and commit decodes the Base64 text into documentData, the byte form callers use.
 * documentData has no annotation, so only documentDataStr travels in XML, and the setters of the
 * two do not keep them in step.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Validate;

/**
 * Container for Document specific information provided by the client.
 */
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/dispatch/Loads")
@Root(name = "Document")
public class DIDocument implements DIConstants {

	@Element(name = "Description", required = false)
	private String description;

	@Element(name = "DispositionType", required = false)
	private String dispositionType;

	@ElementList(name = "DocSignatories", required = false)
	private List<DIDocSignatory> docSignatories;

	@Element(name = "DocumentCategory", required = false)
	private String documentCategory;

	/**
	 * Derived from documentDataStr by commit and never serialized, so writing this object emits
	 * only the string form.
	 */
	private byte[] documentData;

	@Element(name = "DocumentData", required = false)
	private String documentDataStr;

	@Element(name = "DocumentExtType", required = false)
	private String documentExtType;

	@Element(name = "DocumentName", required = false)
	private String documentName;

	@Element(name = "DocumentURL", required = false)
	private String documentURL;

	@Element(name = "Reference", required = false)
	private String reference;

	/**
	 * A read without a DocumentType element keeps this initial value, and validate restores it
	 * when the element is present but empty or only whitespace, such as a single space.
	 */
	@Element(name = "DocumentType", required = false)
	private String documentType = "03";
	
	
	/**
	 * Convert the Base64 string representing the document data to byte array
	 * for usability. An empty string is not decoded when a document URL is set.
	 */
	@Commit
	public void commit() {
		// A null string leaves documentData alone; non-empty text is decoded; empty text with
		// documentURL null decodes to an empty array; empty text with a URL set leaves
		// documentData null on a fresh read.
		if (documentDataStr != null) {
			if (!documentDataStr.equals("")
					|| documentURL == null)
				documentData = Base64.decodeBase64(documentDataStr);
		}
	}

	public String getDescription() {
		return description;
	}

	public String getDispositionType() {
		return dispositionType;
	}

	public List<DIDocSignatory> getDocSignatories() {
		return docSignatories;
	}

	public String getDocumentCategory() {
		return documentCategory;
	}

	/**
	 * @return document data raw bytes
	 */
	public byte[] getDocumentData() {
		return documentData;
	}

	public String getDocumentDataStr() {
		return documentDataStr;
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

	public String getDocumentURL() {
		return documentURL;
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

	public void setDocSignatories(List<DIDocSignatory> docSignatories) {
		this.docSignatories = docSignatories;
	}

	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	/**
	 * @param documentData
	 *            document data raw bytes to save
	 */
	public void setDocumentData(byte[] documentData) {
		// Does not update documentDataStr, so bytes set here are not written to XML.
		this.documentData = documentData;
	}

	/**
	 * Setting the string does not refresh documentData; that happens only in commit.
	 */
	public void setDocumentDataStr(String documentDataStr) {
		this.documentDataStr = documentDataStr;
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

	public void setDocumentURL(String documentUrl) {
		this.documentURL = documentUrl;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@Validate
	public void validate(Map context) {

		// Errors collected here are merged into the shared ERROR_KEY exception in the context, in
		// the same way as in CommentType.
		ArrayList<ErrorType> errors = new ArrayList<ErrorType>();

		// Default the document type to "03" when none is given
		if (getDocumentType() == null || "".equals(getDocumentType().trim())) {
			setDocumentType("03");
		}

		if (errors.size() > 0) {
			DIValidationException e;

			if (context.containsKey("ERROR_KEY"))
				e = (DIValidationException) context.get("ERROR_KEY");
			else
				e = new DIValidationException();

			e.combineErrors(errors);
			context.put("ERROR_KEY", e);
		}
	}
}
