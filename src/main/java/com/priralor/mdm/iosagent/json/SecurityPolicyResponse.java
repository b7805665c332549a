/*
 * Carries a minimum length and three requirement flags for passwords, together with a
 * session-valid flag, through plain accessors with no validation between them.
 */
package com.priralor.mdm.iosagent.json;

public class SecurityPolicyResponse {
	/**
	 * Integer, unlike the primitive flags below, so it reads null when no length was supplied;
	 * unboxing it into an int then throws NullPointerException.
	 */
	private Integer minPassLength;
	private boolean reqAlpha;
	private boolean reqComplexChar;
	private boolean reqNumeric;
	private boolean sessionValid;

	public Integer getMinPassLength() {
		return minPassLength;
	}

	public boolean isReqAlpha() {
		return reqAlpha;
	}

	public boolean isReqComplexChar() {
		return reqComplexChar;
	}

	public boolean isReqNumeric() {
		return reqNumeric;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void setMinPassLength(Integer minPassLength) {
		this.minPassLength = minPassLength;
	}

	public void setReqAlpha(boolean reqAlpha) {
		this.reqAlpha = reqAlpha;
	}

	public void setReqComplexChar(boolean reqComplexChar) {
		this.reqComplexChar = reqComplexChar;
	}

	public void setReqNumeric(boolean reqNumeric) {
		this.reqNumeric = reqNumeric;
	}

	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

}
