/*
 * Describes a document attached to an app message: its name, type, category, disposition, file
 * GUID, reference and annotations. It declares accessors only and no XML mapping. Linkable is a
 * nullable Boolean, so it can be true, false or unset.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.List;

public interface AppDocument {

	/**
	 * The wildcard type lets implementations return a list of any AppDocAnnotation subtype, but
	 * callers cannot add elements through it.
	 */
	public List<? extends AppDocAnnotation> getAnnotations();

	public String getDescription();

	public String getDispositionType();

	public String getDocumentCategory();

	public String getDocumentExtType();

	public String getDocumentName();

	public String getDocumentType();

	public String getFileGUID();

	public Boolean getLinkable();

	public String getReference();

	/**
	 * Accepts a list of any AppDocAnnotation subtype, matching the wildcard getter.
	 */
	public void setAnnotations(List<? extends AppDocAnnotation> annotations);

	public void setDescription(String description);

	public void setDispositionType(String dispositionType);

	public void setDocumentCategory(String documentCategory);

	public void setDocumentExtType(String documentExtType);

	public void setDocumentName(String documentName);

	public void setDocumentType(String documentType);

	public void setFileGUID(String guid);

	public void setLinkable(Boolean linkable);

	public void setReference(String reference);

}
