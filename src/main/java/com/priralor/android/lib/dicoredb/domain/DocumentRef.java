package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Each instance maps to one row of the DocumentRef table. The string constants below are the
 * column names, so queries built from them stay in step with the annotations.
 */
@DatabaseTable(tableName = "DocumentRef")
public class DocumentRef {
	
public final static String DOCUMENT_REF_ID = "DocumentRefId";
public final static String COMPANY_CODE = "CompanyCode";
public final static String REF_OBJECT_ID = "RefObjectId";
public final static String REF_OBJECT_TYPE = "RefObjectType";
public final static String DOCUMENT_REF = "DocumentRef";
public final static String ORIGINAL_DOCUMENT_REF = "OriginalDocumentRef";
public final static String NAME = "Name";
public final static String LATITUDE = "Latitude";
public final static String LONGITUDE = "Longitude";
public final static String CREATED_DTTM = "CreatedDTTM";
public final static String MODIFIED_DTTM = "ModifiedDTTM";

	/**
	 * Integer rather than int, so a new object has a null id until ORMLite creates the row and
	 * writes the generated key back into this field.
	 */
	@DatabaseField(generatedId = true, canBeNull=true, columnName = DOCUMENT_REF_ID)
    private Integer          documentRefId;
	
/*	The refObjectType represents the type of the object on which the DocumentRef is associated with.
	The refObjectId represents the unique Key for the object on 
	which the DocumentRef is associated with, that is, the key for corresponding refObjectType
 * */
@DatabaseField(canBeNull=true, columnName = COMPANY_CODE)
private String          companyCode;

@DatabaseField(canBeNull=true, columnName = REF_OBJECT_TYPE)
private String          refObjectType;

/**
 * canBeNull is left out here, and ORMLite defaults it to true, so this column accepts null just
 * like the columns marked explicitly.
 */
@DatabaseField(columnName = REF_OBJECT_ID)
private String          refObjectId;

@DatabaseField(columnName = DOCUMENT_REF)
private String          documentRef;

@DatabaseField(canBeNull=true, columnName = ORIGINAL_DOCUMENT_REF)
private String          originalDocumentRef;

@DatabaseField(canBeNull=true, columnName = NAME)
private String          name;

/**
 * Latitude and longitude are wrapper types, so a reference with no position is stored as null
 * rather than 0.0, which is itself a valid coordinate.
 */
@DatabaseField(canBeNull=true, columnName = LATITUDE)
private Double          latitude;

@DatabaseField(canBeNull=true, columnName = LONGITUDE)
private Double          longitude;

/**
 * The Date fields are persisted through ORMLite's own Date handling, unlike Event, which keeps its
 * timestamps as strings.
 */
@DatabaseField(columnName = CREATED_DTTM)
private Date                  	createdDttm;

@DatabaseField(canBeNull=true, columnName = MODIFIED_DTTM)
private Date                  	modifiedDttm;

/**
 * @return the companyCode
 */
public String getCompanyCode() {
	return companyCode;
}

/**
 * @return the createdDttm
 */
public Date getCreatedDttm() {
	return createdDttm;
}

/**
 * @return the documentRef
 */
public String getDocumentRef() {
	return documentRef;
}

/**
 * @return the documentRefId
 */
public Integer getDocumentRefId() {
	return documentRefId;
}

/**
 * @return the latitude
 */
public Double getLatitude() {
	return latitude;
}

/**
 * @return the longitude
 */
public Double getLongitude() {
	return longitude;
}

/**
 * @return the modifiedDttm
 */
public Date getModifiedDttm() {
	return modifiedDttm;
}

/**
 * @return the name
 */
public String getName() {
	return name;
}

/**
 * @return the originalDocumentRef
 */
public String getOriginalDocumentRef() {
	return originalDocumentRef;
}

/**
 * @return the refObjectId
 */
public String getRefObjectId() {
	return refObjectId;
}

/**
 * @return the refObjectType
 */
public String getRefObjectType() {
	return refObjectType;
}

/**
 * @param companyCode the companyCode to set
 */
public void setCompanyCode(String companyCode) {
	this.companyCode = companyCode;
}

/**
 * @param createdDttm the createdDttm to set
 */
public void setCreatedDttm(Date createdDttm) {
	this.createdDttm = createdDttm;
}

/**
 * @param documentRef the documentRef to set
 */
public void setDocumentRef(String documentRef) {
	this.documentRef = documentRef;
}

/**
 * @param documentRefId the documentRefId to set
 */
public void setDocumentRefId(Integer documentRefId) {
	this.documentRefId = documentRefId;
}

/**
 * @param latitude the latitude to set
 */
public void setLatitude(Double latitude) {
	this.latitude = latitude;
}

/**
 * @param longitude the longitude to set
 */
public void setLongitude(Double longitude) {
	this.longitude = longitude;
}

/**
 * @param modifiedDttm the modifiedDttm to set
 */
public void setModifiedDttm(Date modifiedDttm) {
	this.modifiedDttm = modifiedDttm;
}

/**
 * @param name the name to set
 */
public void setName(String name) {
	this.name = name;
}

/**
 * @param originalDocumentRef the originalDocumentRef to set
 */
public void setOriginalDocumentRef(String originalDocumentRef) {
	this.originalDocumentRef = originalDocumentRef;
}

/**
 * @param refObjectId the refObjectId to set
 */
public void setRefObjectId(String refObjectId) {
	this.refObjectId = refObjectId;
}

/**
 * @param refObjectType the refObjectType to set
 */
public void setRefObjectType(String refObjectType) {
	this.refObjectType = refObjectType;
}    

}
