package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppDocAnnotation;
import com.priralor.mdm.iosagent.xml.AppDocSignatory;
import com.priralor.mdm.iosagent.xml.AppDocument;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root is lenient. Six elements are required: DocumentExtType, DocumentName, DocumentType,
 * FileGUID, Linkable and Reference. A read fails if any is missing, and a write fails if any is
 * null.
 */
@Root(name = "Document", strict = false)
public class DIAppDocuments implements AppDocument {

	public DIAppDocuments() {
	}

	/**
	 * The field is declared as a wildcard list of the interface, so the annotation names
	 * DIAnnotation as the concrete class each entry is read into.
	 */
	@ElementList(name = "Annotations", required = false, type = DIAnnotation.class)
	private List<? extends AppDocAnnotation> annotations;

	@Element(name = "Description", required = false)
	private String description;

	/**
	 * The field is dispositionType, but the element is DocumentDispositionType. Keep the
	 * annotation name when renaming.
	 */
	@Element(name = "DocumentDispositionType", required = false)
	private String dispositionType;

	@Element(name = "DocEditingEnabled", required = false)
	private Boolean docEditingEnabled;

	@ElementList(name = "DocSignatories", required = false)
	private List<AppDocSignatory> docSignatories;

	@Element(name = "DocumentCategory", required = false)
	private String documentCategory;

	@Element(name = "DocumentExtType", required = true)
	private String documentExtType;

	@Element(name = "DocumentName", required = true)
	private String documentName;

	@Element(name = "DocumentType", required = true)
	private String documentType;

	/**
	 * Unlike the string timestamps elsewhere in this package, this is a Date. The XML reader
	 * converts its text.
	 */
	@Element(name = "EventDttm", required = false)
	private Date eventDttm;

	@Element(name = "EventLocation", required = false)
	private LatLang eventLocation;

	@Element(name = "FileGUID", required = true)
	private String fileGUID;

	/**
	 * This is a required Boolean wrapper. The element must be present on read, but the setter can
	 * still store null.
	 */
	@Element(name = "Linkable", required = true)
	private Boolean linkable;

	@Element(name = "Reference", required = true)
	private String reference;

	/**
	 * @return the annotations
	 */
	@Override
	public List<? extends AppDocAnnotation> getAnnotations() {
		return annotations;
	}

	/**
	 * @return the description
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * @return the dispositionType
	 */
	@Override
	public String getDispositionType() {
		return dispositionType;
	}

	/**
	 * @return the docEditingEnabled
	 */

	public Boolean getDocEditingEnabled() {
		return docEditingEnabled;
	}

	/**
	 * @return the docSignatories
	 */

	public List<AppDocSignatory> getDocSignatories() {
		return docSignatories;
	}

	/**
	 * @return the documentCategory
	 */
	@Override
	public String getDocumentCategory() {
		return documentCategory;
	}

	/**
	 * @return the documentExtType
	 */
	@Override
	public String getDocumentExtType() {
		return documentExtType;
	}

	/**
	 * @return the documentName
	 */
	@Override
	public String getDocumentName() {
		return documentName;
	}

	/**
	 * @return the documentType
	 */
	@Override
	public String getDocumentType() {
		return documentType;
	}

	/**
	 * @return the eventDttm
	 */

	public Date getEventDttm() {
		return eventDttm;
	}

	/**
	 * @return the eventLocation
	 */

	public LatLang getEventLocation() {
		return eventLocation;
	}

	/**
	 * @return the fileGUID
	 */
	@Override
	public String getFileGUID() {
		return fileGUID;
	}

	/**
	 * @return the linkable
	 */
	@Override
	public Boolean getLinkable() {
		return linkable;
	}

	/**
	 * @return the reference
	 */
	@Override
	public String getReference() {
		return reference;
	}

	/**
	 * @param annotations
	 *            the annotations to set
	 */
	@Override
	public void setAnnotations(List<? extends AppDocAnnotation> annotations) {
		this.annotations = annotations;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param dispositionType
	 *            the dispositionType to set
	 */
	@Override
	public void setDispositionType(String dispositionType) {
		this.dispositionType = dispositionType;
	}

	/**
	 * @param docEditingEnabled
	 *            the docEditingEnabled to set
	 */

	public void setDocEditingEnabled(Boolean docEditingEnabled) {
		this.docEditingEnabled = docEditingEnabled;
	}

	/**
	 * @param docSignatories
	 *            the docSignatories to set
	 */

	public void setDocSignatories(List<AppDocSignatory> docSignatories) {
		this.docSignatories = docSignatories;
	}

	/**
	 * @param documentCategory
	 *            the documentCategory to set
	 */
	@Override
	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	/**
	 * @param documentExtType
	 *            the documentExtType to set
	 */
	@Override
	public void setDocumentExtType(String documentExtType) {
		this.documentExtType = documentExtType;
	}

	/**
	 * @param documentName
	 *            the documentName to set
	 */
	@Override
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * @param documentType
	 *            the documentType to set
	 */
	@Override
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * @param eventDttm
	 *            the eventDttm to set
	 */

	public void setEventDttm(Date eventDttm) {
		this.eventDttm = eventDttm;
	}

	/**
	 * @param eventLocation
	 *            the eventLocation to set
	 */

	public void setEventLocation(LatLang eventLocation) {
		this.eventLocation = eventLocation;
	}

	/**
	 * @param fileGUID
	 *            the fileGUID to set
	 */
	@Override
	public void setFileGUID(String fileGUID) {
		this.fileGUID = fileGUID;
	}

	/**
	 * @param linkable
	 *            the linkable to set
	 */
	@Override
	public void setLinkable(Boolean linkable) {
		this.linkable = linkable;
	}

	/**
	 * @param reference
	 *            the reference to set
	 */
	@Override
	public void setReference(String reference) {
		this.reference = reference;
	}

}
