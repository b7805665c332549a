/*
 * Wraps one optional lookup value, PrefixOrEmailId, in a GetPortalUserInfoRequest element. Unlike
 * GetUserAvailabilityRequest, it carries no session token.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetPortalUserInfoRequest", strict = false)
public class GetPortalUserInfoRequest {

	@Element(name = "PrefixOrEmailId", required = false)
	private String prefixOrEmailId;

	public GetPortalUserInfoRequest() {
		super();
	}

	// Accessor Methods

	public String getPrefixOrEmailId() {
		return prefixOrEmailId;
	}

	public void setPrefixOrEmailId(String prefixOrEmailId) {
		this.prefixOrEmailId = prefixOrEmailId;
	}

}
