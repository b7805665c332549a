/*
 * Maps a LoginCheckResponse XML element: a company code, an error code and message, and a
 * registration URL. Unlike JobTimeSlotListResponse, it does not extend BaseResponse, so it carries
 * its own error fields and no session flag.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoginCheckResponse", strict = false)
public class LoginCheckResponse {

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "ErrorCode", required = false)
	private String errorCode;

	@Element(name = "ErrorMessage", required = false)
	private String errorMessage;

	/**
	 * The Java name uses Url while the element is named RegistrationURL; the name attribute keeps
	 * the mapping between them.
	 */
	@Element(name = "RegistrationURL", required = false)
	private String registrationUrl;

	public String getCompanyCode() {
		return companyCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}
}
