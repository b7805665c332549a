/*
 * Response to starting a user session; it can be built empty or from a BaseResponse whose validity
 * and error details it takes over.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

/**
 * Class to represent user session initialization processing result.
 */
@Root(name = "UserSessionInitResponse", strict = false)
public class UserSessionInitResponse extends SessionInitDataResponse {
	/**
	 * Copies only the session-valid flag, the error message and the error code; every other
	 * inherited field keeps its default.
	 */
	public UserSessionInitResponse(BaseResponse baseResponse) {
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}

	public UserSessionInitResponse() {
		super();
	}

}
