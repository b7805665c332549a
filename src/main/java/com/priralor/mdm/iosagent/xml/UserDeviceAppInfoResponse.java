/*
 * Reply to a device and app info request that extends SessionInitDataResponse with a required
 * status string. It also adds an optional session token, registration URL and registration-success
 * URL, any of which a reply may leave out and which then read as null.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserDeviceAppInfoResponse", strict = false)
public class UserDeviceAppInfoResponse extends SessionInitDataResponse {
	
	@Element(name = "Status", required = true)
	private String status;
	
	@Element(name = "SessionToken", required = false)
	private String sessionToken;
	
	@Element(name = "RegistrationUrl", required = false)
	private String registrationUrl;
	
	@Element(name = "RegSuccessUrl", required = false)
	private String regSuccessUrl;

	
	public String getRegSuccessUrl() {
		return regSuccessUrl;
	}

	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getStatus() {
		return status;
	}

	public void setRegSuccessUrl(String regSuccessUrl) {
		this.regSuccessUrl = regSuccessUrl;
	}

	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Copies the session flag, error message and error code from a BaseResponse and leaves status
	 * null. Because Status is a required element, set it before writing this object to XML, or
	 * Simple XML rejects the null value.
	 */
	public UserDeviceAppInfoResponse(BaseResponse baseResponse){
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}

	public UserDeviceAppInfoResponse(){
		
	}
	
}
