/*
 * An ORMLite entity for the "DocSignatories" table, with one row per signatory attached to a
 * Document. Each row records the signatory's name, role, whether signing is optional and whether
 * it has been signed. toString produces a readable summary built through StringHelpers.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "DocSignatories")
public class DocSignatories implements Serializable {

	@DatabaseField(columnName = DOC_SIGNATORY_ID, generatedId = true)
	private Integer docSignatoryId;

	/**
	 * canBeNull = false creates the column as NOT NULL, so a row cannot be saved until its
	 * document is set.
	 */
	@DatabaseField(canBeNull = false, columnName = DOCUMENT_ID, foreign = true)
	private Document documentId;

	@DatabaseField(columnName = SIGNATORY_NAME)
	private String signatoryName;

	/**
	 * Boolean wrappers let optional and signed hold null, which is distinct from false.
	 */
	@DatabaseField(columnName = OPTIONAL)
	private Boolean optional;

	@DatabaseField(columnName = ROLE)
	private String role;

	@DatabaseField(columnName = SIGNED)
	private Boolean signed;

	/**
	 * ORMLite needs this no-argument constructor to create instances when reading rows.
	 */
	public DocSignatories() {
	}

	public Integer getDocSignatoryId() {
		return docSignatoryId;
	}

	public Document getDocumentId() {
		return documentId;
	}

	public Boolean getOptional() {
		return optional;
	}

	public String getRole() {
		return role;
	}

	public String getSignatoryName() {
		return signatoryName;
	}

	public Boolean getSigned() {
		return signed;
	}

	public void setDocSignatoryId(Integer docSignatoryId) {
		this.docSignatoryId = docSignatoryId;
	}

	public void setDocumentId(Document documentId) {
		this.documentId = documentId;
	}

	public void setOptional(Boolean optional) {
		this.optional = optional;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSignatoryName(String signatoryName) {
		this.signatoryName = signatoryName;
	}

	public void setSigned(Boolean signed) {
		this.signed = signed;
	}

	@Override
	public String toString() {
		StringBuilder builder = StringHelpers.newBuilderOf("DocSignatories{DocSignatoryId = ");
		builder.append(docSignatoryId);
		builder.append(", DocumentId = ");
		// This calls Document.toString, so that document's summary is embedded in the output. A
		// null document appends the text "null".
		builder.append(documentId);
		builder.append(", Signatory Name = '");
		StringHelpers.appendWithChar(builder, signatoryName, '\'', ", Optional = '");
		return builder
				.append(optional)
				.append('\'')
				.append(", Role = ")
				.append(role)
				.append(", Signed = '")
				.append(signed)
				.append('\'')
				.append('}')
				.toString();
	}

	/**
	 * Column names used by the annotations. DocumentId matches the key column of the Document
	 * table.
	 */
	public static final String DOC_SIGNATORY_ID = "DocSignatoryId";
	public static final String DOCUMENT_ID = "DocumentId";
	public static final String SIGNATORY_NAME = "SignatoryName";
	public static final String OPTIONAL = "Optional";
	public static final String ROLE = "Role";
	public static final String SIGNED = "Signed";

}
