/*
 * Holds the fields common to service replies: error code, message and extra data, a required
 * session-valid flag, and optional app-expiry and mobile-verification results. AppMessageResponse
 * setters accept this type. strict=false lets Simple XML read replies that carry extra elements.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BaseResponse {

	/**
	 * Optional nested element; null when DIAppExpiry is absent.
	 */
	@Element(name = "DIAppExpiry", required = false)
	private DIAppExpiry appExpiry;

	@Element(name = "ErrorCode", required = false)
	private String errorCode;

	@Element(name = "ErrorMessage", required = false)
	private String errorMessage;

	/**
	 * Extra error detail kept apart from the code and message; setErrorResponseData does not touch
	 * it.
	 */
	@Element(name = "ErrorMessageData", required = false)
	private String errorMessageData;

	/**
	 * Required: reading a reply without SessionValid fails, and writing this object while
	 * sessionValid is null also fails, so it must be set before serializing.
	 */
	@Element(name = "SessionValid", required = true)
	private Boolean sessionValid;

	@Element(name = "MobileVerificationResult", required = false)
	private MobileVerificationResult verificationResult;

	public DIAppExpiry getAppExpiry() {
		return appExpiry;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorMessageData() {
		return errorMessageData;
	}

	public Boolean getSessionValid() {
		return sessionValid;
	}

	public MobileVerificationResult getVerificationResult() {
		return verificationResult;
	}

	public void setAppExpiry(DIAppExpiry appExpiry) {
		this.appExpiry = appExpiry;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorMessageData(String errorMessageData) {
		this.errorMessageData = errorMessageData;
	}

	/**
	 * Shortcut method to set error code and message at one time
	 */
	public void setErrorResponseData(String code, String msg) {
		errorCode = code;
		errorMessage = msg;
	}

	public void setSessionValid(Boolean valid) {
		sessionValid = valid;
	}

	public void setVerificationResult(MobileVerificationResult result) {
		verificationResult = result;
	}

}
