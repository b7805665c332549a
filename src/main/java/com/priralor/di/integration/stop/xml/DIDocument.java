/*
 * Maps a stop Document element carrying metadata, the content as either a URL or Base64 text, and
 * a list of signatories. After reading, commit decodes the Base64 text into documentData, which
 * has no XML mapping and is filled only that way or through its setter. validate resets a missing
 * or blank DocumentType to "03" and uses the ERROR_KEY context pattern of the other stop elements.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.ErrorType;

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

@Root(name = "Document")
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Stops")
public class DIDocument implements DIConstants {

	@Element(name = "DocumentType", required = false)
	private String documentType = "03";

	@Element(name = "Description", required = false)
	private String description;
	
	@Element(name = "DocumentExtType", required = false)
	private String documentExtType;
	
	@Element(name = "DocumentName", required = false)
	private String documentName;
	
	@Element(name = "DocumentCategory", required = false)
	private String documentCategory;
	
	@Element(name = "Reference", required = false)
	private String reference;
	
	@Element(name = "DocumentURL", required = false)
	private String documentURL;
	
	/**
	 * Raw Base64 text as it appears in the XML; this is what gets written back out, while the
	 * decoded bytes are never serialized.
	 */
	@Element(name = "DocumentData", required = false)
	private String documentDataStr;
	
	/**
	 * Has no annotation, so Simple neither reads nor writes it; it holds the decoded bytes from
	 * commit or whatever a caller sets.
	 */
	private byte[] documentData;
	
	@Element(name = "DispositionType", required = false)
	private String dispositionType;
	
	@ElementList(name = "DocSignatories", required = false)
	private List<DIDocSignatory> docSignatories;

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
	 * Returns the stored array itself, so changes made by the caller alter this document's data.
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

	public void setDocumentData(byte[] documentData) {
		this.documentData = documentData;
	}
	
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

	public void setDocumentURL(String documentURL) {
		this.documentURL = documentURL;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
	
	@Commit
	public void commit() {
		// Decodes when the text is non-empty, or when it is empty and no URL is given. For
		// example, DocumentData "" with a DocumentURL leaves documentData null, while "" without a
		// URL decodes to an empty array; null text is never decoded.
		if(documentDataStr != null && (!documentDataStr.equals("") || documentURL == null)){
			documentData = Base64.decodeBase64(documentDataStr);
		}
	}
	
	@Validate
	public void validate(Map context) {
		List<ErrorType> errors= new ArrayList<ErrorType>();
		// A DocumentType of spaces only is treated like a missing one and replaced by "03".
		if(getDocumentType() == null || "".equals(getDocumentType().trim())){
			setDocumentType("03");
		}
		if(errors.size() > 0){
			DIValidationException error = null;
			if(context.containsKey("ERROR_KEY")){
				error = (DIValidationException) context.get("ERROR_KEY");
			}else{
				error = new DIValidationException();
			}
			error.combineErrors(errors);
			context.put("ERROR_KEY", error);
		}
	}
	
}
