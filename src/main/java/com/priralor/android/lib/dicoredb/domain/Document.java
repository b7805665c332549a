/*
 * An ORMLite entity for the "Document" table, representing a file attached to a Load and/or Stop,
 * with its type, URLs, status codes and flags. equals and hashCode treat two instances as the same
 * document by fileGUID, not by the generated documentId. Download progress is held only in memory,
 * and setDocStatus raises it to 100 for status codes 103 and 105. The retry-count and
 * editing-enabled getters supply defaults when their columns are null.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "Document")
public class Document implements Serializable {
	/**
	 * getDocumentRetryCount returns this value whenever the retry column is null.
	 */
	public static final int DEFAULT_CORRUPT_DOCUMENT_RETRY_COUNT = 2;

	/**
	 * The {0} slot is a MessageFormat-style placeholder filled in with a value when the
	 * description is formatted.
	 */
	public static final String DEFAULT_DESC_APP_LOG_ZIP = "AppLog Zip for :{0}";
	public static final String DEFAULT_DESC_APP_DATA_ZIP = "AppData Zip for :{0}";

	/**
	 * Deleting the Stop row removes its documents where the database enforces foreign keys. The
	 * load reference below does the same for Load.
	 */
	@DatabaseField(columnDefinition = "VARCHAR references Stop(StopId) on delete cascade", columnName = DOCUMENT_STOP_ID, foreign = true)
	private Stop stopId;

	/**
	 * Generated by the database on insert. Equality ignores it, so two rows with the same fileGUID
	 * still compare equal.
	 */
	@DatabaseField(columnName = DOCUMENT_ID, generatedId = true)
	private Integer documentId;

	@DatabaseField(columnDefinition = "VARCHAR references Load(LoadId) on delete cascade", columnName = DOCUMENT_LOAD_ID, foreign = true)
	private DILoad loadId;

	@DatabaseField(columnName = DOCUMENT_TYPE)
	private String documentType;

	@DatabaseField(columnName = DOCUMENT_NAME)
	private String documentName;

	@DatabaseField(columnName = DOCUMENT_EXT_TYPE)
	private String documentExtType;

	@DatabaseField(columnName = DOCUMENT_LINKABLE)
	private Integer linkable;

	@DatabaseField(columnName = DOCUMENT_CAPTURE_TYPE)
	private String documentCaptureType;

	@DatabaseField(columnName = DOCUMENT_REFERENCE)
	private String reference;

	@DatabaseField(columnName = DOCUMENT_CATEGORY)
	private String documentCategory;

	@DatabaseField(columnName = DOCUMENT_DESCRIPTION)
	private String description;

	@DatabaseField(columnName = DOCUMENT_URL)
	private String documentURL;

	@DatabaseField(columnName = DOCUMENT_REF_OBJECT_TYPE)
	private Integer refObjectType;

	@DatabaseField(columnName = DOCUMENT_REF_OBJECT_ID)
	private Integer refObjectId;

	/**
	 * May be null, with no fallback in its getter.
	 */
	@DatabaseField(columnName = DOCUMENT_REF_DOCUMENT_ID, canBeNull = true)
	private Integer refDocumentId;

	@DatabaseField(columnName = STATUS)
	private String status;

	@DatabaseField(columnName = DOCUMENT_INTERNAL_URL)
	private String internalURL;

	@DatabaseField(columnName = DOCUMENT_DISPOSITION_TYPE)
	private String dispositionType;

	@DatabaseField(columnName = DOCUMENT_VISITED)
	private Integer isVisited;

	@DatabaseField(columnName = DOCUMENT_PROCESSED)
	private Integer isProcessed;

	@DatabaseField(columnName = DOCUMENT_FILE_GUID)
	private String fileGUID;

	/**
	 * An integer status code, separate from the text status field. setDocStatus reads it to decide
	 * the progress value.
	 */
	@DatabaseField(columnName = DOCUMENT_STATUS)
	private Integer docStatus;

	private int mDownloadProgress;

	public Integer getDocStatus() {
		return docStatus;
	}

	@DatabaseField(columnName = DOCUMENT_RETRY_DOWNLOAD_COUNT)
	private Integer documentRetryCount;

	@DatabaseField(columnName = DOCUMENT_EDITING_ENABLED)
	private Boolean documentEdtingEnabled;

	/**
	 * A Document with a null fileGUID equals only itself. For example, two unsaved copies with the
	 * same documentId but no GUID compare unequal, while two objects with GUID "g" compare equal
	 * whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// The instanceof test also accepts subclasses, and rejects null without throwing.
		if (!(o instanceof Document) || fileGUID == null)
			return false;
		return fileGUID.equals(((Document) o).getFileGUID());
	}

	public String getDescription() {
		return description;
	}

	public String getDispositionType() {
		return dispositionType;
	}

	public String getDocumentCaptureType() {
		return documentCaptureType;
	}

	public String getDocumentCategory() {
		return documentCategory;
	}

	public String getDocumentExtType() {
		return documentExtType;
	}

	public Integer getDocumentId() {
		return documentId;
	}

	public String getDocumentName() {
		return documentName;
	}

	/**
	 * A stored null reads as 2 (DEFAULT_CORRUPT_DOCUMENT_RETRY_COUNT). The setter still stores
	 * null, so the column stays empty.
	 */
	public Integer getDocumentRetryCount() {
		return documentRetryCount != null ? documentRetryCount
				: DEFAULT_CORRUPT_DOCUMENT_RETRY_COUNT;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getDocumentURL() {
		return documentURL;
	}

	public int getDownloadProgress() {
		return mDownloadProgress;
	}

	public String getFileGUID() {
		return fileGUID;
	}

	public String getInternalURL() {
		return internalURL;
	}

	public Integer getIsProcessed() {
		return isProcessed;
	}

	public Integer getIsVisited() {
		return isVisited;
	}

	public Integer getLinkable() {
		return linkable;
	}

	public DILoad getLoadId() {
		return loadId;
	}

	public Integer getRefDocumentId() {
		return refDocumentId;
	}

	public Integer getRefObjectId() {
		return refObjectId;
	}

	public Integer getRefObjectType() {
		return refObjectType;
	}

	public String getReference() {
		return reference;
	}

	public String getStatus() {
		return status;
	}

	public Stop getStopId() {
		return stopId;
	}

	/**
	 * Hashes only fileGUID, to stay consistent with equals. A null GUID gives 31, and a GUID g
	 * gives 31 + g.hashCode(). Changing fileGUID while the object sits in a hash set or map
	 * strands it under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fileGUID == null) ? 0 : fileGUID.hashCode());
		return result;
	}

	/**
	 * A null column reads as false, so the returned Boolean is never null.
	 */
	public Boolean isDocumentEdtingEnabled() {
		return documentEdtingEnabled != null && documentEdtingEnabled;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDispositionType(String dispositionType) {
		this.dispositionType = dispositionType;
	}

	/**
	 * Assigns first, then unboxes. A null argument therefore throws NullPointerException after the
	 * field has already been set. Codes 103 and 105 set progress to 100, and any other code leaves
	 * progress unchanged: setDocStatus(105) followed by setDocStatus(101) keeps progress at 100.
	 */
	public void setDocStatus(Integer docStatus) {
		this.docStatus = docStatus;
		if (docStatus.intValue() == 103 || docStatus.intValue() == 105)
			this.setDownloadProgress(100);
	}

	public void setDocumentCaptureType(String documentCaptureType) {
		this.documentCaptureType = documentCaptureType;
	}

	public void setDocumentCategory(String documentCategory) {
		this.documentCategory = documentCategory;
	}

	public void setDocumentEdtingEnabled(Boolean documentEdtingEnabled) {
		this.documentEdtingEnabled = documentEdtingEnabled;
	}

	public void setDocumentExtType(String documentExtType) {
		this.documentExtType = documentExtType;
	}

	public void setDocumentId(Integer documentId) {
		this.documentId = documentId;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public void setDocumentRetryCount(Integer documentRetryCount) {
		this.documentRetryCount = documentRetryCount;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public void setDocumentURL(String documentURL) {
		this.documentURL = documentURL;
	}

	/**
	 * The Integer parameter is unboxed into an int, so passing null throws NullPointerException.
	 */
	public void setDownloadProgress(Integer downloadProgress) {
		mDownloadProgress = downloadProgress;
	}

	public void setFileGUID(String fileGUID) {
		this.fileGUID = fileGUID;
	}

	public void setInternalURL(String internalURL) {
		this.internalURL = internalURL;
	}

	public void setIsProcessed(Integer isProcessed) {
		this.isProcessed = isProcessed;
	}

	public void setIsVisited(Integer isVisited) {
		this.isVisited = isVisited;
	}

	public void setLinkable(Integer linkable) {
		this.linkable = linkable;
	}

	public void setLoadId(DILoad loadId) {
		this.loadId = loadId;
	}

	public void setRefDocumentId(Integer refDocumentId) {
		this.refDocumentId = refDocumentId;
	}

	public void setRefObjectId(Integer refObjectId) {
		this.refObjectId = refObjectId;
	}

	public void setRefObjectType(Integer refObjectType) {
		this.refObjectType = refObjectType;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStopId(Stop stopId) {
		this.stopId = stopId;
	}

	/**
	 * Lists only scalar fields. The stop and load references are left out, so printing does not
	 * call into those objects.
	 */
	@Override
	public String toString() {
		return StringHelpers.newBuilderOf("Document [documentId=")
				.append(documentId)
				.append(", documentType=")
				.append(documentType)
				.append(", documentName=")
				.append(documentName)
				.append(", documentCaptureType=")
				.append(documentCaptureType)
				.append(", reference=")
				.append(reference)
				.append(", internalURL=")
				.append(internalURL)
				.append(", dispositionType=")
				.append(dispositionType)
				.append(", isVisited=")
				.append(isVisited)
				.append(", isProcessed=")
				.append(isProcessed)
				.append(", fileGUID=")
				.append(fileGUID)
				.append(", docStatus=")
				.append(docStatus)
				.append("]")
				.toString();
	}

	/**
	 * Column names for the annotations. DOCUMENT_STATUS ("DocStatus", integer) and STATUS
	 * ("Status", text) are two different columns.
	 */
	public static final String DOCUMENT_ID = "DocumentId";
	public static final String DOCUMENT_LOAD_ID = "LoadId";
	public static final String DOCUMENT_STOP_ID = "StopId";
	public static final String DOCUMENT_EXT_TYPE = "DocumentExtType";
	public static final String DOCUMENT_LINKABLE = "Linkable";
	public static final String DOCUMENT_CATEGORY = "DocumentCategory";
	public static final String DOCUMENT_DESCRIPTION = "Description";
	public static final String DOCUMENT_DISPOSITION_TYPE = "DispositionType";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String DOCUMENT_NAME = "DocumentName";
	public static final String DOCUMENT_CAPTURE_TYPE = "DocumentCaptureType";
	public static final String DOCUMENT_REFERENCE = "Reference";
	public static final String DOCUMENT_URL = "DocumentURL";
	public static final String DOCUMENT_REF_OBJECT_TYPE = "RefObjectType";
	public static final String DOCUMENT_REF_OBJECT_ID = "RefObjectId";
	public static final String DOCUMENT_REF_DOCUMENT_ID = "RefDocumentId";
	public static final String DOCUMENT_STATUS = "DocStatus";
	public static final String STATUS = "Status";
	public static final String DOCUMENT_INTERNAL_URL = "InternalURL";
	public static final String DOCUMENT_VISITED = "IsVisited";
	public static final String DOCUMENT_PROCESSED = "IsProcessed";
	public static final String DOCUMENT_FILE_GUID = "FileGUID";
	public static final String DOCUMENT_RETRY_DOWNLOAD_COUNT = "RetryDownloadCount";
	public static final String DOCUMENT_EDITING_ENABLED = "DocEditingEnabled";

}
