/*
 * Session-bound request that wraps an UpdateUserInfo payload and a session token in an
 * AppUserInfoUpdateRequest XML element; the strict root makes unknown child elements fail the
 * read.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppUserInfoUpdateRequest")
public class AppUserInfoUpdateRequest implements SessionRequest {

	@Element(name = "SessionToken", required = false)
	private String sessionToken;

	@Element(name = "UpdateUserInfo", required = false)
	private UpdateUserInfo updateUserInfo;

	public AppUserInfoUpdateRequest() {
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public UpdateUserInfo getUpdateUserInfo() {
		return updateUserInfo;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUpdateUserInfo(UpdateUserInfo updateUserInfo) {
		this.updateUserInfo = updateUserInfo;
	}

	/**
	 * Always true, so this request type is always flagged as needing a valid session.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
