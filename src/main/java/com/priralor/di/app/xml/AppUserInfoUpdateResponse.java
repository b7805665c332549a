/*
 * Status-only response for a user info update that adds no fields to BaseResponse; its copy
 * constructor carries over the session-valid flag, error message and error code.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "AppUserInfoUpdateResponse", strict = false)
public class AppUserInfoUpdateResponse extends BaseResponse {

	public AppUserInfoUpdateResponse() {

	}

	public AppUserInfoUpdateResponse(BaseResponse response) {
		this.setSessionValid(response.getSessionValid());
		this.setErrorMessage(response.getErrorMessage());
		this.setErrorCode(response.getErrorCode());
	}
}
