/*
 * Describes how a user authenticates: a required source type plus an optional email, password,
 * reference URL and OAuthUserInfo block, bound to the UserAuthDetails element by Simple XML.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserAuthDetails", strict = false)
public class UserAuthDetails {
	
	/**
	 * The only required element here. Reading a UserAuthDetails without SourceType throws, while
	 * the other fields just stay null when absent.
	 */
	@Element(name="SourceType", required=true)
	private String sourceType;
	
	@Element(name="Email", required=false)
	private String email;
	
	@Element(name="RefUrl", required=false)
	private String refUrl;

	@Element(name="Password", required=false)
	private String password;
	
	@Element(name="OAuthUserInfo", required=false)
	private OAuthUserInfo oAuthUserInfo;

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getSourceType() {
		return sourceType;
	}

	/**
	 * The accessor names keep the field's lowercase o. Simple XML binds the annotated field
	 * directly, so these names do not affect the OAuthUserInfo element.
	 */
	public OAuthUserInfo getoAuthUserInfo() {
		return oAuthUserInfo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setoAuthUserInfo(OAuthUserInfo oAuthUserInfo) {
		this.oAuthUserInfo = oAuthUserInfo;
	}

	

}
