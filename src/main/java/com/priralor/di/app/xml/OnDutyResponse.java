/*
 * Response with no fields of its own beyond the shared BaseResponse status.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "OnDutyResponse", strict = false)
public class OnDutyResponse extends BaseResponse {
	
	public OnDutyResponse() {
	}
	
	/**
	 * Copies session validity, error message and error code only.
	 */
	public OnDutyResponse(BaseResponse response) {
		this.setSessionValid(response.getSessionValid());
		this.setErrorMessage(response.getErrorMessage());
		this.setErrorCode(response.getErrorCode());
	}
}
