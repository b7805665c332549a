/*
 * One entry of a code table: an identifier, the code value, short and long descriptions, a
 * sequence and a locale. All of these are strings and none is validated.
 */
package com.priralor.mdm.iosagent.json;

public class CodeDetail {
	private String codeId;
	private String codeLongDescription;
	/**
	 * Because the sequence is a String, a plain string comparison orders "10" before "9".
	 */
	private String codeSeq;
	private String codeShortDescription;
	private String codeValue;
	private String locale;

	public String getCodeId() {
		return codeId;
	}

	public String getCodeLongDescription() {
		return codeLongDescription;
	}

	public String getCodeSeq() {
		return codeSeq;
	}

	public String getCodeShortDescription() {
		return codeShortDescription;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public String getLocale() {
		return locale;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public void setCodeLongDescription(String codeLongDescription) {
		this.codeLongDescription = codeLongDescription;
	}

	public void setCodeSeq(String codeSeq) {
		this.codeSeq = codeSeq;
	}

	public void setCodeShortDescription(String codeShortDescription) {
		this.codeShortDescription = codeShortDescription;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
