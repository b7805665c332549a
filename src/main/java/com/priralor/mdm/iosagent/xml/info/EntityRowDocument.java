package com.priralor.mdm.iosagent.xml.info;

import com.priralor.mdm.iosagent.xml.AppDocAnnotation;
import com.priralor.mdm.iosagent.xml.AppDocument;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict is off, so unknown child elements are skipped while reading. Only Reference,
 * DocumentExtType, DocumentName, DocumentType and FileGUID are required, and reading fails if any
 * of them is missing.
 */
@Root(name="Document", strict=false)
public class EntityRowDocument implements AppDocument {
	
	/**
	 * Boxed, so a missing RefObjectID stays null instead of reading as zero. Linkable works the
	 * same way and stays null rather than false.
	 */
	@Element(name="RefObjectID", required=false)
	private Integer refObjectID;

	@Element(name="RefObjectType", required=false)
	private String refObjectType;

	/**
	 * Required, so reading fails without a Reference element. A document built in code needs this
	 * set before it is written.
	 */
	@Element(name="Reference", required=true)
	private String reference;

	/**
	 * Optional. When the Annotations element is absent the list stays null, not empty, so callers
	 * must check it before iterating.
	 */
	@ElementList(name="Annotations", required=false)
	private List<? extends AppDocAnnotation> annotations;

	@Element(name="DocumentCategory", required=false)
	private String documentCategory;

	@Element(name="DocumentExtType", required=true)
	private String documentExtType;

	@Element(name="DocumentName", required=true)
	private String documentName;

	@Element(name="DocumentType", required=true)
	private String documentType;

	@Element(name="FileGUID", required=true)
	private String fileGUID;
	
	@Element(name="Description", required=false)
	private String description;
	
	@Element(name="DocumentDispositionType", required=false)
	private String dispositionType;
	
	@Element(name="Linkable", required=false)
	private Boolean linkable;

	/**
	 * @return the refObjectID
	 */
	public Integer getRefObjectID() {
		return refObjectID;
	}

	/**
	 * @param refObjectID the refObjectID to set
	 */
	public void setRefObjectID(Integer refObjectID) {
		this.refObjectID = refObjectID;
	}

	/**
	 * @return the refObjectType
	 */
	public String getRefObjectType() {
		return refObjectType;
	}

	/**
	 * @param refObjectType the refObjectType to set
	 */
	public void setRefObjectType(String refObjectType) {
		this.refObjectType = refObjectType;
	}

	/**
	 * @return the reference
	 */
	public String getReference() {
		return reference;
	}

	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * @return the annotations
	 */
	public List<? extends AppDocAnnotation> getAnnotations() {
		// The stored list is returned as it is, with no copy, so changes made through it show up
		// in this document.
		return annotations;
	}

	/**
	 * @param annotations the annotations to set
	 */
	public void setAnnotations(List<? extends AppDocAnnotation> annotations) {
		// The given list is kept by reference. Later changes by the caller change what gets
		// written.
		this.annotations = annotations;
	}

	/**
	 * @return the documentCategory
	 */
	public String getDocumentCategory() {
		return documentCategory;
	}

	/**
	 * @param documentCategory the documentCategory to set
	 */
	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	/**
	 * @return the documentExtType
	 */
	public String getDocumentExtType() {
		return documentExtType;
	}

	/**
	 * @param documentExtType the documentExtType to set
	 */
	public void setDocumentExtType(String documentExtType) {
		this.documentExtType = documentExtType;
	}

	/**
	 * @return the documentName
	 */
	public String getDocumentName() {
		return documentName;
	}

	/**
	 * @param documentName the documentName to set
	 */
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * @return the documentType
	 */
	public String getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType the documentType to set
	 */
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * @return the fileGUID
	 */
	public String getFileGUID() {
		return fileGUID;
	}

	/**
	 * @param fileGUID the fileGUID to set
	 */
	public void setFileGUID(String fileGUID) {
		this.fileGUID = fileGUID;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the dispositionType
	 */
	public String getDispositionType() {
		return dispositionType;
	}

	/**
	 * @param dispositionType the dispositionType to set
	 */
	public void setDispositionType(String dispositionType) {
		this.dispositionType = dispositionType;
	}

	/**
	 * @return the linkable
	 */
	public Boolean getLinkable() {
		return linkable;
	}

	/**
	 * @param linkable the linkable to set
	 */
	public void setLinkable(Boolean linkable) {
		this.linkable = linkable;
	}
}
