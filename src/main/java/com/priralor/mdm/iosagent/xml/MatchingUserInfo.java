/*
 * Maps a MatchingUserInfo XML element with a required Email and an optional License.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="MatchingUserInfo", strict=false)
public class MatchingUserInfo {
	
	/**
	 * Required, so reading fails when the Email element is absent.
	 */
	@Element(name="Email", required=true)
	private String email;
	
	@Element(name="License", required=false)
	private UserLicense userLicense;
	
	/**
	 * Default constructor used by the framework; the other two constructors set the email alone or
	 * together with a license.
	 */
	public MatchingUserInfo() {
	}

	public String getEmail() {
		return email;
	}

	public UserLicense getUserLicense() {
		return userLicense;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserLicense(UserLicense userLicense) {
		this.userLicense = userLicense;
	}

	
	public MatchingUserInfo(String email) {
		this.email = email;
	}

	public MatchingUserInfo(String email, UserLicense userLicense) {
		this.email = email;
		this.userLicense = userLicense;
	}
}
