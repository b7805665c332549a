/*
 * Answers a portal user lookup with a required Status string, optional MatchingUserInfo and
 * PortalInfo child elements, and the common BaseResponse fields.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetPortalUserInfoResponse", strict = false)
public class GetPortalUserInfoResponse extends BaseResponse {

	@Element(name = "MatchingUserInfo", required = false)
	private MatchingUserInfo matchingUserInfo;

	@Element(name = "PortalInfo", required = false)
	private PortalInfo portalInfo;

	/**
	 * Status is the only required element. A reply without it fails to deserialize, while the two
	 * info objects simply stay null when absent.
	 */
	@Element(name = "Status", required = true)
	private String status;

	public GetPortalUserInfoResponse() {
		super();
	}

	// Accessor Methods

	public MatchingUserInfo getMatchingUserInfo() {
		return matchingUserInfo;
	}

	public PortalInfo getPortalInfo() {
		return portalInfo;
	}

	public String getStatus() {
		return status;
	}

	public void setMatchingUserInfo(MatchingUserInfo matchingUserInfo) {
		this.matchingUserInfo = matchingUserInfo;
	}

	public void setPortalInfo(PortalInfo portalInfo) {
		this.portalInfo = portalInfo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
