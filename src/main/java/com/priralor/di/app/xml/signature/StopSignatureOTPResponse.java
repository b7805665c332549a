/*
 * Response to a stop signature OTP request; the copy constructor takes session validity, error
 * message and error code from any BaseResponse.
 */
package com.priralor.di.app.xml.signature;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "StopSignatureOTPResponse", strict = false)
public class StopSignatureOTPResponse extends BaseResponse {
	public StopSignatureOTPResponse() {
	}

	public StopSignatureOTPResponse(BaseResponse response) {
		setSessionValid(response.getSessionValid());
		setErrorMessage(response.getErrorMessage());
		setErrorCode(response.getErrorCode());
	}
}
