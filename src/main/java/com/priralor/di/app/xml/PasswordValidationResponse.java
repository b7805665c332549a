/*
 * XML reply to a password check: it carries one required IsPasswordValid flag on top of the
 * session and error fields inherited from BaseResponse.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="PasswordValidationResponse", strict = false)
public class PasswordValidationResponse extends BaseResponse {
	
	@Element(name="IsPasswordValid", required=true)
	private boolean isPasswordValid;

	public boolean isPasswordValid() {
		return isPasswordValid;
	}

	public void setPasswordValid(boolean isPasswordValid) {
		this.isPasswordValid =isPasswordValid;
	}

	/**
	 * Builds a reply from another response by copying its session validity, error message and
	 * error code; isPasswordValid stays at its default false until set.
	 */
	public PasswordValidationResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
	}

	public PasswordValidationResponse() {
	}
}
