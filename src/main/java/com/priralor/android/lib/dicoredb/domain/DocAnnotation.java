/*
 * An ORMLite entity for the "DocAnnotation" table, describing one field placed on a Document. It
 * records the field's position, size, page, font size and signatory details. The Document
 * reference is declared with a cascading delete. The Stop and DILoad references are plain foreign
 * columns without that clause. Geometry values are stored as text, and only getFontSize
 * substitutes a default when its column is empty.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "DocAnnotation")
public class DocAnnotation implements Serializable {

	/**
	 * The database generates this key on insert and ORMLite copies it back into the field.
	 */
	@DatabaseField(columnName = ANNOTATION_ID, generatedId = true)
	private Integer annotationId;

	@DatabaseField(columnName = ANNOTATION_FIELD_NAME)
	private String fieldName;

	@DatabaseField(columnName = ANNOTATION_FIELD_ID)
	private String fieldId;

	/**
	 * Coordinates, size and page are strings, so no numeric range or format is checked here.
	 */
	@DatabaseField(columnName = ANNOTATION_X_COORD)
	private String xCoord;

	@DatabaseField(columnName = ANNOTATION_Y_COORD)
	private String yCoord;

	@DatabaseField(columnName = ANNOTATION_HEIGHT)
	private String height;

	@DatabaseField(columnName = ANNOTATION_WIDTH)
	private String width;

	@DatabaseField(columnName = ANNOTATION_SIGNATORY)
	private String signatory;

	@DatabaseField(columnName = ANNOTATION_PAGE)
	private String page;

	@DatabaseField(columnName = ANNOTATION_FONTSIZE)
	private Integer fontSize;

	@DatabaseField(columnName = ANNOTATION_SIGNATORY_NAME)
	private String signatoryName;

	@DatabaseField(columnName = ANNOTATION_SIGNATORY_DTTM)
	private String signatoryDttm;

	/**
	 * An integer column, matching Document's generated Integer key. Deleting the Document row
	 * removes its annotations where foreign keys are enforced.
	 */
	@DatabaseField(columnDefinition = "integer references Document(DocumentId) on delete cascade", columnName = ANNOTATION_DOCUMENT_ID, foreign = true)
	private Document documentId;

	/**
	 * These foreign columns carry no columnDefinition, so deleting a Stop or Load adds no cascade
	 * through them.
	 */
	@DatabaseField(columnName = ANNOTATION_STOP_ID, foreign = true)
	private Stop stopId;

	@DatabaseField(columnName = ANNOTATION_LOAD_ID, foreign = true)
	private DILoad loadId;

	public Integer getAnnotationId() {
		return annotationId;
	}

	public Document getDocumentId() {
		return documentId;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Returns 0 instead of null so callers can unbox safely. The field itself stays null, so after
	 * setFontSize(null) this getter returns 0 while the column still holds null.
	 */
	public Integer getFontSize() {
		if (fontSize != null) {
			return fontSize;
		} else {
			return 0;
		}
	}

	public String getHeight() {
		return height;
	}

	public DILoad getLoadId() {
		return loadId;
	}

	public String getPage() {
		return page;
	}

	public String getSignatory() {
		return signatory;
	}

	public String getSignatoryDttm() {
		return signatoryDttm;
	}

	public String getSignatoryName() {
		return signatoryName;
	}

	public Stop getStopId() {
		return stopId;
	}

	public String getWidth() {
		return width;
	}

	/**
	 * The lowercase x after "get" follows bean naming for a field called xCoord. Renaming this
	 * getter can break tools that map properties by name.
	 */
	public String getxCoord() {
		return xCoord;
	}

	public String getyCoord() {
		return yCoord;
	}

	public void setAnnotationId(Integer annotationId) {
		this.annotationId = annotationId;
	}

	public void setDocumentId(Document documentId) {
		this.documentId = documentId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setLoadId(DILoad loadId) {
		this.loadId = loadId;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setSignatory(String signatory) {
		this.signatory = signatory;
	}

	public void setSignatoryDttm(String signatoryDttm) {
		this.signatoryDttm = signatoryDttm;
	}

	public void setSignatoryName(String signatoryName) {
		this.signatoryName = signatoryName;
	}

	public void setStopId(Stop stopId) {
		this.stopId = stopId;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setxCoord(String xCoord) {
		this.xCoord = xCoord;
	}

	public void setyCoord(String yCoord) {
		this.yCoord = yCoord;
	}

	/**
	 * These are column names for the fields above. LoadId, StopId and DocumentId are the same
	 * names the other tables use for those keys.
	 */
	public static final String ANNOTATION_ID = "AnnotationId";
	public static final String ANNOTATION_FIELD_NAME = "FieldName";
	public static final String ANNOTATION_FIELD_ID = "FieldId";
	public static final String ANNOTATION_X_COORD = "XCoord";
	public static final String ANNOTATION_Y_COORD = "YCoord";
	public static final String ANNOTATION_HEIGHT = "Height";
	public static final String ANNOTATION_WIDTH = "Width";
	public static final String ANNOTATION_SIGNATORY = "Signatory";
	public static final String ANNOTATION_PAGE = "Page";
	public static final String ANNOTATION_FONTSIZE = "FontSize";
	public static final String ANNOTATION_SIGNATORY_NAME = "SignatoryName";
	public static final String ANNOTATION_SIGNATORY_DTTM = "SignatoryDttm";
	public static final String ANNOTATION_LOAD_ID = "LoadId";
	public static final String ANNOTATION_STOP_ID = "StopId";
	public static final String ANNOTATION_DOCUMENT_ID = "DocumentId";
}
