/*
 * Password rules sent on top of BaseResponse: a minimum length and flags for letters, complex
 * characters and digits.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SecurityPolicyResponse", strict = false)
public class SecurityPolicyResponse extends BaseResponse {
	/**
	 * All four use boxed types, so a missing element stays null rather than 0 or false; unboxing
	 * such a null into int or boolean throws NullPointerException, so callers must check first.
	 */
	@Element(name = "MinPassLength", required = false)
	private Integer minPassLength;

	@Element(name = "ReqAlpha", required = false)
	private Boolean reqAlpha;

	@Element(name = "ReqComplexChar", required = false)
	private Boolean reqComplexChar;

	@Element(name = "ReqNumeric", required = false)
	private Boolean reqNumeric;


	public Integer getMinPassLength() {
		return minPassLength;
	}

	public Boolean getReqAlpha() {
		return reqAlpha;
	}

	public Boolean getReqComplexChar() {
		return reqComplexChar;
	}

	public Boolean getReqNumeric() {
		return reqNumeric;
	}

	public void setMinPassLength(Integer minPassLength) {
		this.minPassLength = minPassLength;
	}

	public void setReqAlpha(Boolean reqAlpha) {
		this.reqAlpha = reqAlpha;
	}

	public void setReqComplexChar(Boolean reqComplexChar) {
		this.reqComplexChar = reqComplexChar;
	}

	public void setReqNumeric(Boolean reqNumeric) {
		this.reqNumeric = reqNumeric;
	}

}
