package com.priralor.mdm.iosagent.pd.abstractjson;

/**
 * One error of a response: its code and message.
 */
public class ErrorResponse {
	private String errorCode;
	private String errorMessage;

	public ErrorResponse(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
