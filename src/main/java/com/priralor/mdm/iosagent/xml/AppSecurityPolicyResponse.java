/*
 * Contract for password rules: a minimum length and flags requiring alphabetic, numeric or complex
 * characters. The wrapper types allow null for a rule that was not sent.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppSecurityPolicyResponse {

	public Integer getMinPassLength();

	public Boolean getReqAlpha();

	public Boolean getReqComplexChar();

	public Boolean getReqNumeric();

	public void setMinPassLength(Integer minPassLen);

	public void setReqAlpha(Boolean alpha);

	public void setReqComplexChar(Boolean complexChar);

	public void setReqNumeric(Boolean numeric);

}
