/*
 * Common response base holding app-expiry data, an error code and message with an extra integer
 * datum, a session-validity flag and a mobile verification result. AppCommandResponse extends it
 * to add commands, and every field is null until set.
 */
package com.priralor.mdm.iosagent.json;

public class BaseResponse {

	private DIAppExpiry appExpiry;
	private String errorCode;
	private String errorMessage;
	/**
	 * Integer that goes with the error message, set on its own; setErrorResponseData does not
	 * touch it.
	 */
	private Integer errorMessageData;
	private Boolean sessionValid;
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

	public Integer getErrorMessageData() {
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

	public void setErrorMessageData(Integer errorMessageData) {
		this.errorMessageData = errorMessageData;
	}

	/**
	 * Sets the code and the message in one call. The datum and the other fields keep their earlier
	 * values, so an old datum remains until it is set again.
	 */
	public void setErrorResponseData(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public void setSessionValid(Boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

	public void setVerificationResult(MobileVerificationResult verificationResult) {
		this.verificationResult = verificationResult;
	}
}
