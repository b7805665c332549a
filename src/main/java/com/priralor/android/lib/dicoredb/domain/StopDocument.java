/*
 * Maps one row of the ORMLite table "StopDocument", a document record tied to a load and a stop
 * through two foreign references. Its integer key is generated by the database, and each other
 * column is named by a constant at the end of the class. The creation time is persisted only as a
 * GMT string; a transient Date is parsed from that string on first read and then cached. Unlike
 * StopDetail it does not extend BaseObject, so it has no custom attribute overrides.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;

import java.util.Date;

/**
 * The table name is the literal "StopDocument".
 */
@DatabaseTable(tableName = "StopDocument")
public class StopDocument {

    // stopDocumentId
    @DatabaseField(columnName = STOP_DOCUMENT_ID, generatedId = true)
    private Integer stopDocumentId;

    // document nbr
    @DatabaseField(columnName = DOCUMENT_NBR, canBeNull = true)
    private String documentNbr;

    // document data
    @DatabaseField(columnName = DOCUMENT_DATA)
    private String documentData;

    // document name - optional parameter
    @DatabaseField(columnName = DOCUMENT_NAME, canBeNull = true)
    private String documentName;

    // ref document Id
    @DatabaseField(columnName = REF_DOCUMENT_ID, canBeNull = true)
    private Integer refDocumentId;

    // Document type
    @DatabaseField(columnName = DOCUMENT_TYPE)
    private String documentType;

    // document Ext type
    @DatabaseField(columnName = DOCUMENT_EXT_TYPE)
    private String documentExtType;

    // document disposition type
    @DatabaseField(columnName = DOCUMENT_DISPOSITION_TYPE)
    private String documentDispositionType;

    // signedBy - optional
    @DatabaseField(columnName = SIGNED_BY, canBeNull = true)
    private String signedBy;

    // document capture type
    @DatabaseField(canBeNull = true, columnName = DOCUMENT_CAPTURE_TYPE)
    private String documentCaptureType;

    // location coordinates
    @DatabaseField(columnName = LATITUDE)
    private Double latitude;

    /**
     * Latitude and longitude are nullable Doubles whose getters return null when unset, with no
     * default applied.
     */
    @DatabaseField(columnName = LONGITUDE)
    private Double longitude;

    // created DTTM, stored as a GMT string
    @DatabaseField(columnName = CREATED_DTTM)
    private String createdDTTM;
    /**
     * Not annotated, so ORMLite never persists it; it caches the Date parsed from createdDTTM.
     * Being volatile, a value written by one thread is visible to others, but no lock is taken, so
     * concurrent first reads may each parse the string.
     */
    private volatile Date createdDTTMDateObj;

    // load id
    @DatabaseField(columnName = LOAD_ID, foreign = true, columnDefinition = "VARCHAR references Load(LoadId) on delete cascade")
    private DILoad loadId;

    // stopId
    @DatabaseField(columnName = STOP_ID, foreign = true, columnDefinition = "VARCHAR references Stop(StopId) on delete cascade")
    private Stop stopId;

    /**
     * Parses only while the cache is null; later calls return the same Date object instead of
     * converting the string again.
     */
    public Date getCreatedDTTM() {
        if (createdDTTMDateObj == null) {
            createdDTTMDateObj = DIDateUtility.convertStringTOGMTDate(createdDTTM);
        }
        return createdDTTMDateObj;
    }

    /**
     * Returns the stored GMT string exactly as persisted, with no parsing.
     */
    public String getCreatedDTTMInString() {
        return createdDTTM;
    }

    public String getDocumentCaptureType() {
        return documentCaptureType;
    }

    public String getDocumentData() {
        return documentData;
    }

    public String getDocumentDispositionType() {
        return documentDispositionType;
    }

    public String getDocumentExtType() {
        return documentExtType;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentNbr() {
        return documentNbr;
    }

    public String getDocumentType() {
        return documentType;
    }

    public Double getLatitude() {
        return latitude;
    }

    public DILoad getLoadId() {
        return loadId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getRefDocumentId() {
        return refDocumentId;
    }

    public String getSignedBy() {
        return signedBy;
    }

    /**
     * Generated by the database: it stays null until the row is created, after which ORMLite
     * writes the new key into this field.
     */
    public Integer getStopDocumentId() {
        return stopDocumentId;
    }

    public Stop getStopId() {
        return stopId;
    }

    public void setCreatedDTTM(Date createdDTTM) {
        // Converts the Date to a GMT string through DIDateUtility, passing the currently cached
        // Date along with it, and stores only the resulting string.
        this.createdDTTM = DIDateUtility.convertDateToGMTString(createdDTTM, this.createdDTTMDateObj);
    }

    public void setDocumentCaptureType(String documentCaptureType) {
        this.documentCaptureType = documentCaptureType;
    }

    public void setDocumentData(String documentData) {
        this.documentData = documentData;
    }

    public void setDocumentDispositionType(String documentDispositionType) {
        this.documentDispositionType = documentDispositionType;
    }

    public void setDocumentExtType(String documentExtType) {
        this.documentExtType = documentExtType;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDocumentNbr(String documentNbr) {
        this.documentNbr = documentNbr;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * The Load's LoadId is what ORMLite writes to the foreign column, which is declared to cascade
     * on delete of the referenced Load row.
     */
    public void setLoadId(DILoad loadId) {
        this.loadId = loadId;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRefDocumentId(Integer refDocumentId) {
        this.refDocumentId = refDocumentId;
    }

    public void setSignedBy(String signedBy) {
        this.signedBy = signedBy;
    }

    public void setStopDocumentId(Integer stopDocumentId) {
        this.stopDocumentId = stopDocumentId;
    }

    /**
     * Like the load reference, the Stop must carry its StopId; the column is declared to cascade
     * on delete of that Stop row.
     */
    public void setStopId(Stop stopId) {
        this.stopId = stopId;
    }

    // attributes' names go below
    public static final String STOP_DOCUMENT_ID = "StopDocumentId";
    /**
     * These constants name the columns used by the annotations above; STOP_ID has the same value
     * "StopId" as the constant in StopDetail.
     */
    public static final String DOCUMENT_NBR = "DocumentNbr";
    public static final String DOCUMENT_DATA = "DocumentData";
    public static final String DOCUMENT_NAME = "DocumentName";
    public static final String REF_DOCUMENT_ID = "RefDocumentId";
    public static final String DOCUMENT_TYPE = "DocumentType";
    public static final String DOCUMENT_EXT_TYPE = "DocumentExtType";
    public static final String DOCUMENT_DISPOSITION_TYPE = "DocumentDispositionType";
    public static final String SIGNED_BY = "SignedBy";
    public static final String DOCUMENT_CAPTURE_TYPE = "DocumentCaptureType";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";
    public static final String CREATED_DTTM = "CreatedDTTM";
    public static final String LOAD_ID = "LoadId";
    public static final String STOP_ID = "StopId";
}
